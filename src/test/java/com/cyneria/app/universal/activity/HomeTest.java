/*
 * Robolectric tests of the home screen in its page styles and of the login, registration, style
 * chooser and settings screens around it, all against the test server. Helpers start screens, wait
 * for the tile grid to fill, read a tile's name from its adapter map and drag a tile by long
 * press. Tile order, page style and the logged-in user are read through UserManager, so a screen
 * started later sees what an earlier one stored.
 */
package com.cyneria.app.universal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyneria.app.universal.R;
import com.cyneria.app.universal.service.UploadLocationService;
import com.cyneria.app.universal.utils.DragGridView;
import com.cyneria.app.universal.utils.SettingImpl;
import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.welnevio.qnapex.familymodule.fragment.IndexFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static UserManager um() {
        // Called afresh for each check; the tests read the stored tile orders, style and user
        // through it.
        return UserManager.create(RuntimeEnvironment.getApplication());
    }

    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static String started(Activity from) {
        // Throws if nothing was started, since getNextStartedActivity then returns null.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static DragGridView tiles(Activity home) {
        // The grid appears only after the home's content loads, so the wait covers the view first
        // and then more than two laid-out tiles.
        TestServer.await(() -> home.findViewById(R.id.list) != null);
        DragGridView grid = home.findViewById(R.id.list);
        TestServer.await(() -> grid.getChildCount() > 2);
        return grid;
    }

    private static Object tile(DragGridView grid, int position) {
        // Each adapter item is a map whose "layout_item_num" entry names the tile's class, such as
        // "DialPadItemImpl".
        return ((Map<?, ?>) grid.getAdapter().getItem(position)).get("layout_item_num");
    }

    /** Long-presses the tile at from and drops it on the tile at to. */
    private static void drag(DragGridView grid, int from, int to) {
        View a = grid.getChildAt(from), b = grid.getChildAt(to);
        // Touches land 5 pixels inside each tile's top-left corner so they hit that tile and not a
        // neighbour.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, a.getX() + 5, a.getY() + 5, 0));
        // Advancing the looper by one second passes the long-press delay, so the grid is in drag
        // mode before the moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Two moves over the target followed by an up drop the dragged tile there.
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, b.getX() + 5, b.getY() + 5, 0));
        }
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void submit(Activity screen, String toast) {
        screen.findViewById(R.id.submit).performClick();
        // The toast is awaited because the server decides some of the outcomes.
        TestServer.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loggedOutStartShowsTheGridHomeWhoseTilesAndFriendsTabAskForLogin() {
        MainActivity home = start(MainActivity.class);
        DragGridView grid = tiles(home);
        // Logged out, the grid style shows twelve tiles.
        assertEquals(12, grid.getAdapter().getCount());
        grid.getChildAt(7).performClick();
        // Tile 7 needs an account, so it opens login.
        assertEquals(LoginActivity.class.getName(), started(home));
        home.findViewById(R.id.menu_seclect_friends).performClick();
        // The friends tab starts a screen with "code" set to 1 instead of switching tabs, so the
        // main tab stays checked.
        assertEquals(1, shadowOf(home).getNextStartedActivity().getIntExtra("code", 0));
        assertTrue(((RadioButton) home.findViewById(R.id.menu_seclect_main)).isChecked());
        home.onBackPressed();
        // Back on the home does not finish it.
        assertFalse(home.isFinishing());
    }

    @Test
    public void loggedInStartStartsTheServicesCachesRelativesAndAsksForAnEmergencyContact() {
        TestServer.login("13700001311");
        MainActivity home = start(MainActivity.class);
        // Logging in before the home starts makes it start the location upload service and set
        // OpenVIPActivity in UserManager.
        assertEquals(UploadLocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(OpenVIPActivity.class, UserManager.openvipactivity);
        // The wait covers both the cached relatives and the emergency-contact prompt.
        TestServer.await(() -> um().getManagerContacts() != null && ShadowDialog.getLatestDialog() != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_confirm).performClick();
        // Confirming the prompt opens the emergency-contact list.
        assertEquals(AddUrgentContactsActivity.class.getName(), started(home));
        tiles(home).getChildAt(0).performClick();
        // Tile 0 starts a dial intent.
        assertEquals(Intent.ACTION_DIAL, shadowOf(home).getNextStartedActivity().getAction());
        home.findViewById(R.id.menu_seclect_friends).performClick();
        // Logged in, the friends tab swaps in IndexFragment instead of asking for login.
        TestServer.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.samll_menu_content) instanceof IndexFragment);
    }

    @Test
    public void tileOrderIsKeptPerStyleAndTheListKeepsWeatherFirst() {
        DragGridView grid = tiles(start(MainActivity.class));
        // Dragging tile 0 onto tile 2 stores the dial pad at index 2 of the grid order, and a new
        // home reads the same order.
        drag(grid, 0, 2);
        assertEquals("DialPadItemImpl", um().getGridLayout().get(2));
        assertEquals("DialPadItemImpl", tile(tiles(start(MainActivity.class)), 2));

        // Style 1 is the list home, which keeps its own tile order.
        um().setPageStule(1);
        MainActivity listHome = start(MainActivity.class);
        DragGridView list = tiles(listHome);
        assertEquals("WeatherImpl", tile(list, 0));
        ((ViewGroup) listHome.findViewById(R.id.dial_lin)).getChildAt(0).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(listHome).getNextStartedActivity().getAction());
        // Dragging weather away, or another tile onto its place, leaves weather at index 0 both
        // times.
        drag(list, 1, 0);
        drag(list, 0, 2);
        assertEquals("WeatherImpl", tile(list, 0));
        // A drag away from index 0 moves the tile and saves it in the list order, while the grid
        // order stored earlier stays as it was.
        drag(list, 2, 1);
        assertEquals("FamilyItemImpl", tile(list, 1));
        assertEquals("FamilyItemImpl", um().getListViewLayout().get(1));
        assertEquals("SmsItemImpl", um().getGridLayout().get(0));
    }

    @Test
    public void theGridKeepsItsTwelveTilesWhenItsViewIsBuiltAgain() {
        MainActivity home = start(MainActivity.class);
        tiles(home);
        FragmentManager fm = home.getSupportFragmentManager();
        Fragment grid = fm.findFragmentById(R.id.samll_menu_content);
        // Detaching and reattaching the fragment rebuilds its view; the grid must still hold
        // twelve tiles, neither doubled nor empty.
        fm.beginTransaction().detach(grid).commitNow();
        fm.beginTransaction().attach(grid).commitNow();
        assertEquals(12, tiles(home).getAdapter().getCount());
    }

    @Test
    public void loginChecksItsFieldsShowsAWrongPasswordAndOpensTheStyleChooserFirst() {
        String phone = "13700001331";
        TestServer.login(phone);
        // The account exists on the server but the app is logged out. The VIP screen class is
        // cleared so the later assertion shows that login sets it again.
        um().logout();
        UserManager.openvipactivity = null;
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.phone, "1370000");
        // Validation runs in order: phone format, then password length, then the server's password
        // check.
        submit(login, "请输入正确的手机号");
        type(login, R.id.phone, phone);
        type(login, R.id.pass, "123");
        submit(login, "请输入6-16位的密码");
        type(login, R.id.pass, "654321");
        submit(login, "密码错误");
        // A wrong password leaves no user stored.
        assertNull(um().getClientUser());
        type(login, R.id.pass, TestServer.PASSWORD);
        submit(login, "登录成功");
        assertEquals(phone, um().getClientUser().getAccount());
        assertEquals(OpenVIPActivity.class, UserManager.openvipactivity);
        // A successful login opens the style chooser and closes itself.
        assertEquals(StyleSetActivity.class.getName(), started(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerNeedsANewPhoneTheAgreementAndOnePasswordTwice() {
        String taken = "13700001341", phone = "13700001342";
        TestServer.login(taken);
        RegActivity reg = start(RegActivity.class);
        type(reg, R.id.reg_phone, taken);
        reg.findViewById(R.id.get_code).performClick();
        // A phone that already has an account is refused when a code is requested.
        TestServer.await(() -> ("手机号为" + taken + "的账号已存在").equals(ShadowToast.getTextOfLatestToast()));
        type(reg, R.id.reg_phone, phone);
        reg.findViewById(R.id.get_code).performClick();
        // For a new phone the call row shows and the server issues a code, which the test reads
        // back and types in.
        TestServer.await(() -> reg.findViewById(R.id.call_lin).getVisibility() == View.VISIBLE);
        TestServer.await(() -> TestServer.get().smsCode(phone) != null);
        type(reg, R.id.reg_code, TestServer.get().smsCode(phone));
        type(reg, R.id.pwd_one, "abc123");
        type(reg, R.id.pwd_two, "abc124");
        // The agreement check runs before the password match check.
        submit(reg, "请先阅读用户协议");
        reg.findViewById(R.id.check_protocol).performClick();
        submit(reg, "两次密码不一致");
        type(reg, R.id.pwd_two, "abc123");
        submit(reg, "注册成功");
        assertTrue(reg.isFinishing());
        // The new account exists on the server with its phone.
        assertTrue(TestServer.get().call(phone, "getPersonalMessage").contains(phone));
    }

    @Test
    public void eachStyleChoiceIsSavedAndTheHomeShowsIt() {
        // The row index is style minus 1; for example, style 2 uses R.id.type_grid.
        int[] rows = {R.id.type_list, R.id.type_grid, R.id.type_grid_samll};
        for (int style = 1; style <= 3; style++) {
            StyleSetActivity chooser = start(StyleSetActivity.class);
            chooser.findViewById(rows[style - 1]).performClick();
            assertEquals(style, um().getPageStyle());
            assertEquals(MainActivity.class.getName(), started(chooser));
            assertTrue(chooser.isFinishing());
            // The list style (1) shows 14 tiles, and the grid styles show 12.
            assertEquals(style == 1 ? 14 : 12, tiles(start(MainActivity.class)).getAdapter().getCount());
        }
    }

    @Test
    public void settingsOpenTheAccountLogOutAndExit() {
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.menu_seclect_setting).performClick();
        TestServer.await(() -> home.findViewById(R.id.setting_my) != null);
        home.findViewById(R.id.setting_my).performClick();
        // Logged out, the account row opens login and the style row opens the chooser.
        assertEquals(LoginActivity.class.getName(), started(home));
        home.findViewById(R.id.setting_style).performClick();
        assertEquals(StyleSetActivity.class.getName(), started(home));

        TestServer.login("13700001351");
        // After login a new SettingImpl is clicked directly, and with a user present it opens the
        // settings screen.
        new SettingImpl(home, "0").onClick(home.findViewById(R.id.setting_my));
        assertEquals(SettingActivity.class.getName(), started(home));
        SettingActivity settings = start(SettingActivity.class);
        TestServer.await(() -> settings.findViewById(R.id.setting_my) != null);
        settings.findViewById(R.id.setting_my).performClick();
        assertEquals(MySetActivity.class.getName(), started(settings));
        MySetActivity mine = start(MySetActivity.class);
        mine.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertNull(um().getClientUser());
        // Confirming logout clears the user and returns to the home.
        assertEquals(MainActivity.class.getName(), started(mine));

        settings.findViewById(R.id.exit_xyx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Confirming exit finishes both the home and the settings screen.
        assertTrue(home.isFinishing());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void afterLogoutTheHomeSendsNotTheOldTokenSoShowsNotItsReminders() {
        String phone = "13700001361";
        ClientUser me = TestServer.login(phone);
        // A memo for the user exists on the server before logout.
        TestServer.get().call(phone, "addMemory", "StartDate", "2024-1-15", "EndDate", "2024-10-5",
                "ReminderTime", "8:5", "ReminderUserId", me.getUserId(), "Content", "记得按时吃药");
        start(MySetActivity.class).findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.menu_seclect_mess).performClick();
        // After logout the messages tab gets an expired-login reply, shows its toast and sets no
        // adapter, so the old reminders stay hidden.
        TestServer.await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ListView) home.findViewById(R.id.list)).getAdapter());
    }
}
