/*
 * Shows how many fence lines are stored for the relative named by the "userId" extra, and opens
 * ChooseMapAreaActivity to edit them. onCreate and every return from that screen call
 * getElectronicFence, which reloads the whole list from the server and keeps the entry whose
 * UserId matches. onClick forwards that entry's lines and radius, so the map screen can start from
 * the existing fence.
 */
package com.welnevio.qnapex.mapareamodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.bean.Electronicfence;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.welnevio.qnapex.mapareamodule.R;
import com.welnevio.qnapex.mapareamodule.data.Line;

/**
 * 亲友的电子围栏：显示已设置的围栏，点“设置围栏”进入地图画线，回来后重新读取。
 */
public class SetMapAreaActivity extends BaseActivity {
    private String userId;
    private TextView fenceState;
    private Electronicfence fence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_map_area);
        // userId must be present, because getElectronicFence calls equals on it for every entry.
        userId = getIntent().getStringExtra("userId");
        setMainTitle(getIntent().getStringExtra("userName") + "的电子围栏");
        fenceState = (TextView) findViewById(R.id.fence_state);
        findViewById(R.id.set_fence).setOnClickListener(this);
        getElectronicFence();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, ChooseMapAreaActivity.class).putExtra("id", userId);
        // When no entry has matched yet, the map screen gets only the id.
        if (fence != null) {
            intent.putExtra("lines", fence.getLines()).putExtra("radius", fence.getRadius());
        }
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any result code, including a cancel, so the count reflects whatever the map
        // screen saved.
        getElectronicFence();
    }

    /** 服务器返回当前用户能看到的各人围栏，取 UserId 为这位亲友的那份。 */
    private void getElectronicFence() {
        showProgressDialog("正在获取围栏...");
        SssHttpClientImpl.getInstance().getElectronicFence(new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String msg) {
                cancelProgressDialog();
                // Cleared first so a relative whose fence is gone shows no old entry; if several
                // entries match, the last one wins.
                fence = null;
                for (Electronicfence f : JsonUtils.parseList(data, Electronicfence.class)) {
                    if (userId.equals(f.getUserId())) {
                        fence = f;
                    }
                }
                // The count is the number of Line objects parsed from the fence's lines JSON; a
                // two-element array, for example, shows 已设置2条围栏, and no match or an empty array
                // shows the not-set text.
                int count = fence == null ? 0 : JsonUtils.parseList(fence.getLines(), Line.class).size();
                fenceState.setText(count == 0 ? "还没有设置围栏" : "已设置" + count + "条围栏");
            }

            @Override
            public void onReceiveError(int errorCode, String msg) {
                cancelProgressDialog();
                // On an error the previous fence and status text are kept.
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
