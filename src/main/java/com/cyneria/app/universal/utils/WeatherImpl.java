/*
 * Provides a list and grid item that shows the current city, date and temperature, and opens
 * WetherMainActivity on click. The first refresh of either view binds its text views, shows the
 * last known city at once and starts a location request. The location callback stores the city in
 * the static cityStr, stops the client and calls upDateLocation, which fills in the date and
 * fetches weather asynchronously. The list and grid views are each bound once and cached. The
 * shared date, city and temp fields refer to whichever view was bound last.
 */
package com.cyneria.app.universal.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.cyneria.app.universal.R;
import com.cyneria.app.universal.activity.WetherMainActivity;
import com.valrarix.demo.baseutils.bean.BaiduWeather;
import com.valrarix.demo.baseutils.util.LocationUtils;
import com.valrarix.demo.baseutils.util.SettingHolder;
import com.valrarix.demo.underlyinginterface.BaseItemFather;

import java.util.List;

public class WeatherImpl extends BaseItemFather {

    private final Integer myLayout = R.layout.weather_item_list_mode;

    public WeatherImpl(Context context, String privilegeStr) {
        super(context, privilegeStr);
    }

    @Override
    public void onClick(View view) {
        view.getContext().startActivity(new Intent(view.getContext(), WetherMainActivity.class));
    }

    @Override
    public int getLayout() {
        return myLayout;
    }

    @Override
    public int getGridSamllLayout() {
        // The grid uses the same layout as the list mode, so refreshHeaderView finds the same view
        // ids in either one.
        return myLayout;
    }


    private View view;

    /**
     * Only the first call binds the views and starts the location lookup; later calls return the
     * cached view, ignore their argument and reapply the background color.
     */
    public View refreshWeather(View convertView) {
        if (view == null) {
            view = refreshHeaderView(convertView);
        }
        view.setBackgroundColor(Color.parseColor("#257bae"));
        return view;
    }

    private View gridWeatherView;

    public View refreshGridWeather(View convertView) {
        if (gridWeatherView == null) {
            gridWeatherView = refreshHeaderView(convertView);
        }
        return gridWeatherView;
    }

    public void setTextGray(View convertView) {
        ((TextView) convertView.findViewById(R.id.clock)).setTextColor(Color.parseColor("#616161"));
        ((TextView) convertView.findViewById(R.id.date)).setTextColor(Color.parseColor("#616161"));
        ((TextView) convertView.findViewById(R.id.temperature1)).setTextColor(Color.parseColor("#616161"));

        ((TextView) convertView.findViewById(R.id.city)).setTextColor(Color.parseColor("#616161"));
    }

    LocationClient locationClient;
    /**
     * Static, so a city found by one instance is shown by every instance and by every view bound
     * later.
     */
    public static String cityStr = "北京";//当前所在地
    private TextView date;
    private TextView city;
    private TextView temp;

    private View refreshHeaderView(final View convertView) {
        date = (TextView) convertView.findViewById(R.id.date);
        city = (TextView) convertView.findViewById(R.id.city);
        city.setText(cityStr);
        temp = (TextView) convertView.findViewById(R.id.temperature1);

        locationClient = LocationUtils.getLocation(convertView.getContext(), new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null) {
                    String locatedCity = bdLocation.getCity();
                    if (!TextUtils.isEmpty(locatedCity))
                        cityStr = locatedCity.substring(0, locatedCity.length() - 1);
                    else
                        cityStr = "北京";
                    upDateLocation(convertView);
                }
                // Stops after the first callback, whether or not it carried a location, so each
                // binding updates the view at most once.
                if (locationClient != null)
                    locationClient.stop();
            }
        });
        locationClient.start();
        return convertView;
    }

    private void upDateLocation(final View convertView) {
        city.setText(cityStr);
        date.setText(SettingHolder.getCurrentDate());
        WeatherUtils.getWeather(convertView.getContext(), cityStr, new WeatherUtils.OnGetWeatherListener() {
            @Override
            public void onResult(BaiduWeather baiduWeather) {
                List<BaiduWeather.WeatherData> weatherDatas = baiduWeather.getF1();
                if (weatherDatas != null && !weatherDatas.isEmpty()) {
                    BaiduWeather.WeatherData weatherData = weatherDatas.get(0);
                    // Uses only the first forecast entry, with temperature and weather on two
                    // lines; with no entries, or on error, the temperature text is left as it was.
                    temp.setText(weatherData.getTemperature() + "\n" + weatherData.getWeather());
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
