/*
 * Registers itself with UCSCall as a call listener for the service's lifetime and removes itself
 * on destroy. Incoming calls start InVideoCallActivity with FLAG_ACTIVITY_NEW_TASK, which a
 * Service context needs in order to start an activity. Answer and hang-up are passed on as
 * broadcasts using the Constants actions. The service cannot be bound.
 */
package com.welnevio.qnapex.videocallfeatures.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valrarix.demo.baseutils.manager.UserManager;
import com.welnevio.qnapex.videocallfeatures.activity.InVideoCallActivity;
import com.welnevio.qnapex.videocallfeatures.utils.Constants;
import com.yzx.api.UCSCall;

/**
 * Keeps the video-call device connected while the user is logged in: an incoming call opens
 * InVideoCallActivity, and answer and hang-up reach the call screens as broadcasts.
 */
public class VideoCallControllerService extends Service implements UCSCall.CallListener, Constants {

    @Override
    public void onCreate() {
        super.onCreate();
        UCSCall.addCallListener(this);
        // Sets a static flag in UserManager when the service starts; nothing here resets it on
        // destroy.
        UserManager.videoservice = 1;
    }

    @Override
    public void onDestroy() {
        UCSCall.removeCallListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDialing(String number) {
    }

    @Override
    public void onIncomingCall(String number) {
        // InVideoCallActivity names the caller from the cached relatives; the number stands in
        // until then.
        startActivity(new Intent(this, InVideoCallActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("phoneNumber", number)
                .putExtra("nickName", number));
    }

    @Override
    public void onAnswered(String number) {
        sendBroadcast(new Intent(ACTION_ANSWERED));
    }

    @Override
    public void onHangUp(String number, boolean byRemote) {
        // The same broadcast is sent whichever side hung up; byRemote is not passed on.
        sendBroadcast(new Intent(ACTION_HUNG_UP));
    }
}
