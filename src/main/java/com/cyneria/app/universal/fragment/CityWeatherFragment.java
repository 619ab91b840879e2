/*
 * Shows one city's weather. The city name comes from the fragment arguments, and the forecast is
 * restored from saved state or fetched through WeatherUtils. refreshView then writes it into the
 * layout's text and icon views. The fetched BaiduWeather is kept in a field so onSaveInstanceState
 * can store it under "data" and a recreated fragment can skip a second fetch.
 */
package com.cyneria.app.universal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyneria.app.universal.R;
import com.cyneria.app.universal.app.LauncherApp;
import com.cyneria.app.universal.utils.WeatherUtils;
import com.valrarix.demo.baseutils.bean.BaiduWeather;
import com.valrarix.demo.baseutils.fragment.BaseFragment;

import java.util.Calendar;
import java.util.List;

public class CityWeatherFragment extends BaseFragment {
    private String mCityName;
    BaiduWeather baiduWeather;

    /**
     * Use this rather than the constructor: the city goes into the arguments under "city", which
     * onCreate reads back and which survive fragment recreation.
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

        //显示后天和大后天的日期
        Calendar calendar = Calendar.getInstance();
        // Moves two days ahead for date3, then one more for date4. On the 5th, date3 reads "07日"
        // and date4 "8日". Adding to DATE rolls across month ends.
        calendar.add(Calendar.DATE, 2);
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        setTextViewText(R.id.date3, date < 10 ? "0" + date + "日" : date + "日");
        calendar.add(Calendar.DATE, 1);
        setTextViewText(R.id.date4, calendar.get(Calendar.DAY_OF_MONTH) + "日");

        // A restored forecast wins over a new request. On first creation savedInstanceState is
        // null and the field is still null, so the fetch runs.
        if (savedInstanceState != null) {
            baiduWeather = savedInstanceState.getParcelable("data");
        }
        if (baiduWeather != null) {
            refreshView(baiduWeather);
        } else {
            WeatherUtils.getWeather(getActivity(), mCityName, new WeatherUtils.OnGetWeatherListener() {
                @Override
                public void onResult(BaiduWeather baiduWeather) {
                    CityWeatherFragment.this.baiduWeather = baiduWeather;
                    // The result can arrive after the fragment has left its activity. The data is
                    // still stored for saving, but views are only touched while attached.
                    if (CityWeatherFragment.this.getActivity() != null) {
                        CityWeatherFragment.this.refreshView(baiduWeather);
                    }
                }

                // A failed fetch leaves the views as inflated and the field null, so the next
                // creation tries again.
                @Override
                public void onError(String msg) {

                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // May store null when no forecast has arrived yet; the restore path then falls through to
        // a fresh fetch.
        outState.putParcelable("data", baiduWeather);
    }

    /**
     * Entry 0 fills today's views and the pm line; entries 1 and 2 fill the next two slots. A null
     * or empty list returns and leaves every view unchanged; a shorter list leaves the slots it
     * lacks unchanged.
     */
    private void refreshView(BaiduWeather baiduWeather) {

        List<BaiduWeather.WeatherData> weatherDatas = baiduWeather.getF1();
        if (weatherDatas == null || weatherDatas.isEmpty()) {
            return;
        }
        BaiduWeather.WeatherData weatherData = weatherDatas.get(0);
        setTextViewText(R.id.today_weather, weatherData.getWeather());
        setTextViewText(R.id.temperature1, weatherData.getTemperature());
        setTextViewText(R.id.kongqi, "pm:" + baiduWeather.getPm25());


        if (weatherDatas.size() < 2) {
            return;
        }
        weatherData = weatherDatas.get(1);
        setTextViewText(R.id.weather_text2, weatherData.getWeather());
        setTextViewText(R.id.temperature2, weatherData.getTemperature());
        LauncherApp.displayImgs(findViewById(R.id.weather_icon2), weatherData.getDayPictureUrl());

        if (weatherDatas.size() < 3) {
            return;
        }
        weatherData = weatherDatas.get(2);
        setTextViewText(R.id.weather_text3, weatherData.getWeather());
        setTextViewText(R.id.temperature3, weatherData.getTemperature());
        LauncherApp.displayImgs(findViewById(R.id.weather_icon3), weatherData.getDayPictureUrl());
    }
}
