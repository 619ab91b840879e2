/*
 * Lets the user look up another account by mobile number before adding it as a family member,
 * switching between a found-user panel and a register-for-them panel. The query click cleans and
 * validates the number, rejects the user's own account and numbers already in
 * FriendManager.myContacts, then asks the server through getOtherInfo. A successful reply fills
 * person and calls exist(); error code 4 calls unexist(). The field phoneStr is written by the
 * query click and later read by exist() and by the add button, so it always holds the last number
 * that was queried.
 */
package com.welnevio.qnapex.familymodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.baseutils.util.CheckOtherUtils;
import com.valrarix.demo.baseutils.util.FinalBitmapUtils;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.valrarix.demo.baseutils.util.NetWorkAvailable;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.welnevio.qnapex.familymodule.R;
import com.welnevio.qnapex.familymodule.utils.FriendManager;

public class RegisterSwicth extends BaseActivity {

    private LinearLayout userlin;
    private ImageView ivuser;
    private TextView tv_name;
    private Button btnadd, regfriend;
    private String phoneStr;
    private TextView request;
    private EditText phone;
    private LinearLayout textlin;
    /**
     * Set only in onReceiveData, just before exist() reads it.
     */
    private Person person;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_friend);
        phone = (EditText) findViewById(R.id.et_phone);
        request = (TextView) findViewById(R.id.requset);
        userlin = (LinearLayout) findViewById(R.id.user_lin);
        ivuser = (ImageView) findViewById(R.id.iv_user);
        tv_name = (TextView) findViewById(R.id.tv_name);
        btnadd = (Button) findViewById(R.id.btn_add);
        textlin = (LinearLayout) findViewById(R.id.text_lin);
        regfriend = (Button) findViewById(R.id.reg_for_friend);
        ivuser.setImageResource(R.mipmap.ic_default_avatar);

        setMainTitle("添加亲友");
        regfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterSwicth.this, RegAsFriendsActivity.class));
            }
        });

        request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkAvailable.isNetworkAvailable(RegisterSwicth.this)) {
                    showToast("请连接网络！");
                } else {
                    // Splitting on single spaces and joining the pieces removes every space, so
                    // "138 0013 8000" becomes "13800138000"; runs of spaces only add empty pieces,
                    // which join to nothing.
                    String[] strings = phone.getText().toString().trim().split(" ");
                    // Reset first so pieces from an earlier query are not appended to.
                    phoneStr = "";
                    for (String s : strings) {
                        phoneStr += s;
                    }
                    if (TextUtils.isEmpty(phoneStr)) {
                        showToast("手机号不能为空!");
                    } else if (!CheckOtherUtils.isMobileNO(phoneStr)) {
                        showToast("请输入正确的手机号");
                    } else if (phoneStr.equals(UserManager.create(RegisterSwicth.this).getClientUser().getAccount())) {
                        showToast("不可以添加自己为亲友");
                    } else {
                        // Duplicate check over the cached contact list; null entries are skipped,
                        // and the early return stops the network query entirely.
                        if (FriendManager.myContacts != null) {
                            for (int i = 0; i < FriendManager.myContacts.size(); i++) {
                                if (FriendManager.myContacts.get(i) != null) {
                                    if (phoneStr.equals(FriendManager.myContacts.get(i).Account)) {
                                        showToast(FriendManager.myContacts.get(i).Account + "已经是你的亲友，不能重复添加");
                                        return;
                                    }

                                }
                            }

                        }
                        // The dialog is dismissed in each of the three callbacks, so every outcome
                        // of the request closes it.
                        showProgressDialog("正在查询");
                        SssHttpClientImpl.getInstance().getOtherInfo(phoneStr, new SssAjaxCallBack() {
                            @Override
                            public void onReceiveData(String data, String msg) {
                                    cancelProgressDialog();
                                showToast("存在此账号");
                                    person = JsonUtils.parse(data, Person.class);
                                    exist();
                            }

                            @Override
                            public void onReceiveError(int errorCode, String msg) {
                                showToast(msg);
                                cancelProgressDialog();
                                // Only this code switches to the unregistered panel; other errors
                                // show the server message and leave the panels as they were.
                                if (errorCode == 4) {
                                    unexist();
                                }
                            }

                            @Override
                            public void onConnectServerFailed(int errorCode, String msg) {
                                showToast("连接服务器失败！");
                                cancelProgressDialog();
                            }
                        });

                    }
                }
            }
        });
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the number from the latest query; this button is made visible only by
                // exist().
                startActivity(new Intent(RegisterSwicth.this, AddFriendActivity.class).putExtra("phone", phoneStr));
            }
        });
    }

    /**
     * Shows the found-user panel and hides the register prompt. The label falls back from NickName
     * to RealName to the typed number, so an empty NickName with a RealName of "Wang" shows
     * "Wang".
     */
    private void exist() {
        userlin.setVisibility(View.VISIBLE);
        btnadd.setVisibility(View.VISIBLE);
        textlin.setVisibility(View.GONE);
        regfriend.setVisibility(View.GONE);
        FinalBitmapUtils.displayPhoto(ivuser, person.Photo, this);
        if (!TextUtils.isEmpty(person.NickName)) {
            tv_name.setText(person.NickName);
        } else {
            if (!TextUtils.isEmpty(person.RealName)) {
                tv_name.setText(person.RealName);
            } else {
                tv_name.setText(phoneStr);
            }
        }
    }

    /**
     * Inverse of exist(): shows the register prompt and hides the user panel and add button.
     */
    private void unexist() {
        textlin.setVisibility(View.VISIBLE);
        regfriend.setVisibility(View.VISIBLE);
        userlin.setVisibility(View.GONE);
        btnadd.setVisibility(View.GONE);
    }

    /**
     * Filled by JsonUtils.parse from the reply data; exist() reads only these three fields.
     */
    class Person {
        String Photo;
        String RealName;
        String NickName;
    }

}
