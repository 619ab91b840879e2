/*
 * Signs a user in with phone number and password, then starts the signed-in session. The submit
 * button passes both fields to login, which checks their format locally before sending them with
 * the device id. On success the returned user is stored in UserManager, loginSuccess sets up
 * token, services, push alias and fence data, and the screen routes onward by page style and the
 * code extra. Registration and password recovery are separate screens opened from their buttons.
 */
package com.cyneria.app.universal.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cyneria.app.universal.R;
import com.cyneria.app.universal.service.UploadLocationService;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.bean.Electronicfence;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.baseutils.util.CheckOtherUtils;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.valrarix.demo.baseutils.util.PhoneUtils;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.welnevio.qnapex.videocallfeatures.service.VideoCallControllerService;

import java.util.List;
import java.util.Set;

public class LoginActivity extends BaseActivity {

    private UserManager userManager;
    private ClientUser clientUser;
    /**
     * Launch extra that decides where a successful login goes. A value of 1 only finishes back to
     * the caller; any other value, 0 by default, opens MainActivity.
     */
    private int code = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userManager = UserManager.create(this);
        code = getIntent().getIntExtra("code", 0);

        // Optional phone and pass extras prefill the form; empty or absent extras leave the fields
        // untouched.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("phone")))
            setTextViewText(R.id.phone, getIntent().getStringExtra("phone"));
        if (!TextUtils.isEmpty(getIntent().getStringExtra("pass")))
            setTextViewText(R.id.pass, getIntent().getStringExtra("pass"));

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(((TextView) findViewById(R.id.phone)).getText().toString(), ((TextView) findViewById(R.id.pass)).getText().toString());
            }
        });

        findViewById(R.id.reg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegActivity.class));
            }
        });

        findViewById(R.id.forgot_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotPwdActivity.class));
            }
        });
    }

    private void login(String phone, String pwd) {
        // Validation stops at the first failing field, shows one toast and sends no request.
        if (!CheckOtherUtils.isMobileNO(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        if (!CheckOtherUtils.isPassword(pwd)) {
            showToast("请输入6-16位的密码");
            return;
        }

        SssHttpClientImpl.getInstance().login(phone, pwd, PhoneUtils.getDeviceId(this), new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String msg) {
                clientUser = JsonUtils.parse(data, ClientUser.class);
                // The parsed user is stored and kept in the field before loginSuccess runs,
                // because loginSuccess reads clientUser for the token and the push alias.
                userManager.setClientUser(clientUser);
                showToast("登录成功");
                loginSuccess();
                // Page style 4 takes precedence over the code extra, so the style screen opens
                // even when code is 1.
                if(userManager.getPageStyle() == 4) {
                    startActivity(new Intent(LoginActivity.this, StyleSetActivity.class));
                    finish();
                } else {
                    if (code == 1)//判断从哪里进入登录界面
                        finish();
                    else {
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    }
                }
            }

            @Override
            public void onReceiveError(int errorCode, String msg) {
                showToast(msg);
            }

            @Override
            public void onConnectServerFailed(int errorCode, String msg) {
                showToast("连接服务器失败");
            }
        });
    }

    private void loginSuccess() {
        // Repeats the session setup that MainActivity.onCreate performs for a user who is already
        // signed in: static screen classes, token, services and push alias.
        UserManager.mainactivity = MainActivity.class;
        UserManager.openvipactivity = OpenVIPActivity.class;
        //第一次进入程序
        userManager.setFirst();
        //设置token
        SssHttpClientImpl.getInstance().addToken(clientUser.getUid());
        //开启音视频服务
        if(UserManager.SDKCode < Build.VERSION_CODES.M) {
            // Starts only when UserManager.SDKCode is below Android 6.0 (API 23); the location
            // upload service on the next step starts on every version.
            startService(new Intent(this, VideoCallControllerService.class));
        }
        startService(new Intent(this, UploadLocationService.class));
        //JPush绑定account
        JPushInterface.setAlias(this, clientUser.getAccount(), new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
            }
        });
        // The fence request is fired last, and its outcome does not change where the login routes.
        getElectronicFence();
    }

    private void getElectronicFence() {
        SssHttpClientImpl.getInstance().getElectronicFence(new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String msg) {
                // A null parse result leaves the stored areas unchanged. Exceptions from storing
                // them are swallowed and both failure callbacks are empty, so a failed fetch shows
                // nothing to the user.
                List<Electronicfence> mapAreas = JsonUtils.parseList(data, Electronicfence.class);
                if (mapAreas != null) {
                    try {
                        UserManager.create(getActivity()).setMapArea(mapAreas);
                    } catch (Exception e){

                    }
                }
            }

            @Override
            public void onReceiveError(int errorCode, String msg) {

            }

            @Override
            public void onConnectServerFailed(int errorCode, String msg) {

            }
        });
    }
}
