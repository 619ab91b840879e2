/*
 * A Robolectric test of emergency contacts: adding one by hand, adding a relative from the friend
 * list, reordering through the drop listener and reaching manual add from the popup. The server's
 * contact list is the reference, and first returns the phone of the contact it lists first.
 */
package com.cyneria.app.universal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyneria.app.universal.R;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class EmergencyContactsTest {

    private static void addByHand(String name, String phone, String toast) {
        // Each attempt opens a fresh add screen, so earlier input never carries over.
        AddEmergencyContactActivity add = Robolectric.buildActivity(AddEmergencyContactActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.name)).setText(name);
        ((EditText) add.findViewById(R.id.phone)).setText(phone);
        add.findViewById(R.id.add_new_number).performClick();
        TestServer.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String first(String phone) {
        // The lazy .*? makes the regex capture the first "Mobile" value, so a reply listing 111
        // then 222 yields 111. A reply without that field comes back unchanged.
        return TestServer.get().call(phone, "getEmergencyContactList").replaceAll("^.*?\"Mobile\":\"(\\d+)\".*$", "$1");
    }

    @Test
    public void addByHandFromRelativesAndReorderByDragging() throws Exception {
        String me = "13700001301", friend = "13700001302";
        // The friend logs in before the user, so the user is the account the screens run under.
        TestServer.login(friend);
        TestServer.login(me);
        TestServer.get().call(me, "bindSlave", "Phone", friend, "NickName", "儿子");
        TestServer.get().call(friend, "agreeBind", "Phone", me);

        addByHand("", "5550001", "需要输入姓名");
        addByHand("张三", "", "需要输入手机号码");
        addByHand("张三", "5550001", "添加成功");
        // A second contact with a phone already in use is refused, even under another name.
        addByHand("李四", "5550001", "添加失败");

        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        ListView rows = friends.findViewById(R.id.friend_list);
        TestServer.await(() -> rows.getAdapter() != null);
        assertEquals(friend, ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.phone)).getText().toString());
        // Picking the relative's row adds them and closes the friend list.
        rows.performItemClick(null, 0, 0);
        TestServer.await(friends::isFinishing);
        // The hand-added contact stays first, showing the relative was added after it.
        assertEquals("5550001", first(me));

        AddUrgentContactsActivity list = Robolectric.buildActivity(AddUrgentContactsActivity.class).setup().get();
        DragSortListView dslv = list.findViewById(R.id.list);
        TestServer.await(() -> dslv.getAdapter() != null && dslv.getChildCount() == 2);
        // the served DragSortListView hands a finished drag to the screen's drop listener
        Field onDrop = AddUrgentContactsActivity.class.getDeclaredField("onDrop");
        onDrop.setAccessible(true);
        ((DragSortListView.DropListener) onDrop.get(list)).drop(0, 1);
        assertEquals(friend, ((TextView) dslv.getAdapter().getView(0, null, dslv).findViewById(R.id.phone)).getText().toString());
        TestServer.await(() -> "更新完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(friend, first(me));

        list.findViewById(R.id.right_text).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's manual-add entry opens the add screen.
        popup.getContentView().findViewById(R.id.manually_add).performClick();
        assertEquals(AddEmergencyContactActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
