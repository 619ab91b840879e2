/*
 * Shows the about screen: on creation it reads the installed package's version name into a label
 * and sets the activity as click listener for several rows. Every click goes to the base class's
 * onClick first; only the web row and the update row get extra handling here. The web row opens a
 * fixed address through a view intent. The update row registers a listener with the update agent
 * before asking it to check, so the result comes back through that listener as a dialog or a
 * toast.
 */
package welnevio.asj.com.cyneria_general.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import welnevio.asj.com.cyneria_general.R;

public class AboutAsActivity extends BaseActivity {


    private TextView tv_version;
    private String pacName;
    private int vercode;
    private String verName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_xyx);

        setMainTitle("关于" + "小依休");

        initView();

    }

    /**
     * getAppInfo has to run before the label is set, because it is what fills verName.
     */
    private void initView() {
        findViewById(R.id.service_phone).setOnClickListener(this);
        findViewById(R.id.visit_web).setOnClickListener(this);
        findViewById(R.id.user_treaty).setOnClickListener(this);
        findViewById(R.id.function_produce).setOnClickListener(this);
        findViewById(R.id.check_new).setOnClickListener(this);
        tv_version = ((TextView) findViewById(R.id.tv_version));
        getAppInfo();
        tv_version.setText(verName);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.visit_web:
                Uri uri = Uri.parse("http://www.vendor-site.example/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.check_new:
                showToast("正在检查更新");
                checkUpDate();
                break;
        }

    }

    private void checkUpDate() {
        // Auto popup is switched off so the agent shows no dialog of its own; the listener below
        // decides what appears for each status, and a status outside 0 to 3 shows nothing.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        com.umeng.update.UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
                switch (updateStatus) {
                    case 0: // has update
                        com.umeng.update.UmengUpdateAgent.showUpdateDialog(AboutAsActivity.this, updateResponse);
                        break;
                    case 1: // has no update
                        Toast.makeText(AboutAsActivity.this, "没有更新", Toast.LENGTH_SHORT).show();
                        break;
                    case 2: // none wifi
                        Toast.makeText(AboutAsActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                        break;
                    case 3: // time out
                        Toast.makeText(AboutAsActivity.this, "超时", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        // The listener is registered before update is called, so the result of this check reaches
        // it.
        com.umeng.update.UmengUpdateAgent.update(this);
    }

    /**
     * Asks the package manager for this package's info twice. If either call throws, the exception
     * is dropped and the fields keep what they held, so verName stays null if the first lookup
     * fails.
     */
    private void getAppInfo() {
        try {
            pacName = getPackageName();
            verName = getPackageManager().getPackageInfo(pacName, 0).versionName;
            vercode = getPackageManager().getPackageInfo(pacName, 0).versionCode;
        } catch (Exception e) {
        }
    }
}
