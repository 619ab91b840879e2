/*
 * Builds the small-grid home screen: a fixed list of twelve feature items shown in a GridView
 * through MobileGridSamllAdapter, plus a weather panel in its own container above it. The weather
 * view is inflated, given a transparent background and gray text, added to the container and then
 * refreshed. A click anywhere in the container goes to the weather item. The login flag is read
 * from the arguments when the view is built and is only passed on to the adapter.
 */
package welnevio.asj.com.cyneria_general.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.valrarix.demo.applicationfeatures.AllAppImpl;
import com.valrarix.demo.baseutils.fragment.BaseFragment;
import com.valrarix.demo.smsfeatures.SmsItemImpl;
import com.valrarix.demo.underlyinginterface.BaseItemInterface;
import com.welnevio.qnapex.camerafeatures.CameraItemImpl;
import com.welnevio.qnapex.contactsfeatures.ContactsItemImpl;
import com.welnevio.qnapex.dialpadfeatures.DialPadItemImpl;
import com.welnevio.qnapex.medicalfeatures.MedicalItemImpl;
import com.welnevio.qnapex.picturefeatures.PictureItemImpl;
import com.welnevio.qnapex.quickcontactsfeatures.QuickContactsItemImpl;
import com.welnevio.qnapex.sosfeatures.SosItemImpl;
import com.welnevio.qnapex.videocallfeatures.VideoCallItemImpl;
import com.brisavik.muji.memorymodule.MemoryItemImpl;

import java.util.ArrayList;
import java.util.List;

import welnevio.asj.com.cyneria_general.R;
import welnevio.asj.com.cyneria_general.adapter.MobileGridSamllAdapter;
import welnevio.asj.com.cyneria_general.utils.WeatherImpl;
import welnevio.asj.com.familygalleryfeatures.FamilyGalleryItemImpl;

public class MainGridSamllFragment extends BaseFragment {
    private GridView gridView;
    protected List<BaseItemInterface> layouts;
    protected BaseAdapter adapter;
    private LinearLayout wea_linlin;
    private WeatherImpl weather;
    private boolean isLogin;

    /**
     * The no-argument constructor is the one the system uses to re-create the fragment.
     */
    public MainGridSamllFragment() {
    }

    /**
     * isLogin goes into the arguments, so a re-created fragment has it too, and is passed on to
     * the grid adapter.
     */
    public MainGridSamllFragment(boolean isLogin) {
        Bundle args = new Bundle();
        args.putBoolean("isLogin", isLogin);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mian_grid_samll_menu, container, false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        // The list is rebuilt on every onCreateView, so each new view gets fresh item objects, and
        // the order of the adds is the order of the grid cells.
        layouts = new ArrayList<>();
        layouts.add(new DialPadItemImpl());
        layouts.add(new SmsItemImpl());
        layouts.add(new AllAppImpl());
        layouts.add(new FamilyGalleryItemImpl());
        layouts.add(new QuickContactsItemImpl());
        layouts.add(new MemoryItemImpl());
        layouts.add(new MedicalItemImpl());
        layouts.add(new SosItemImpl());
        layouts.add(new CameraItemImpl());
        layouts.add(new VideoCallItemImpl());
        layouts.add(new ContactsItemImpl());
        layouts.add(new PictureItemImpl());
        weather = new WeatherImpl();

        wea_linlin = (LinearLayout) v.findViewById(R.id.wea_linlin);
        // Inflated with a null parent, so the layout params on the weather layout's root are not
        // applied inside wea_linlin.
        View myView = LayoutInflater.from(getContext()).inflate(weather.getLayout(), null);
        // Fully transparent, so the container's own background shows through.
        myView.setBackgroundColor(Color.parseColor("#00000000"));
        weather.setTextGray(myView);
        wea_linlin.addView(myView);
        weather.refreshWeather(myView);
        wea_linlin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weather.onClick(v);
            }
        });
        gridView = (GridView) v.findViewById(R.id.list);
        // Needs arguments: if the no-argument constructor is used and setArguments is never
        // called, getArguments returns null and this line throws.
        isLogin = getArguments().getBoolean("isLogin");
        adapter = new MobileGridSamllAdapter(layouts, getContext(), isLogin);
        gridView.setAdapter(adapter);
    }
}
