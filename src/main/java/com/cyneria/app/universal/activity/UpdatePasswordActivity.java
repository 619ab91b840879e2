/*
 * Changes the signed-in user's password. initView fills the account field from the stored client
 * user and routes the submit button to onClick. onClick disables the button, reads the four fields
 * and calls analyzingParameters. If all checks pass, updatePwd sends the change. Every rejection
 * and every server failure re-enables the button; only success closes the screen.
 */
package com.cyneria.app.universal.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyneria.app.universal.R;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

/**
 * 修改密码
 **/

public class UpdatePasswordActivity extends BaseActivity {

    private UserManager userManager;

    private EditText current_Account;

    private EditText old_pwd;

    private EditText new_pwd;

    private EditText new_pwd_two;

    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);

        initView();
    }

    private void initView() {
        userManager = UserManager.create(this);
        current_Account = (EditText) findViewById(R.id.current_Account);
        old_pwd = (EditText) findViewById(R.id.old_pwd);
        new_pwd = (EditText) findViewById(R.id.new_pwd);
        new_pwd_two = (EditText) findViewById(R.id.new_pwd_two);

        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);

        // The account is prefilled here, but the text in the field at submit time is what gets
        // sent.
        current_Account.setText(userManager.getClientUser().getAccount());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submit:
                // Disabled before validation so that a double tap cannot send two requests; every
                // branch below except success turns it back on.
                submit.setEnabled(false);
                String oldAccount = current_Account.getText().toString();
                String oldPwd = old_pwd.getText().toString();
                String newPwd = new_pwd.getText().toString();
                String newPwdTwo = new_pwd_two.getText().toString();
                analyzingParameters(oldAccount, oldPwd, newPwd, newPwdTwo);
                break;
        }
    }

    private void analyzingParameters(String oldAccount, String oldPwd, String newPwd, String newPwdTwo) {

        // Checks run in order: old password empty, new password empty, new password equal to old,
        // then confirmation mismatch. For example, old "abc123" with new "abc123" stops at the
        // third check. No length rule is applied to the new password here.
        if ("".equals(oldPwd) || oldPwd == null) {
            showToast("请输入密码");
            submit.setEnabled(true);
        } else if ("".equals(newPwd)) {
            showToast("请输入新密码");
            submit.setEnabled(true);
        } else if (oldPwd.equals(newPwd)) {
            showToast("旧密码不能与新密码相同");
            submit.setEnabled(true);
        } else if (!newPwd.equals(newPwdTwo)) {
            showToast("两次输入密码不一样");
            submit.setEnabled(true);
        } else {
            updatePwd(oldAccount, oldPwd, newPwd);
        }
    }

    private void updatePwd(String account, String oldPwd, String newPwd) {
        // The dialog is dismissed in all three callbacks. The screen finishes only in
        // onReceiveData.
        showProgressDialog("正在修改。。。");
        SssHttpClientImpl.getInstance().updatePwd(account, oldPwd, newPwd, new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String msg) {
                cancelProgressDialog();
                showToast("修改成功");
                finish();
            }

            @Override
            public void onReceiveError(int type, String msg) {
                submit.setEnabled(true);
                showToast(msg);
                cancelProgressDialog();
            }

            @Override
            public void onConnectServerFailed(int type, String msg) {
                submit.setEnabled(true);
                // A connection failure is only logged under this tag; the user sees no toast, only
                // a re-enabled button.
                Log.e("onConnectServerFailed", msg);
                cancelProgressDialog();
            }
        });
    }
}
