/*
 * Feeds a list of feature items to a list view, inflating each row from the item's getLayout. Rows
 * using the weather list-mode layout are treated as WeatherImpl and have their weather filled in.
 * A click runs the item's own onClick only when the adapter was built with isLogin true and
 * otherwise starts LoginActivity, so a later login needs a new adapter.
 */
package welnevio.asj.com.cyneria_general.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valrarix.demo.underlyinginterface.BaseItemInterface;

import java.util.List;

import welnevio.asj.com.cyneria_general.R;
import welnevio.asj.com.cyneria_general.activity.LoginActivity;
import welnevio.asj.com.cyneria_general.utils.WeatherImpl;

public class MobileListAdapter extends BaseAdapter {

    private List<BaseItemInterface> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the last weather item bound in getView; it is reassigned on each weather row and read
     * nowhere else here.
     */
    private WeatherImpl weather;
    private boolean isLogin;


    public MobileListAdapter(List<BaseItemInterface> layouts, Context context, boolean isLogin) {
        list = layouts;
        this.context = context;
        this.isLogin = isLogin;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return list.size() > 0 ? list.size() : 0;
    }

    @Override
    public BaseItemInterface getItem(int position) {
        return list.size() > 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return list.size() > 0 ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final BaseItemInterface item = list.get(position);
        // Every call inflates a fresh row, since convertView is never reused.
        View v = inflater.inflate(item.getLayout(), parent, false);
        if (item.getLayout() == R.layout.weather_item_list_mode) {
            weather = (WeatherImpl) item;
            weather.refreshWeather(v);
        }

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    item.onClick(v);
                }
            }
        });
        return v;
    }


}
