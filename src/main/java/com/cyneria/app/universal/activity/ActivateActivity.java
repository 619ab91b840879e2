package com.cyneria.app.universal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyneria.app.universal.R;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.bean.Friends;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

/**
 * Activation screen: takes a card number and code, plus a target who is either the current user or
 * a friend picked in SelectFriendsActivity.
 */
public class ActivateActivity extends BaseActivity{
	
	private EditText et_activate_code;
	private EditText et_card_num;
	private Button btn_next;
	
	private View check_self;
	private View check_friends;
	
	private TextView check_self_but;
	private TextView check_self_name;
	private TextView check_self_phone;
	
	private TextView check_friends_but;
	private TextView check_friends_name;
	private TextView check_friends_phone;
	
	private String name;
	private String phone;
	private String id;
	
	/**
	 * Set by either target setter and never cleared; name, phone and id always belong to the last
	 * chosen target.
	 */
	private boolean checked = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activate);
		
		initView();
	}

	private void initView() {
		et_activate_code = (EditText) findViewById(R.id.et_activate_code);
		et_card_num = (EditText) findViewById(R.id.et_activate_card);
		btn_next = (Button) findViewById(R.id.btn_activate_next);
		btn_next.setOnClickListener(this);
		
		check_friends = findViewById(R.id.check_friends);
		check_friends.setOnClickListener(this);
		check_self = findViewById(R.id.check_self);
		check_self.setOnClickListener(this);
		
		check_self_but = (TextView) findViewById(R.id.check_self_but);
		check_self_name = (TextView) findViewById(R.id.check_self_name);
		check_self_phone = (TextView) findViewById(R.id.check_self_phone);
		
		check_friends_but = (TextView) findViewById(R.id.check_friends_but);
		check_friends_name = (TextView) findViewById(R.id.check_friends_name);
		check_friends_phone = (TextView) findViewById(R.id.check_friends_phone);
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.check_self:
			ClientUser user = UserManager.create(this).getClientUser();
			// An empty or null real name becomes "" so the label and the extras never carry null.
			if(!TextUtils.isEmpty(user.getRealName())){
				name = user.getRealName();
			}else{
				name = "";
			}
			phone = user.getAccount();
			id = user.getUserId();
			setCheckSelfContent(name , phone);
			break;
		case R.id.check_friends:
			Intent intent = new Intent(this , SelectFriendsActivity.class);
			// 343 must match the case in onActivityResult.
			startActivityForResult(intent, 343);
			break;
		case R.id.btn_activate_next:
			if(TextUtils.isEmpty(et_card_num.getText().toString())){
				showToast("卡号不能为空！");
				return;
			}
			if(TextUtils.isEmpty(et_activate_code.getText().toString())){
				showToast("激活码不能为空！");
				return;
			}
			// id is null until a target is chosen, and it is sent with the code check.
			if(!checked){
				showToast("请选择激活对象！");
				return;
			}
			check_code();
			break;
		default:
			break;
		}
	}
	
	private void check_code() {
		showProgressDialog("正在检验激活码...");
		// Each callback closes the progress dialog; only success moves on to CheckInfoActivity.
		SssHttpClientImpl.getInstance().checkActivateCode(et_card_num.getText().toString(), et_activate_code.getText().toString(), id, new SssAjaxCallBack() {
			@Override
			public void onReceiveData(String rtnData, String rtnMsg) {
				checkSuccess(rtnData);
				cancelProgressDialog();
			}
			@Override
			public void onReceiveError(int errorCode, String error) {
				showToast(" "+error);
				cancelProgressDialog();
			}
			@Override
			public void onConnectServerFailed(int errorCode, String msg) {
				showToast("连接服务器失败！"+msg);
				cancelProgressDialog();
			}
		});
	}
	/**
	 * 验证激活码成功
	 */
	private void checkSuccess(String rtnData) {
		// Card and code are read from the fields again here; rtnData is passed on unparsed as
		// "data".
		startActivity(new Intent(this, CheckInfoActivity.class).putExtra("phone", phone).putExtra("name", name).putExtra("id", id).putExtra("card", et_card_num.getText().toString()).putExtra("code", et_activate_code.getText().toString()).putExtra("data", rtnData));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 343:
			// A null data, such as when the picker is left without choosing, keeps the previous
			// target.
			if(data!=null){
				Friends friends = (Friends) data.getSerializableExtra("checked_friend");
				if(!TextUtils.isEmpty(friends.getRealName())){
					name = friends.getRealName();
				}else{
					name = "";
				}
				phone = friends.getAccount();
				id = friends.getUserId();
				setCheckFriendsContent(name , phone);
			}
			break;
		default:
			break;
		}
		
	}

	/**
	 * Mirror of setCheckSelfContent: highlights the friend box, restores the self prompt and
	 * clears the self labels.
	 */
	private void setCheckFriendsContent(String name2, String phone2) {
		check_self.setBackgroundResource(R.drawable.gray_round_button);
		check_friends.setBackgroundResource(R.drawable.login_btn_bg_red);
		check_self_but.setVisibility(View.VISIBLE);
		check_self_name.setVisibility(View.GONE);
		check_self_phone.setVisibility(View.GONE);
		check_friends_but.setVisibility(View.GONE);
		check_friends_name.setVisibility(View.VISIBLE);
		check_friends_phone.setVisibility(View.VISIBLE);
		check_self_name.setText("");
		check_self_phone.setText("");
		check_friends_name.setText(name2);
		check_friends_phone.setText(phone2);
		checked = true;
	}

	private void setCheckSelfContent(String name, String phone) {
		check_self.setBackgroundResource(R.drawable.login_btn_bg_red);
		check_friends.setBackgroundResource(R.drawable.gray_round_button);
		check_self_but.setVisibility(View.GONE);
		check_self_name.setVisibility(View.VISIBLE);
		check_self_phone.setVisibility(View.VISIBLE);
		check_friends_but.setVisibility(View.VISIBLE);
		check_friends_name.setVisibility(View.GONE);
		check_friends_phone.setVisibility(View.GONE);
		check_self_name.setText(name);
		check_self_phone.setText(phone);
		check_friends_name.setText("");
		check_friends_phone.setText("");
		checked = true;
	}

}
