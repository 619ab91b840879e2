/*
 * Robolectric tests of the city list: a sticky-header list with a current-location section, a
 * section of kept cities and the cities grouped by letter. open builds the screen and waits for
 * rows. item and position read cities from the adapter, and position searches from a start index
 * so the kept copy at the top can be skipped. Ticks go through CityManager, which the tests read
 * back.
 */
package com.cyneria.app.universal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.cyneria.app.universal.R;
import com.cyneria.app.universal.manager.CityManager;
import com.cyneria.app.universal.manager.CityManager.City;
import com.valrarix.demo.baseutils.util.MySideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {
    private CityListActivity activity;
    private StickyListHeadersListView list;

    private void open() {
        activity = Robolectric.buildActivity(CityListActivity.class).setup().get();
        list = activity.findViewById(R.id.list);
        // Rows arrive later than setup, so the wait requires both an adapter and at least one
        // laid-out child.
        TestServer.await(() -> list.getAdapter() != null && list.getWrappedList().getChildCount() > 0);
    }

    private City item(int position) {
        return (City) list.getAdapter().getItem(position);
    }

    /** The first row of that city at or after from. */
    private int position(String name, int from) {
        for (int i = from; i < list.getAdapter().getCount(); i++) {
            if (item(i).getN().equals(name)) return i;
        }
        throw new AssertionError(name);
    }

    private static City city(String name) {
        City city = new City();
        city.setN(name);
        return city;
    }

    @Test
    public void tickingACityKeepsItAndTickingAgainDropsIt() {
        CityManager manager = CityManager.getInstance(RuntimeEnvironment.getApplication());
        // Saving before the screen opens makes the city appear in the kept section on the first
        // load.
        manager.saveCity(city("上海"));
        open();
        // a kept city shows under 已选择 and is ticked in its letter too
        assertEquals("上海", item(1).getN());
        assertEquals("已选择", item(1).getStickyItem());
        // Starting at 2 skips row 1, the kept copy, and finds the city under its letter, where its
        // check box must be ticked as well.
        View shanghai = list.getAdapter().getView(position("上海", 2), null, list.getWrappedList());
        assertTrue(((CheckBox) shanghai.findViewById(R.id.cb)).isChecked());

        ListView rows = list.getWrappedList();
        int macau = position("澳门", 2);
        // ListView children hold only the visible rows, so the child index is the adapter position
        // minus the first visible position.
        View row = rows.getChildAt(macau - rows.getFirstVisiblePosition());
        rows.performItemClick(row, macau, rows.getItemIdAtPosition(macau));
        assertTrue(manager.getAll().contains(city("澳门")));
        assertTrue(((CheckBox) row.findViewById(R.id.cb)).isChecked());
        // A second click on the same row removes only that city; the city kept earlier stays.
        rows.performItemClick(row, macau, rows.getItemIdAtPosition(macau));
        assertFalse(manager.getAll().contains(city("澳门")));
        assertTrue(manager.getAll().contains(city("上海")));
    }

    @Test
    public void searchFindsCitiesByNameOrInitials() {
        open();
        EditText et = activity.findViewById(R.id.et);
        et.setText("gz");
        // "gz" matches by initials and leaves one row; "州" then matches the three names containing
        // that character.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("广州", item(0).getN());
        et.setText("州");
        assertEquals(3, list.getAdapter().getCount());
        et.setText("");
        // Clearing the search restores the full list with the current-location section first.
        assertEquals("当前定位", item(0).getStickyItem());
    }

    @Test
    public void aLetterJumpsToTheFirstCityOfTheLetter() {
        open();
        MySideBar bar = activity.findViewById(R.id.side_bar);
        // 18.5/26 is the middle of the nineteenth of 26 equal slots, which is the slot of S in A
        // to Z.
        float y = bar.getHeight() * 18.5f / 26; // S
        long now = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        // Idling lets the scroll requested by the side bar run.
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = list.getWrappedList();
        View stickyHeader = list.getChildAt(1);
        // the first S city shows right below the sticky header
        int top = rows.pointToPosition(1, stickyHeader.getBottom());
        assertEquals("S", item(top).getStickyItem());
        assertNotEquals("S", item(top - 1).getStickyItem());
    }
}
