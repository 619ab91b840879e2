/*
 * Shows a weather card for one city, whose name comes in through the fragment arguments.
 * onActivityCreated fills the city and two day-of-month labels, then redraws from a BaiduWeather
 * restored from instance state if there is one. Otherwise it fetches with WeatherUtils, and the
 * callback stores the result and draws it. onSaveInstanceState writes the stored result into the
 * bundle, so a re-created fragment redraws without fetching again.
 */
package welnevio.asj.com.cyneria_general.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrarix.demo.baseutils.bean.BaiduWeather;
import com.valrarix.demo.baseutils.fragment.BaseFragment;

import java.util.Calendar;
import java.util.List;

import welnevio.asj.com.cyneria_general.R;
import welnevio.asj.com.cyneria_general.app.LauncherApp;
import welnevio.asj.com.cyneria_general.utils.WeatherUtils;

public class CityWeatherFragment extends BaseFragment {
    private String mCityName;
    BaiduWeather baiduWeather;

    /**
     * The city travels in the arguments under "city", which onCreate reads back, so it survives
     * the system re-creating the fragment.
     */
    public static CityWeatherFragment getInstance(String cityName) {
        CityWeatherFragment fragment = new CityWeatherFragment();
        Bundle b = new Bundle();
        b.putString("city", cityName);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCityName = getArguments().getString("city");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_city_weather, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTextViewText(R.id.city, mCityName);
        Calendar calendar = Calendar.getInstance();
        // The labels show the day of month two and three days ahead. On the 30th of a 31-day
        // month, date3 reads "01日" and date4 reads "2日", since only date3 is zero-padded.
        calendar.add(Calendar.DATE, 2);
        int date = calendar.get(Calendar.DATE);
        setTextViewText(R.id.date3, date < 10 ? "0" + date + "日" : date + "日");
        calendar.add(Calendar.DATE, 1);
        setTextViewText(R.id.date4, calendar.get(Calendar.DATE) + "日");
        if (savedInstanceState != null)
            baiduWeather = savedInstanceState.getParcelable("data");
        if (baiduWeather != null)
            refreshView(baiduWeather);
        else
            WeatherUtils.getWeather(getActivity(), mCityName, new WeatherUtils.OnGetWeatherListener() {
                @Override
                public void onResult(BaiduWeather baiduWeather) {
                    CityWeatherFragment.this.baiduWeather = baiduWeather;
                    // The answer may come after the fragment has left its activity; the data is
                    // kept for onSaveInstanceState either way, but views are drawn only while
                    // attached.
                    if (getActivity() != null)
                        refreshView(baiduWeather);
                }

                @Override
                public void onError(String msg) {

                }
            });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("data", baiduWeather);
    }

    /**
     * Treats the first getF1 entry as today and the next two as the following days. A null or
     * empty list leaves every view as it was.
     */
    private void refreshView(BaiduWeather baiduWeather) {
        List<BaiduWeather.WeatherData> weatherDatas = baiduWeather.getF1();
        if (weatherDatas == null || weatherDatas.isEmpty())
            return;
        BaiduWeather.WeatherData weatherData = weatherDatas.get(0);
        setTextViewText(R.id.today_weather, weatherData.getWeather());
        setTextViewText(R.id.temperature1, weatherData.getTemperature());
        setTextViewText(R.id.kongqi, "pm:" + baiduWeather.getPm25());
        BaiduWeather.WeatherData weatherData1 = weatherDatas.get(1);
        setTextViewText(R.id.weather_text2, weatherData1.getWeather());
        setTextViewText(R.id.temperature2, weatherData1.getTemperature());
        LauncherApp.displayImgs(findViewById(R.id.weather_icon2), weatherData1.getDayPictureUrl());
        BaiduWeather.WeatherData weatherData2 = weatherDatas.get(2);
        setTextViewText(R.id.weather_text3, weatherData2.getWeather());
        setTextViewText(R.id.temperature3, weatherData2.getTemperature());
        LauncherApp.displayImgs(findViewById(R.id.weather_icon3), weatherData2.getDayPictureUrl());
    }
}
