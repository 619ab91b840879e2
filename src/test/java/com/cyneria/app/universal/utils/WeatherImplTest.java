package com.cyneria.app.universal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.cyneria.app.universal.R;
import com.cyneria.app.universal.activity.MainActivity;
import com.cyneria.app.universal.activity.WetherMainActivity;
import com.valrarix.demo.baseutils.bean.BaiduWeather;
import com.valrarix.demo.baseutils.util.SettingHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherImplTest.ShanghaiGeocoder.class)
public class WeatherImplTest {

    /** The phone's geocoder places every fix in Shanghai. */
    @Implements(Geocoder.class)
    public static class ShanghaiGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("上海市");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void homeWeatherShowsTheLocatedCityAndItsWeatherAndOpensTheForecast() {
        TestServer.get();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.await(() -> home.findViewById(R.id.wea_linlin) != null);
        View tile = home.findViewById(R.id.wea_linlin);
        TextView temperature = tile.findViewById(R.id.temperature1);
        TestServer.await(() -> temperature.getText().length() > 0);
        assertEquals("上海", ((TextView) tile.findViewById(R.id.city)).getText().toString());
        assertEquals(SettingHolder.getCurrentDate(), ((TextView) tile.findViewById(R.id.date)).getText().toString());
        assertEquals("12 ~ 6℃\n多云", temperature.getText().toString());

        tile.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(WetherMainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void anUnknownCityGetsAnError() {
        TestServer.get();
        final String[] error = new String[1];
        final BaiduWeather[] result = new BaiduWeather[1];
        WeatherUtils.getWeather(RuntimeEnvironment.getApplication(), "火星", new WeatherUtils.OnGetWeatherListener() {
            @Override
            public void onResult(BaiduWeather baiduWeather) {
                result[0] = baiduWeather;
            }

            @Override
            public void onError(String msg) {
                error[0] = msg;
            }
        });
        TestServer.await(() -> error[0] != null);
        assertNull(result[0]);
    }
}
