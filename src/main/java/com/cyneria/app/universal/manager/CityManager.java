package com.cyneria.app.universal.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valrarix.demo.baseutils.bean.BaseStickyBean;
import com.valrarix.demo.baseutils.util.FirstLetter;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气关注的城市：按选择的先后保存城市名。
 */
public class CityManager {
    private final SharedPreferences preferences;

    private CityManager(Context context) {
        preferences = context.getSharedPreferences("cities", Context.MODE_PRIVATE);
    }

    public static CityManager getInstance(Context context) {
        return new CityManager(context);
    }

    public List<City> getAll() {
        List<City> cities = new ArrayList<City>();
        for (String name : TextUtils.split(preferences.getString("names", ""), ",")) {
            City city = new City();
            city.setN(name);
            cities.add(city);
        }
        return cities;
    }

    public void saveCity(City city) {
        List<City> cities = getAll();
        if (!cities.contains(city)) {
            cities.add(city);
            save(cities);
        }
    }

    public void deleteCity(City city) {
        List<City> cities = getAll();
        cities.remove(city);
        save(cities);
    }

    private void save(List<City> cities) {
        List<String> names = new ArrayList<String>();
        for (City city : cities) {
            names.add(city.getN());
        }
        preferences.edit().putString("names", TextUtils.join(",", names)).commit();
    }

    /**
     * 城市：n 为城市名（与城市列表文件的键相同）；sticky 不为空时作分组名，否则按拼音首字母分组。
     */
    public static class City implements BaseStickyBean, Comparable<City> {
        private String n;
        public String sticky;

        public String getN() {
            return n;
        }

        public void setN(String n) {
            this.n = n;
        }

        @Override
        public String getStickyItem() {
            return sticky != null ? sticky : FirstLetter.getSpells(n).substring(0, 1);
        }

        /**
         * 城市名包含输入，或拼音首字母以输入开头（不分大小写）。
         */
        public boolean matches(String s) {
            return n.contains(s) || FirstLetter.getSpells(n).startsWith(s.toUpperCase());
        }

        @Override
        public int compareTo(City another) {
            return FirstLetter.getSpells(n).compareTo(FirstLetter.getSpells(another.n));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof City && TextUtils.equals(n, ((City) o).n);
        }

        @Override
        public int hashCode() {
            return n == null ? 0 : n.hashCode();
        }
    }

    public static class Province {
        private List<City> cities;

        public List<City> getCities() {
            return cities;
        }
    }
}
