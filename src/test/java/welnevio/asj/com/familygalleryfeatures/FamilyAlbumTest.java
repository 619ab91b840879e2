/*
 * Robolectric tests of the family gallery against the server. Accounts are made and bound as
 * relatives, and posts are created directly on the server with a set number of photos and a set
 * list of viewers. The screens are then built and read through their adapters. rows() and row()
 * skip the pull-to-refresh header at adapter position 0. The tests cover ordering and visibility,
 * opening the photo viewer and personal albums, paging by pulling, confirmed deletion, and the
 * toast when the server cannot be reached.
 */
package welnevio.asj.com.familygalleryfeatures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valrarix.demo.baseutils.bean.ManagerContacts;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.welnevio.qnapex.familymodule.activity.SonPersonalMeansActivity;
import com.welnevio.qnapex.familymodule.utils.FriendManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestServer;
import welnevio.asj.com.familygalleryfeatures.activity.FamilyGalleryListActivity;
import welnevio.asj.com.familygalleryfeatures.activity.ImageShowActivity;
import welnevio.asj.com.familygalleryfeatures.activity.PersonalGalleryActivity;

@RunWith(RobolectricTestRunner.class)
public class FamilyAlbumTest {

    /** Makes both accounts and binds them as relatives; the client stays logged in as me. */
    static void relatives(String me, String... others) {
        // The others are logged in first so their accounts exist, and me last so the client ends
        // up logged in as me.
        for (String o : others) {
            TestServer.login(o);
        }
        TestServer.login(me);
        for (String o : others) {
            // Binding takes two steps, a request from me and an agreement from the other side;
            // both go straight to the server.
            TestServer.get().call(me, "bindSlave", "Phone", o, "NickName", "");
            TestServer.get().call(o, "agreeBind", "Phone", me);
        }
    }

    static String id(String phone) throws Exception {
        // Reads Data.UserId from the personal message reply and throws if either key is missing.
        return new JSONObject(TestServer.get().call(phone, "getPersonalMessage")).getJSONObject("Data").getString("UserId");
    }

    /** A post of phone's, seen by the viewers' phones, with the given number of photos. */
    static void post(String phone, String text, int photos, String... viewers) throws Exception {
        // The viewer list always starts with the poster. For example, post(A, text, 2, B) sends
        // "idA,idB" and then adds the photos /files/0.jpg and /files/1.jpg to the new category.
        String ids = id(phone);
        for (String v : viewers) {
            ids += "," + id(v);
        }
        String cat = new JSONObject(TestServer.get().call(phone, "AddGalleryCategory", "Name", text, "UserIds", ids)).getString("Data");
        for (int i = 0; i < photos; i++) {
            TestServer.get().call(phone, "AddGalleryFile", "Path", "/files/" + i + ".jpg", "CategoryId", cat);
        }
    }

    static PullToRefreshListView list(android.app.Activity activity) {
        return (PullToRefreshListView) activity.findViewById(R.id.list);
    }

    /** The list's rows, its pull header aside. */
    static int rows(android.app.Activity activity) {
        // An empty list gives 0.
        return list(activity).getRefreshableView().getCount() - 1;
    }

    /** Row i of the list (header aside), laid out by its adapter. */
    static View row(android.app.Activity activity, int i) {
        ListView lv = list(activity).getRefreshableView();
        // i + 1 skips the header. Passing no convertView makes the adapter build a fresh view, so
        // two calls for the same row return different views.
        return lv.getAdapter().getView(i + 1, null, lv);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsPostsOfSelfAndRelativesNewestFirst() throws Exception {
        // The phone clock is set to wall time so the "minutes or hours ago" text is computed
        // against the same now as the server's post times.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        relatives("13900770001", "13900770002", "13900770003");
        post("13900770002", "奶奶的生日", 12, "13900770001");
        // This post is visible to its author only, so it never reaches 13900770001's list, which
        // holds just two rows.
        post("13900770003", "只给别人看", 1);
        post("13900770001", "周末去公园，天气很好，大家一起散步、拍照、吃饭，孩子们玩得很开心，回来的路上还买了好多水果。", 2, "13900770002");
        FamilyGalleryListActivity album = Robolectric.buildActivity(FamilyGalleryListActivity.class).setup().get();
        TestServer.await(() -> rows(album) == 2);

        // Row 0 is 13900770001's own post, the newest one. With no nickname set, names show as
        // phone numbers, and only the owner's row offers delete.
        View own = row(album, 0);
        assertEquals("13900770001", text(own, R.id.tv_name));
        assertEquals(View.VISIBLE, own.findViewById(R.id.more).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.delete).getVisibility());
        assertEquals("13900770002", text(own, R.id.tv_visibility_friends));
        assertTrue(text(own, R.id.tv_time).matches("\\d+(分钟|小时)前"));
        // "more" lifts the text's line limit to 100 so the long message shows in full.
        own.findViewById(R.id.more).performClick();
        assertEquals(100, ((TextView) own.findViewById(R.id.message)).getMaxLines());

        View relative = row(album, 1);
        assertEquals("奶奶的生日", text(relative, R.id.message));
        assertEquals("13900770002", text(relative, R.id.tv_name));
        assertEquals(View.GONE, relative.findViewById(R.id.delete).getVisibility());
        GridView grid = (GridView) relative.findViewById(R.id.photo_grid);
        // The grid shows 9 of the 12 photos until more_photo expands it to all 12.
        assertEquals(9, grid.getAdapter().getCount());
        relative.findViewById(R.id.more_photo).performClick();
        assertEquals(12, grid.getAdapter().getCount());
        assertTrue(TestServer.get().call("13900770001", "getPersonalMessage").contains("\"GalleryNum\":\"1\""));

        // Grid position 1 opens the viewer at "2/12": the index counts from 1 over all of the
        // post's photos.
        grid.performItemClick(null, 1, 1);
        Intent show = shadowOf(album).getNextStartedActivity();
        ImageShowActivity viewer = Robolectric.buildActivity(ImageShowActivity.class, show).setup().get();
        assertEquals("2/12", ((TextView) viewer.findViewById(R.id.image_index)).getText().toString());

        relative.findViewById(R.id.personal_but).performClick();
        // The personal album holds only this relative's post. It is built from the intent the list
        // activity started.
        PersonalGalleryActivity personal = Robolectric.buildActivity(PersonalGalleryActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        TestServer.await(() -> rows(personal) == 1);
        assertEquals("13900770002", ((TextView) personal.findViewById(R.id.personal_name)).getText().toString());
        assertEquals("奶奶的生日", text(row(personal, 0), R.id.message));
    }

    @Test
    public void aRelativesPageOpensTheirAlbum() throws Exception {
        relatives("13900770051", "13900770052");
        post("13900770052", "女儿的相册", 1, "13900770051");
        String reply = TestServer.get().call("13900770051", "getAllFriends");
        // The contact array runs from the first '[' to the last ']' of the reply. Only one
        // relative is bound, so element 0 is 13900770052.
        FriendManager.selectedContact = JsonUtils.parseList(reply.substring(reply.indexOf('['),
                reply.lastIndexOf(']') + 1), ManagerContacts.class).get(0);
        SonPersonalMeansActivity page = Robolectric.buildActivity(SonPersonalMeansActivity.class).setup().get();
        page.findViewById(R.id.qin_photoalbum).performClick();
        PersonalGalleryActivity personal = Robolectric.buildActivity(PersonalGalleryActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        TestServer.await(() -> rows(personal) == 1);
        assertEquals("13900770052", ((TextView) personal.findViewById(R.id.personal_name)).getText().toString());
        assertEquals("女儿的相册", text(row(personal, 0), R.id.message));
    }

    @Test
    public void pullUpAppendsOlderPostsAndShowsThem() throws Exception {
        TestServer.login("13900770011");
        post("13900770011", "最早的一条", 1);
        // The sleep gives the oldest post an earlier time than the ten that follow, so it lands
        // after them in the list.
        Thread.sleep(1100);
        for (int i = 0; i < 10; i++) {
            post("13900770011", "第" + i + "条", 1);
        }
        FamilyGalleryListActivity album = Robolectric.buildActivity(FamilyGalleryListActivity.class).setup().get();
        ListView lv = list(album).getRefreshableView();
        TestServer.await(() -> rows(album) == 10);
        BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        List<Integer> told = new ArrayList<>();
        // The observer records the count at each data change. Waiting for 11 shows that the pull
        // appended the older post and told the list about it.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told.add(adapter.getCount());
            }
        });
        list(album).pullFromEnd();
        TestServer.await(() -> told.contains(11));
        assertEquals("最早的一条", text(row(album, 10), R.id.message));
        // Pulling from the start reloads the list, and it drops back to 10 rows instead of keeping
        // 11.
        list(album).pullFromStart();
        TestServer.await(() -> rows(album) == 10);
    }

    @Test
    public void ownPostIsDeletedAfterConfirming() throws Exception {
        TestServer.login("13900770021");
        post("13900770021", "要删掉的", 1);
        FamilyGalleryListActivity album = Robolectric.buildActivity(FamilyGalleryListActivity.class).setup().get();
        TestServer.await(() -> rows(album) == 1);
        row(album, 0).findViewById(R.id.delete).performClick();
        // Only the positive button of the confirm dialog deletes. The test then checks that the
        // server's gallery no longer holds the post.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> rows(album) == 0);
        assertFalse(TestServer.get().call("13900770021", "getFriendsGallery", "StartTime", "", "Direction", "START").contains("要删掉的"));
    }

    @Test
    public void twoDeletionsConfirmedTogetherRemoveBothPosts() throws Exception {
        TestServer.login("13900770061");
        post("13900770061", "第一条", 1);
        post("13900770061", "第二条", 1);
        FamilyGalleryListActivity album = Robolectric.buildActivity(FamilyGalleryListActivity.class).setup().get();
        TestServer.await(() -> rows(album) == 2);
        View first = row(album, 0), second = row(album, 1);
        first.findViewById(R.id.delete).performClick();
        // The first dialog is kept, because getLatestAlertDialog will return the second once it
        // opens. Confirming both shows that each dialog deletes its own post.
        android.app.AlertDialog one = ShadowAlertDialog.getLatestAlertDialog();
        second.findViewById(R.id.delete).performClick();
        one.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> rows(album) == 0);
    }

    @Test
    public void unreachableServerToasts() {
        TestServer.login("13900770031");
        // The login happens while the URL is still right; afterwards server.url points at a port
        // the server does not use, so the list's request fails. The finally block restores the URL
        // for later tests.
        System.setProperty("server.url", "http://127.0.0.1:1/");
        try {
            Robolectric.buildActivity(FamilyGalleryListActivity.class).setup();
            TestServer.await(() -> "连接数据库失败！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestServer.get();
        }
    }
}
