/*
 * Weather item for the home screens: it uses one layout for both list and small-grid modes and
 * opens the weather activity on click. refreshWeather binds the date, city and temperature fields
 * to the given view, shows the last known city, and starts a one-shot location request. A located
 * city updates the shared city name and the date, then starts a weather lookup whose first
 * forecast entry fills the temperature view. The bound fields are instance state, so a refresh on
 * another view sends later callbacks to that view.
 */
package welnevio.asj.com.cyneria_general.utils;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.valrarix.demo.baseutils.bean.BaiduWeather;
import com.valrarix.demo.baseutils.util.LocationUtils;
import com.valrarix.demo.baseutils.util.SettingHolder;
import com.valrarix.demo.underlyinginterface.BaseItemInterface;

import java.util.List;

import welnevio.asj.com.cyneria_general.R;
import welnevio.asj.com.cyneria_general.activity.WetherMainActivity;

public class WeatherImpl implements BaseItemInterface{
    /**
     * Static, so every instance shares it and it lasts between refreshes; a located city replaces
     * it and is shown first on the next refresh.
     */
    public static String cityStr = "北京";

    private final Integer myLayout = R.layout.weather_item_list_mode;
    LocationClient locationClient;

    private TextView date;
    private TextView city;
    private TextView temp;

    @Override
    public void onClick(View v) {
        v.getContext().startActivity(new Intent(v.getContext(), WetherMainActivity.class));
    }

    @Override
    public int getLayout() {
        return myLayout;
    }

    @Override
    public int getGridSamllLayout() {
        return myLayout;
    }

    public void refreshWeather(View v){
        refreshHeaderView(v);
    }

    public void setTextGray(View v){
        ((TextView)v.findViewById(R.id.clock)).setTextColor(Color.parseColor("#616161"));
        ((TextView)v.findViewById(R.id.date)).setTextColor(Color.parseColor("#616161"));
        ((TextView)v.findViewById(R.id.temperature1)).setTextColor(Color.parseColor("#616161"));
        ((TextView)v.findViewById(R.id.city)).setTextColor(Color.parseColor("#616161"));
    }

    private void refreshHeaderView(final View v){
        date = (TextView) v.findViewById(R.id.date);
        city = (TextView) v.findViewById(R.id.city);
        city.setText(cityStr);
        temp = (TextView) v.findViewById(R.id.temperature1);

        locationClient = LocationUtils.getLocation(v.getContext(), new BDLocationListener() {
            /**
             * 接收位置信息回调
             * @param bdLocation
             */
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null) {
                    String locatedCity = bdLocation.getCity();
                    // a failed fix may report no city
                    if (locatedCity != null && locatedCity.length() > 0) {
                        // Drops the last character of the reported name, so a 3-character name
                        // keeps its first 2; a 1-character name leaves an empty city for the
                        // lookup.
                        cityStr = locatedCity.substring(0, locatedCity.length() - 1);
                        upDateLocation(v);
                    }
                }
                // Stops after the first callback whether or not a city was found, so each refresh
                // uses a single fix.
                if (locationClient != null){
                    locationClient.stop();
                }
            }
        });
        locationClient.start();
    }

    /**
     * Relies on refreshHeaderView having already bound city, date and temp.
     */
    private void upDateLocation(View v) {
        city.setText(cityStr);
        Log.e("天气，定位当前城市",cityStr);
        date.setText(SettingHolder.getCurrentDate());

        WeatherUtils.getWeather(v.getContext(), cityStr, new WeatherUtils.OnGetWeatherListener() {
            /**
             * 接收到天气信息
             */
            @Override
            public void onResult(BaiduWeather baiduWeather) {
                List<BaiduWeather.WeatherData> weatherDatas = baiduWeather.getF1();
                if (weatherDatas != null && !weatherDatas.isEmpty()) {
                    // Only the first entry is shown, as temperature above weather text; a null or
                    // empty list leaves the previous text.
                    BaiduWeather.WeatherData weatherData = weatherDatas.get(0);
                    temp.setText(weatherData.getTemperature() + "\n" + weatherData.getWeather());
                }
            }

            /**
             * 接收天气信息异常
             * @param msg
             */
            @Override
            public void onError(String msg) {
                Log.e("WeatherImpl", msg);
            }
        });
    }

}
