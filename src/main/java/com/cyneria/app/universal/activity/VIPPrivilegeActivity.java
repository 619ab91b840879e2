/*
 * Shows a VIP form where a member enters a name and an ID number twice, and fills it from saved
 * data on the server. Each resume runs getVipInfo, which sets type and the loaded fields, and then
 * updateView picks the prompt and button text from type and writes the fields into the inputs. A
 * button click checks the membership class read at creation: "2" goes to submit, which validates
 * the inputs and hands them with the account phone to CheckInfoActivity. Any other class shows
 * OpenVipDialog, whose callback opens OpenVIPActivity.
 */
package com.cyneria.app.universal.activity;

import android.content.Intent;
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
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.valrarix.demo.underlyinginterface.OpenVipDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIPPrivilegeActivity
 * <p>
 *     VIP特权页面<br/>
 *     当接口返回数据为空的时候,type=1,表示未录入数据<br/>
 *     当接口返回数据可查询,type=6,表示处理中<br/>
 * </p>
 */
public class VIPPrivilegeActivity extends BaseActivity {

    private EditText et_vip_name;
    private EditText et_vip_code;
    private EditText et_vip_code_again;

    private TextView tv_vip_prompt;
    private Button btn_vip_submit;

    private ClientUser clientUser;
    /**
     * Membership class from the user read in onCreate; onClick compares it with "2" and it is not
     * re-read on resume.
     */
    private String vipStatus;
    /**
     * Account of the current user, forwarded as the "phone" extra on submit.
     */
    private String phone;
    /**
     * Filled only from a non-empty server response; until then it is null, and updateView writes
     * it into the name input.
     */
    private String name;
    private String person_code;
    private String person_code_again;
    private String bxState;

    //当前状态,默认没有填写已提交
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vip_privilege);

        // The user is read once here, so vipStatus and phone are fixed for the life of this
        // activity.
        clientUser= UserManager.create(this).getClientUser();
        vipStatus=clientUser.getVipClass();

        initView();

        phone =clientUser.getAccount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the form every time the page comes back,
        // e.g. after returning from CheckInfoActivity or OpenVIPActivity.
        getVipInfo();
    }

    private void initView() {
        et_vip_name = (EditText) findViewById(R.id.et_vip_name);
        et_vip_code = (EditText) findViewById(R.id.et_vip_code);
        et_vip_code_again = (EditText) findViewById(R.id.et_vip_code_again);


        tv_vip_prompt= (TextView) findViewById(R.id.tv_vip_prompt);
        btn_vip_submit = (Button) findViewById(R.id.btn_vip_submit);
        // The activity itself is the listener; onClick dispatches on the view id.
        btn_vip_submit.setOnClickListener(this);


    }

    private void getVipInfo() {
        showProgressDialog("正在获取VIP特权信息...");
        SssHttpClientImpl.getInstance().getVIPInfo(new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String msg) {
                try {

                    // An empty body means no record was entered yet; any other body is parsed as a
                    // JSON object.
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = new JSONObject(data);

                        // getString throws if a key is absent, which skips the rest of the block.
                        // If "CardId" is missing, name is already updated but person_code and type
                        // keep their earlier values.
                        name=jsonObject.getString("Name");
                        person_code=jsonObject.getString("CardId");
                        bxState=jsonObject.getString("State");

                        type=6;
                    } else {
                        type=1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try/catch, so the view is refreshed even when parsing fails.
                updateView();
                cancelProgressDialog();
            }

            @Override
            public void onReceiveError(int errorCode, String msg) {
                // The error callbacks only close the dialog; type and the inputs stay as they
                // were.
                showToast(" " + msg);
                cancelProgressDialog();
            }

            @Override
            public void onConnectServerFailed(int errorCode, String msg) {
                showToast("连接服务器失败！" + msg);
                cancelProgressDialog();
            }
        });
    }

    private void updateView() {

        // The initial type 0 matches no case, so the prompt and button keep their layout text.
        switch (type) {

            case 1://1,未填写信息
                tv_vip_prompt.setText("提交个人信息上报保险公司");
                btn_vip_submit.setText("提交");
                break;
            case 2:
                tv_vip_prompt.setText("信息提交中可以进行修改");
                btn_vip_submit.setText("修改");
                break;
            case 3:
                tv_vip_prompt.setText("等待保险公司出单");
                btn_vip_submit.setText("审核中");
                btn_vip_submit.setEnabled(false);

                et_vip_name.setEnabled(false);
                et_vip_code.setEnabled(false);
                et_vip_code_again.setEnabled(false);
                break;
            case 4:
                tv_vip_prompt.setText("请输入正确的个人信息");
                btn_vip_submit.setText("信息错误");
                break;
            case 5:
                tv_vip_prompt.setText("续费VIP会员可再次投保");
                btn_vip_submit.setText("投保成功");
                btn_vip_submit.setEnabled(false);

                et_vip_name.setEnabled(false);
                et_vip_code.setEnabled(false);
                et_vip_code_again.setEnabled(false);
                break;
            case 6:
                tv_vip_prompt.setText("处理中");
                btn_vip_submit.setText("提交");

                break;
        }
        // Runs for every type; both ID inputs get person_code, so the confirmation field starts
        // equal to the loaded value.
        et_vip_name.setText(name);
        et_vip_code.setText(person_code);
        et_vip_code_again.setText(person_code);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_vip_submit:
                // A String switch compares with equals; only "2" reaches submit.
                switch (vipStatus){
                    case "2"://是VIP会员,提交信息
                        submit();
                        break;
                    default://非VIP会员则提示是否开通VIP
                        new OpenVipDialog(VIPPrivilegeActivity.this)
                                .setDialogCallBack(new OpenVipDialog.DialogCallBack() {
                                    @Override
                                    public void openVip() {
                                        startActivity(new Intent(getActivity(), OpenVIPActivity.class));
                                    }
                                }).show();
                        break;
                }
                break;

        }
    }


    private void submit() {

        // All three inputs must be non-empty before any other check runs.
        if(TextUtils.isEmpty(et_vip_name.getText().toString())||TextUtils.isEmpty(et_vip_code.getText().toString())
                ||TextUtils.isEmpty(et_vip_code_again.getText().toString())){
            showToast("信息不能为空！");
        }else{

            // Only the length is checked: 15 or 18 characters pass, while 17 characters shows the
            // format toast; the characters themselves are not checked.
            if(et_vip_code.getText().toString().length()==15||et_vip_code.getText().toString().length()==18){
                // The two entries must match exactly as strings.
                if (et_vip_code.getText().toString().equals(et_vip_code_again.getText().toString())) {
                    // Nothing is sent to the server here; the phone, the typed name and the typed
                    // ID go to CheckInfoActivity as extras.
                    startActivity(new Intent(this, CheckInfoActivity.class)
                            .putExtra("phone",phone)
                            .putExtra("name",et_vip_name.getText().toString())
                            .putExtra("person_code",et_vip_code.getText().toString()));
                } else {
                    showToast("身份证号码不一致！");
                }
            }else{
                showToast("身份证号码不符合规范！");
            }

        }

    }
}
