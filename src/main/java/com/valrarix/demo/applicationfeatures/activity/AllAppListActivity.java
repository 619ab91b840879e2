/*
 * Lists installed apps in a ListView and starts the one the user taps. The list holds every app
 * for which LaunchSystemAppUtils.resolveIntent returns an intent, except this app itself. onCreate
 * wires up the list and its empty view. loadApps then scans PackageManager on a background thread,
 * fills appList, sorts it and messages mHandler. The handler sets an AppAdapter over appList, and
 * the click listener reads the tapped AppInfo back from that adapter to launch it by package name.
 */
package com.valrarix.demo.applicationfeatures.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrarix.demo.applicationfeatures.R;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.adapter.ListBaseAdapter;
import com.valrarix.demo.baseutils.util.LaunchSystemAppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllAppListActivity extends BaseActivity {
    private ListView mListView;
    /**
     * The no-arg Handler constructor binds to the looper of the thread that creates it. Because
     * this field is set while the activity is built, that is the main thread, so handleMessage can
     * call setAdapter after the scan finishes. The message content is never read.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mListView.setAdapter(new AppAdapter(getActivity(), appList));
        }
    };
    /**
     * Only the loadApps thread writes this list, and it sorts it before sending the message. The
     * adapter reads it only after the message arrives.
     */
    ArrayList<AppInfo> appList = new ArrayList<AppInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_app_list);
        mListView = (ListView) findViewById(R.id.list);
        // Until the handler sets an adapter, and also when the scan finds no apps, the ListView
        // shows this empty view instead of rows.
        mListView.setEmptyView(findViewById(R.id.empty_view));
        // The scan returns asynchronously through mHandler, so the click listener below is in
        // place before any row can exist.
        loadApps();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Reads from the adapter in place at click time, so the row at position maps to the sorted
                // appList.
                AppInfo appInfo = (AppInfo) mListView.getAdapter().getItem(position);
                Log.e("packageName", "" + appInfo.packageName);
                //跳转到目标app
                LaunchSystemAppUtils.launchApp(getActivity(), appInfo.packageName);
            }
        });

    }

    private void loadApps() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PackageManager manager = getPackageManager();
                // Flag 0 asks for basic PackageInfo only; the loop reads just the package name,
                // version fields and applicationInfo.
                List<PackageInfo> packageInfos = manager.getInstalledPackages(0);
                for (int i = 0; i < packageInfos.size(); i++) {
                    PackageInfo packageInfo = packageInfos.get(i);
                    // 过滤到自身程序
                    if (getPackageName().equals(packageInfo.packageName)) {
                        continue;
                    }
                    // 过滤未激活的应用程序
                    Intent intent = LaunchSystemAppUtils.resolveIntent(getActivity(), packageInfo.packageName);
                    // A package with no intent from resolveIntent never reaches appList, so it can
                    // neither be shown nor launched.
                    if (intent == null) {
                        continue;
                    }
                    AppInfo tmpInfo = new AppInfo();
                    // 应用程序名称
                    tmpInfo.appName = packageInfo.applicationInfo.loadLabel(manager).toString
                            ();
                    // 应用程序包名称
                    tmpInfo.packageName = packageInfo.packageName;
                    // 版本号名称
                    tmpInfo.versionName = packageInfo.versionName;
                    // 版本号代码
                    tmpInfo.versionCode = packageInfo.versionCode;
                    // The ApplicationInfo is kept so the adapter can load the icon when a row is
                    // bound, rather than during the scan.
                    tmpInfo.mApplicationInfo = packageInfo.applicationInfo;
                    appList.add(tmpInfo);
                }
                // Uses AppInfo.compareTo, so two hard-coded package names come first and the rest
                // follow in label order.
                Collections.sort(appList);
                //通知Adapter刷新数据
                mHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Holds one row's data. Apart from the two pinned package names, entries are ordered by
     * appName using String.compareTo. That compares UTF-16 code units and is case sensitive, so
     * "Zeta" (Z is 90) sorts before "alpha" (a is 97).
     */
    static class AppInfo implements Comparable<AppInfo> {
        public String appName;
        public String packageName;
        public String versionName;
        public int versionCode;
        public ApplicationInfo mApplicationInfo;

        @Override
        public int compareTo(AppInfo another) {
            // The argument is tested first: if it is pinned, 1 is returned and this entry sorts
            // after it. Only otherwise does a pinned package on this entry give -1.
            if ("com.tencent.mm".equals(another.packageName) || "com.tencent.qq".equals(another.packageName)) {
                return 1;
            } else if ("com.tencent.mm".equals(packageName) || "com.tencent.qq".equals(packageName)) {
                return -1;
            } else {
                return appName.compareTo(another.appName);
            }
        }
    }


    /**
     * Binds one row per AppInfo. A convertView recycled by the ListView is reused, and
     * list_item_apps is inflated only when none is passed in.
     */
    class AppAdapter extends ListBaseAdapter<AppInfo> {


        public AppAdapter(Context context, List<AppInfo> list) {
            super(context, list);
        }

        @Override
        public View initView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item_apps, parent, false);
            }
            TextView name = ViewHolder.get(convertView, R.id.name);
            ImageView icon = ViewHolder.get(convertView, R.id.icon);
            AppInfo appInfo = getItem(position);
            name.setText(appInfo.appName);
            // The icon is loaded from the stored ApplicationInfo on every bind, on the thread that
            // calls getView.
            icon.setImageDrawable(appInfo.mApplicationInfo.loadIcon(getPackageManager()));
            return convertView;
        }
    }
}
