/*
 * Robolectric tests of the video call feature, driven through the static UCSCall API. setUp starts
 * the server, makes the tile's checks pass by setting UserManager.SDKCode to 22 and
 * NetWorkAvailable.netAvailable to true, stores two relatives in UserManager, and creates
 * VideoCallControllerService. Together these cover the gate on the grid tile, the contacts chooser
 * and the outgoing call from ringing to hang-up. They also cover dial-state broadcasts shown as
 * text, incoming calls routed to InVideoCallActivity, and the refused SOS help call. Remote events
 * come from UCSCall.remoteAnswer, remoteHangUp and incomingCall, and the main looper is idled
 * after each step so posted work runs.
 */
package com.welnevio.qnapex.videocallfeatures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrarix.demo.baseutils.bean.ManagerContacts;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.baseutils.util.NetWorkAvailable;
import com.welnevio.qnapex.videocallfeatures.activity.ChooseVideoContactsActivity;
import com.welnevio.qnapex.videocallfeatures.activity.InVideoCallActivity;
import com.welnevio.qnapex.videocallfeatures.activity.OutVideoCallActivity;
import com.welnevio.qnapex.videocallfeatures.service.VideoCallControllerService;
import com.welnevio.qnapex.videocallfeatures.utils.SosCallUtils;
import com.yzx.api.UCSCall;
import com.yzx.api.UCSCameraType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
    /**
     * Created in setUp and destroyed in tearDown. One test destroys it early so that no hung-up
     * broadcast is relayed.
     */
    private ServiceController<VideoCallControllerService> service;

    @Before
    public void setUp() {
        TestServer.get();
        // The tile reads UserManager.SDKCode rather than the device build, so the Android version
        // can be chosen per test; tearDown restores Build.VERSION.SDK_INT.
        UserManager.SDKCode = 22;
        NetWorkAvailable.netAvailable = true;
        // The son has a client number and a nickname, which are what gets dialed and shown. The
        // daughter has only an account and a RealName.
        ManagerContacts son = new ManagerContacts();
        son.Account = "13900000001";
        son.ClientNumbe = "c13900000001";
        son.SlaveNickName = "儿子";
        ManagerContacts daughter = new ManagerContacts();
        daughter.Account = "13900000002";
        daughter.RealName = "王芳";
        UserManager.create(RuntimeEnvironment.getApplication()).setManagerContacts(Arrays.asList(son, daughter));
        service = Robolectric.buildService(VideoCallControllerService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
        // UCSCall state is reached through static calls and outlives a test. Hanging up here stops
        // a call left open by a failing test from carrying into the next one.
        UCSCall.hangUp("");
        UserManager.SDKCode = Build.VERSION.SDK_INT;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * The tile is built with status "0". Returns the activity it started, or null when it refused.
     */
    private static Intent tapTile(Activity activity) {
        VideoCallItemImpl item = new VideoCallItemImpl(activity, "0");
        item.onClick(LayoutInflater.from(activity).inflate(item.getGridSamllLayout(), null));
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tileRefusesOfflineAndOnAndroid6ElseOpensTheChooser() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The checks run in order: offline is refused with a toast, online at SDK 23 is refused
        // with another toast, and only at 22 does the chooser open.
        NetWorkAvailable.netAvailable = false;
        assertNull(tapTile(home));
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        NetWorkAvailable.netAvailable = true;
        UserManager.SDKCode = 23;
        assertNull(tapTile(home));
        assertEquals("视频通话暂不支持Android6.0系统！", ShadowToast.getTextOfLatestToast());
        UserManager.SDKCode = 22;
        assertEquals(ChooseVideoContactsActivity.class.getName(), tapTile(home).getComponent().getClassName());
    }

    @Test
    public void outgoingCallRingsIsAnsweredSwitchesToVoiceAndHangsUp() {
        ChooseVideoContactsActivity chooser = Robolectric.buildActivity(ChooseVideoContactsActivity.class).setup().get();
        ListView list = (ListView) chooser.findViewById(R.id.list);
        // Both stored contacts are listed. Position 0 is the son, whose nickname becomes the
        // "title" extra.
        assertEquals(2, list.getCount());
        shadowOf(list).performItemClick(0);
        Intent out = shadowOf(chooser).getNextStartedActivity();
        assertEquals("儿子", out.getStringExtra("title"));
        assertNull(out.getStringExtra("url")); // a relative with no photo

        // The call activity is built from the chooser's own intent, so it dials the son's
        // ClientNumbe and not his Account.
        OutVideoCallActivity call = Robolectric.buildActivity(OutVideoCallActivity.class, out).setup().get();
        assertEquals(UCSCall.State.DIALING, UCSCall.getState());
        assertEquals("c13900000001", UCSCall.getNumber());
        assertEquals("儿子", ((TextView) call.findViewById(R.id.name)).getText().toString());

        UCSCall.remoteAnswer();
        idle();
        assertEquals(View.GONE, call.findViewById(R.id.tips).getVisibility());
        final TextView time = (TextView) call.findViewById(R.id.tv_time);
        // idle() does not move the looper clock, so reaching "00:01" means the call timer runs on
        // real time; await polls for up to 10 s.
        TestServer.await(() -> "00:01".equals(time.getText().toString()));

        // Switching to voice closes all cameras, shows the loudspeaker control, relabels the
        // switch and turns the speaker on. The next click turns the speaker off again.
        click(call, R.id.ll_switch);
        assertFalse(UCSCall.isCameraOpen(UCSCameraType.ALL));
        assertEquals(View.VISIBLE, call.findViewById(R.id.loud_type).getVisibility());
        assertEquals("切换视频聊天", ((TextView) call.findViewById(R.id.tv_switch)).getText().toString());
        assertTrue(UCSCall.isSpeakerphoneOn());
        click(call, R.id.ll_switch_loudspeaker);
        assertFalse(UCSCall.isSpeakerphoneOn());

        click(call, R.id.hungup);
        assertEquals(UCSCall.State.IDLE, UCSCall.getState());
        assertTrue(call.isFinishing());
    }

    @Test
    public void theOtherSideHangingUpClosesTheOutgoingCall() {
        // The intent is built by hand for the daughter, who has no client number, and the plain
        // account number is passed as "number".
        Intent out = new Intent(RuntimeEnvironment.getApplication(), OutVideoCallActivity.class)
                .putExtra("title", "王芳").putExtra("number", "13900000002");
        OutVideoCallActivity call = Robolectric.buildActivity(OutVideoCallActivity.class, out).setup().get();
        UCSCall.remoteHangUp();
        idle();
        assertTrue(call.isFinishing());
    }

    @Test
    public void dialStatesShowTheirTextAndHangingUpStopsTheCallTimer() throws InterruptedException {
        Intent out = new Intent(RuntimeEnvironment.getApplication(), OutVideoCallActivity.class)
                .putExtra("title", "王芳").putExtra("number", "13900000002");
        ActivityController<OutVideoCallActivity> controller = Robolectric.buildActivity(OutVideoCallActivity.class, out).setup();
        OutVideoCallActivity call = controller.get();
        TextView state = (TextView) call.findViewById(R.id.state);
        // Each state code the broadcast carries is shown as its own text in R.id.state, and a
        // later state replaces the earlier one.
        call.sendBroadcast(new Intent("com.yunfeng.dial.state").putExtra("state", 300211));
        idle();
        assertEquals("余额不足", state.getText().toString());
        call.sendBroadcast(new Intent("com.yunfeng.dial.state").putExtra("state", 300219));
        idle();
        assertEquals("不能拨打自己绑定号码", state.getText().toString());

        UCSCall.remoteAnswer();
        idle();
        final TextView time = (TextView) call.findViewById(R.id.tv_time);
        TestServer.await(() -> "00:01".equals(time.getText().toString()));
        // hung up with the button and no hung-up broadcast (no service relays it): the timer stops at destroy
        service.destroy();
        click(call, R.id.hungup);
        controller.destroy();
        // The 100 ms sleep and idle let a tick already in flight land before the text is read. The
        // 1.5 s sleep spans more than one second, so a timer that was still running would have
        // changed the text.
        Thread.sleep(100);
        idle();
        String shown = time.getText().toString();
        Thread.sleep(1500);
        idle();
        assertEquals(shown, time.getText().toString());
    }

    @Test
    public void aRefusedSosHelpCallSaysSo() {
        // commit() writes the SOS help number synchronously, so startCallService can read it. The
        // throwing startActivity then makes it show the failure toast.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("sos_config", "{\"SosHelpPhone\":\"5550100100\"}").commit();
        // a phone where the call permission is denied
        SosCallUtils.startCallService(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public void startActivity(Intent intent) {
                throw new SecurityException("CALL_PHONE");
            }
        });
        assertEquals("拨打电话失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void incomingCallNamesTheRelativeAndIsAnsweredThenHungUp() {
        // The incoming client number is the son's, so the call is matched to him and his nickname
        // is shown. The activity is started from the application context.
        UCSCall.incomingCall("c13900000001");
        Intent in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InVideoCallActivity.class.getName(), in.getComponent().getClassName());

        InVideoCallActivity call = Robolectric.buildActivity(InVideoCallActivity.class, in).setup().get();
        assertEquals("儿子", ((TextView) call.findViewById(R.id.name)).getText().toString());
        assertTrue(UCSCall.isRinging());

        // Answering moves UCSCall to TALKING, stops the ringing and hides the answer button.
        // hungup2 then returns it to IDLE and finishes the activity.
        click(call, R.id.answer);
        assertEquals(UCSCall.State.TALKING, UCSCall.getState());
        assertFalse(UCSCall.isRinging());
        assertEquals(View.GONE, call.findViewById(R.id.answer).getVisibility());

        click(call, R.id.hungup2);
        assertEquals(UCSCall.State.IDLE, UCSCall.getState());
        assertTrue(call.isFinishing());
    }
}
