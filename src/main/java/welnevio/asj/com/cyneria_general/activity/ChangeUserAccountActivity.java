/*
 * Changes the account's phone number in two steps: the user asks for a verification code for the
 * new number, then submits it with the password. The code button is disabled while a request is
 * pending and during the countdown. It is enabled again when the countdown reaches zero or when
 * the request fails. On a successful change the cached user's account is set to the new number and
 * handed back to UserManager before the screen closes.
 */
package welnevio.asj.com.cyneria_general.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.baseutils.util.CheckOtherUtils;
import com.valrarix.demo.baseutils.util.CountDownValidCodeButton;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

import welnevio.asj.com.cyneria_general.R;

public class ChangeUserAccountActivity extends BaseActivity {

    //等待验证的组件
    private CountDownValidCodeButton get_code;
    private EditText etpwd;
    private EditText etcode;
    private TextView now_phone;
    private EditText new_phone;
    private Button change;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_account);
        initView();
    }

    private void initView() {

        //编辑后的手机号码
        new_phone = ((EditText) findViewById(R.id.new_phone));

        //当前手机号码
        now_phone = ((TextView) findViewById(R.id.now_phone));
        //密码
        etpwd = ((EditText) findViewById(R.id.et_pwd));
        //验证码
        etcode = ((EditText) findViewById(R.id.et_code));

        // The number shown is the account of the user cached by UserManager.
        now_phone.setText(UserManager.create(this).getClientUser().getAccount());

        change = ((Button) findViewById(R.id.btn_change));
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new number's format is checked in getCode, before a code can be sent.
                if(TextUtils.isEmpty(etpwd.getText().toString())){
                    showToast("密码不能为空！");
                }else if(TextUtils.isEmpty(etcode.getText().toString())){
                    showToast("验证码不能为空");
                }else{
                    change();
                }
            }
        });

        get_code = ((CountDownValidCodeButton) findViewById(R.id.get_code));
        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode(new_phone.getText().toString(),get_code);
            }
        });
        get_code.setOnCountDownListener(new CountDownValidCodeButton.OnCountDownListener() {
            @Override
            public void onCountDown(CountDownValidCodeButton cdButton, int currentTime) {
                // A currentTime of 0 marks the end of the countdown, when the button text is reset
                // and the button accepts taps again.
                if(currentTime==0){
                    get_code.setText("获取验证码");
                    get_code.setEnabled(true);
                }
            }
        });

    }

    private void change() {
        showProgressDialog("正在更改手机号");
        // Sends the old account from the cached user, the password, the new number and the code,
        // all read from the fields at tap time.
        SssHttpClientImpl.getInstance().changeAccount(
                UserManager.create(this).getClientUser().getAccount(),
                etpwd.getText().toString(),
                new_phone.getText().toString(),
                etcode.getText().toString(),
                new SssAjaxCallBack() {
                    @Override
                    public void onReceiveData(String data, String msg) {
                        cancelProgressDialog();
                        showToast(msg);
                        ClientUser clientUser = UserManager.create(ChangeUserAccountActivity.this).getClientUser();
                        // The new number is read from the field again when the server answers, so
                        // this stores whatever the field holds at that moment.
                        clientUser.setAccount(new_phone.getText().toString());
                        // The changed user is passed back to UserManager so later reads from it
                        // see the new number.
                        UserManager.create(ChangeUserAccountActivity.this).setClientUser(clientUser);
                        ChangeUserAccountActivity.this.finish();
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
                }
        );
    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    private void getCode(String phone, final CountDownValidCodeButton get_code) {
        Log.e("phone", phone);
        // A request is made only when CheckOtherUtils.isMobileNO accepts the number; otherwise a
        // toast is shown and the button stays enabled.
        if (!CheckOtherUtils.isMobileNO(phone)) {
            showToast("请输入正确的手机号");
        } else {
            showProgressDialog("正在获取...");
            // Disabled before the request to block repeat taps. It is enabled again on a server
            // error, on a connection failure or when the countdown ends.
            get_code.setEnabled(false);
            SssHttpClientImpl.getInstance().getValidCode(phone, new SssAjaxCallBack() {
                @Override
                public void onReceiveData(String data, String msg) {
                    // The countdown starts only after the server confirms the request; the button
                    // stays disabled until the countdown listener enables it at zero.
                    get_code.startCount();
                    cancelProgressDialog();
                }
                @Override
                public void onReceiveError(int errorCode, String msg) {
                    // On a server error the text is reset and the button is enabled right away,
                    // because no countdown was started.
                    get_code.setText("获取验证码");
                    cancelProgressDialog();
                    Toast.makeText(ChangeUserAccountActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                    get_code.setEnabled(true);
                }

                @Override
                public void onConnectServerFailed(int errorCode, String msg) {
                    cancelProgressDialog();
                    showToast(msg);
                    get_code.setEnabled(true);

                }
            });
        }
    }

}
