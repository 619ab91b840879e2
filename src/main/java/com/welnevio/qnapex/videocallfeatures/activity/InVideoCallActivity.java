/*
 * Incoming video call screen. On create it turns the speaker on, starts ringing, binds two camera
 * containers and shows the caller's name and avatar from the contact list. Answer hides the
 * buttons and avatar, answers the call and starts a Timer; each tick sends a message so that
 * handler redraws the mm:ss text from seconds and minutes. A toggle closes or opens both cameras,
 * and three hang-up controls each hang up and finish. onDestroy stops ringing, hangs up and
 * cancels the timer, and a bright-screen wake lock is held from onResume to onPause.
 */
package com.welnevio.qnapex.videocallfeatures.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarix.demo.baseutils.bean.ManagerContacts;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.baseutils.util.FinalBitmapUtils;
import com.welnevio.qnapex.videocallfeatures.R;
import com.yzx.api.RotateType;
import com.yzx.api.UCSCall;
import com.yzx.api.UCSCameraType;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用于来电呼叫界面的显示
 * 
 */
public class InVideoCallActivity extends BaseVideoCallActivity{
	private TextView tvswitch;
	ImageView user_icon;
	private TextView time;
	private FrameLayout answer,hungup;
	/**
	 * True while both cameras are closed, that is, voice mode.
	 */
	boolean isVideo = false;
	ImageView ivswitch;
	private LinearLayout hungup2;
	private TextView name;
	private String phoneNum;
	/**
	 * The Timer thread writes these two fields and handler reads them, both while holding the
	 * handler's monitor.
	 */
	private int seconds;
	private int minutes;
	PowerManager.WakeLock wakeLock;
	
	Timer timer;
	TimerTask task;

	/**
	 * Builds mm:ss on the main thread from minutes and seconds. Examples: minutes 0, seconds 7
	 * gives "00:07"; minutes 3, seconds 7 gives "03:07"; minutes 12, seconds 45 gives "12:45".
	 */
	Handler handler = new Handler() {
		// Synchronized on the Handler itself, which is the same monitor the timer task locks.
		public synchronized void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (minutes == 0) {
				if (seconds < 10) {
					time.setText("00:0" + seconds);
				} else {
					time.setText("00:" + seconds);
				}
			} else {
				if (minutes < 10) {
					if (seconds < 10) {
						time.setText("0" + minutes + ":0" + seconds);
					} else {
						time.setText("0" + minutes + ":" + seconds);
					}
				} else {
					if (seconds < 10) {
						time.setText(minutes + ":0" + seconds);
					} else {
						time.setText(minutes + ":" + seconds);
					}
				}

			}
		};
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// These flags are separate bits, so + acts as |. A new lock is made and acquired on each
		// resume; ON_AFTER_RELEASE keeps the screen on briefly after release.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK + PowerManager.ON_AFTER_RELEASE, "MyActivity");
		wakeLock.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the acquire in onResume.
		if (wakeLock != null) {
			wakeLock.release();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_in_video_call);
		
		// Overrides the speakerphone-off set by the base onCreate, which runs first through super.
		UCSCall.setSpeakerphone(true);
		UCSCall.startRinging(true);
		UCSCall.initCameraConfig(this, (LinearLayout)findViewById(R.id.big_camera), (LinearLayout)findViewById(R.id.small_camera));
		
		name = (TextView) findViewById(R.id.name);
		user_icon = (ImageView) findViewById(R.id.user_icon);
		hungup = (FrameLayout) findViewById(R.id.hungup);
		answer = (FrameLayout) findViewById(R.id.answer);
		hungup2 = (LinearLayout) findViewById(R.id.hungup2);
		ivswitch = (ImageView) findViewById(R.id.iv_switch);
		tvswitch = (TextView) findViewById(R.id.tv_switch);
		time = (TextView) findViewById(R.id.time);
		
		// The phoneNumber extra must be present, because equals is called on it for each contact.
		// With no match, the nickName extra is shown.
		phoneNum = getIntent().getStringExtra("phoneNumber");
		String namestr = getIntent().getStringExtra("nickName");
		String photoUrl = "";
		List<ManagerContacts> lists = UserManager.create(this).getManagerContacts();
		// There is no break, so when several contacts match, the last match's name and photo win.
		// The name falls back from slave nickname to real name to account.
		for (ManagerContacts info : lists) {
			if (phoneNum.equals(info.ClientNumbe) || phoneNum.equals(info.Account)) {
				if (!TextUtils.isEmpty(info.SlaveNickName)) {
					namestr = info.SlaveNickName;
				} else if (!TextUtils.isEmpty(info.RealName)) {
					namestr = info.RealName;
				} else {
					namestr = info.Account;
				}
				photoUrl = info.Photo;
			}
		}

		name.setText(namestr);
		// The avatar loads only when a matched contact has a non-empty Photo.
		if (!TextUtils.isEmpty(photoUrl)) {
			FinalBitmapUtils.displayAvatar(user_icon, photoUrl, this);
		}
		findViewById(R.id.answer).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UCSCall.answer("");
				UCSCall.stopRinging();
				UCSCall.switchCameraDevice(1, RotateType.DEFAULT);
				hungup.setVisibility(View.GONE);
				answer.setVisibility(View.GONE);
				user_icon.setVisibility(View.GONE);
				timer = new Timer();
				// Runs on the Timer thread, so it only posts a message and the handler updates the
				// view. At seconds 60 it wraps to 0 and minutes goes up by one.
				task = new TimerTask() {

					@Override
					public void run() {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
						// Under the handler's lock, so the handler never reads the pair mid-step.
						synchronized (handler) {
							seconds++;
							if (seconds == 60) {
								seconds = 0;
								minutes++;
							}
						}
					}
				};
				// The first tick comes after one second, then one every second.
				timer.schedule(task, 1000, 1000);
				time.setVisibility(View.VISIBLE);
			}
		});

		findViewById(R.id.ll_switch).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isVideo) {
					ivswitch.setBackgroundResource(R.mipmap.icon_video);
					UCSCall.closeCamera(UCSCameraType.LOCALCAMERA);
					UCSCall.closeCamera(UCSCameraType.REMOTECAMERA);
					tvswitch.setText("切换视频聊天");
					isVideo = true;
				} else {
					tvswitch.setText("切换语音聊天");
					ivswitch.setBackgroundResource(R.mipmap.icon_sound);
					UCSCall.openCamera(UCSCameraType.LOCALCAMERA);
					UCSCall.openCamera(UCSCameraType.REMOTECAMERA);
					UCSCall.switchCameraDevice(1, RotateType.DEFAULT);
					isVideo = false;
				}
			}
		});
		// This control, hungup3 and hungup2 run the same steps; the base onDestroy hangs up again
		// after finish.
		findViewById(R.id.hungup).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UCSCall.hangUp("");
				UCSCall.stopRinging();
				finish();
			}
		});
		findViewById(R.id.hungup3).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UCSCall.hangUp("");
				UCSCall.stopRinging();
				finish();
			}
		});
		hungup2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UCSCall.hangUp("");
				UCSCall.stopRinging();
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UCSCall.stopRinging();
		UCSCall.hangUp("");
		// timer stays null until answer is pressed.
		if (timer != null) {
			timer.cancel();
		}
	}

}
