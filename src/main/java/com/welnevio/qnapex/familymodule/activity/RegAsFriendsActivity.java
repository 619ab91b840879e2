/*
 * Registers a new account from a phone number, SMS code, password and nickname, plus three
 * permission flags taken from checkboxes. getCode checks the number, disables the code button and
 * starts its countdown once the server has sent a code. The countdown listener enables the button
 * again when the count reaches zero. reg checks the phone and password locally and submits
 * everything, sending each flag as the string "true" or "false". bind and agree form a second
 * path: a bindSlave request whose success triggers agreeBind.
 */
package com.welnevio.qnapex.familymodule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.util.CheckOtherUtils;
import com.valrarix.demo.baseutils.util.CountDownValidCodeButton;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.welnevio.qnapex.familymodule.R;

public class RegAsFriendsActivity extends BaseActivity {

	private EditText reg_phone;
	private EditText reg_code;
	private EditText pwd_one;
	private CountDownValidCodeButton get_code;
	private Button submit;
	private EditText et_nickname;
	private CheckBox lookstate;
	private CheckBox enviroment;
	private CheckBox weilan;

	/**
	 * Start true and change only when a box is toggled, so they match the checkboxes only if the
	 * layout starts them checked.
	 */
	private boolean bollookstate = true;
	private boolean bolenviroment = true;
	private boolean bolsetweilan = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_as_friends);
		initView();
	}

	private void initView() {
		//手机号
		reg_phone = (EditText) findViewById(R.id.reg_phone);
		//验证码
		reg_code = (EditText) findViewById(R.id.reg_code);
		//输入密码
		pwd_one = (EditText) findViewById(R.id.pwd_one);

		get_code = (CountDownValidCodeButton) findViewById(R.id.get_code);

		get_code.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getCode(reg_phone.getText().toString(), get_code);
			}
		});

		// Only the zero tick acts: it restores the label and enables the button that getCode
		// disabled.
		get_code.setOnCountDownListener(new CountDownValidCodeButton.OnCountDownListener() {
			@Override
			public void onCountDown(CountDownValidCodeButton view, int remainTime) {
				if (remainTime == 0) {
					get_code.setText("获取验证码");
					get_code.setEnabled(true);
				}
			}
		});

		//完成
		submit = (Button) findViewById(R.id.submit);

		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				reg();
			}
		});

		//昵称
		et_nickname = (EditText) findViewById(R.id.et_nickname);

		lookstate = (CheckBox) findViewById(R.id.lookstate);

		enviroment = (CheckBox) findViewById(R.id.enviroment);

		weilan = (CheckBox) findViewById(R.id.weilan);

		lookstate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				bollookstate = isChecked;
			}
		});

		enviroment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				bolenviroment = isChecked;
			}
		});

		weilan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				bolsetweilan = isChecked;
			}
		});
	}

	/**
	 * 获得验证码
	 */
	private void getCode(String phone, final CountDownValidCodeButton button) {
		// The button is disabled through the field but enabled again through the parameter; the
		// single caller passes get_code for both.
		if (!CheckOtherUtils.isMobileNO(phone)) {
			showToast("请输入正确的手机号");
		} else {
			showProgressDialog("正在获取...");
			get_code.setEnabled(false);
			SssHttpClientImpl.getInstance().getValidCode(phone, new SssAjaxCallBack() {
				public void onReceiveData(String data, String msg) {
					//开始计时
					button.startCount();
					cancelProgressDialog();
				}

				@Override
				public void onReceiveError(int errorCode, String msg) {
					button.setText("获取验证码");
					cancelProgressDialog();
					Toast.makeText(RegAsFriendsActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
					button.setEnabled(true);
				}

				public void onConnectServerFailed(int errorCode, String msg) {
					showToast(msg);
					cancelProgressDialog();
					button.setEnabled(true);
				}

			});
		}

	}

	private void reg() {
		String reg_phone = this.reg_phone.getText().toString();
		String reg_code = this.reg_code.getText().toString();
		String pwd_one = this.pwd_one.getText().toString();

		// The SMS code and nickname are not checked here; they are sent as typed and left to the
		// server.
		if (!CheckOtherUtils.isMobileNO(reg_phone)) {
			showToast("请输入正确的手机号");
		} else if (!CheckOtherUtils.isPassword(pwd_one)) {
			showToast("请输入6-16位的密码");
		} else {
			showProgressDialog("正在提交...");
			// Flags go as Boolean.toString, e.g. an unchecked lookstate sends "false".
			SssHttpClientImpl.getInstance().regAsFriend(reg_phone, pwd_one, et_nickname.getText().toString(), reg_code, bollookstate+"", bolenviroment+"", bolsetweilan+"", new SssAjaxCallBack() {
				@Override
				public void onReceiveData(String result, String message) {
					cancelProgressDialog();
					showToast("注册成功");
				}

				@Override
				public void onReceiveError(int errorCode, String msg) {
					cancelProgressDialog();
					showToast(msg);
				}

				@Override
				public void onConnectServerFailed(int errorCode, String msg) {
					cancelProgressDialog();
					showToast(msg);
				}
			});
		}
	}

	/**
	 * Shows no progress dialog itself but cancels one on failure. On success it does not cancel
	 * it; agree does that when its own request finishes.
	 */
	private void bind() {
		SssHttpClientImpl.getInstance().bindSlave(reg_phone.getText().toString(), et_nickname.getText().toString(),
				bollookstate + "", bolenviroment+"", bolsetweilan+"",new SssAjaxCallBack() {
			@Override
			public void onReceiveError(int errorCode, String msg) {
				showToast(msg);
				cancelProgressDialog();
			}

			@Override
			public void onConnectServerFailed(int errorCode, String msg) {
				showToast(msg);
				cancelProgressDialog();
			}

			@Override
			public void onReceiveData(String result, String message) {
				agree();
			}
		});
	}

	/**
	 * Sends the same phone number and flags as bind, read again from the views and fields at the
	 * time agree runs.
	 */
	private void agree() {
		SssHttpClientImpl.getInstance().agreeBind(reg_phone.getText().toString(), bollookstate + "",
				bolenviroment + "", bolsetweilan + "", new SssAjaxCallBack() {
					@Override
					public void onReceiveData(String result, String message) {
						cancelProgressDialog();
						showToast("注册成功");
					}

					@Override
					public void onReceiveError(int errorCode, String msg) {
						showToast(msg);
						cancelProgressDialog();
					}

					@Override
					public void onConnectServerFailed(int errorCode, String msg) {
						showToast(msg);
						cancelProgressDialog();
					}
				});
	}

}
