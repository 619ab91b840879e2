/*
 * Registration screen that takes a phone number, an SMS code, the password entered twice and an
 * agreement checkbox. Requesting a code takes two server calls. checkExist first asks whether the
 * phone is already bound to an account, and only an error code of 4 leads on to getCode. getCode
 * checks the number's format, disables the button, requests the code and starts the countdown on
 * success. Submitting checks the fields locally in a fixed order before sending the registration.
 * codeType, read from the intent, decides where the user goes after success.
 */
package welnevio.asj.com.cyneria_general.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.util.CheckOtherUtils;
import com.valrarix.demo.baseutils.util.CountDownValidCodeButton;
import com.valrarix.demo.baseutils.util.PhoneUtils;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

import welnevio.asj.com.cyneria_general.R;
import welnevio.asj.com.cyneria_general.app.LauncherApp;

public class RegActivity extends BaseActivity {
    private EditText reg_phone,reg_code,pwd_one,pwd_two;
    private CountDownValidCodeButton get_code;
    private CheckBox check_protocol;
    private Button submit;
    /**
     * Read from the intent extra "code" with a default of 0; only the value 1 opens login after a
     * successful registration.
     */
    private int codeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_one);
        codeType = getIntent().getIntExtra("code",0);
        initView();
    }

    private void initView(){
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        reg_phone = (EditText) findViewById(R.id.reg_phone);
        reg_code = (EditText) findViewById(R.id.reg_code);
        pwd_one = (EditText) findViewById(R.id.pwd_one);
        pwd_two = (EditText) findViewById(R.id.pwd_two);
        get_code = (CountDownValidCodeButton) findViewById(R.id.get_code);
        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone text is sent as typed; its format is checked only later, in getCode.
                checkExist(reg_phone.getText().toString());
            }
        });
        get_code.setOnCountDownListener(new CountDownValidCodeButton.OnCountDownListener() {
            @Override
            public void onCountDown(CountDownValidCodeButton validCodeButton, int count) {
                // When the countdown reaches 0, the label is restored and the button that getCode
                // disabled is enabled again.
                if (count == 0) {
                    get_code.setText("获取验证码");
                    get_code.setEnabled(true);
                }

            }
        });
        check_protocol = (CheckBox) findViewById(R.id.check_protocol);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reg();
            }
        });
    }

    //检查手机号是否存在其他账户
    private void checkExist(String phone){
        // A successful reply means the phone is taken, so no code is requested.
        SssHttpClientImpl.getInstance().getOtherInfo(phone, new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String msg) {
                //返回成功说明存在其他账户绑定，无法用此手机号注册
                cancelProgressDialog();
                Log.e("其它账户",data);
                showToast("手机号为"+phone+"的账号已存在");
            }

            @Override
            public void onReceiveError(int errorCode, String msg) {
                //返回errorCode=4说明不存在其他账户绑定，可以用此手机号注册
                cancelProgressDialog();
                Log.e("errorCode：",errorCode+"，"+msg);
                // Any error code other than 4 is only logged, with no toast, and no code is
                // requested.
                if(errorCode == 4){
                    // Reads the phone field again at reply time rather than using the value that
                    // was checked.
                    getCode(reg_phone.getText().toString(),get_code);
                }
            }

            @Override
            public void onConnectServerFailed(int errorCode, String msg) {
                showToast(msg);
                cancelProgressDialog();
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode(String phoneNumber, final CountDownValidCodeButton validCodeButton) {
        //校验手机号
        if (!CheckOtherUtils.isMobileNO(phoneNumber)) {
            showToast("请输入正确的手机号");
            return;
        }
        showProgressDialog("正在获取...");
        // Disabled to block repeated requests; it is enabled again by either failure callback or
        // when the countdown ends.
        get_code.setEnabled(false);
        SssHttpClientImpl.getInstance().getValidCode(phoneNumber, new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String msg) {
                // After this the button stays disabled until the countdown listener sees a count
                // of 0.
                validCodeButton.startCount();
                cancelProgressDialog();
            }

            @Override
            public void onReceiveError(int errorCode, String msg) {
                validCodeButton.setText("获取验证码");
                cancelProgressDialog();
                Toast.makeText(RegActivity.this,"获取验证码失败",Toast.LENGTH_SHORT).show();
                validCodeButton.setEnabled(true);
            }

            @Override
            public void onConnectServerFailed(int errorCode, String msg) {
                cancelProgressDialog();
                Toast.makeText(RegActivity.this,"连接服务器失败",Toast.LENGTH_SHORT).show();
                validCodeButton.setEnabled(true);
            }
        });
    }

    private void reg(){
        String phone = reg_phone.getText().toString();
        String code = reg_code.getText().toString();
        String pass1 = pwd_one.getText().toString();
        String pass2 = pwd_two.getText().toString();
        // The first failed check shows its toast and nothing is sent; the SMS code itself is not
        // checked here, and the password toast states a length of 6 to 16.
        if(!check_protocol.isChecked()){
            showToast("请先阅读用户协议");
        }else if(!CheckOtherUtils.isMobileNO(phone)){
            showToast("请输入正确的手机号");
        }else if(!CheckOtherUtils.isPassword(pass1)){
            showToast("请输入6-16位的密码");
        }else if(!pass1.equals(pass2)){
            showToast("两次密码不一致");
        }else {
            showProgressDialog("正在提交...");
            // The referral argument is a string resource when LauncherApp.isMiZhuan is set, and
            // empty otherwise; the device id is sent along with it.
            SssHttpClientImpl.getInstance().reg(phone, pass1, code, LauncherApp.isMiZhuan ? getString(R.string.my_recommended):"", PhoneUtils.getDeviceId(this), new SssAjaxCallBack() {
                @Override
                public void onReceiveData(String data, String msg) {
                    cancelProgressDialog();
                    showToast("注册成功");
                    // With codeType 1, login opens on top and this screen is not finished.
                    if(codeType == 1){
                        startActivity(new Intent(RegActivity.this, LoginActivity.class));
                    }else {
                        // In every other case the screen finishes and returns to the one that
                        // opened it.
                        finish();
                    }
                }

                @Override
                public void onReceiveError(int errorCode, String msg) {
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
}
