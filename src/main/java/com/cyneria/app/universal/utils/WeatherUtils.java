/*
 * Asks the weather service about one city on a new thread and hands the outcome back through a
 * Handler on the main looper, since Android does not allow network calls on the main thread. The
 * listener gets exactly one call: onResult with the first entry of the reply's results parsed into
 * a BaiduWeather, or onError with the reply's status text or a fixed failure message.
 */
package com.cyneria.app.universal.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyneria.app.universal.R;
import com.valrarix.demo.baseutils.bean.BaiduWeather;
import com.valrarix.demo.baseutils.util.JsonUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 向天气服务查询一个城市的天气。服务地址是设置 weather_url，系统属性 weather.url 可覆盖它。
 * 回调在主线程执行。
 */
public class WeatherUtils {

    public interface OnGetWeatherListener {
        void onResult(BaiduWeather baiduWeather);

        void onError(String msg);
    }

    public static void getWeather(Context context, final String city, final OnGetWeatherListener listener) {
        final String url = System.getProperty("weather.url", context.getString(R.string.weather_url));
        // Created on the calling thread but bound to the main looper, so both callbacks run on the
        // UI thread whichever thread called getWeather.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error;
                try {
                    // The city is URL-encoded as UTF-8, so "New York" is sent as
                    // location=New+York.
                    InputStream in = new URL(url + "?output=json&location=" + URLEncoder.encode(city, "UTF-8")).openStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    JSONObject reply = new JSONObject(out.toString("UTF-8"));
                    if (reply.getInt("error") == 0) {
                        // getString(0) turns the first result object back into JSON text, so
                        // JsonUtils can map it onto BaiduWeather by field name.
                        final BaiduWeather weather = JsonUtils.parse(reply.getJSONArray("results").getString(0), BaiduWeather.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResult(weather);
                            }
                        });
                        return;
                    }
                    error = reply.getString("status");
                } catch (Exception e) {
                    // Network, encoding and JSON failures, including a missing error, results or
                    // status key, all end here with the same fixed message.
                    error = "天气获取失败";
                }
                final String msg = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(msg);
                    }
                });
            }
        }).start();
    }
}
