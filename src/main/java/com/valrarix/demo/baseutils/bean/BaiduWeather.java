/*
 * Carries a weather query's result between screens. Gson fills pm25 and f1 from the service's JSON
 * by field name, and Parcelable lets the object, with its list of days, travel in an Intent or
 * Bundle. Each class writes its fields in the same order that its Parcel constructor reads them.
 */
package com.valrarix.demo.baseutils.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A city's weather: the air's pm2.5 and the forecast, today first (f1).
 */
public class BaiduWeather implements Parcelable {

    private String pm25;
    private List<WeatherData> f1;

    /**
     * The reads must mirror writeToParcel: the string first, then the typed list. Changing one
     * side without the other mixes up the fields.
     */
    protected BaiduWeather(Parcel in) {
        pm25 = in.readString();
        // A null list written by writeTypedList comes back as null, not as an empty list.
        f1 = in.createTypedArrayList(WeatherData.CREATOR);
    }

    public String getPm25() {
        return pm25;
    }

    public List<WeatherData> getF1() {
        return f1;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pm25);
        dest.writeTypedList(f1);
    }

    public static final Creator<BaiduWeather> CREATOR = new Creator<BaiduWeather>() {
        @Override
        public BaiduWeather createFromParcel(Parcel in) {
            return new BaiduWeather(in);
        }

        @Override
        public BaiduWeather[] newArray(int size) {
            return new BaiduWeather[size];
        }
    };

    /**
     * One day: the weather words, the temperature and the day's weather picture.
     */
    public static class WeatherData implements Parcelable {

        private String weather;
        private String temperature;
        private String dayPictureUrl;

        /**
         * Reads weather, then temperature, then the picture URL, in the order that writeToParcel
         * writes them.
         */
        protected WeatherData(Parcel in) {
            weather = in.readString();
            temperature = in.readString();
            dayPictureUrl = in.readString();
        }

        public String getWeather() {
            return weather;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getDayPictureUrl() {
            return dayPictureUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(weather);
            dest.writeString(temperature);
            dest.writeString(dayPictureUrl);
        }

        public static final Creator<WeatherData> CREATOR = new Creator<WeatherData>() {
            @Override
            public WeatherData createFromParcel(Parcel in) {
                return new WeatherData(in);
            }

            @Override
            public WeatherData[] newArray(int size) {
                return new WeatherData[size];
            }
        };
    }
}
