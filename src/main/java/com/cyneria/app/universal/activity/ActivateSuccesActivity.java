package com.cyneria.app.universal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cyneria.app.universal.R;
import com.valrarix.demo.baseutils.activity.BaseActivity;

public class ActivateSuccesActivity extends BaseActivity {

	private Button btn_buy_bx;
	private Button btn_activate_ok;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activate_succes);
		
		initView();
	}
	
	private void initView() {
		btn_buy_bx = (Button) findViewById(R.id.btn_buy_bx);
		btn_activate_ok = (Button) findViewById(R.id.btn_activate_ok);
		btn_buy_bx.setOnClickListener(this);
		btn_activate_ok.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Both buttons finish this screen, so Back from the next page skips the success screen.
		switch (v.getId()) {
		case R.id.btn_buy_bx :
			startActivity(new Intent(this , VIPPrivilegeActivity.class));
			finish();
			break;
		case R.id.btn_activate_ok :
			startActivity(new Intent(this , VIPMemberActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
}
