/*
 * Help menu with two entries: the feature page opens in WebViewActivity when a network is
 * available, and the permissions entry opens CompetenceActivity.
 */
package com.cyneria.app.universal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyneria.app.universal.R;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.activity.WebViewActivity;
import com.valrarix.demo.baseutils.util.NetWorkAvailable;

public class DirectionsActivity extends BaseActivity {

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directions);
        initView();
    }

    private void initView() {
        findViewById(R.id.function).setOnClickListener(this);
        findViewById(R.id.permissions).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.function:
                // Without a connection only a toast appears and nothing opens.
                if (NetWorkAvailable.isNetworkAvailable(this)) {
                    intent = new Intent(DirectionsActivity.this, WebViewActivity.class);
                    intent.putExtra("myUrl", "http://app.example/app/function.htm");
                    intent.putExtra("myTitle", "功能介绍");
                    startActivity(intent);
                } else {
                    showToast("请连接网络");
                }
                break;
            // No network check here; CompetenceActivity checks the connection on each of its own
            // taps.
            case R.id.permissions:
                intent = new Intent(DirectionsActivity.this, CompetenceActivity.class);
                startActivity(intent);
                break;
        }
    }
}
