/*
 * Collects a nickname and three permission checkboxes for the phone number passed in, then sends a
 * single bindSlave request. The screen closes only when the server accepts the invitation, and
 * stays open with a toast otherwise.
 */
package com.welnevio.qnapex.familymodule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.welnevio.qnapex.familymodule.R;

/**
 * Invites the account of extra "phone" as a relative, with a name for them and the three rights
 * granted to them (look-state, environment, fence), which all start on.
 */
public class AddFriendActivity extends BaseActivity {

    private String phone;
    private EditText nickname;
    private CheckBox lookstate, enviroment, weilan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        setMainTitle("添加亲友");
        // Shown through setTextViewText only, so the number cannot be edited here; a missing extra
        // sends a null phone.
        phone = getIntent().getStringExtra("phone");
        setTextViewText(R.id.tv_phone, phone);
        nickname = (EditText) findViewById(R.id.et_nickname);
        lookstate = (CheckBox) findViewById(R.id.lookstate);
        enviroment = (CheckBox) findViewById(R.id.enviroment);
        weilan = (CheckBox) findViewById(R.id.weilan);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
    }

    private void bind() {
        showProgressDialog("正在发送邀请");
        // Each checkbox goes out as the string "true" or "false". lookstate is sent as
        // SelectStatus, enviroment as HuanJingZhenBie and weilan as SetDianZiWeiLan. The nickname
        // is sent untrimmed and may be empty.
        SssHttpClientImpl.getInstance().bindSlave(phone, nickname.getText().toString(), lookstate.isChecked() + "",
                enviroment.isChecked() + "", weilan.isChecked() + "", new SssAjaxCallBack() {
                    @Override
                    public void onReceiveData(String data, String msg) {
                        cancelProgressDialog();
                        showToast("邀请已发送，等待对方同意");
                        finish();
                    }

                    @Override
                    public void onReceiveError(int errorCode, String msg) {
                        // Both failure paths show the message the callback received and close the
                        // progress dialog, so the user can tap submit again.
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
