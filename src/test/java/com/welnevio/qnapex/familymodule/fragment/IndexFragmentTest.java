package com.welnevio.qnapex.familymodule.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valrarix.demo.baseutils.manager.UserManager;
import com.welnevio.qnapex.familymodule.FamilyItemImpl;
import com.welnevio.qnapex.familymodule.R;
import com.welnevio.qnapex.familymodule.activity.FamilyActivity;
import com.welnevio.qnapex.familymodule.activity.PersonalActivity;
import com.welnevio.qnapex.familymodule.activity.RegisterSwicth;
import com.welnevio.qnapex.familymodule.activity.SonPersonalMeansActivity;
import com.welnevio.qnapex.familymodule.utils.FriendManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {

    /** Makes the two accounts relatives who grant each other everything. */
    public static void link(String me, String relative, String nickName) {
        TestServer.get().call(me, "bindSlave", "Phone", relative, "NickName", nickName,
                "SelectStatus", "true", "HuanJingZhenBie", "true", "SetDianZiWeiLan", "true");
        TestServer.get().call(relative, "agreeBind", "Phone", me,
                "SelectStatus", "true", "HuanJingZhenBie", "true", "SetDianZiWeiLan", "true");
    }

    private static IndexFragment open(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        FamilyActivity a = Robolectric.buildActivity(FamilyActivity.class, started).setup().get();
        return (IndexFragment) a.getSupportFragmentManager().findFragmentById(R.id.family_content);
    }

    private static IndexFragment openFromTile() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        FamilyItemImpl tile = new FamilyItemImpl(home, "0");
        tile.onClick(LayoutInflater.from(home).inflate(tile.getLayout(), null));
        return open(home);
    }

    private static View row(IndexFragment f, int i) {
        return f.mAdapter.getView(i, null, f.mListView.getRefreshableView());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void tileShowsOwnRowFirstThenRelativesWithCountersAndPullReloads() {
        String me = "13730000001", mother = "13730000002", father = "13730000003";
        TestServer.login(father);
        TestServer.login(mother);
        for (int i = 0; i < 4; i++) TestServer.get().call(mother, "upDateNum", "Name", "CallNum");
        TestServer.login(me);
        link(me, mother, "妈妈");
        final IndexFragment f = openFromTile();
        TestServer.await(() -> f.mList.size() == 2);
        assertEquals(me, text(row(f, 0), R.id.tv_name));
        View mom = row(f, 1);
        assertEquals("妈妈", text(mom, R.id.tv_name));
        assertEquals("4", text(mom, R.id.phone_status));

        mom.performClick();
        assertEquals(mother, FriendManager.selectedContact.Account);
        assertEquals(SonPersonalMeansActivity.class.getName(), shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());
        row(f, 0).performClick();
        assertEquals(PersonalActivity.class.getName(), shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());

        link(me, father, "爸爸");
        assertTrue(f.mListView.pullFromStart());
        TestServer.await(() -> f.mList.size() == 3 && !f.mListView.isHeaderShown());
    }

    @Test
    public void invitationsCanBeAgreedOrRefused() {
        String me = "13730000004", aunt = "13730000005", uncle = "13730000006";
        TestServer.login(me);
        for (String p : new String[]{aunt, uncle}) {
            TestServer.login(p);
            TestServer.get().call(p, "bindSlave", "Phone", me, "NickName", "", "SelectStatus", "true",
                    "HuanJingZhenBie", "true", "SetDianZiWeiLan", "true");
        }
        TestServer.login(me);
        final IndexFragment f = openFromTile();
        final View banner = f.getView().findViewById(R.id.add_friend_lin);
        TestServer.await(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(aunt, text(banner, R.id.tv_name_request));
        banner.findViewById(R.id.btn_agree).performClick();
        TestServer.await(() -> f.mList.size() == 2);
        assertEquals("添加亲友成功！", ShadowToast.getTextOfLatestToast());

        f.mListView.pullFromStart();
        TestServer.await(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(uncle, text(banner, R.id.tv_name_request));
        banner.findViewById(R.id.btn_refuse).performClick();
        TestServer.await(() -> banner.getVisibility() == View.GONE);
        assertEquals("拒绝添加亲友！", ShadowToast.getTextOfLatestToast());
        assertTrue(TestServer.get().call(me, "getBindList").contains("\"Data\":[]"));
    }

    @Test
    public void guideGoesForGoodAndAddNeedsALogin() {
        TestServer.login("13730000007");
        IndexFragment f = openFromTile();
        View guide = f.getView().findViewById(R.id.scroll_img);
        assertEquals(View.VISIBLE, guide.getVisibility());
        f.getView().findViewById(R.id.pro_img).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertFalse(UserManager.create(f.getActivity()).isFriendFirst());
        f.getView().findViewById(R.id.iv_add_friend).performClick();
        assertEquals(RegisterSwicth.class.getName(), shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());

        UserManager.create(f.getActivity()).logout();
        f = openFromTile();
        assertEquals(View.GONE, f.getView().findViewById(R.id.scroll_img).getVisibility());
        assertEquals("数据为空！\n\n请登陆！", text(f.getView(), R.id.empty));
        f.getView().findViewById(R.id.iv_add_friend).performClick();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
    }
}
