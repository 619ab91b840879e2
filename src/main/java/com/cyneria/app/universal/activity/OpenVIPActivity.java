/*
 * Lists the membership plans that can be bought. Creation shows a progress dialog and requests the
 * plan list from the shared HTTP client. On data, the list is parsed into OpenVip items and shown
 * through an OpenVipAdapter. Each of the three callbacks closes the dialog; on error or connection
 * failure the list stays empty. Two links lead to key activation and, when a network is available,
 * to the membership agreement in a web view.
 */
package com.cyneria.app.universal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cyneria.app.universal.R;
import com.cyneria.app.universal.adapter.OpenVipAdapter;
import com.cyneria.app.universal.bean.OpenVip;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.activity.WebViewActivity;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.valrarix.demo.baseutils.util.NetWorkAvailable;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

import java.util.List;

public class OpenVIPActivity extends BaseActivity {
	private ListView list;
	private List<OpenVip> vips;
	private OpenVipAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_vip);
		initView();
	}

	private void initView() {
		// The dialog is shown before the request starts and is closed by whichever callback fires.
		showProgressDialog("正在加载。。。。");
		list = (ListView) findViewById(R.id.list);
		getServiceList();
		findViewById(R.id.tv_usekey).setOnClickListener(this);
		findViewById(R.id.vip_use).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_usekey:
				startActivity(new Intent(this, ActivateActivity.class));//使用密钥激活
				break;
			case R.id.vip_use:
				// Only the agreement link needs the network; the key activation link opens without
				// this check.
				if (!NetWorkAvailable.isNetworkAvailable(this)) {
					showToast("请连接网络");
					return;
				}
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("myUrl", "http://app.vendor.example/app/memmber.htm");
				intent.putExtra("myTitle", "会员使用协议");
				startActivity(intent);
				break;
		}
	}
	private void getServiceList() {
		SssHttpClientImpl.getInstance().getServiceList(new SssAjaxCallBack() {
			@Override
			public void onReceiveData(String data, String msg) {
				// A new adapter is built on each successful response and replaces whatever list
				// was shown.
				vips = JsonUtils.parseList(data, OpenVip.class);
				adapter = new OpenVipAdapter(vips, getActivity());
				list.setAdapter(adapter);
				cancelProgressDialog();
			}


			@Override
			public void onReceiveError(int errorCode, String msg) {
				cancelProgressDialog();
			}

			@Override
			public void onConnectServerFailed(int errorCode, String msg) {
				cancelProgressDialog();
			}
		});
	}
}
