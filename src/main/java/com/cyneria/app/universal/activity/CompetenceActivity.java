/*
 * Offers six device permission guides; each button opens WebViewActivity with a page URL and a
 * title in the "myUrl" and "myTitle" extras, but only when a network connection is available.
 */
package com.cyneria.app.universal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyneria.app.universal.R;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.activity.WebViewActivity;
import com.valrarix.demo.baseutils.util.NetWorkAvailable;

public class CompetenceActivity extends BaseActivity {

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competence);
        initView();
    }

    private void initView() {
        // The activity itself is the listener for all six buttons, so every tap goes through
        // onClick below.
        findViewById(R.id.guanjia_360).setOnClickListener(this);
        findViewById(R.id.shoujiguanjia).setOnClickListener(this);
        findViewById(R.id.chuizi).setOnClickListener(this);
        findViewById(R.id.huawei).setOnClickListener(this);
        findViewById(R.id.xiaomi).setOnClickListener(this);
        findViewById(R.id.meizu).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The network check comes first; without a connection only a toast appears and no page
        // opens.
        if (!NetWorkAvailable.isNetworkAvailable(this)) {
            showToast("请连接网络");
        } else {
            // A fresh Intent on each tap, so extras from an earlier tap are never carried over.
            intent = new Intent(this, WebViewActivity.class);
            switch (v.getId()) {
                case R.id.guanjia_360:
                    intent.putExtra("myUrl", "http://app.example/app/qxsz/qx_sll.html");
                    intent.putExtra("myTitle", "360管家");
                    break;
                case R.id.shoujiguanjia:
                    intent.putExtra("myUrl", "http://app.example/app/qxsz/qx_guanjia.html");
                    intent.putExtra("myTitle", "手机管家");
                    break;
                case R.id.chuizi:
                    intent.putExtra("myUrl", "http://app.example/app/qxsz/qx_czsj.html");
                    intent.putExtra("myTitle", "锤子手机");
                    break;
                case R.id.huawei:
                    intent.putExtra("myUrl", "http://app.example/app/qxsz/qx_huawei.html");
                    intent.putExtra("myTitle", "华为手机");
                    break;
                case R.id.xiaomi:
                    intent.putExtra("myUrl", "http://app.example/app/qxsz/qx_xiaomi.html");
                    intent.putExtra("myTitle", "小米手机");
                    break;
                case R.id.meizu:
                    intent.putExtra("myUrl", "http://app.example/app/qxsz/qx_meizu.html");
                    intent.putExtra("myTitle", "魅族手机");
                    break;
                // An unmatched view still starts WebViewActivity, with no URL or title extras.
                default:
                    break;
            }
            startActivity(intent);
        }
    }
}
