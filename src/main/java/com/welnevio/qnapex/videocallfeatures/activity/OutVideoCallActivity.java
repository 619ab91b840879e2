/*
 * Places an outgoing video call through UCSCall and runs its call screen. onCreate starts ringing,
 * binds the two camera layouts, dials the number from the intent, and registers AnswerReceiver for
 * the answered and hung-up broadcasts. When the call is answered, the receiver starts a one-second
 * Timer whose task bumps the shared minutes and seconds fields and posts a message; the handler
 * then writes them into both time views on the main thread. A hung-up broadcast cancels the timer
 * and finishes the activity, and onDestroy unregisters the receiver. The switch row toggles
 * between the camera layout and an audio-only layout through isVideo.
 */
package com.welnevio.qnapex.videocallfeatures.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarix.demo.baseutils.util.FinalBitmapUtils;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.welnevio.qnapex.videocallfeatures.R;
import com.welnevio.qnapex.videocallfeatures.utils.Constants;
import com.yzx.api.CallType;
import com.yzx.api.RotateType;
import com.yzx.api.UCSCall;
import com.yzx.api.UCSCameraType;
import com.yzx.api.UCSFrameType;

import java.util.Timer;
import java.util.TimerTask;

public class OutVideoCallActivity extends BaseVideoCallActivity implements Constants {
    ImageView user_icon;
    /**
     * Acquired in onResume and released in onPause, so the screen is kept bright only while the
     * activity is in the foreground.
     */
    PowerManager.WakeLock wakeLock;

    @Override protected void onResume() {
        super.onResume();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A new lock is made on each resume; ON_AFTER_RELEASE keeps the screen on a little longer
        // after release instead of dimming at once.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                "MyActivity");
        wakeLock.acquire();
    }

    @Override protected void onPause() {
        super.onPause();
        if (wakeLock != null) {
            // Pairs with the acquire in onResume, so no lock is held while the activity is in the
            // background.
            wakeLock.release();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_video_call);
        SssHttpClientImpl.getInstance().activeTongji("ShiPinNum");
        time = (TextView) findViewById(R.id.tv_time);
        time2 = (TextView) findViewById(R.id.tv_time2);
        user_icon = (ImageView) findViewById(R.id.user_icon);
        UCSCall.setSpeakerphone(true);
        UCSCall.startRinging(true);
        // The big and small camera layouts from the view tree become the two video surfaces; dial
        // and refreshCamera run after this binding.
        UCSCall.initCameraConfig(this, (LinearLayout) this.findViewById(R.id.big_camera),
                (LinearLayout) this.findViewById(R.id.small_camera));
        UCSCall.switchCameraDevice(1, RotateType.DEFAULT);

        // The callee comes from the "number" extra; if the extra is absent, getStringExtra gives
        // null and that is what dial receives.
        UCSCall.dial(getActivity(), CallType.VIDEO, getIntent().getStringExtra("number"));
        UCSCall.refreshCamera(UCSCameraType.ALL, UCSFrameType.ORIGINAL);
        UCSCall.setSpeakerphone(true);
        // Both actions go to the one receiver; onDestroy always unregisters it, so this
        // registration must stay in onCreate to keep the pair balanced.
        IntentFilter intentFilter = new IntentFilter(ACTION_ANSWERED);
        intentFilter.addAction(ACTION_HUNG_UP);
        registerReceiver(mReceiver, intentFilter);
        tvswitch = (TextView) findViewById(R.id.tv_switch);
        ivswitch = (ImageView) findViewById(R.id.iv_switch);
        name = (TextView) findViewById(R.id.name);
        name2 = (TextView) findViewById(R.id.name2);
        // Both name views get the same "title" extra; only name is hidden and shown again by the
        // switch row.
        name.setText(getIntent().getStringExtra("title"));
        name2.setText(getIntent().getStringExtra("title"));

        photoUrl = getIntent().getStringExtra("url");
        Log.e("拨出视频通话", String.valueOf(photoUrl));

        // The avatar is loaded from the "url" extra into user_icon.
        FinalBitmapUtils.displayAvatar(user_icon, photoUrl, this);
        findViewById(R.id.hungup).setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {

                // Ends the call with an empty argument, then stops both kinds of ringing before
                // closing the screen.
                UCSCall.hangUp("");
                UCSCall.stopCallRinging();
                UCSCall.stopRinging();
                finish();
            }
        });
        findViewById(R.id.ll_switch).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // isVideo starts true, so the first tap goes to audio-only: both camera streams
                // close, the screen-switch row hides, the loudspeaker row and its label appear,
                // and the time view hides while time2 stays. The next tap reverses each step.
                if (isVideo) {
                    UCSCall.closeCamera(UCSCameraType.LOCALCAMERA);
                    UCSCall.closeCamera(UCSCameraType.REMOTECAMERA);
                    ivswitch.setBackgroundResource(R.mipmap.icon_video);
                    findViewById(R.id.ll_switch_srceen).setVisibility(View.GONE);
                    findViewById(R.id.ll_switch_loudspeaker).setVisibility(View.VISIBLE);
                    findViewById(R.id.loud_type).setVisibility(View.VISIBLE);
                    time.setVisibility(View.GONE);
                    tvswitch.setText("切换视频聊天");
                    name.setVisibility(View.GONE);
                    isVideo = false;
                } else {
                    UCSCall.openCamera(UCSCameraType.LOCALCAMERA);
                    UCSCall.openCamera(UCSCameraType.REMOTECAMERA);
                    // After both cameras reopen they are refreshed, as onCreate does after
                    // dialing.
                    UCSCall.refreshCamera(UCSCameraType.ALL, UCSFrameType.ORIGINAL);
                    findViewById(R.id.ll_switch_srceen).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_switch_loudspeaker).setVisibility(View.GONE);
                    findViewById(R.id.loud_type).setVisibility(View.GONE);
                    time.setVisibility(View.VISIBLE);
                    tvswitch.setText("切换语音聊天");
                    ivswitch.setBackgroundResource(R.mipmap.icon_sound);
                    name.setVisibility(View.VISIBLE);
                    isVideo = true;
                }
            }

        });
        findViewById(R.id.iv_loudspeaker).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.ll_switch_loudspeaker).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the current state from UCSCall, flips it, and shows the icon that matches
                // the new state.
                if (UCSCall.isSpeakerphoneOn()) {
                    UCSCall.setSpeakerphone(false);
                    findViewById(R.id.iv_loudspeaker2).setBackgroundResource(R.mipmap.close_loud);
                } else {
                    UCSCall.setSpeakerphone(true);
                    findViewById(R.id.iv_loudspeaker2).setBackgroundResource(R.mipmap.open_loud);
                }
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; onCreate always registers
        // it, so this holds after a normal create.
        unregisterReceiver(mReceiver);
        // The hang-up button leaves by finish, with no hung-up broadcast, so the ticks stop here.
        mReceiver.timer.cancel();
    }

    AudioManager audioManager;
    ImageView ivswitch;
    TextView tvswitch;
    TextView time2;
    TextView time;
    TextView name;
    TextView name2;
    String photoUrl;
    /**
     * One receiver per activity; its Timer is made with it and, once cancelled, cannot schedule
     * again.
     */
    AnswerReceiver mReceiver = new AnswerReceiver();

    class AnswerReceiver extends BroadcastReceiver {
        private final Timer timer = new Timer();
        private TimerTask task;

        @Override public void onReceive(Context context, Intent intent) {
            // On answer, the tips view hides and the task is scheduled with its first tick after
            // one second and then every second.
            if (ACTION_ANSWERED.equals(intent.getAction())) {
                findViewById(R.id.tips).setVisibility(View.GONE);
                task = new TimerTask() {
                    @Override public void run() {
                        // This runs on the Timer's own thread, so it posts to the handler instead
                        // of touching views.
                        Message m = new Message();
                        m.what = 1;
                        handler.sendMessage(m);
                        // seconds rolls over into minutes at 60. For example, seconds
                        // 59 plus one tick gives seconds 0 and adds 1 to minutes. This runs under the
                        // handler's lock, so the handler never reads the pair mid-step.
                        synchronized (handler) {
                            seconds++;
                            if (seconds == 60) {
                                seconds = 0;
                                minutes++;
                            }
                        }
                    }
                };
                timer.schedule(task, 1000, 1000);
                time.setVisibility(View.VISIBLE);
            } else if (ACTION_HUNG_UP.equals(intent.getAction())) {
                // The later cancel in onDestroy is then a second call, which Timer allows with no
                // effect.
                timer.cancel();
                finish();
            }
        }
    }

    /**
     * Elapsed call time, written by the timer thread and read by the handler, both under the
     * handler's lock.
     */
    private int minutes;
    private int seconds;

    /**
     * The handler is created on the main thread and runs there. It writes minutes and seconds on both
     * time views, each as at least two digits with a colon between. For example, minutes 3 and seconds
     * 7 give "03:07", and minutes 0 and seconds 45 give "00:45". A minutes value of 100 or more prints all
     * its digits. The message contents are not read.
     */
    Handler handler = new Handler() {
        // Synchronized on the handler itself, the same lock the timer task takes around its
        // increment.
        public synchronized void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (minutes == 0) {
                if (seconds < 10) {
                    time.setText("00:" + "0" + seconds);
                    time2.setText("00:" + "0" + seconds);
                } else {
                    time.setText("00:" + seconds);
                    time2.setText("00:" + seconds);
                }
            } else {
                if (minutes < 10) {
                    if (seconds < 10) {
                        time.setText("0" + minutes + ":" + "0" + seconds);
                        time2.setText("0" + minutes + ":" + "0" + seconds);
                    } else {
                        time.setText("0" + minutes + ":" + seconds);
                        time2.setText("0" + minutes + ":" + seconds);
                    }
                } else {
                    if (seconds < 10) {
                        time.setText(minutes + ":" + "0" + seconds);
                        time2.setText(minutes + ":" + "0" + seconds);
                    } else {
                        time.setText(minutes + ":" + seconds);
                        time2.setText(minutes + ":" + seconds);
                    }
                }
            }
        }
    };
    /**
     * Tracks which layout the switch row shows; true matches the camera layout set up in onCreate.
     */
    boolean isVideo = true;
    boolean isLoudSpeaker = true;
}
