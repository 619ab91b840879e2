/*
 * Robolectric tests of the SOS tile and its countdown dialog. Tapping SosItemImpl with a VIP
 * status shows SosCountDownDialog. The dialog starts an ACTION_CALL when its time runs out or when
 * "now" is pressed, and the server's SosNum count and the user's location then change. Cancel
 * stops the countdown, and a SecurityException from startActivity ends in a toast with no count.
 * Non-VIP statuses get a VIP offer instead, and showcall() turns the dialog into a dial prompt
 * with no countdown. Time is driven by idling or advancing the main looper, and the server is read
 * back through TestServer calls.
 */
package com.welnevio.qnapex.sosfeatures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.welnevio.qnapex.sosfeatures.dialog.SosCountDownDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class SosItemImplTest {
    /**
     * A fresh plain activity from setUp. It is the context for every tile, and the first place
     * nextStarted looks for a started intent.
     */
    private Activity home;

    @Before
    public void setUp() {
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The first login makes the account so its VIP class can be set. The second login fetches the
     * user again, so both the returned ClientUser and the one stored in UserManager carry class
     * "1".
     */
    private ClientUser vip(String phone) {
        TestServer.login(phone);
        TestServer.get().setVipClass(phone, "1");
        return TestServer.login(phone);
    }

    /**
     * Clicks the tile's inflated layout and idles so the dialog it posts is shown. Returns
     * whichever dialog came last: the countdown for a VIP status, the VIP offer otherwise.
     */
    private Dialog tapTile(String vipStatus) {
        SosItemImpl item = new SosItemImpl(home, vipStatus);
        item.onClick(LayoutInflater.from(home).inflate(item.getLayout(), null));
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Runs only tasks already due on the main looper; the looper clock does not move, so countdown
     * ticks need idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The intent may be started through the activity or through the application, so both are
     * checked. Each read consumes the intent, and a second call returns the next one or null.
     */
    private Intent nextStarted() {
        Intent intent = shadowOf(home).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Keeps only the digits of the "SosNum" field, so a reply holding "SosNum":"2" gives "2". If
     * the field is missing, replaceAll returns the whole reply unchanged, and comparisons with "2"
     * simply stay false until await times out.
     */
    private static String sosNum(String phone) {
        String info = TestServer.get().call(phone, "getPersonalMessage");
        return info.replaceAll(".*\"SosNum\":\"(\\d+)\".*", "$1");
    }

    @Test
    public void countdownRunsOutThenCallsCountsAndSendsTheLocation() {
        final String phone = "13700000501";
        final ClientUser user = vip(phone);
        // Fine location permission and a simulated GPS fix at 39.9/116.4 let the test find that
        // latitude in the location the server stores for this user.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);

        Dialog dialog = tapTile(user.getVipClass());
        assertTrue(dialog instanceof SosCountDownDialog);
        // In countdown mode the call row stays hidden; showcall() is the case that shows it.
        assertEquals(View.GONE, dialog.findViewById(R.id.call).getVisibility());
        // 8.5 s in, the display reads "2" and no call has started. Two more seconds carry it past
        // the end of the countdown, which starts the call and dismisses the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8500));
        assertEquals("2", ((TextView) dialog.findViewById(R.id.time)).getText().toString());
        assertNull(nextStarted());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100100", call.getDataString());
        assertFalse(dialog.isShowing());
        // the tile counts once, the call once more
        TestServer.await(() -> "2".equals(sosNum(phone)));
        // The location arrives after the call, so the test polls getSlaveLocation until the
        // simulated latitude shows up.
        TestServer.await(() -> TestServer.get().call(phone, "getSlaveLocation", "UserId", user.getUserId()).contains("39.9"));
    }

    @Test
    public void nowCallsAtOnceAndCancelStopsTheCountdown() {
        final String phone = "13700000502";
        ClientUser user = vip(phone);
        Dialog dialog = tapTile(user.getVipClass());
        // "now" calls at once. Idling 11 s afterwards with no second intent shows the countdown
        // was stopped and does not call again.
        dialog.findViewById(R.id.now).performClick();
        idle();
        assertEquals("tel:5550100100", nextStarted().getDataString());
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(nextStarted());
        TestServer.await(() -> "2".equals(sosNum(phone)));

        dialog = tapTile(user.getVipClass());
        // After cancel, the same 11 s would have been enough to finish a countdown, yet nothing
        // starts.
        dialog.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());
    }

    @Test
    public void aRefusedCallSaysSoAndCountsNothing() {
        final String phone = "13700000503";
        vip(phone);
        // a phone where the call permission is denied
        Context denied = new ContextWrapper(home) {
            @Override
            public void startActivity(Intent intent) {
                throw new SecurityException("CALL_PHONE");
            }
        };
        // The dialog is built directly, not through the tile, so no tile count is sent; any SosNum
        // above "0" could only come from a call.
        SosCountDownDialog dialog = new SosCountDownDialog(denied);
        dialog.show();
        dialog.findViewById(R.id.now).performClick();
        idle();
        // A single toast after "now" shows that the refused call is reported once and not retried.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("拨打电话失败", ShadowToast.getTextOfLatestToast());

        dialog = new SosCountDownDialog(denied);
        dialog.show();
        // Running out the countdown goes through the same failing call: a second toast appears and
        // the dialog still closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(dialog.isShowing());
        assertEquals(2, ShadowToast.shownToastCount());
        // Waits until no request has been in flight for 100 ms, so a count sent by mistake would
        // already have landed before SosNum is read.
        TestServer.settle();
        assertEquals("0", sosNum(phone));
    }

    @Test
    public void aUserWhoIsNotVipIsOfferedVip() {
        // The VIP offer's confirm button starts openvipactivity. Pointing it at plain Activity
        // lets the started component be matched, and it is set back to null afterwards.
        UserManager.openvipactivity = Activity.class;
        // Both "0" and "3" count as non-VIP: neither shows the countdown dialog.
        for (String status : new String[]{"0", "3"}) {
            Dialog dialog = tapTile(status);
            assertFalse(dialog instanceof SosCountDownDialog);
            assertEquals("开通VIP会员可使用全部功能！",
                    ((TextView) dialog.findViewById(com.valrarix.demo.underlyinginterface.R.id.tv_dialog2)).getText().toString());
            dialog.findViewById(com.valrarix.demo.underlyinginterface.R.id.tv_confirm).performClick();
            idle();
            assertEquals(Activity.class.getName(), nextStarted().getComponent().getClassName());
            assertFalse(dialog.isShowing());
        }
        UserManager.openvipactivity = null;
    }

    @Test
    public void callServicePromptOpensTheDialerWithoutCountdown() {
        SosCountDownDialog dialog = new SosCountDownDialog(home);
        // showcall() shows the call row, hides the SOS text and relabels "now". Idling 11 s leaves
        // the dialog showing, because no countdown runs, and its button opens the dialer with
        // ACTION_DIAL rather than calling.
        dialog.showcall();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.call).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.sos_text).getVisibility());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.now)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.now).performClick();
        idle();
        assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
        assertFalse(dialog.isShowing());
    }
}
