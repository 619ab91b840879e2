package com.cyneria.app.universal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyneria.app.universal.R;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

public class AddEmergencyContactActivity extends BaseActivity{

	private String phone = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emergency_contact);
		
		findViewById(R.id.add_new_number).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addEmergencyContacts();
			}
		});
	}
	
	
	private void addEmergencyContacts() {
		String name = ((EditText) findViewById(R.id.name)).getText().toString();
		phone = ((EditText) findViewById(R.id.phone)).getText().toString();
		
		// A name typed as the text null is rejected like an empty one.
		if (name.isEmpty() || name.equals("") || name == null || name.equals("null")) {
			showToast("需要输入姓名");
			return;
		}
		
		// Only emptiness is checked; the number's format is not checked here.
		if (phone.isEmpty()) {
			showToast("需要输入手机号码");
			return;
		}
		
		
		showProgressDialog("正在添加紧急联系人");
		SssHttpClientImpl.getInstance().addEmergencyContactForContact(name, phone , new SssAjaxCallBack() {
			
			@Override
			public void onReceiveData(String data, String msg) {
				cancelProgressDialog();
				showToast("添加成功");
				// Closing returns to the contact list, which reloads in onResume.
				finish();
			}
			
			@Override
			public void onReceiveError(int errorCode, String msg) {
				cancelProgressDialog();
				showToast("添加失败");
			}
			
			@Override
			public void onConnectServerFailed(int errorCode, String msg) {
				cancelProgressDialog();
				showToast("添加失败");
			}
		});
	}
	

}
