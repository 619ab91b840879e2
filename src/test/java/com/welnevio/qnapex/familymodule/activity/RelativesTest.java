/*
 * Drives the family screens under Robolectric against TestServer accounts. Accounts are logged in
 * and linked with server calls, and screens are built and clicked. Each test checks toasts, view
 * texts and started intents, then reads the server back through getAllFriends and
 * getPersonalMessage. Screens exchange state through statics that the tests also set:
 * FriendManager.selectedContact and myContacts, and UserManager.SDKCode and openvipactivity.
 * Server replies arrive asynchronously, so checks wait with TestServer.await, and
 * TestServer.settle is called where an earlier load must finish before the next one starts.
 * Results of started screens are handed back by hand with receiveResult.
 */
package com.welnevio.qnapex.familymodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.bean.ManagerContacts;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.welnevio.qnapex.familymodule.FamilyItemImpl;
import com.welnevio.qnapex.familymodule.R;
import com.welnevio.qnapex.familymodule.fragment.IndexFragment;
import com.welnevio.qnapex.familymodule.utils.FriendManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import testsupport.TestServer;

/** The relatives list, adding a relative, a relative's page, and the own profile. */
@RunWith(RobolectricTestRunner.class)
public class RelativesTest {

    /**
     * Captured when JUnit builds the test instance, before any test changes it; without the
     * restore, a test that sets SDKCode to 22 would leak that value into later tests.
     */
    private final int sdk = UserManager.SDKCode;

    @After
    public void restoreSdk() {
        UserManager.SDKCode = sdk;
    }

    /** Makes the two accounts relatives; the relative grants every right. */
    static void link(String me, String relative, String nickName) {
        // The invitation from me carries only the nickname; the rights come from the relative's
        // agreement, each set to true.
        TestServer.get().call(me, "bindSlave", "Phone", relative, "NickName", nickName);
        TestServer.get().call(relative, "agreeBind", "Phone", me, "SelectStatus", "true", "HuanJingZhenBie", "true", "SetDianZiWeiLan", "true");
    }

    static List<ManagerContacts> relatives(String phone) {
        String reply = TestServer.get().call(phone, "getAllFriends");
        // Cuts the reply from its first '[' to its last ']' and parses that as the list, whatever
        // object wraps it; a reply without '[' makes substring throw.
        return JsonUtils.parseList(reply.substring(reply.indexOf('['), reply.lastIndexOf(']') + 1), ManagerContacts.class);
    }

    private static Intent tap(Activity a, View v) {
        // Returns the next activity started from the activity, or null if the click started none.
        v.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static String screen(Activity a, View v) {
        return tap(a, v).getComponent().getClassName();
    }

    /**
     * Builds a fresh lookup screen on each call, types the number and presses the lookup button;
     * validation toasts and the server reply show on that screen.
     */
    private static RegisterSwicth lookUp(String number) {
        RegisterSwicth a = Robolectric.buildActivity(RegisterSwicth.class).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText(number);
        a.findViewById(R.id.requset).performClick();
        return a;
    }

    @Test
    public void foundAccountIsInvitedWithTheChosenRights() {
        String son = "13720000002", me = "13720000001";
        TestServer.login(son);
        TestServer.get().call(son, "updatePersonalMessage", "NickName", "小明");
        TestServer.login(me);
        // The number is typed with spaces; the phone extra of the started intent is expected as
        // the bare digits.
        final RegisterSwicth a = lookUp("137 2000 0002");
        TestServer.await(() -> a.findViewById(R.id.user_lin).getVisibility() == View.VISIBLE);
        assertEquals("小明", text(a, R.id.tv_name));
        Intent started = tap(a, a.findViewById(R.id.btn_add));
        assertEquals(son, started.getStringExtra("phone"));

        final AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, started).setup().get();
        ((EditText) add.findViewById(R.id.et_nickname)).setText("儿子");
        ((CheckBox) add.findViewById(R.id.weilan)).setChecked(false);
        add.findViewById(R.id.submit).performClick();
        TestServer.await(add::isFinishing);
        // The son agrees without sending rights, so the rights on the link are the ones chosen on
        // the invite screen.
        TestServer.get().call(son, "agreeBind", "Phone", me);
        ManagerContacts added = relatives(me).get(0);
        assertEquals("儿子", added.SlaveNickName);
        assertTrue(added.SelectStatus && added.HuanJingZhenBie && !added.SetDianZiWeiLan);
    }

    @Test
    public void lookupChecksTheNumberAndOffersToRegisterAnUnknownOne() {
        TestServer.login("13720000005");
        ManagerContacts known = new ManagerContacts();
        known.Account = "13720000006";
        // A contact list holding the known account makes the lookup refuse that number before any
        // request.
        FriendManager.myContacts = Collections.singletonList(known);
        // Pairs of input and expected toast: empty, too short, my own number, and an account
        // already in myContacts.
        String[][] cases = {{"", "手机号不能为空!"}, {"1372000", "请输入正确的手机号"},
                {"13720000005", "不可以添加自己为亲友"}, {"13720000006", "13720000006已经是你的亲友，不能重复添加"}};
        for (String[] c : cases) {
            lookUp(c[0]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // Cleared so the unknown number goes through to the server, whose answer brings up the
        // register button.
        FriendManager.myContacts = null;
        final RegisterSwicth a = lookUp("13720000004");
        TestServer.await(() -> a.findViewById(R.id.reg_for_friend).getVisibility() == View.VISIBLE);
        assertEquals(RegAsFriendsActivity.class.getName(), screen(a, a.findViewById(R.id.reg_for_friend)));
    }

    @Test
    public void registersAnAccountForARelative() {
        String me = "13720000007", mother = "13720000008";
        TestServer.login(me);
        final RegAsFriendsActivity a = Robolectric.buildActivity(RegAsFriendsActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.reg_phone)).setText(mother);
        ((EditText) a.findViewById(R.id.pwd_one)).setText("12345");
        a.findViewById(R.id.submit).performClick();
        // Five characters fail the 6 to 16 length check before anything is sent.
        assertEquals("请输入6-16位的密码", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.get_code).performClick();
        // The code the server sent for the mother's number is read back and typed in.
        TestServer.await(() -> TestServer.get().smsCode(mother) != null);
        ((EditText) a.findViewById(R.id.reg_code)).setText(TestServer.get().smsCode(mother));
        ((EditText) a.findViewById(R.id.pwd_one)).setText("654321");
        ((CheckBox) a.findViewById(R.id.enviroment)).setChecked(false);
        a.findViewById(R.id.submit).performClick();
        TestServer.await(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        ManagerContacts added = relatives(me).get(0);
        assertEquals(mother, added.Account);
        assertTrue(added.SelectStatus && !added.HuanJingZhenBie && added.SetDianZiWeiLan);
    }

    /** The page of a relative who grants everything, as the list opens it. */
    private static SonPersonalMeansActivity page(String me, String relative) {
        TestServer.login(relative);
        TestServer.login(me);
        link(me, relative, "妈妈");
        // The page reads the chosen relative from this static, the same way a tap on the list row
        // sets it.
        FriendManager.selectedContact = relatives(me).get(0);
        return Robolectric.buildActivity(SonPersonalMeansActivity.class).setup().get();
    }

    private static View action(Activity a, int i) {
        // Children 0 to 4 of this row are used below as call, SMS, video call, fence and
        // environment.
        return ((LinearLayout) a.findViewById(R.id.horiscro_lin)).getChildAt(i);
    }

    @Test
    public void switchesAreSavedAndRolledBackOnError() {
        String me = "13740000001";
        SonPersonalMeansActivity a = page(me, "13740000002");
        ((CheckBox) a.findViewById(R.id.switch_state)).setChecked(true);
        TestServer.await(() -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(relatives(me).get(0).SelectStatus);

        // A UserId of 0 makes the server refuse the next change, which must turn the switch back
        // off.
        FriendManager.selectedContact.UserId = "0";
        final CheckBox enviro = (CheckBox) a.findViewById(R.id.switch_enviro);
        enviro.setChecked(true);
        TestServer.await(() -> "修改失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(enviro.isChecked());
    }

    @Test
    public void callSmsAndVideoCallOverMobileData() {
        String me = "13740000003", mother = "13740000004";
        SonPersonalMeansActivity a = page(me, mother);
        assertEquals("tel:" + mother, tap(a, action(a, 0)).getDataString());
        // The call tap also counts one call on the server for me.
        TestServer.await(() -> "1".equals(onServer(me).getCallNum()));
        assertEquals("smsto:" + mother, tap(a, action(a, 1)).getDataString());

        // With this SDK code the video call goes ahead; the environment test shows the refusal
        // message under the default one.
        UserManager.SDKCode = 22;
        action(a, 2).performClick();
        assertEquals(mother, tap(a, ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm)).getStringExtra("number"));
    }

    @Test
    public void fenceAndEnvironmentNeedVipAndTheRelativesRight() {
        // Makes the VIP dialog start a plain Activity, so the class name shows that the VIP page
        // was asked for.
        UserManager.openvipactivity = Activity.class;
        SonPersonalMeansActivity a = page("13740000005", "13740000006");
        // Without VIP the fence action opens a dialog instead of the fence screen.
        action(a, 3).performClick();
        assertEquals(Activity.class.getName(), screen(a, ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm)));

        // With VIP the same tap starts the fence screen, carrying the nickname as userName.
        FriendManager.selectedContact.VipClass = "1";
        assertEquals("妈妈", tap(a, action(a, 3)).getStringExtra("userName"));
        // With the environment right toward me cleared, action 4 only shows the no-permission
        // toast.
        FriendManager.selectedContact.HuanJingZhenBieforme = false;
        action(a, 4).performClick();
        assertEquals("你没有权限进行环境甄别", ShadowToast.getTextOfLatestToast());
        FriendManager.selectedContact.HuanJingZhenBieforme = true;

        Activity env = Robolectric.buildActivity(EnviromentActivity.class, tap(a, action(a, 4))).setup().get();
        assertEquals("妈妈", text(env, R.id.tv_name));
        env.findViewById(R.id.start).performClick();
        assertEquals("视频通话暂不支持Android6.0系统！", ShadowToast.getTextOfLatestToast());
        UserManager.SDKCode = 22;
        // After the SDK code change, the same start button launches the call with the relative's
        // number.
        assertEquals("13740000006", tap(env, env.findViewById(R.id.start)).getStringExtra("number"));
    }

    @Test
    public void renameIsSavedOnTheServerOrShowsItsMessage() {
        String me = "13740000009";
        SonPersonalMeansActivity a = page(me, "13740000010");
        Intent rename = tap(a, a.findViewById(R.id.ll_name));
        final Activity edit = Robolectric.buildActivity(EditSonPersonalNameActivity.class, rename).setup().get();
        ((EditText) edit.findViewById(R.id.edit_name)).setText("老妈");
        // The server refuses the rename for UserId 0 with its own message, and the edit screen
        // stays open.
        FriendManager.selectedContact.UserId = "0";
        edit.findViewById(R.id.submit).performClick();
        TestServer.await(() -> "对方不是你的亲友".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());

        // Reloading the contact from the server restores a valid UserId for the second submit.
        FriendManager.selectedContact = relatives(me).get(0);
        edit.findViewById(R.id.submit).performClick();
        TestServer.await(edit::isFinishing);
        // The finished screen's result is not delivered on its own, so it is passed to the page by
        // hand.
        shadowOf(a).receiveResult(rename, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("老妈", text(a, R.id.tv_nickname));
        assertEquals("老妈", relatives(me).get(0).SlaveNickName);
    }

    @Test
    public void albumAndDeleteAfterConfirming() {
        String me = "13740000007";
        SonPersonalMeansActivity a = page(me, "13740000008");
        assertEquals("妈妈", tap(a, a.findViewById(R.id.qin_photoalbum)).getStringExtra("name"));

        a.findViewById(R.id.delete_friend).performClick();
        // Cancelling only shows a toast and keeps the relative, so the second press opens the
        // dialog again.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals("取消删除", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.delete_friend).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Confirming deletes the link on the server and closes the page.
        TestServer.await(a::isFinishing);
        assertTrue(relatives(me).isEmpty());
    }

    /**
     * Opens the family module the way the home tile does: the tile's click starts FamilyActivity,
     * which is built from that intent, and its list fragment is taken from family_content.
     */
    private static IndexFragment openFromTile() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        FamilyItemImpl tile = new FamilyItemImpl(home, "0");
        tile.onClick(LayoutInflater.from(home).inflate(tile.getLayout(), null));
        FamilyActivity a = Robolectric.buildActivity(FamilyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        return (IndexFragment) a.getSupportFragmentManager().findFragmentById(R.id.family_content);
    }

    private static View row(IndexFragment f, int i) {
        // Inflates a fresh row for position i with no view to reuse, so the row reflects the
        // adapter's current list.
        return f.mAdapter.getView(i, null, f.mListView.getRefreshableView());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void tileShowsRelativesThenOwnRowWithCountersAndPullReloads() {
        String me = "13730000001", mother = "13730000002", father = "13730000003";
        // The father's account exists from the start but is linked only before the pull, so the
        // reload must show a third row.
        TestServer.login(father);
        TestServer.login(mother);
        // Four bumps of the mother's CallNum counter appear as 4 on her row.
        for (int i = 0; i < 4; i++) TestServer.get().call(mother, "upDateNum", "Name", "CallNum");
        TestServer.login(me);
        link(me, mother, "妈妈");
        final IndexFragment f = openFromTile();
        // Two rows: the linked mother at 0 and my own row last at 1.
        TestServer.await(() -> f.mList.size() == 2);
        assertEquals(me, text(row(f, 1), R.id.tv_name));
        View mom = row(f, 0);
        assertEquals("妈妈", text(mom, R.id.tv_name));
        assertEquals("4", text(mom, R.id.phone_status));

        // Tapping a relative's row also stores that contact as selectedContact.
        assertEquals(SonPersonalMeansActivity.class.getName(), screen(f.getActivity(), mom));
        assertEquals(mother, FriendManager.selectedContact.Account);
        assertEquals(PersonalActivity.class.getName(), screen(f.getActivity(), row(f, 1)));

        TestServer.settle(); // the page loads twice on opening: both are in before the pull's load starts
        link(me, father, "爸爸");
        assertTrue(f.mListView.pullFromStart());
        // Done once the third row is in and the pull header has been hidden.
        TestServer.await(() -> f.mList.size() == 3 && !f.mListView.isHeaderShown());
    }

    @Test
    public void personalInfoRefusedAfterTheListIsGoneIsDropped() throws InterruptedException {
        TestServer.login("13730000008");
        IndexFragment f = openFromTile();
        TestServer.settle();
        f.loadData(); // the friend list is asked for with the good token, the personal info after it with a bad one
        SssHttpClientImpl.getInstance().addToken("0");
        while (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10);
        synchronized (TestServer.get()) { // the server answers the personal info only once the fragment is gone
            // Idling runs the friend list reply before the fragment goes, so only the personal
            // info reply is left to arrive after removal.
            shadowOf(Looper.getMainLooper()).idle();
            f.getFragmentManager().beginTransaction().remove(f).commitNow();
        }
        TestServer.settle();
        // The fragment is already detached when settle lets the refused reply through.
        assertNull(f.getActivity());
    }

    @Test
    public void invitationsCanBeAgreedOrRefused() {
        String me = "13730000004", aunt = "13730000005", uncle = "13730000006";
        TestServer.login(me);
        for (String p : new String[]{aunt, uncle}) {
            TestServer.login(p);
            // Each account sends me an invitation with an empty nickname; the aunt's is sent first
            // and is shown first.
            TestServer.get().call(p, "bindSlave", "Phone", me, "NickName", "");
        }
        // Logged in again after the invitations, which were sent as the other accounts.
        TestServer.login(me);
        final IndexFragment f = openFromTile();
        final View banner = f.getView().findViewById(R.id.add_friend_lin);
        TestServer.await(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(aunt, text(banner, R.id.tv_name_request));
        TestServer.settle(); // the page loads twice on opening: both are in before the agreed one starts
        banner.findViewById(R.id.btn_agree).performClick();
        // Agreeing adds the aunt to the list next to my own row.
        TestServer.await(() -> f.mList.size() == 2);
        assertEquals("添加亲友成功！", ShadowToast.getTextOfLatestToast());

        // The pull reloads the invitations and shows the uncle's.
        f.mListView.pullFromStart();
        TestServer.await(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(uncle, text(banner, R.id.tv_name_request));
        banner.findViewById(R.id.btn_refuse).performClick();
        TestServer.await(() -> banner.getVisibility() == View.GONE);
        assertEquals("拒绝添加亲友！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guideGoesForGoodAndAddNeedsALogin() {
        TestServer.login("13730000007");
        IndexFragment f = openFromTile();
        View guide = f.getView().findViewById(R.id.scroll_img);
        // The guide shows on the first visit; tapping it hides it and stores that it was seen.
        assertEquals(View.VISIBLE, guide.getVisibility());
        f.getView().findViewById(R.id.pro_img).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertFalse(UserManager.create(f.getActivity()).isFriendFirst());
        assertEquals(RegisterSwicth.class.getName(), screen(f.getActivity(), f.getView().findViewById(R.id.iv_add_friend)));

        // After logout, a fresh fragment shows the login prompt as its empty text, and the add
        // button only shows a toast.
        UserManager.create(f.getActivity()).logout();
        f = openFromTile();
        assertEquals("数据为空！\n\n请登陆！", text(f.getView(), R.id.empty));
        f.getView().findViewById(R.id.iv_add_friend).performClick();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
    }

    private static PersonalActivity open(String phone) {
        TestServer.login(phone);
        final PersonalActivity a = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // The gender group gets a checked button once the personal info has loaded; -1 means none
        // is checked yet.
        TestServer.await(() -> ((RadioGroup) a.findViewById(R.id.check_sex)).getCheckedRadioButtonId() != -1);
        return a;
    }

    static ClientUser onServer(String phone) {
        JsonObject reply = new Gson().fromJson(TestServer.get().call(phone, "getPersonalMessage"), JsonObject.class);
        // Only the Data member of the reply holds the user.
        return new Gson().fromJson(reply.get("Data"), ClientUser.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the row, submits the text in the edit screen it starts, and hands the result back. */
    private static void edit(PersonalActivity a, int row, Class<? extends Activity> screen, int field, String text) {
        a.findViewById(row).performClick();
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        Activity edit = Robolectric.buildActivity(screen, started.intent).setup().get();
        ((EditText) edit.findViewById(field)).setText(text);
        edit.findViewById(R.id.submit).performClick();
        shadowOf(a).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    private static void save(PersonalActivity a) {
        a.findViewById(R.id.right_text).performClick();
        // Waits for the screen to finish before checking the toast, so the toast is the one from
        // the save.
        TestServer.await(a::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editsAndSavesKeepingTheLoadedBirthday() {
        String me = "13710000001";
        TestServer.login(me);
        // Stores an unpadded birthday and Gender false to check how the screen shows them.
        TestServer.get().call(me, "updatePersonalMessage", "Name", "王芳", "Birthday", "1950-3-8", "Gender", "false");
        PersonalActivity a = open(me);
        assertEquals("王芳", text(a, R.id.tv_name));
        // A loaded date is shown zero-padded.
        assertEquals("1950-03-08", text(a, R.id.tv_birthday));
        // Gender false checks the second radio button.
        assertTrue(((RadioButton) ((RadioGroup) a.findViewById(R.id.check_sex)).getChildAt(1)).isChecked());

        edit(a, R.id.rela_name, RelaNameActivity.class, R.id.edit_name, "王小芳");
        edit(a, R.id.rela_address, RelaAddressActivity.class, R.id.edit_address, "幸福路2号");
        ((RadioButton) a.findViewById(R.id.rb_man)).setChecked(true);
        save(a);
        ClientUser saved = onServer(me);
        assertEquals("王小芳|幸福路2号|true|1950-03-08", saved.getRealName() + "|" + saved.getResidentialAddress()
                + "|" + saved.getGender() + "|" + saved.getBirthday());
        assertEquals("1950-03-08", UserManager.create(a).getClientUser().getBirthday());
    }

    @Test
    public void pickedBirthdayIsShownUnpadded() {
        PersonalActivity a = open("13710000002");
        a.findViewById(R.id.rela_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so 0 is January: 1990, 0, 5 is shown as 1990-1-5, without
        // the padding a loaded date gets.
        picker.updateDate(1990, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the date set in the dialog reaches the view.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1990-1-5", text(a, R.id.tv_birthday));
    }

    @Test
    public void leavingAsksFirstAndOnlyDiscardCloses() {
        PersonalActivity a = open("13710000003");
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("放弃修改？", ((TextView) d.findViewById(R.id.tv_dialog2)).getText().toString());
        // The confirm button keeps the screen open; only cancel discards the changes and finishes
        // it.
        d.findViewById(R.id.tv_confirm).performClick();
        assertFalse(a.isFinishing());
        // The left title icon asks the same question as the back key.
        a.findViewById(R.id.left_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void phoneRowSetsTheFixedLine() {
        String me = "13710000004";
        PersonalActivity a = open(me);
        a.findViewById(R.id.rela_phone).performClick();
        RelaPhoneActivity p = Robolectric.buildActivity(RelaPhoneActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ((EditText) p.findViewById(R.id.edit_phone)).setText("010-88886666");
        p.findViewById(R.id.submit).performClick();
        TestServer.await(p::isFinishing);
        assertEquals("010-88886666", onServer(me).getFixedLine());
    }

    @Test
    public void newAvatarIsUploadedAndKept() {
        String me = "13710000005";
        PersonalActivity a = open(me);
        a.findViewById(R.id.iv_usericon).performClick();
        // Item 0 of the avatar dialog starts a camera screen for a result.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // A 40 by 40 bitmap in the data extra answers the request the way a camera thumbnail
        // would.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        TestServer.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores the photo under a path ending in upLoad.jpg, and the cached local user
        // must hold the same path.
        assertTrue(onServer(me).getPhoto().endsWith("upLoad.jpg"));
        assertEquals(onServer(me).getPhoto(), UserManager.create(a).getClientUser().getPhoto());
    }
}
