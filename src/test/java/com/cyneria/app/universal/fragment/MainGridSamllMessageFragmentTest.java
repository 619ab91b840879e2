/*
 * Drives the home screen's messages tab against the test server. A reminder is created on the
 * server, appears as the tab's only row, and is tapped to open NewMemoryActivity in edit mode,
 * where each test either edits the text or deletes the reminder. openReminder does this shared
 * setup and keeps the host controller and the list in fields. The delete test needs those fields
 * later to pause and resume the host and then wait on the same list.
 */
package com.cyneria.app.universal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavik.muji.memorymodule.activity.NewMemoryActivity;
import com.cyneria.app.universal.R;
import com.cyneria.app.universal.activity.MainActivity;
import com.valrarix.demo.baseutils.bean.ClientUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.server.StandInServer;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MainGridSamllMessageFragmentTest {
    /**
     * Controller for the home activity, kept so that a test can cycle it through pause and resume.
     */
    private ActivityController<MainActivity> host;
    private ListView list;

    /** A reminder made on the server, the home's messages tab showing it, and a tap on it. */
    private NewMemoryActivity openReminder(String phone) {
        ClientUser me = TestServer.login(phone);
        // The reminder belongs to the logged-in user's own id and uses unpadded dates and an 8:5
        // time, so the row check below shows the padding.
        TestServer.get().call(phone, "addMemory", "StartDate", "2024-1-15", "EndDate", "2024-10-5",
                "ReminderTime", "8:5", "ReminderUserId", me.getUserId(), "Content", "记得按时吃药");
        host = Robolectric.buildActivity(MainActivity.class).setup();
        host.get().findViewById(R.id.menu_seclect_mess).performClick();
        // The tab's layout exists only after the menu click is handled, so the test waits until a
        // ListView is found before casting it.
        TestServer.await(() -> host.get().findViewById(R.id.list) instanceof ListView);
        list = (ListView) host.get().findViewById(R.id.list);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The row is built straight from the adapter; its text joins the phone, the zero-padded
        // dates with 至, and the padded time, so 8:5 becomes 08:05.
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_time);
        assertEquals(phone + "  2024-01-15 至 2024-10-05  08:05", row.getText().toString());

        shadowOf(list).performItemClick(0);
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        // The tap must request edit mode, and the editor returned is built from that same intent.
        assertTrue(started.getBooleanExtra("isEdit", false));
        return Robolectric.buildActivity(NewMemoryActivity.class, started).setup().get();
    }

    @Test
    public void tapEditsTheReminderKeepingItsDates() {
        NewMemoryActivity a = openReminder("13700090011");
        TextView content = (TextView) a.findViewById(R.id.et_content);
        assertEquals("记得按时吃药", content.getText().toString());
        content.setText("记得多喝水");
        a.findViewById(R.id.tv_add).performClick();

        // The toast signals that the server save finished; the stored memos are read only after it
        // appears.
        TestServer.await(() -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> memo = TestServer.get().memos("13700090011").get(0);
        assertEquals("记得多喝水", memo.get("Content"));
        // The dates come back zero-padded and otherwise unchanged, although only the content was
        // edited.
        assertEquals("2024-01-15", memo.get("StartDate"));
        assertEquals("2024-10-05", memo.get("EndDate"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void tapDeletesTheReminderAndTheTabReloads() {
        NewMemoryActivity a = openReminder("13700090012");
        a.findViewById(R.id.tv_delete).performClick();

        TestServer.await(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestServer.get().memos("13700090012").isEmpty());
        // Pausing and resuming makes the tab reload, and the same list is then expected to become
        // empty.
        host.pause().resume();
        TestServer.await(() -> list.getAdapter().getCount() == 0);
    }
}
