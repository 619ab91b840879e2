/*
 * Confirms a completed membership purchase and offers two exits, to the privileges screen or the
 * membership screen. Each exit starts its target and then finishes, so going back does not return
 * here.
 */
package com.cyneria.app.universal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyneria.app.universal.R;
import com.valrarix.demo.baseutils.activity.BaseActivity;

/**
 * 购买VIP，支付成功
 */
public class PaymentSuccessfulActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_successful);
		findViewById(R.id.btn_buy_bx).setOnClickListener(this);
		findViewById(R.id.btn_activate_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_buy_bx:
			startActivity(new Intent(this, VIPPrivilegeActivity.class));
			finish();
			break;
		case R.id.btn_activate_ok:
			startActivity(new Intent(this, VIPMemberActivity.class));
			finish();
			break;
		}
	}
}
