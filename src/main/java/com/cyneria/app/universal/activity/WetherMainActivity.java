package com.cyneria.app.universal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyneria.app.universal.R;
import com.cyneria.app.universal.fragment.CityWeatherFragment;
import com.cyneria.app.universal.manager.CityManager;
import com.cyneria.app.universal.utils.WeatherImpl;
import com.valrarix.demo.baseutils.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气：每个城市一页，当前定位的城市在第一页，然后是选择的城市；右上角进入城市选择。
 */
public class WetherMainActivity extends BaseActivity {
    private final List<String> mCities = new ArrayList<String>();
    private PagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wether_main);
        setMainTitle("天气");
        setRightText("城市");
        mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return CityWeatherFragment.getInstance(mCities.get(position));
            }

            @Override
            public int getCount() {
                return mCities.size();
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };
        ((ViewPager) findViewById(R.id.pager)).setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从城市选择回来时按新的选择重排各页
        mCities.clear();
        mCities.add(WeatherImpl.cityStr);
        for (CityManager.City city : CityManager.getInstance(this).getAll()) {
            if (!mCities.contains(city.getN())) {
                mCities.add(city.getN());
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRightClick(View v) {
        startActivity(new Intent(this, CityListActivity.class));
    }
}
