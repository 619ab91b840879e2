/*
 * Base screen for an active call. On create it wakes the screen, disables the keyguard and
 * registers two broadcast receivers, then sets the mic unmuted and the speakerphone off; on
 * destroy it hangs up, releases those locks, stops the timer and unregisters both receivers.
 * CallStateReceiver routes call broadcasts to overridable hooks (onHangUp, onTimeOut,
 * onOtherHangUp, handleOffLineUser) and to status text in the view with id state. A once-a-second
 * Runnable on mHandler writes elapsed time into the view with id time. Subclasses must set a
 * layout holding both views, because the timer and status code write to them without null checks.
 */
package com.welnevio.qnapex.videocallfeatures.activity;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.welnevio.qnapex.videocallfeatures.R;
import com.welnevio.qnapex.videocallfeatures.utils.Constants;
import com.yzx.api.UCSCall;
import com.yzx.api.UCSCameraType;
import com.yzx.api.UCSFrameType;

public class BaseVideoCallActivity extends BaseActivity implements SensorEventListener {
    
	private KeyguardManager.KeyguardLock mKeyguardLock;
	private SensorManager mManager;
	private PowerManager.WakeLock mWakeLock;
	private CallStateReceiver mCallStateReceiver;

	private TextView mTextViewTime;
	private TextView mTextView;
	
	private PowerManager localPowerManager = null;
	/** 手机屏幕感应唤醒锁 */
	private PowerManager.WakeLock mWakeLockScreen;
	ScreenStateListener mScreenStateListener;
	KeyguardManager mKeyguardManager;
	
	/**
	 * Elapsed seconds since startCountUp. stopCountUp does not reset it, so a later startCountUp
	 * continues from the last value.
	 */
	int time;
	protected Handler mHandler = new Handler();
	/**
	 * Each run adds one second, shows it and re-posts itself, so it keeps ticking until
	 * stopCountUp. Example: time 7 shows "00:07"; time 75 gives 75/60 = 1 and 75%60 = 15, shown as
	 * "1:15", with the minutes not zero-padded.
	 */
	Runnable runnable = new Runnable() {
               @Override
               public void run() {
               		time++;
          			if (time < 60) {
          				mTextViewTime.setText(String.format("00:%s", time < 10 ? "0" + time : "" + time));
          			} else {
          				mTextViewTime.setText(String.format("%d:%s", time / 60, time % 60 < 10 ? "0" + time % 60 : "" + time % 60));
          			}
                    mHandler.postDelayed(runnable, 1000);
               }
          };
          
          /**
           * Left empty, so the back key does not close the call screen.
           */
          @Override
  		public void onBackPressed() {
  		}
          
         public void stopCountUp() {
        	 mHandler.removeCallbacks(runnable);
         }
          
          public void startCountUp() {
        	  // Each call posts one more chain and each chain adds a second per tick;
        	  // removeCallbacks in stopCountUp drops every pending post of this runnable.
        	  mHandler.postDelayed(runnable, 1000);
          }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	// Only the screen-off broadcast has an effect, in ScreenStateListener.
    	mScreenStateListener = new ScreenStateListener();
    	IntentFilter mFilter = new IntentFilter();
    	mFilter.addAction(Intent.ACTION_SCREEN_OFF);
    	mFilter.addAction(Intent.ACTION_SCREEN_ON);
    	registerReceiver(mScreenStateListener, mFilter);
    	
    	localPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
		mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, so the call screen
		// shows even if the device was asleep; the lock is held until releaseWakeLock runs in
		// onDestroy.
		mWakeLock = localPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "PostLocationService");
		// Created here but acquired only in onSensorChanged.
		mWakeLockScreen = localPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "screen");
		if (mWakeLock != null) {
			mWakeLock.acquire();
		}
		// Lets the call screen show over the lock screen until releaseWakeLock re-enables the
		// keyguard.
		mKeyguardLock = mKeyguardManager.newKeyguardLock("");
		mKeyguardLock.disableKeyguard();

		mCallStateReceiver = new CallStateReceiver();
		IntentFilter ift = new IntentFilter();
		ift.addAction("com.yunfeng.dial.state");
		ift.addAction("com.yunfeng.callback");
		ift.addAction("com.yunfeng.answer");
		ift.addAction("com.yunfeng.call_time");
		ift.addAction(Intent.ACTION_HEADSET_PLUG);
		ift.addAction(Constants.ACTION_HUNG_UP);
		// Both registrations here are matched by the unregisters in onDestroy.
		registerReceiver(mCallStateReceiver, ift);

		// 取消静音，关闭扬声器
		UCSCall.setMicMute(false);
		UCSCall.setSpeakerphone(false);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every destroy, including the one that follows finish from onHangUp.
		UCSCall.hangUp("");
		releaseWakeLock();
		stopCountUp();
		unregisterReceiver(mScreenStateListener);
		unregisterReceiver(mCallStateReceiver);
	}

	/**
	 * Each lock is released only if held and then nulled, so a second call does nothing.
	 */
	private void releaseWakeLock() {
		if (null != mWakeLock) {
			if (mWakeLock.isHeld()) {
				mWakeLock.release();
			}
			mWakeLock = null;
		}
		if (mKeyguardLock != null) {
			mKeyguardLock.reenableKeyguard();
			mKeyguardLock = null;
		}

		// The proximity lock and the sensor listener are released only when mManager is set.
		if (null != mManager) {
			if (mWakeLockScreen.isHeld()) {
				mWakeLockScreen.release();
			}
			mWakeLockScreen = null;
			mManager.unregisterListener(this);
		}

	}
	
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// Looked up after setContentView; if the layout lacks either id, the field stays null.
		mTextView = (TextView) findViewById(R.id.state);
		mTextViewTime = (TextView) findViewById(R.id.time);
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] its = event.values;

		// values[0] is the proximity distance, and the check below treats exactly 0.0 as near.
		if (its != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {

			System.out.println("its[0]:" + its[0]);
			/**
			 * 手贴近距离感应器时its[0]为0.0
			 */
			if (its[0] == 0.0) {// 贴近手机
				System.out.println("hands up");
				if (!mWakeLockScreen.isHeld()) {
					mWakeLockScreen.acquire();
				}
			} else {// 远离手机
				System.out.println("hands moved");
				if (mWakeLockScreen.isHeld()) {
					// With reference counting off, one release drops the lock however many
					// acquires came before.
					mWakeLockScreen.setReferenceCounted(false);
					mWakeLockScreen.release();
				}
			}
		}
	}

	public void onAnswer() {
		
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	public class ScreenStateListener extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				UCSCall.stopRinging();
			}
		}

	}

	public void handleOffLineUser() {
		showToast("该用户不在线!");
		mTextView.setText("该用户已离线");
	}

	public void onHangUp() {
		finish();
	}
	
	@SuppressLint("Wakelock")
	public void onOtherHangUp() {
		
	}
	
	public void onTimeOut() {}

	public class CallStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// For a headset plug, the state extra 0 (unplugged) turns the speaker on and 1
			// (plugged) turns it off; any other value or a missing extra changes nothing.
			if (Constants.ACTION_HUNG_UP.equals(intent.getAction())) {
				onHangUp();
			} else if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
				if (intent.hasExtra("state")) {
					if (intent.getIntExtra("state", 0) == 0) {
						UCSCall.setSpeakerphone(true);
						Toast.makeText(context, "耳机拔出", Toast.LENGTH_LONG).show();
					} else if (intent.getIntExtra("state", 0) == 1) {
						UCSCall.setSpeakerphone(false);
						Toast.makeText(context, "耳机插入", Toast.LENGTH_LONG).show();
					}
				}
			} else if (intent.getAction().equals("com.yunfeng.dial.state")) {
				// A missing state extra reads as 0, which matches none of the codes below.
				int state = intent.getIntExtra("state", 0);
				if (state == 300214) {
					handleOffLineUser();// 处理对方不在线
				} else if (state == 300220) {
					onTimeOut();
				}

				// Codes in this range without their own case, such as 300244, show the default
				// text. The balance and own-number codes lie outside the range and are let in too.
				if ((state >= 300233 && state <= 300250) || state == 300211 || state == 300219) {
					switch (state) {
					case 300233:
						mTextView.setText("回拨主叫没有绑定手机号码");// 回拨接口使用的错误提示
						break;
					case 300234:
						mTextView.setText("回拨绑定手机号码异常");// 回拨接口使用的错误提示
						break;
					case 300235:
						mTextView.setText("回拨鉴权错误");// 回拨接口使用的错误提示
						break;
					case 300236:
						mTextView.setText("回拨IO错误");// 回拨接口使用的错误提示
						break;
					case 300237:
						mTextView.setText("回拨请求成功但返回JSON错误");// 回拨接口使用的错误提示
						break;
					case 300238:
						mTextView.setText("回拨请求超时");// 回拨接口使用的错误提示
						break;
					case 300239:
						mTextView.setText("回拨服务器繁忙");// 回拨接口使用的错误提示
						break;
					case 300240:
						mTextView.setText("回拨服务器内部错误");// 回拨接口使用的错误提示
						break;
					case 300241:
						mTextView.setText("回拨被叫号码错误");// 回拨接口使用的错误提示
						break;
					case 300242:
						mTextView.setText("充值后才可以拨打国际电话");// 回拨接口使用的错误提示
						break;
					case 300243:
						mTextView.setText("回拨未知错误");// 回拨接口使用的错误提示
						break;
						
					case 300211:
						mTextView.setText("余额不足");// 余额不足的错误提示
						break;
					case 300219:
						mTextView.setText("不能拨打自己绑定号码");// 不能拨打自己绑定号码的错误提示
						break;

					default:
						mTextView.setText("回拨未知错误");
						break;
					}
				}
				// 手机错误状态码处理
				if ((state == 300213) || (state == 300225) || (state == 300226) || (state == 300248)) {
					UCSCall.stopRinging();
					if (state == 300213) {
						mTextView.setText("对方已申请托管");
						// Empty in this class; it runs only for 300213.
						onOtherHangUp();
					} else {
						mTextView.setText("已挂断");
					}
					onHangUp();
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							finish();
						}
					}, 1500);
				}
			}
		}
	}
	
	/**
	 * The view's selected flag is the mode. Selected opens both cameras and refreshes all of them;
	 * unselected closes both. The label always names the mode the next tap switches to.
	 */
	public void switchVoiceMode(View view) {
		view.setSelected(!view.isSelected());
		if (view.isSelected()) {
			UCSCall.openCamera(UCSCameraType.LOCALCAMERA);
			UCSCall.openCamera(UCSCameraType.REMOTECAMERA);
			setTextViewText(R.id.tv_switch, "切到视频聊天");
			UCSCall.refreshCamera(UCSCameraType.ALL, UCSFrameType.FRAME);
		} else {
			UCSCall.closeCamera(UCSCameraType.LOCALCAMERA);
			UCSCall.closeCamera(UCSCameraType.REMOTECAMERA);
			setTextViewText(R.id.tv_switch, "切到语音聊天");
		}
	}
	
}
