/*
 * Registration screen that collects a phone number, a verification code, a password typed twice
 * and agreement to the user protocol. Tapping get_code first asks the server about the phone
 * through checkExist. Only an error of type 4 from that lookup goes on to getCode, which requests
 * an SMS code and reveals the call layout. Submit runs reg, which checks the inputs locally and
 * then sends the registration. The intent extra read in onCreate decides where a successful
 * registration leads.
 */
package com.cyneria.app.universal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyneria.app.universal.R;
import com.cyneria.app.universal.app.LauncherApp;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.activity.WebViewActivity;
import com.valrarix.demo.baseutils.util.CheckOtherUtils;
import com.valrarix.demo.baseutils.util.CountDownValidCodeButton;
import com.valrarix.demo.baseutils.util.PhoneUtils;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.welnevio.qnapex.sosfeatures.dialog.SosCountDownDialog;

/**
 * 注册第一页
 **/

public class RegActivity extends BaseActivity {
    private EditText reg_phone;
    private EditText reg_code;
    private EditText pwd_one;
    private EditText pwd_two;
    private CountDownValidCodeButton get_code;
    private CheckBox check_protocol;
    private Button submit;

    /**
     * Read from the "code" intent extra, defaulting to 0; only 1 makes a successful registration
     * open LoginActivity, and any other value finishes this screen.
     */
    private int codeType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_one);
        codeType = getIntent().getIntExtra("code", 0);
        initView();
    }

    /**
     * Made visible once a code request has been triggered after checkExist; tapping it opens an
     * SosCountDownDialog and calls showcall.
     */
    private LinearLayout callLayout;

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        reg_phone = (EditText) findViewById(R.id.reg_phone);
        reg_code = (EditText) findViewById(R.id.reg_code);
        pwd_one = (EditText) findViewById(R.id.pwd_one);
        pwd_two = (EditText) findViewById(R.id.pwd_two);
        callLayout= (LinearLayout) findViewById(R.id.call_lin);
        get_code = (CountDownValidCodeButton) findViewById(R.id.get_code);

        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone text is passed as typed; its format is checked later, inside getCode.
                checkExist(reg_phone.getText().toString());
            }
        });

        // remainingSeconds reaching 0 marks the end of the countdown, so the button is re-enabled for another
        // request.
        get_code.setOnCountDownListener(new CountDownValidCodeButton.OnCountDownListener() {
            @Override
            public void onCountDown(CountDownValidCodeButton button, int remainingSeconds) {
                if (remainingSeconds == 0) {
                    get_code.setText("获取验证码");
                    get_code.setEnabled(true);
                }
            }
        });
        check_protocol = (CheckBox) findViewById(R.id.check_protocol);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reg();
            }
        });
        findViewById(R.id.tv_reg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegActivity.this, WebViewActivity.class);
                // The protocol page is opened in WebViewActivity, with the URL and title passed
                // under the extras "myUrl" and "myTitle".
                intent.putExtra("myUrl", "http://app.example/app/regist.htm");
                intent.putExtra("myTitle", "用户协议");
                startActivity(intent);
            }
        });
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SosCountDownDialog sosCountDownDialog=new SosCountDownDialog(RegActivity.this);
                sosCountDownDialog.showcall();
            }
        });

    }

    private void checkExist(final String phone) {
        SssHttpClientImpl.getInstance().getOtherInfo(phone, new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String msg) {
                // A successful lookup means an account already exists for this number, so no code
                // is requested.
                showToast("手机号为" + phone + "的账号已存在");
            }

            @Override
            public void onReceiveError(int type, String msg) {
                // Only error type 4 continues to the code request; any other error type does
                // nothing. getCode reads the phone field again rather than using the phone
                // argument.
                if (type == 4) {
                    getCode(reg_phone.getText().toString(), get_code);
                    callLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onConnectServerFailed(int type, String msg) {
                showToast("连接服务器失败" + msg);
            }
        });
    }

    private void getCode(String tel, final CountDownValidCodeButton button) {
        if (!CheckOtherUtils.isMobileNO(tel)) {
            showToast("请输入正确的手机号");
        } else {
            // Disabled before the request so repeated taps cannot send duplicate requests. Error
            // and connection-failure callbacks re-enable it, while on success the countdown
            // listener re-enables it when it reaches 0.
            get_code.setEnabled(false);
            SssHttpClientImpl.getInstance().getValidCode(tel, new SssAjaxCallBack() {
                @Override
                public void onReceiveData(String data, String msg) {
                    button.startCount();
                }

                @Override
                public void onReceiveError(int type, String msg) {
                    button.setText("获取验证码");
                    showToast("获取验证码失败" + msg);
                    button.setEnabled(true);
                }

                @Override
                public void onConnectServerFailed(int type, String msg) {
                    showToast("连接服务器失败" + msg);
                    button.setEnabled(true);
                }
            });
        }
    }

    private void reg() {
        String account = reg_phone.getText().toString();
        String code = reg_code.getText().toString();
        String pwd_01 = pwd_one.getText().toString();
        String pwd_02 = pwd_two.getText().toString();
        // Checks run in order: protocol checkbox, phone format, password rule, then password
        // match. The first failure shows a toast and nothing is sent. The verification code is not
        // checked locally and is sent as entered.
        if (!check_protocol.isChecked()) {
            showToast("请先阅读用户协议");
        } else if (!CheckOtherUtils.isMobileNO(account)) {
            showToast("请输入正确的手机号");
        } else if (!CheckOtherUtils.isPassword(pwd_01)) {
            showToast("请输入6-16位的密码");
        } else if (!pwd_01.equals(pwd_02)) {
            showToast("两次密码不一致");
        } else {
            showProgressDialog("正在提交...");
            // Arguments are account, password, code, a recommend value and the device ID. The
            // recommend value is the my_recommended string when LauncherApp.isMiZhuan is true, and
            // an empty string otherwise.
            SssHttpClientImpl.getInstance().reg(account, pwd_01, code,
                    LauncherApp.isMiZhuan ? getString(R.string.my_recommended) : "",
                    PhoneUtils.getDeviceId(this), new SssAjaxCallBack() {
                        @Override
                        public void onReceiveData(String data, String msg) {
                            // Each of the three callbacks dismisses the progress dialog opened
                            // above.
                            cancelProgressDialog();
                            showToast("注册成功");
                            if (codeType==1){
                                // With codeType 1 the login screen is started without finishing
                                // this one, so this screen stays on the back stack.
                                startActivity(new Intent(RegActivity.this,LoginActivity.class));
                            }else {
                                finish();
                            }
                        }

                        @Override
                        public void onReceiveError(int type, String msg) {
                            cancelProgressDialog();
                            showToast(msg);
                        }

                        @Override
                        public void onConnectServerFailed(int type, String msg) {
                            cancelProgressDialog();
                            showToast(msg);
                        }
                    });
        }
    }
}
