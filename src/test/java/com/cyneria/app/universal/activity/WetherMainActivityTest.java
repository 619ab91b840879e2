/*
 * Robolectric checks of the forecast screen against the test server. The pager's first page is the
 * current city held in the static WeatherImpl.cityStr, and the cities saved through CityManager
 * follow it. Each page fills in asynchronously from the server's forecast. Each test sets the
 * static city before building the activity, so the value is in place when setup creates the pages.
 */
package com.cyneria.app.universal.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cyneria.app.universal.R;
import com.cyneria.app.universal.manager.CityManager;
import com.cyneria.app.universal.utils.WeatherImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class WetherMainActivityTest {

    /**
     * Finds the view with this id on one page, casts it to TextView and returns its text; the id
     * must belong to a TextView on that page.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesShowTheCurrentCityFirstThenTheChosenOnes() {
        TestServer.get();
        // One current city plus one saved city give the two pages counted below; the saved city
        // goes through the application-wide CityManager before the activity exists.
        WeatherImpl.cityStr = "北京";
        CityManager.City chosen = new CityManager.City();
        chosen.setN("广州");
        CityManager.getInstance(RuntimeEnvironment.getApplication()).saveCity(chosen);
        WetherMainActivity activity = Robolectric.buildActivity(WetherMainActivity.class).setup().get();

        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Fragment 0 backs the first page, the current city.
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        // The forecast arrives asynchronously, so the test waits for today's condition to appear
        // and only then reads the other fields.
        TestServer.await(() -> text(page, R.id.today_weather).length() > 0);
        assertEquals("北京", text(page, R.id.city));
        assertEquals("晴", text(page, R.id.today_weather));
        assertEquals("3 ~ -6℃", text(page, R.id.temperature1));
        assertEquals("pm:75", text(page, R.id.kongqi));
        assertEquals("多云", text(page, R.id.weather_text2));
        assertEquals("阴", text(page, R.id.weather_text3));
        // The third slot is two days after today; on the 30th of a 31-day month this rolls over to
        // the 1st, which %02d pads to 01日.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        assertEquals(String.format("%02d日", day.get(Calendar.DAY_OF_MONTH)), text(page, R.id.date3));

        // The title bar's right text opens the city list.
        activity.findViewById(R.id.right_text).performClick();
        assertEquals(CityListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aForecastOfTwoDaysFillsTodayAndTomorrow() {
        TestServer.get();
        WeatherImpl.cityStr = "拉萨";
        WetherMainActivity activity = Robolectric.buildActivity(WetherMainActivity.class).setup().get();
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        // Waits on the second slot, the later of the two fields checked, so today's field is
        // filled by the time it is read.
        TestServer.await(() -> text(page, R.id.weather_text2).length() > 0);
        assertEquals("晴", text(page, R.id.today_weather));
        assertEquals("多云", text(page, R.id.weather_text2));
    }
}
