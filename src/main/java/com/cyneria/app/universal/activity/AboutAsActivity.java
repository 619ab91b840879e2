package com.cyneria.app.universal.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyneria.app.universal.R;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.activity.WebViewActivity;
import com.valrarix.demo.baseutils.util.LaunchSystemAppUtils;
import com.valrarix.demo.baseutils.util.NetWorkAvailable;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * About screen: shows the installed version name and links to phone, website, user agreement,
 * feature intro and update check.
 */
public class AboutAsActivity extends BaseActivity {
	private String pacName;
	private String verName;
	private int vercode;
	private TextView tv_version;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_xyx);
		setMainTitle("关于小依休");
		
		findViewById(R.id.service_phone).setOnClickListener(this);
		findViewById(R.id.visit_web).setOnClickListener(this);
		findViewById(R.id.user_treaty).setOnClickListener(this);
		findViewById(R.id.function_produce).setOnClickListener(this);
		findViewById(R.id.check_new).setOnClickListener(this);
		tv_version = (TextView) findViewById(R.id.tv_version);
		// Must run before setText; if the package lookup fails, verName stays null and the label
		// gets no version text.
		getAppInfo();
		tv_version.setText(verName);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.service_phone:
				LaunchSystemAppUtils.launchPhone(this);
				break;
			case R.id.visit_web:
				// Both web entries stop here without a connection instead of opening a page that
				// cannot load.
				if(!NetWorkAvailable.isNetworkAvailable(this)){
					showToast("请连接网络");
					return;
				}
				Uri uri = Uri.parse("http://www.company.example/");
				intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				break;
			case R.id.user_treaty:
				if(!NetWorkAvailable.isNetworkAvailable(this)){
					showToast("请连接网络");
					return;
				}
				
				intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("myUrl", "http://app.company.example/app/use.htm");
				intent.putExtra("myTitle", "用户协议");
				startActivity(intent);
				break;
			case R.id.function_produce:
				startActivity(new Intent(this, DirectionsActivity.class));
				break;
			case R.id.check_new:
				showToast("正在检查更新");
				checkUpDate();
				break;
			default:
				break;
		}
	}

	/**
	 * 检查安装包更新
	 */
	private  void checkUpDate() {
		// Auto popup is off so the listener below decides what to show; status 0 opens the dialog
		// itself.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus,
						UpdateResponse updateInfo) {
					switch (updateStatus) {
					case 0: // has update
						UmengUpdateAgent.showUpdateDialog(AboutAsActivity.this,updateInfo);
						break;
					case 1: // has no update
						Toast.makeText(AboutAsActivity.this, "没有更新", Toast.LENGTH_SHORT)
								.show();
						break;
					case 2: // none wifi
						Toast.makeText(AboutAsActivity.this, "没有wifi连接， 只在wifi下更新",
								Toast.LENGTH_SHORT).show();
						break;
					case 3: // time out
						Toast.makeText(AboutAsActivity.this, "超时", Toast.LENGTH_SHORT)
								.show();
						break;
					}
				}
			});
		// The listener is registered first so this check's result reaches it. Status codes other
		// than 0-3 show nothing.
		UmengUpdateAgent.update(this);
	}
	
	/**
	 * 获得包信息
	 */
	private void getAppInfo() {
		// Any lookup failure is swallowed, leaving pacName, verName and vercode at what they held,
		// initially null and 0.
		try {
			pacName = getPackageName();
			verName = getPackageManager()
					.getPackageInfo(pacName, 0).versionName;
			vercode = getPackageManager().getPackageInfo(pacName, 0).versionCode;
		} catch (Exception e) {
		}
	}
}
