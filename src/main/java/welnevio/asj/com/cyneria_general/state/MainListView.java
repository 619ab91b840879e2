/*
 * Builds the list-style home screen: initView fills the shared layouts list with fourteen item
 * implementations in a fixed order and hands it, with the context and the login flag, to a list
 * adapter. The dial-pad item is kept out of that list and is inflated into its own container, with
 * clicks on the whole inflated view forwarded to the item. The constructor only inflates the
 * layout, so initView must follow before any view lookup.
 */
package welnevio.asj.com.cyneria_general.state;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valrarix.demo.applicationfeatures.AllAppImpl;
import com.valrarix.demo.smsfeatures.SmsItemImpl;
import com.welnevio.qnapex.camerafeatures.CameraItemImpl;
import com.welnevio.qnapex.contactsfeatures.ContactsItemImpl;
import com.welnevio.qnapex.dialpadfeatures.DialPadItemImpl;
import com.welnevio.qnapex.familymodule.FamilyItemImpl;
import com.welnevio.qnapex.medicalfeatures.MedicalItemImpl;
import com.welnevio.qnapex.picturefeatures.PictureItemImpl;
import com.welnevio.qnapex.quickcontactsfeatures.QuickContactsItemImpl;
import com.welnevio.qnapex.sosfeatures.SosItemImpl;
import com.welnevio.qnapex.videocallfeatures.VideoCallItemImpl;
import com.brisavik.muji.memorymodule.MemoryItemImpl;

import java.util.ArrayList;

import welnevio.asj.com.cyneria_general.R;
import welnevio.asj.com.cyneria_general.adapter.MobileListAdapter;
import welnevio.asj.com.cyneria_general.utils.SettingImpl;
import welnevio.asj.com.cyneria_general.utils.WeatherImpl;
import welnevio.asj.com.familygalleryfeatures.FamilyGalleryItemImpl;

public class MainListView extends MainViewBase {
    private LinearLayout dial_lin;
    private DialPadItemImpl dialPadItem;

    private ListView listView;

    public MainListView(Context context, boolean isLogin, FragmentActivity activity) {
        super(context, isLogin, activity);
        view = LayoutInflater.from(context).inflate(R.layout.activity_main, null);
    }

    @Override
    public void initView() {
        // The list is rebuilt on each call, but the dial pad below is appended, so a second
        // initView leaves two dial-pad views in dial_lin.
        layouts = new ArrayList<>();

        // The trailing number is each item's index in layouts, which is the order the adapter
        // receives.
        layouts.add(new WeatherImpl());//0
        layouts.add(new QuickContactsItemImpl());//1
        layouts.add(new FamilyGalleryItemImpl());//2
        layouts.add(new AllAppImpl());//3
        layouts.add(new MedicalItemImpl());//4
        layouts.add(new SosItemImpl());//5
        layouts.add(new VideoCallItemImpl());//6
        layouts.add(new SmsItemImpl());//7
        layouts.add(new CameraItemImpl());//8
        layouts.add(new FamilyItemImpl());//9
        layouts.add(new MemoryItemImpl());//10
        layouts.add(new ContactsItemImpl());//11
        layouts.add(new PictureItemImpl());//12
        layouts.add(new SettingImpl());//13
        dial_lin = (LinearLayout) findViewById(R.id.dial_lin);
        dialPadItem = new DialPadItemImpl();
        View v = LayoutInflater.from(context).inflate(dialPadItem.getLayout(), null);
        dial_lin.setBackgroundColor(Color.parseColor("#46aa28"));
        // A click anywhere on the inflated dial-pad view goes to the item's own handler, along
        // with that view.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialPadItem.onClick(v);
            }
        });
        dial_lin.addView(v);

        listView = (ListView) findViewById(R.id.list);
        // isLogin is the flag captured at construction, not re-read from the user manager.
        adapter = new MobileListAdapter(layouts, context, isLogin);
        listView.setAdapter(adapter);
    }
}
