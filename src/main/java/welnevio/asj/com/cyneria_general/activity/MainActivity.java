/*
 * Main screen whose content is built by MainViewManage according to whether a user is stored. When
 * a user exists at creation, it registers the token, starts the video-call and location services,
 * fetches friends and sets the push alias. onResume rebuilds the view whenever the page style or
 * the login state differs from what the current view was built with. An "alert" extra on the
 * launching intent is shown in a dialog.
 */
package welnevio.asj.com.cyneria_general.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.bean.ManagerContacts;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.valrarix.demo.baseutils.util.PhoneUtils;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.umeng.update.UmengUpdateAgent;
import com.welnevio.qnapex.videocallfeatures.service.VideoCallControllerService;

import java.util.List;
import java.util.Set;

import welnevio.asj.com.cyneria_general.R;
import welnevio.asj.com.cyneria_general.manager.AppManager;
import welnevio.asj.com.cyneria_general.service.UploadLocationService;
import welnevio.asj.com.cyneria_general.state.MainViewManage;

/**
 * 主界面
 */

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced by a new instance each time onResume rebuilds the view.
     */
    private MainViewManage viewManage;

    /**
     * Login state the current view was built with; onResume compares it against the stored user to
     * detect a change.
     */
    private boolean isLogin;

    private ClientUser clientUser;

    private UserManager userManager;

    private int style;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        UmengUpdateAgent.silentUpdate(this);
        userManager = UserManager.create(this);
        clientUser = userManager.getClientUser();
        // Login state depends only on whether a ClientUser is stored.
        isLogin = clientUser != null;
        if (isLogin) {
            UserManager.mainactivity = MainActivity.class;
            SssHttpClientImpl.getInstance().addToken(clientUser.getUid());
            //开启视频电话服务
            startService(new Intent(this, VideoCallControllerService.class));
            //开启地图上传定位服务
            startService(new Intent(this, UploadLocationService.class));
            // Friends are fetched only in onCreate and only for a logged-in user; a rebuild in
            // onResume does not fetch them again.
            getFriends();
            //注册推送
            JPushInterface.setAlias(this, clientUser.getAccount(), new TagAliasCallback() {
                @Override
                public void gotResult(int responseCode, String alias, Set<String> tags) {
                    Log.e("result", responseCode + "，" + alias);
                }
            });
            String phoneinfo = PhoneUtils.getMobelInfo();
            Log.e("-------手机信息-------",phoneinfo);
        }
        // This activity is passed as the click listener; its onClick only delegates to
        // BaseActivity.
        viewManage = new MainViewManage(this, isLogin, this);
        setContentView(viewManage.getView());
        viewManage.init();
        // The style is captured here and at each rebuild in onResume, which compares the current
        // style against this value to decide whether to rebuild.
        style = userManager.getPageStyle();
        Intent intent = getIntent();
        // The alert extra is checked only here in onCreate, so it appears once when the activity
        // is created.
        if (!TextUtils.isEmpty(intent.getStringExtra("alert"))){
            new AlertDialog.Builder(this)
                    .setIcon(R.mipmap.ic_launcher)
                    .setMessage(intent.getStringExtra("alert"))
                    .setTitle("小依休提示")
                    .setNeutralButton("知道了",null)
                    .create().show();
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so a login or logout saved by another screen is noticed here.
        clientUser = userManager.getClientUser();
        // The whole view is rebuilt when the page style differs from the one it was built with,
        // or when the login state has changed, for example after a login or logout done on another
        // screen.
        if (style != userManager.getPageStyle() || isLogin != (clientUser != null)) {
            // Only the view is rebuilt here. The token, services, friend fetch and push alias from
            // onCreate are not repeated.
            isLogin = clientUser != null ? true : false;
            style = userManager.getPageStyle();
            viewManage = new MainViewManage(this, isLogin, this);
            setContentView(viewManage.getView());
            viewManage.init();
        }
    }

    /**
     * 获取好友列表
     */
    private void getFriends() {
        SssHttpClientImpl.getInstance().getAllFriends(new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String msg) {
                List<ManagerContacts> mList = JsonUtils.parseList(data, ManagerContacts.class);
                // The parsed list replaces the stored contacts; on either error callback nothing
                // is stored.
                UserManager.create(getActivity()).setManagerContacts(mList);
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
