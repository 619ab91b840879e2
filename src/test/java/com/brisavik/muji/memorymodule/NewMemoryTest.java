/*
 * Robolectric tests drive the new-memory screen as a user would. Each test logs in on the test
 * server, opens the screen through the home tile's intent, picks people from a dialog, chooses
 * content and dates, and presses add. Checks read the screen's toasts and text views or the memos
 * the server stored for the account. openFromTile must run first because it performs the login the
 * screen then works under. Each test uses its own phone numbers so the tests do not share server
 * data.
 */
package com.brisavik.muji.memorymodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.brisavik.muji.memorymodule.activity.NewMemoryActivity;
import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class NewMemoryTest {

    /** Logs in the phone as the app's user; returns the screen the tile opens. */
    private NewMemoryActivity openFromTile(String phone) {
        // A bare Activity is enough to host the tile, since only the intent it starts is examined.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TestServer.login(phone);
        MemoryItemImpl tile = new MemoryItemImpl(home, "0");
        // onClick receives a freshly inflated small-grid view; the intent it starts is then read
        // back from the host's shadow.
        tile.onClick(LayoutInflater.from(home).inflate(tile.getGridSamllLayout(), null));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(NewMemoryActivity.class.getName(), started.getComponent().getClassName());
        // Building the screen from the captured intent keeps whatever extras the tile put into it.
        return Robolectric.buildActivity(NewMemoryActivity.class, started).setup().get();
    }

    /** Opens the people picker once the friends have loaded. */
    private static AlertDialog openPicker(NewMemoryActivity a) {
        // The dialog shown before the click is remembered so the wait can tell the new picker from
        // any earlier dialog. ProgressDialog is excluded because it is also an AlertDialog and
        // must not be taken for the picker.
        final Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        a.findViewById(R.id.rl_reminder).performClick();
        TestServer.await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != before && !(d instanceof ProgressDialog);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Opens the people picker and checks the given rows, then confirms. */
    private static void pickPeople(NewMemoryActivity a, int... rows) {
        AlertDialog picker = openPicker(a);
        for (int row : rows) {
            shadowOf(picker).clickOnItem(row);
        }
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the confirm handler finish updating the reminder text before
        // callers read it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tileAddsOneReminderPerPickedPerson() {
        // The son logs in first and the father last, so the father is the app's user when the
        // screen opens.
        ClientUser son = TestServer.login("13700090002");
        NewMemoryActivity a = openFromTile("13700090001");
        StandInServer s = TestServer.get();
        // The picker must list the son, so the binding has to be in place before openPicker runs.
        s.call("13700090001", "bindSlave", "Phone", "13700090002", "NickName", "儿子");
        s.call("13700090002", "agreeBind", "Phone", "13700090001");

        a.findViewById(R.id.message).performClick();
        // Row 0 of the message dialog fills in the content asserted after saving.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        pickPeople(a, 0, 1);
        // Each picked person is appended after a space, the son by nickname and the user by phone,
        // so the text starts with a space.
        assertEquals(" 儿子 13700090001", text(a, R.id.tv_reminder));
        a.findViewById(R.id.tv_add).performClick();

        // Two memos are expected, one per picked person, both stored under the logged-in account.
        TestServer.await(() -> s.memos("13700090001").size() == 2);
        TestServer.await(() -> "添加成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        List<Map<String, String>> memos = s.memos("13700090001");
        assertEquals("记得按时吃药", memos.get(0).get("Content"));
        String self = UserManager.create(a).getClientUser().getUserId();
        // The IDs are compared as sets so the check does not depend on which memo the server lists
        // first.
        assertEquals(new HashSet<>(Arrays.asList(son.getUserId(), self)),
                new HashSet<>(Arrays.asList(memos.get(0).get("ReminderUserId"), memos.get(1).get("ReminderUserId"))));
    }

    @Test
    public void addNeedsAPersonAndContent() {
        NewMemoryActivity a = openFromTile("13700090003");
        a.findViewById(R.id.tv_add).performClick();
        assertEquals("请选择要提醒的联系人!", ShadowToast.getTextOfLatestToast());
        // A picker closed with 取消 picks no one.
        openPicker(a).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing add after a cancelled picker gives the same toast, showing that cancelling kept
        // the selection empty.
        a.findViewById(R.id.tv_add).performClick();
        assertEquals("请选择要提醒的联系人!", ShadowToast.getTextOfLatestToast());

        pickPeople(a, 0);
        a.findViewById(R.id.tv_add).performClick();
        // With a person chosen, the content check comes next; neither refusal sends anything, as
        // the empty memo list confirms.
        assertEquals("请输入内容!", ShadowToast.getTextOfLatestToast());
        assertTrue(TestServer.get().memos("13700090003").isEmpty());
    }

    private static void pickDate(NewMemoryActivity a, int row, int year, int month, int day) {
        // Months are zero-based, as DatePickerDialog.updateDate takes them. The screen shows the
        // month plus one without zero padding, so (2024, 9, 5) reads "2024-10-5".
        a.findViewById(row).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusedDatesAreNeitherShownNorSaved() {
        NewMemoryActivity a = openFromTile("13700090004");
        pickDate(a, R.id.rl_start_time, 2024, 0, 15);
        pickDate(a, R.id.rl_end_time, 2024, 9, 5);
        assertEquals("2024-10-5", text(a, R.id.tv_end_time));

        // Clearing toasts first ensures the next assertion sees only the toast from the refused
        // pick.
        ShadowToast.reset();
        // An end date before the start date is refused, and the end field keeps its earlier value.
        pickDate(a, R.id.rl_end_time, 2024, 0, 10);
        assertEquals("请选择正确的时间段", ShadowToast.getTextOfLatestToast());
        assertEquals("2024-10-5", text(a, R.id.tv_end_time));
        ShadowToast.reset();
        // A start date after the end date is refused the same way, and the start field is
        // unchanged.
        pickDate(a, R.id.rl_start_time, 2024, 11, 1);
        assertEquals("请选择正确的时间段", ShadowToast.getTextOfLatestToast());
        assertEquals("2024-1-15", text(a, R.id.tv_start_time));

        pickPeople(a, 0);
        ((TextView) a.findViewById(R.id.et_content)).setText("复诊");
        a.findViewById(R.id.tv_add).performClick();
        TestServer.await(() -> TestServer.get().memos("13700090004").size() == 1);
        Map<String, String> memo = TestServer.get().memos("13700090004").get(0);
        // The saved memo carries exactly the displayed start and end strings, unpadded.
        assertEquals("2024-1-15 2024-10-5", memo.get("StartDate") + " " + memo.get("EndDate"));
    }
}
