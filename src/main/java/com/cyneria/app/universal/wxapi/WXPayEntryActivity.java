/*
 * Shows the member's name and phone from the launching intent, loads a list of lines from the
 * server into a ListView, and pays for a product through the WeChat SDK. Pressing the button
 * requests an order for UserId and ProdutId, turns the returned JSON into a PayReq and hands it to
 * WeChat. WeChat reports back through handleIntent, which calls onResp; a successful payment opens
 * PaymentSuccessfulActivity, and every outcome is shown in a dialog. The progress dialog opened
 * before each request is closed in every callback.
 */
package com.cyneria.app.universal.wxapi;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cyneria.app.universal.R;
import com.cyneria.app.universal.activity.PaymentSuccessfulActivity;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    private String APP_ID = "YOUR_WECHAT_APP_ID";
    private TextView tv_phone;
    private TextView tv_vip_name;
    private Button btn_ok;
    private String UserId="";
    private String ProdutId = "";

    private Intent intent;
    private ListView listView;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_pay);

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, APP_ID);

        // Lets the SDK pass a request or response carried by the launching intent to onReq or
        // onResp before the views are bound.
        api.handleIntent(getIntent(), this);

        initView();
    }

    private void initView() {
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_vip_name = (TextView) findViewById(R.id.tv_vip_name);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        listView = (ListView) findViewById(R.id.list);
        intent = getIntent();
        tv_vip_name.setText(intent.getStringExtra("name"));
        tv_phone.setText(intent.getStringExtra("phone"));
        // Both ids come from the launching intent and are reused by the initial list request and
        // by every order request; they become null if the extras are absent.
        UserId = intent.getStringExtra("UserId");
        ProdutId = intent.getStringExtra("ProdutId");
        showProgressDialog("获取信息中。。。");
        getSignBefore();
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        showProgressDialog("获取订单中");
        getWxOrder(UserId, ProdutId);
    }

    private void getSignBefore() {
        SssHttpClientImpl.getInstance().getSignBefore(ProdutId, UserId,new SssAjaxCallBack() {

            @Override
            public void onReceiveError(int errorCode, String reqUrl) {
                cancelProgressDialog();
                showToast("获取失败");
            }

            @Override
            public void onReceiveData(String data, String reqUrl) {
                cancelProgressDialog();
                // Each segment of the response becomes one row, bound through its title key to the
                // title view of list_item_check_pay.
                List<Map<String, String>> list = stringToList(data);
                Log.e("list",list.toString());
                SimpleAdapter adapter = new SimpleAdapter(getActivity(), list, R.layout.list_item_check_pay, new String[]{"title"}, new int[]{R.id.title});
                if(adapter!=null)
                    listView.setAdapter(adapter);
            }

            @Override
            public void onConnectServerFailed(int errorCode, String reqUrl) {
                cancelProgressDialog();
                showToast("获取失败");
            }

        });
    }

    private List<Map<String, String>> stringToList(String data) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        // Splits on a literal vertical bar, escaped because split takes a regex; for example a|b|c
        // gives three rows, and trailing empty segments are dropped, so a|b| gives two.
        String[] s = data.split("\\|");
        for(int i = 0;i<s.length;i++){
            map = new HashMap<String, String>();
            map.put("title",s[i]);
            list.add(map);
        }
        return list;
    }


    @Override
    public void onReq(BaseReq req) {
    }

    // 获取订单数据
    private void getWxOrder(String userId, String productId) {
        // Replaces the api created in onCreate with one made without an app id and then registered
        // under APP_ID, so wxPay sends its request through this instance.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(APP_ID);

        // 570425345: minimum WeChat API level that supports payment
        boolean isPaySupported = (api.getWXAppSupportAPI() >= 570425345) ? true : false;
        if (!isPaySupported) {//判断是否支持微信支付
            cancelProgressDialog();
            showToast("您的微信版本不支持支付，请更新到最新版微信");
            return;
        }

        // Reached only when the installed WeChat supports payment; the response body is passed
        // unchanged to wxPay.
        SssHttpClientImpl.getInstance().getWxOrder(userId, productId,  new SssAjaxCallBack() {

            @Override
            public void onReceiveError(int errorCode, String reqUrl) {
                cancelProgressDialog();
                btn_ok.setEnabled(true);
                Toast.makeText(getActivity(), "服务器请求错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReceiveData(String data, String reqUrl) {
                cancelProgressDialog();
                wxPay(data);
            }

            @Override
            public void onConnectServerFailed(int errorCode, String reqUrl) {
                cancelProgressDialog();
                btn_ok.setEnabled(true);
                Toast.makeText(getActivity(), "服务器请求错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Expects a JSON object with Partnerid, PrepayId, NonceStr, TimeStamp, PackageValue and Sign;
     * a missing key or bad JSON throws, is logged, and no request is sent. The finally block
     * re-enables the button on every path, including the early return from the catch.
     */
    void wxPay(String data) {
        try {
            JSONObject json = new JSONObject(data);
            if (null != api) {
                Toast.makeText(getActivity(), "获取成功...", Toast.LENGTH_SHORT).show();
                PayReq req = new PayReq();
                req.appId = APP_ID;
                req.partnerId = json.getString("Partnerid");
                req.prepayId = json.getString("PrepayId");
                req.nonceStr = json.getString("NonceStr");
                req.timeStamp = json.getString("TimeStamp");
                req.packageValue = json.getString("PackageValue");
                req.sign = json.getString("Sign");
                req.extData = "app data";
                // Sending hands the order to WeChat; the outcome arrives later through onResp, not
                // as a return value here.
                api.sendReq(req);
            } else {
                Toast.makeText(getActivity(), "api为空", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("PAY_GET", "异常：" + e.getMessage());
            return;
        }finally {
            btn_ok.setEnabled(true);
        }
    }


    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // 5: pay-by-WeChat command type
        if (resp.getType() == 5) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            // Only errCode 0 counts as success; -1, -2 and any other code all show the same
            // failure message, so the cases differ only in their labels.
            switch (resp.errCode) {
                case 0:
                    builder.setMessage("支付成功！");
                    // The success activity is started before the dialog below is shown on this
                    // activity.
                    startActivity(new Intent(getActivity(), PaymentSuccessfulActivity.class));
                    break;
                case -1:
                    builder.setMessage("支付失败！");
                    break;
                case -2:
                    builder.setMessage("支付失败！");
                    break;
                default:
                    builder.setMessage("支付失败！");
                    break;
            }
            builder.show();
        }
    }
}
