/*
 * Lets the signed-in user move their account to a new phone number. The screen shows the stored
 * account, and the code button checks the new number's format, then disables itself, starts its
 * countdown and requests a verification code. The countdown listener turns it back on at zero. The
 * change button needs a non-empty password and code, then submits the current account, password,
 * new number and code. On success the stored user's account becomes the new number and the screen
 * closes.
 */
package com.cyneria.app.universal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyneria.app.universal.R;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.baseutils.util.CheckOtherUtils;
import com.valrarix.demo.baseutils.util.CountDownValidCodeButton;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

public class ChangeUserAccountActivity extends BaseActivity{
    private Button change;
    private EditText etpwd;//密码
    private EditText etcode;//验证码
    private EditText new_phone;//新手机号
    private TextView now_phone;//当前手机号
    /**
     * Stays disabled from the moment a code is requested until the countdown listener sees zero,
     * or until the request fails.
     */
    private CountDownValidCodeButton get_code;//获取验证码key
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_account);
        initView();
    }

    private void initView() {
        new_phone= (EditText) findViewById(R.id.new_phone);
        now_phone= (TextView) findViewById(R.id.now_phone);
        etpwd= (EditText) findViewById(R.id.et_pwd);
        etcode= (EditText) findViewById(R.id.et_code);
        // The current account is read from the stored user once, at creation, and is not refreshed
        // while the screen is open.
        now_phone.setText(UserManager.create(this).getClientUser().getAccount());
        change= (Button) findViewById(R.id.btn_change);
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the password and the code are checked for emptiness here; the new number is
                // sent exactly as typed when the request is built.
                if(TextUtils.isEmpty(etpwd.getText().toString())){
                    showToast("密码不能为空！");
                }else if(TextUtils.isEmpty(etcode.getText().toString())){
                    showToast("验证码不能为空");
                }else{
                    change();
                }
            }
        });
        get_code= (CountDownValidCodeButton) findViewById(R.id.get_code);
        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the field at click time, so editing the field after a
                // request affects only the next request.
                getCode(new_phone.getText().toString(),get_code);
            }
        });
        get_code.setOnCountDownListener(new CountDownValidCodeButton.OnCountDownListener() {
            @Override
            public void onCountDown(CountDownValidCodeButton btn, int currentTime) {
                // Restores the label and the enabled state that getCode turned off, once the count
                // reaches zero.
                if(currentTime==0){
                    get_code.setText("获取验证码");
                    get_code.setEnabled(true);
                }
            }
        });
    }
    private void change() {
        showProgressDialog("正在更改手机号");
        // Arguments go in the order current account, password, new number, code; the current
        // account is read again from UserManager when the call is made.
        SssHttpClientImpl.getInstance().changeAccount(UserManager.create(this).getClientUser().getAccount(),etpwd.getText().toString(),new_phone.getText().toString(),etcode.getText().toString(), new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String result, String msg) {
                cancelProgressDialog();
                showToast(msg);
                // The new number is read from the field again when the response arrives, then
                // saved on the stored user before the screen finishes.
                ClientUser user = UserManager.create(ChangeUserAccountActivity.this).getClientUser();
                user.setAccount(new_phone.getText().toString());
                UserManager.create(ChangeUserAccountActivity.this).setClientUser(user);
                finish();
            }

            @Override
            public void onReceiveError(int errorCode, String error) {
                cancelProgressDialog();
                showToast(error);
            }

            @Override
            public void onConnectServerFailed(int errorCode, String error) {
                cancelProgressDialog();
                showToast("连接服务器失败" + error);
            }
        });
    }

    /**
     * description:获取验证码
     */
    private void getCode(final String phone,final CountDownValidCodeButton btn) {
        // An invalid number shows a toast and stops there, so no countdown starts and no request
        // is sent.
        if (!CheckOtherUtils.isMobileNO(phone)) {
            showToast("请输入正确的手机号");
        } else {
            // Disabling before the request stops repeated taps from sending duplicate requests
            // while the countdown runs.
            get_code.setEnabled(false);
            btn.startCount();
            SssHttpClientImpl.getInstance().getValidCode(phone, new SssAjaxCallBack() {
                // On success the button stays disabled until the countdown reaches zero.
                @Override
                public void onReceiveData(String result, String msg) {
                }

                @Override
                public void onReceiveError(int errorCode, String error) {
                    showToast("获取验证码失败"+error);
                    // A server error or a connection failure re-enables the button early.
                    btn.setEnabled(true);
                }

                @Override
                public void onConnectServerFailed(int errorCode, String error) {
                    showToast("连接服务器失败"+error);
                    btn.setEnabled(true);
                }
            });
        }
    }

}
