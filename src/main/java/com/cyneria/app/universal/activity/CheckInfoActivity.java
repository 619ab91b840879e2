/*
 * Confirms and submits either a VIP activation or an insurance benefit, depending on the extras
 * the screen was started with. onCreate builds the views and then chooses the mode: an empty
 * person_code means activation, otherwise insurance. The matching panels are shown and type is set
 * to match. The OK button calls activate, which sends the request for that mode. Activation then
 * reloads the profile through getPersonInfo, saves its VIP fields, opens the success screen and
 * finishes. Insurance opens the member screen and finishes. One progress dialog covers the whole
 * chain.
 */
package com.cyneria.app.universal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneria.app.universal.R;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

/**
 * 确认（VIP激活/保险生效）信息界面
 */
public class CheckInfoActivity extends BaseActivity{
    private TextView tv_phone;
    private TextView tv_vip_name,tv_code,tv_time;
    private Button button;
    private TextView tv_bx,tv_120,tv_cyneria;
    private LinearLayout vipserver,baoxian,lin_person_code;
    /**
     * Both branches in onCreate assign this, so after onCreate it is always 1 or 2.
     */
    private int type=0;//1.VIP激活   2.保险生效
     /**
      * All of these come from intent extras. card, code and id are sent only for activation,
      * person_code only for insurance, data is only displayed, and name is used in both modes.
      */
     private String phone,name,code,id,card,data,person_code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_info);
        // Views must be looked up before the extras are read, because the mode branch below
        // changes their visibility and text.
        initView();
        Intent intent=getIntent();
        phone=intent.getStringExtra("phone");
        name=intent.getStringExtra("name");
        id=intent.getStringExtra("id");
        card=intent.getStringExtra("card");
        code=intent.getStringExtra("code");
        person_code=intent.getStringExtra("person_code");
        data=intent.getStringExtra("data");
        // isEmpty is true for both null and "", so a missing person_code extra also selects
        // activation mode.
        if(TextUtils.isEmpty(person_code)){
            setMainTitle("激活确认");
            lin_person_code.setVisibility(View.GONE);
            vipserver.setVisibility(View.VISIBLE);
            baoxian.setVisibility(View.GONE);
            // Only activation mode shows the data extra, in the time field.
            tv_time.setText(data);
            type=1;
        }else{
            setMainTitle("特权生效确认");
            lin_person_code.setVisibility(View.VISIBLE);
            tv_code.setText(person_code);
            vipserver.setVisibility(View.GONE);
            baoxian.setVisibility(View.VISIBLE);
            type=2;
        }
        tv_vip_name.setText(name);
        tv_phone.setText(phone);


    }

    private void initView() {
        tv_phone= (TextView)findViewById(R.id.tv_phone);
        tv_vip_name= (TextView)findViewById(R.id.tv_vip_name);
        tv_code= (TextView)findViewById(R.id.tv_code);
        tv_time= (TextView)findViewById(R.id.tv_time);
        tv_bx= (TextView)findViewById(R.id.tv_bx);
        tv_120= (TextView)findViewById(R.id.tv_120);
        tv_cyneria= (TextView)findViewById(R.id.tv_cyneria);
        vipserver= (LinearLayout)findViewById(R.id.vipserver);
        baoxian= (LinearLayout)findViewById(R.id.baoxian);
        lin_person_code= (LinearLayout)findViewById(R.id.lin_person_code);
        button= (Button) findViewById(R.id.btn_ok);
        // The click is routed to this activity's onClick override, which dispatches on the view
        // id.
        button.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // The base class handles the click first, and only btn_ok gets extra handling here.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.btn_ok:
                activate();
                break;
        }

    }

    private void activate() {
        // The dialog opens before branching. Each failure callback closes it, and in activation
        // mode it stays open through the follow-up profile request.
        showProgressDialog("正在提交信息...");
        if(type==1){
            SssHttpClientImpl.getInstance().activate(card, code, id,  name, new SssAjaxCallBack() {
                @Override
                public void onReceiveData(String result, String msg) {
                    // The dialog is not closed here; getPersonInfo closes it after the profile
                    // arrives.
                    getPersonInfo();

                }

                @Override
                public void onReceiveError(int errorCode, String error) {
                    showToast(" " + error);
                    cancelProgressDialog();
                }

                @Override
                public void onConnectServerFailed(int errorCode, String error) {
                    showToast("连接服务器失败！" + error);
                    cancelProgressDialog();
                }
            });
        }else if (type==2){
            SssHttpClientImpl.getInstance().insurance(name,person_code,phone, new SssAjaxCallBack() {
                @Override
                public void onReceiveData(String result, String msg) {
                    cancelProgressDialog();
                    // The member screen is started before submitSuccess finishes this one, so it
                    // opens on top.
                    startActivity(new Intent(CheckInfoActivity.this,VIPMemberActivity.class));
                    submitSuccess();
                }

                @Override
                public void onReceiveError(int errorCode, String error) {
                    showToast(" " + error);
                    cancelProgressDialog();
                }

                @Override
                public void onConnectServerFailed(int errorCode, String error) {
                    showToast("连接服务器失败！" + error);
                    cancelProgressDialog();
                }
            });
        }

    }
    /**
     * description:表单提交完成
     */
    private void submitSuccess() {
        showToast("信息提交成功");

        finish();
    }
    /**
     * description:获取个人信息
     */
    private void getPersonInfo() {
        SssHttpClientImpl.getInstance().getPersonalMessage(new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String result, String msg) {
                // Only the six VIP fields are copied from the server profile onto the stored user.
                // Fields such as the account keep their stored values.
                ClientUser user = JsonUtils.parse(result, ClientUser.class);
                UserManager um = UserManager.create(CheckInfoActivity.this);
                ClientUser clientUser = um.getClientUser();
                clientUser.setVipClass(user.getVipClass());
                clientUser.setVIPCode(user.getVIPCode());
                clientUser.setVIPName(user.getVIPName());
                clientUser.setIsVIP(user.getIsVIP());
                clientUser.setVipStartDateTime(user.getVipStartDateTime());
                clientUser.setVipEndDateTime(user.getVipEndDateTime());
                um.setClientUser(clientUser);
                Log.e("getPersonInfo", clientUser.toString());
                // The success screen is started before this screen finishes, so the user lands on
                // it.
                startActivity(new Intent(CheckInfoActivity.this,ActivateSuccesActivity.class));
                cancelProgressDialog();
                submitSuccess();
            }

            @Override
            public void onReceiveError(int errorCode, String error) {
                // Only the dialog is closed, so the screen stays open and the stored VIP fields
                // keep their old values.
                cancelProgressDialog();
            }

            @Override
            public void onConnectServerFailed(int errorCode, String error) {
                cancelProgressDialog();
            }
        });

    }
}
