/*
 * Resets a password by phone number: the user requests a validation code, enters it with a new
 * password typed twice, and submits. The code button is disabled while its request is pending and
 * counts down after success; the countdown listener re-enables it at zero. Local checks run before
 * any network call, and a call link below the form opens SosCountDownDialog.
 */
package com.cyneria.app.universal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyneria.app.universal.R;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.util.CheckOtherUtils;
import com.valrarix.demo.baseutils.util.CountDownValidCodeButton;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.welnevio.qnapex.sosfeatures.dialog.SosCountDownDialog;

/**
 * 【忘记密码页面】
 */
public class ForgotPwdActivity extends BaseActivity {

    private EditText reg_phone, pwd_one, pwd_two, reg_code;
    private Button submit;
    private LinearLayout callLayout;
    private CountDownValidCodeButton get_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        reg_phone = (EditText) findViewById(R.id.reg_phone);
        pwd_one = (EditText) findViewById(R.id.pwd_one);
        pwd_two = (EditText) findViewById(R.id.pwd_two);
        reg_code = (EditText) findViewById(R.id.reg_code);
        submit = (Button) findViewById(R.id.submit);
        callLayout = (LinearLayout) findViewById(R.id.call_lin);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPwd();
            }
        });
        get_code = (CountDownValidCodeButton) findViewById(R.id.get_code);
        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call layout is revealed on every tap, even when the number fails the check
                // in getCode.
                getCode(reg_phone.getText().toString(), get_code);
                callLayout.setVisibility(View.VISIBLE);
            }
        });

        get_code.setOnCountDownListener(new CountDownValidCodeButton.OnCountDownListener() {
            @Override
            public void onCountDown(CountDownValidCodeButton v, int time) {
                // Only the final tick matters here: at zero the label is restored and the button
                // can be pressed again.
                if (time == 0) {
                    get_code.setText("获取验证码");
                    get_code.setEnabled(true);
                }
            }
        });

        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SosCountDownDialog sosCountDownDialog = new SosCountDownDialog(ForgotPwdActivity.this);
                sosCountDownDialog.showcall();
            }
        });
    }

    private void forgotPwd() {
        String phone = reg_phone.getText().toString();
        String code = reg_code.getText().toString();
        String pass1 = pwd_one.getText().toString();
        String pass2 = pwd_two.getText().toString();
        // Checks run in the order phone, password format, match, and stop at the first failure;
        // the code is not checked locally and is sent as typed.
        if (!CheckOtherUtils.isMobileNO(phone)) {
            showToast("请输入正确的手机号");
        } else if (!CheckOtherUtils.isPassword(pass1)) {
            // The hint says 6 to 16 characters; CheckOtherUtils.isPassword decides what actually
            // passes.
            showToast("请输入6-16位的密码");
        } else if (!pass1.equals(pass2)) {
            showToast("两次密码不一致");
        } else {
            showProgressDialog("正在提交...");
            SssHttpClientImpl.getInstance().forgotPwd(phone, pass1, code, new SssAjaxCallBack() {
                @Override
                public void onReceiveData(String data, String msg) {
                    // Any data counts as success: the toast shows and the screen closes.
                    cancelProgressDialog();
                    showToast("修改成功");
                    finish();
                }

                @Override
                public void onReceiveError(int errorCode, String msg) {
                    cancelProgressDialog();
                    showToast(msg);
                }

                @Override
                public void onConnectServerFailed(int errorCode, String msg) {
                    // A connection failure only dismisses the dialog, with no message.
                    cancelProgressDialog();
                }
            });
        }
    }

    private void getCode(String phone, final CountDownValidCodeButton button) {
        if (!CheckOtherUtils.isMobileNO(phone)) {
            showToast("请输入正确的手机号");
        } else {
            showProgressDialog("正在获取...");
            // Disabled before the request so repeated taps cannot send more; each callback below
            // either starts the countdown or re-enables the button.
            get_code.setEnabled(false);
            SssHttpClientImpl.getInstance().getValidCode(phone, new SssAjaxCallBack() {
                @Override
                public void onReceiveData(String data, String msg) {
                    // The button stays disabled here; the countdown listener set in initView
                    // re-enables it at zero.
                    button.startCount();
                    cancelProgressDialog();
                }

                @Override
                public void onReceiveError(int errorCode, String msg) {
                    button.setText("获取验证码");
                    cancelProgressDialog();
                    Toast.makeText(ForgotPwdActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                    button.setEnabled(true);
                }

                @Override
                public void onConnectServerFailed(int errorCode, String msg) {
                    // Unlike the error path, the button is re-enabled without a toast or a label
                    // reset.
                    cancelProgressDialog();
                    button.setEnabled(true);
                }
            });
        }
    }

}
