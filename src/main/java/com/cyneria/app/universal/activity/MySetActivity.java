/*
 * Shows the user's settings screen. It loads the stored user's photo into the avatar, and one
 * shared click handler sends each tapped entry to its screen. The logout entry opens a confirm
 * dialog instead. Confirming clears the stored user and the HTTP token, resets the video-service
 * flag and stops the video-call and location-upload services. It then opens the main screen and
 * finishes this one.
 */
package com.cyneria.app.universal.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneria.app.universal.R;
import com.cyneria.app.universal.service.UploadLocationService;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.baseutils.util.FinalBitmapUtils;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.welnevio.qnapex.familymodule.activity.PersonalActivity;
import com.welnevio.qnapex.familymodule.activity.RegAsFriendsActivity;
import com.welnevio.qnapex.videocallfeatures.service.VideoCallControllerService;

/**
 * 我的设置
 */
public class MySetActivity extends BaseActivity {
	/**
	 * Avatar view. It is filled in onCreate only when the stored user has a non-empty photo value;
	 * otherwise it keeps the image from the layout.
	 */
	private ImageView iv_usericon1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_set);
		// Every entry uses this activity as its listener, so onClick below chooses the action by
		// view id. An id registered here but missing from that switch does nothing.
		findViewById(R.id.personal_info).setOnClickListener(this);
		findViewById(R.id.vip_member).setOnClickListener(this);
		findViewById(R.id.add_urgent_contacts).setOnClickListener(this);
		findViewById(R.id.change_phone).setOnClickListener(this);
		findViewById(R.id.reg_friend).setOnClickListener(this);
		findViewById(R.id.logout).setOnClickListener(this);
		findViewById(R.id.update_password).setOnClickListener(this);
		iv_usericon1=(ImageView)findViewById(R.id.iv_usericon1);
		String photo = UserManager.create(this).getClientUser().getPhoto();
		if (!TextUtils.isEmpty(photo)) {
			FinalBitmapUtils.displayPhoto(iv_usericon1,photo, this);
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handling runs first, before the switch picks a target screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.personal_info:
			// 个人信息
			startActivity(new Intent(this, PersonalActivity.class));
			break;
		case R.id.vip_member:
			// 增值会员
			startActivity(new Intent(this, VIPMemberActivity.class));
			break;
		case R.id.add_urgent_contacts:
			// 添加紧急联系人
			startActivity(new Intent(this, AddUrgentContactsActivity.class));
			break;
		case R.id.change_phone:
			// 更换电话
			startActivity(new Intent(this, ChangeUserAccountActivity.class));
			break;
		case R.id.reg_friend:
			// 登记亲友
			startActivity(new Intent(this, RegAsFriendsActivity.class));
			break;
		case R.id.update_password:
			// 更新密码
			startActivity(new Intent(this, UpdatePasswordActivity.class));
			break;
		case R.id.logout:
			// 退出注销
			showDialog();
			break;
		}
	}
	
	/**
	 * Builds the logout confirmation from a custom layout. The message and confirm label are set
	 * before show. Both buttons are wired after show on the same inflated view, so their listeners
	 * close this dialog instance d.
	 */
	private void showDialog() {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
		final View v = View.inflate(getActivity(), R.layout.layout_dialog2, null);
		((TextView) v.findViewById(R.id.tv_dialog2)).setText("注销后亲友将无法联系你");
		((TextView) v.findViewById(R.id.tv_confirm)).setText("注销");
		mBuilder.setView(v);
		final Dialog d = mBuilder.create();
		d.show();
		v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
		v.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
				// Local user data and the token are cleared before the services stop and the main screen opens.
				UserManager.create(MySetActivity.this).logout();// 清除本地用户数据
				// The shared HTTP client is given an empty token in place of the session's one.
				SssHttpClientImpl.getInstance().addToken("");
				UserManager.videoservice=0;
				stopService(new Intent(getActivity(),VideoCallControllerService.class));
				stopService(new Intent(getActivity(),UploadLocationService.class));
				startActivity(new Intent(MySetActivity.this,MainActivity.class));
				// Finishing removes the settings screen, so it is not left under the main screen
				// that was just started.
				MySetActivity.this.finish();
			}
		});
	}

}
