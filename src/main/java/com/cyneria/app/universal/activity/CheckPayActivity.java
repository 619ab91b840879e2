/*
 * Shows the benefit being bought and pays for it through WeChat or Alipay, chosen by the paytype
 * extra. initView copies the name and phone into the view and reads UserId, paytype and ProdutId.
 * It then calls getSignBefore, which loads a pipe-separated description and shows each part as a
 * list row. For wxpay, a click registers the WeChat API, checks support, fetches an order and
 * sends a PayReq built from its JSON. For alipay, a click fetches orderInfo and sign, and a
 * background thread runs PayTask with a string built from them. The thread posts the result to
 * mHandler on the main thread. There a success starts a profile refresh and opens the
 * payment-success screen.
 */
package com.cyneria.app.universal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.cyneria.app.universal.R;
import com.cyneria.app.universal.utils.PayResult;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认特权支付界面
 */
public class CheckPayActivity extends BaseActivity {

    /**
     * Values for Message.what that mHandler switches on: SDK_PAY_FLAG carries the Alipay result
     * string, and SDK_CHECK_FLAG's obj is shown in a toast.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    private TextView tv_phone;
    private TextView tv_vip_name;
    private Button btn_ok;

    //微信
    private IWXAPI api;
    /**
     * Used both for registerApp and as PayReq.appId, so the two always carry the same value.
     */
    private String APP_ID = "YOUR_WX_APP_ID";
    /**
     * These three are replaced by intent extras in initView before any request uses them.
     */
    private String UserId="";
    private String paytype="";
    private String ProdutId="";
    private Intent intent;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_pay);
        initView();
    }

    private void initView() {
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_vip_name = (TextView) findViewById(R.id.tv_vip_name);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        intent = getIntent();
        tv_vip_name.setText(intent.getStringExtra("name"));
        tv_phone.setText(intent.getStringExtra("phone"));
        UserId=intent.getStringExtra("UserId");
        paytype=intent.getStringExtra("paytype");
        ProdutId=intent.getStringExtra("ProdutId");
        listView= (ListView) findViewById(R.id.list);
        // The dialog opens before getSignBefore, and each of that request's callbacks closes it.
        showProgressDialog("获取信息中。。。");
        getSignBefore();

        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The dialog opens on any click, and the request started by the matching paytype branch
        // closes it in its callbacks.
        showProgressDialog("获取订单中");
        switch (paytype) {
            case "wxpay":
                getWxOrder(UserId,ProdutId);
                break;
            case "alipay":
                // Only the Alipay path disables the button here. It is re-enabled once the pay
                // thread starts, or when the order request fails.
                btn_ok.setEnabled(false);
                getAlipayOrder();
                break;
        }
    }
    private void getWxOrder(String UserId, String ProdutId) {
        // 将该app注册到微信
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(APP_ID);
        // The installed WeChat's supported API level must be at least the SDK's pay minimum.
        // Otherwise no order is requested and the dialog is closed.
        boolean isPaySupported = api.getWXAppSupportAPI() >= com.tencent.mm.sdk.constants.Build.PAY_SUPPORTED_SDK_INT;
        if (isPaySupported) {
            SssHttpClientImpl.getInstance().getWxOrder(UserId, ProdutId, new SssAjaxCallBack() {
                @Override
                public void onReceiveData(String result, String msg) {
                    cancelProgressDialog();
                    wxPay(result);
                }
                @Override
                public void onReceiveError(int errorCode, String error) {
                    cancelProgressDialog();
                    btn_ok.setEnabled(true);
                    Toast.makeText(getActivity(), "服务器请求错误", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onConnectServerFailed(int errorCode, String error) {
                    cancelProgressDialog();
                    btn_ok.setEnabled(true);
                    Toast.makeText(getActivity(), "服务器请求错误", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            cancelProgressDialog();
            showToast("您的微信版本不支持支付，请更新到最新版微信");
        }
    }

    void wxPay(String result) {
        try {
            // The order response must be a JSON object. Any parse failure or missing key below is
            // caught and logged.
            JSONObject json = new JSONObject(result);

            if (null != api) {
                Toast.makeText(getActivity(), "获取成功...", Toast.LENGTH_SHORT).show();

                PayReq req = new PayReq();
                req.appId = APP_ID;
                // The response keys are capitalised (Partnerid, PrepayId, and so on), and each is
                // copied into the matching PayReq field unchanged.
                req.partnerId = json.getString("Partnerid");
                req.prepayId = json.getString("PrepayId");
                req.nonceStr = json.getString("NonceStr");
                req.timeStamp = json.getString("TimeStamp");
                req.packageValue = json.getString("PackageValue");
                req.sign = json.getString("Sign");
                req.extData = "app data"; // optional
                api.sendReq(req);
            } else {
                Toast.makeText(getActivity(), "api为空", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("PAY_GET", "异常：" + e.getMessage());
        }finally {
            // Runs whether the request was sent or parsing failed, so the button is enabled again
            // in every case.
            btn_ok.setEnabled(true);
        }
    }

    /**
     * description:获取支付宝签名订单信息
     */
    public void getAlipayOrder() {

        SssHttpClientImpl.getInstance().getAlipayOrder(UserId, ProdutId, new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String result, String msg) {
                cancelProgressDialog();
                try {
                    // The order JSON must carry both "sign" and "orderInfo". The button is
                    // re-enabled by alipayPay or by the error callbacks, so a parse failure here
                    // leaves it disabled.
                    JSONObject json=new JSONObject(result);
                    String sign=json.getString("sign");
                    String orderInfo=json.getString("orderInfo");
                    alipayPay(orderInfo,sign);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceiveError(int errorCode, String error) {
                cancelProgressDialog();
                btn_ok.setEnabled(true);
                showToast("获取订单失败");
            }

            @Override
            public void onConnectServerFailed(int errorCode, String error) {
                cancelProgressDialog();
                btn_ok.setEnabled(true);
                showToast("获取订单失败");
            }
        });

    }


    /**
     * 支付宝
     *
     * @param orderInfo
     */
    public void alipayPay(String orderInfo, String sign) {
        try {
            // UTF-8 is always available on Java, so this exception branch is not reached in
            // practice.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // For example, orderInfo "a=1" with sign "x+y" (encoded as "x%2By") gives
        // a=1&sign="x%2By"&sign_type="RSA".
        final String payInfo = orderInfo+ "&" + "sign=\"" + sign + "\"" + "&"+ getSignType();

        // PayTask.pay blocks until the Alipay flow returns, so it runs on its own thread and
        // passes the raw result back through mHandler as SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(CheckPayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
        // This runs as soon as the thread starts, not when payment ends, so the button is usable
        // again while Alipay is still open.
        btn_ok.setEnabled(true);
    }


    /**
     * get the sign type we use. 获取签名方式
     *
     */
    private String getSignType() {
            return "sign_type=\"RSA\"";
    }

    /**
     * Created without a Looper while the activity is being built on the main thread, so
     * handleMessage runs on the UI thread, where toasts and startActivity are allowed.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw string from PayTask into the result status and
                    // result text used below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(CheckPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // The profile refresh is only started here. PaymentSuccessfulActivity
                        // opens without waiting for it, so the stored VIP fields may update after
                        // that screen appears.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // getPersonInfo only queues an asynchronous request, so this
                                // thread ends almost at once.
                                getPersonInfo();
                            }
                        }).start();
                        startActivity(new Intent(getActivity(),PaymentSuccessfulActivity.class));
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(CheckPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(CheckPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(CheckPayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void getSignBefore() {
        // This request takes ProdutId before UserId, the reverse of the two order requests.
        SssHttpClientImpl.getInstance().getSignBefore(ProdutId,UserId, new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String result, String msg) {
                cancelProgressDialog();
                // For example, "A|B|C" becomes three rows titled A, B and C.
                List<Map<String, String>> maps = stringToList(result);
                Log.e("list",maps.toString());
                SimpleAdapter adapter = new SimpleAdapter(getActivity(), maps,
                        R.layout.list_item_check_pay,
                        new String[]{"title"}, new int[]{R.id.title});
                if(adapter!=null){
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onReceiveError(int errorCode, String error) {
                cancelProgressDialog();
                showToast("获取失败");
            }

            @Override
            public void onConnectServerFailed(int errorCode, String error) {
                cancelProgressDialog();
                showToast("获取失败");
            }
        });
    }

    /**
     * description:获取个人信息
     */
    private void getPersonInfo() {
        SssHttpClientImpl.getInstance().getPersonalMessage(new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String result, String msg) {
                // Copies the same six VIP fields as CheckInfoActivity's version onto the stored
                // user. Both failure callbacks do nothing, so on failure the stored profile is
                // left unchanged.
                ClientUser user = JsonUtils.parse(result, ClientUser.class);
                UserManager um = UserManager.create(CheckPayActivity.this);
                ClientUser clientUser = um.getClientUser();
                clientUser.setVipClass(user.getVipClass());
                clientUser.setVIPCode(user.getVIPCode());
                clientUser.setVIPName(user.getVIPName());
                clientUser.setIsVIP(user.getIsVIP());
                clientUser.setVipStartDateTime(user.getVipStartDateTime());
                clientUser.setVipEndDateTime(user.getVipEndDateTime());
                um.setClientUser(clientUser);
            }

            @Override
            public void onReceiveError(int errorCode, String error) {
            }

            @Override
            public void onConnectServerFailed(int errorCode, String error) {
            }
        });
    }

    /**
     * 把字符串转化为list<map>，在listview中显示
     */
    private List<Map<String, String>> stringToList(String s) {
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        // The pipe is escaped because split takes a regex. "A||B" gives an empty middle row,
        // "A|B|" gives two rows because trailing empties are dropped, and "" gives one empty row.
        String[] split = s.split("\\|");
        for (int i=0;i<split.length;i++){
            Map<String, String> map1 = new HashMap<>();
            map1.put("title", split[i]);
            list.add(map1);
        }
        return list;
    }
}
