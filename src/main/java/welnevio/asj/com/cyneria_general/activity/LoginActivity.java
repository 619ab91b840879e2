/*
 * Lets a user log in with phone and password. Both inputs can be prefilled from intent extras and
 * are checked locally before being sent to the server with the device id. On success the returned
 * user is stored and loginSuccess sets up the token, services, push alias and fence areas. The
 * user is then routed by the stored page style and the "code" extra: to style selection, to
 * MainActivity, or back to the caller by just closing.
 */
package welnevio.asj.com.cyneria_general.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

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

import welnevio.asj.com.cyneria_general.R;
import welnevio.asj.com.cyneria_general.service.UploadLocationService;

/**
 * 登陆页面
 */

public class LoginActivity extends BaseActivity {
    private UserManager userManager;
    /**
     * Read from the "code" extra. A value of 1 makes a successful login only finish this screen,
     * so whatever screen launched it shows again. Any other value, including the default 0 when
     * the extra is missing, opens MainActivity instead.
     */
    private int code = 0;
    /**
     * Set from the server response in login before loginSuccess runs; loginSuccess reads its uid
     * and account, so that order must be kept.
     */
    private ClientUser clientUser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userManager = UserManager.create(this);
        code = getIntent().getIntExtra("code",0);
        String phone = getIntent().getStringExtra("phone");
        // Prefills come from the launching intent; a missing or empty extra leaves the field as
        // the layout defines it.
        if (!TextUtils.isEmpty(phone)){
            setTextViewText(R.id.phone,phone);
        }
        String pass = getIntent().getStringExtra("pass");
        if (!TextUtils.isEmpty(pass)){
            setTextViewText(R.id.pass,pass);
        }
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read at click time, so anything the user typed replaces the
                // prefilled values.
                login(((TextView)findViewById(R.id.phone)).getText().toString(),
                        ((TextView)findViewById(R.id.pass)).getText().toString());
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

    /**
     * Phone is checked before password, so when both are invalid only the phone message appears.
     * No request is sent unless both checks pass.
     */
    private void login(String phone, String pwd) {
        if (!CheckOtherUtils.isMobileNO(phone)) {
            showToast("请输入正确的手机号");
        } else if (!CheckOtherUtils.isPassword(pwd)) {
            showToast("请输入6-16位的密码");
        } else {
            SssHttpClientImpl.getInstance().login(phone, pwd,PhoneUtils.getDeviceId(this), new SssAjaxCallBack() {
                @Override
                public void onReceiveData(String data, String msg) {
                    Log.e("登录成功", msg);
                    // The parsed user is persisted before loginSuccess and the routing below,
                    // because both read from clientUser and userManager.
                    clientUser = JsonUtils.parse(data, ClientUser.class);
                    userManager.setClientUser(clientUser);
                    //登录成功之后页面跳转
                    showToast("登录成功");
                    loginSuccess();
                    // Style is checked before code, so a user with page style 4 goes to
                    // StyleSetActivity even when code is 1.
                    if (userManager.getPageStyle()==4){
                        //没有选择模式
                        startActivity(new Intent(LoginActivity.this,StyleSetActivity.class));
                        finish();
                    }else {
                        if (code == 1) {
                            finish();
                        } else {
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                }

                @Override
                public void onReceiveError(int errorCode, String msg) {
                    // The server-supplied message is shown unchanged; the fields keep their
                    // contents so the user can retry.
                    showToast(msg);
                }

                @Override
                public void onConnectServerFailed(int errorCode, String msg) {
                    showToast("连接服务器失败");
                }
            });
        }
    }

    /**
     * Runs the same setup that MainActivity.onCreate does for an already stored user, with one
     * difference: it fetches the fence areas, where MainActivity fetches the friend list.
     */
    private void loginSuccess() {
        UserManager.mainactivity = MainActivity.class;
        // The user id is registered with the shared HTTP client before the services start and
        // before the fence request below is sent.
        SssHttpClientImpl.getInstance().addToken(clientUser.getUid());
        //开启视频电话服务
        startService(new Intent(this, VideoCallControllerService.class));
        //开启地图上传定位服务
        startService(new Intent(this, UploadLocationService.class));
        //注册推送
        JPushInterface.setAlias(this, clientUser.getAccount(), new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                // The alias result is only logged; a failed registration does not undo or block
                // the login.
                Log.e("result", responseCode + "，" + alias);
            }
        });
        //获取电子围栏
        getElectronicFence();
    }
    /**
     * 获取电子围栏
     */
    private void getElectronicFence() {
        // Both error callbacks are empty, so a failed request leaves any previously stored fence
        // areas unchanged.
        SssHttpClientImpl.getInstance().getElectronicFence(new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String msg) {
                List<Electronicfence> mapAreas = JsonUtils.parseList(data, Electronicfence.class);
                // A null parse result stores nothing; any exception thrown while storing is
                // swallowed, so login continues either way.
                if (mapAreas != null) {
                    try {
                        UserManager.create(getActivity()).setMapArea(mapAreas);
                    }catch (Exception e){}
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
