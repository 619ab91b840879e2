/*
 * Covers weather lookup. On the home screen, a location fixed by the ShanghaiGeocoder shadow
 * produces a weather tile with that city, today's date and the temperature range, and a tap on the
 * tile opens the forecast screen. A direct WeatherUtils call for a city the server does not know
 * must end in onError and never in onResult.
 */
package com.cyneria.app.universal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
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

import testsupport.ShanghaiGeocoder;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShanghaiGeocoder.class)
public class WeatherImplTest {

    @Test
    public void homeWeatherShowsTheLocatedCityAndItsWeatherAndOpensTheForecast() {
        TestServer.get();
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before locate runs and before the home activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShanghaiGeocoder.locate();

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tile appears only after loading, so the test waits for the tile first and then for
        // its temperature text.
        TestServer.await(() -> home.findViewById(R.id.wea_linlin) != null);
        View tile = home.findViewById(R.id.wea_linlin);
        TextView temperature = tile.findViewById(R.id.temperature1);
        TestServer.await(() -> temperature.getText().length() > 0);
        assertEquals("上海", ((TextView) tile.findViewById(R.id.city)).getText().toString());
        // The expected date comes from SettingHolder.getCurrentDate(), so the test does not depend
        // on the day it runs.
        assertEquals(SettingHolder.getCurrentDate(), ((TextView) tile.findViewById(R.id.date)).getText().toString());
        // The tile puts the range and the condition in one TextView, separated by a newline,
        // unlike the separate fields on the forecast pages.
        assertEquals("12 ~ 6℃\n多云", temperature.getText().toString());

        tile.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(WetherMainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void anUnknownCityGetsAnError() {
        TestServer.get();
        // One-element arrays let the anonymous listener store its results, because captured locals
        // must be effectively final.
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
        // Only the error is waited for; result staying null shows that onResult never ran.
        TestServer.await(() -> error[0] != null);
        assertNull(result[0]);
    }
}
