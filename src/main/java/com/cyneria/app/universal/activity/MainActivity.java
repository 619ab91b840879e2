/*
 * Serves as the app's home screen: it starts the map and push SDKs, checks for app updates, and
 * builds its content through MainViewManage according to whether a user is signed in. For a
 * signed-in user, onCreate repeats the session setup that LoginActivity runs after login and
 * prefetches the friend list into the UserManager cache that FriendListActivity reads. onResume
 * rebuilds the view when the page style or the signed-in state has changed since the last build.
 * It also shows any pending notice, re-checks emergency contacts and asks for storage permission.
 * Back presses are ignored while this app is the default home app or no single home app resolves.
 */
package com.cyneria.app.universal.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mapapi.SDKInitializer;
import com.cyneria.app.universal.R;
import com.cyneria.app.universal.dilog.EmergencyContactDilog;
import com.cyneria.app.universal.manager.AppManager;
import com.cyneria.app.universal.service.UploadLocationService;
import com.cyneria.app.universal.state.MainViewManage;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.bean.ManagerContacts;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.welnevio.qnapex.videocallfeatures.service.VideoCallControllerService;

import java.util.List;
import java.util.Set;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page style of the current view; onResume compares it with UserManager's value to decide
     * whether to rebuild.
     */
    private int style;
    private UserManager userManager;
    /**
     * Owns the content view; onResume replaces it with a new instance rather than updating it.
     */
    private MainViewManage viewManage;



    //进来时是否登录
    private boolean isLogin;
    static final String STATE_SCORE = "playerScore";
    static final String STATE_LEVEL = "playerLevel";
    //用户信息
    private ClientUser clientUser;
    //Vip服务
    private String vipStatus = "0";
    /**
     * Set by switchApp before its request; verName stays null if the version lookup throws on the
     * first call.
     */
    private String pacName;
    private String verName;
    /**
     * Pending notice: when dialog is true, the next onResume shows dialogStr in an alert and
     * resets dialog to false, so each notice appears once.
     */
    public static String dialogStr;
    public static boolean dialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "--->>onCreate");
        // Baidu's map SDK has to be initialized before its views are inflated, so this runs ahead
        // of setContentView.
        SDKInitializer.initialize(getApplicationContext());
        JPushInterface.init(this);
        JPushInterface.setDebugMode(true);
        if (savedInstanceState != null) {
            Log.e("onCreate", "savedInstanceState != null");
        }
        AppManager.getAppManager().addActivity(this);
        // updataApp assigns userManager at its end, so it has to run before the next line reads
        // that field; calling it later would make getClientUser fail on a null field.
        updataApp();
        clientUser = userManager.getClientUser();
        // A stored ClientUser is the only sign-in test. Without one, all session setup is skipped
        // and the view is built with vipStatus left at "0".
        isLogin = clientUser == null ? false : true;
        if (isLogin) {
            //VIP功能主界面
            UserManager.mainactivity = MainActivity.class;
            //VIP购买页面
            UserManager.openvipactivity = OpenVIPActivity.class;
            vipStatus = clientUser.getVipClass();
            SssHttpClientImpl.getInstance().addToken(clientUser.getUid());
            if(UserManager.SDKCode < Build.VERSION_CODES.M) {
                startService(new Intent(this, VideoCallControllerService.class));
            }
            startService(new Intent(this, UploadLocationService.class));
            Log.e("token", clientUser.getUid());
            //获取亲友信息
            getFriends();
            //JPush绑定account
            JPushInterface.setAlias(this, clientUser.getAccount(), new TagAliasCallback() {
                @Override
                public void gotResult(int responseCode, String alias, Set<String> tags) {
                }
            });
        }
        // The activity itself is passed as click listener, and its onClick only forwards to
        // BaseActivity.
        viewManage = new MainViewManage(this, isLogin, vipStatus, this);
        setContentView(viewManage.getView());

        viewManage.init();
        // Recorded after the first build so onResume rebuilds only when the style changes later.
        style = userManager.getPageStyle();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }



    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        Log.e("onSaveInstanceState", "--->>onSaveInstanceState");
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.e("onRestoreInstanceState", "--->>onRestoreInstanceState");
        savedInstanceState.putString("save", "is me save message");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResume", "--->>onResume");
        clientUser = userManager.getClientUser();
        // Rebuilds when either input of the view has changed. For example, after LoginActivity
        // started with code 1 finishes back here, clientUser is non-null while isLogin is still
        // false, so the signed-out view is replaced.
        if (style != userManager.getPageStyle() || isLogin != (clientUser != null)) {
            isLogin = (clientUser != null);
            style = userManager.getPageStyle();
            viewManage = new MainViewManage(this, isLogin, vipStatus, this);
            setContentView(viewManage.getView());
            viewManage.init();
        }
        if (dialog) {
            new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher).setMessage(dialogStr).setTitle("小依休提示").setNeutralButton("知道了", null).create().show();
            dialog = false;
        }
       // Runs on every resume, so the prompt for an emergency contact can come back each time the
       // screen returns until the server reports a contact.
       obtainEmergencyContact();
       // Asks for storage access whenever it is not granted; 4321 is the request code the platform
       // hands back with the result.
       if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
               != PackageManager.PERMISSION_GRANTED) {
           ActivityCompat.requestPermissions(this,
                   new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                   4321);
       }
    }

    /**
     * Fills UserManager's contacts cache so FriendListActivity can find the list already cached;
     * failures leave the cache as it was.
     */
    private void getFriends(){
        SssHttpClientImpl.getInstance().getAllFriends(new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String msg) {
                List<ManagerContacts> mList = JsonUtils.parseList(data, ManagerContacts.class);
                UserManager.create(MainActivity.this).setManagerContacts(mList);
            }

            @Override
            public void onReceiveError(int errorCode, String msg) {

            }

            @Override
            public void onConnectServerFailed(int errorCode, String msg) {

            }
        });
    }




    @Override
    public void onBackPressed() {
            // Back is swallowed when the home intent resolves to no single package or to this app.
            // When this app is the default home, pressing back here does nothing; otherwise the
            // normal handling finishes the activity.
            String launcherPackageName = getLauncherPackageName(this);
            String appPackageName = getAppPackageName();
            if (launcherPackageName == null || launcherPackageName.equals(appPackageName)) {
                return;
            }
            super.onBackPressed();
    }

    private void clearHome() {
        PackageManager packageManager = getPackageManager();
        ComponentName componentName = new ComponentName(this, MainActivity.class);
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(homeIntent);
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
        startActivity(new Intent(this, MainActivity.class));
    }

    public String getAppPackageName() {
        String packageName;
        try {
            // Reads the name back through PackageManager and falls back to an empty name when the
            // package is not found.
            packageName = getPackageManager().getPackageInfo(getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageName = "";
        }
        return packageName;
    }

    public static String getLauncherPackageName(Context context) {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        // Resolves the activity that would handle a home intent. When no default home app is
        // chosen, the match belongs to the system package "android", and that case returns null
        // just as a missing activityInfo does.
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(homeIntent, 0);
        if ((resolveInfo.activityInfo == null) || (resolveInfo.activityInfo.packageName.equals("android"))) {
            return null;
        }
        return resolveInfo.activityInfo.packageName;
    }

    private void updataApp() {


        // Auto popup is off, so the listener below decides what the user sees for each status.
        UmengUpdateAgent.setUpdateAutoPopup(false);

        // 友盟版本更新
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(getActivity(), updateInfo);
                        break;
                    case 1: // has no update
                        Toast.makeText(getActivity(), "没有更新", Toast.LENGTH_SHORT).show();
                        break;

                    case 2: // none wifi
                        Toast.makeText(getActivity(), "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                        break;
                    case 3: // time out
                        Toast.makeText(getActivity(), "超时", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        // Starts the check; its result reaches the listener because that listener was registered
        // before this call.
        UmengUpdateAgent.update(this);

        UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {

            @Override
            public void onClick(int status) {
                // Statuses 6 and 7 from the update dialog both start the server version check in
                // switchApp; any other status does nothing.
                switch (status) {
                    case 6:
                        switchApp();

                        break;
                    case 7:
                        switchApp();

                        break;
                }
            }

        });

        // Every call, including reruns from switchApp, reassigns userManager from
        // UserManager.create.
        userManager = UserManager.create(this);
    }

    private void switchApp() {

        // A failed version lookup is ignored, and the request then sends whatever verName already
        // holds.
        try {
            PackageManager packageManager = getPackageManager();
            pacName = getPackageName();
            verName = packageManager.getPackageInfo(pacName, 0).versionName;
        } catch (Exception x) {
        }
        Log.e("switchApp", "switchApp");
        // The version request is issued from a new background thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("run","run");

                SssHttpClientImpl.getInstance().switchApp(verName, new SssAjaxCallBack() {
                    @Override
                    public void onReceiveData(String data, String msg) {

                        // The reply is read as '|'-separated fields. For "True|…" the first field
                        // is exactly "True", so a toast asks for an update and updataApp runs
                        // again, which re-registers the listeners and checks for an update again.
                        if (data.split("\\|")[0].equals("True")) {
                            showToast("请更新到最新版本");

                            updataApp();
                        }
                        Log.e("data", data);
                    }

                    @Override
                    public void onReceiveError(int errorCode, String msg) {

                        Log.e("onReceiveError", "onReceiveError");
                    }

                    @Override
                    public void onConnectServerFailed(int errorCode, String msg) {
                        Log.e("onConnectServerFailed", "onConnectServerFailed");

                    }
                });

            }
        }).start();
    }

    /**
     * Asks the server for the user's emergency contacts. Only a successful empty reply opens the
     * prompt dialog, and both failure callbacks do nothing.
     */
    private void obtainEmergencyContact() {
        SssHttpClientImpl.getInstance().getEmergencyContactList(new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String msg) {
                Log.e("onReceiveData", "" + data);
                // No data, an empty string or the literal "[]" means the user has no emergency
                // contacts, so the dialog prompting for one is shown.
                if (data == null || data.equals("") || data.isEmpty() || data.equals("[]"))

                new EmergencyContactDilog(getActivity()).show();
            }

            @Override
            public void onReceiveError(int errorCode, String msg) {

            }

            @Override
            public void onConnectServerFailed(int errorCode, String msg) {

            }
        });
    }

}
