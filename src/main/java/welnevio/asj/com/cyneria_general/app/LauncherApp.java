/*
 * Sets up process-wide services once at application start: the Baidu map SDK, JPush with debug
 * mode on, the shared HTTP client, a UserManager and the FinalBitmap image loader. It also sets
 * the static isMiZhuan flag. displayImgs relies on onCreate having run, because it uses the static
 * loader created there.
 */
package welnevio.asj.com.cyneria_general.app;

import android.app.Application;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

import net.tsz.afinal.FinalBitmap;

import welnevio.asj.com.cyneria_general.R;

public class LauncherApp extends Application {

    /**
     * Starts false and is only ever set to true, in onCreate.
     */
    public static boolean isMiZhuan = false;
    private UserManager userManager;

    private static FinalBitmap sFinalBitmap;
    private String packageName;

    @Override
    public void onCreate() {
        super.onCreate();

        packageName = getPackageName();
        final String apkVersion = getString(R.string.is_apk_version);
        // Any build whose is_apk_version string differs from "cyneria_asj" sets isMiZhuan.
        if (!"cyneria_asj".equals(apkVersion)) {
            isMiZhuan = true;
        }


        SDKInitializer.initialize(getApplicationContext());

        JPushInterface.init(this);
        JPushInterface.setDebugMode(true);

        SssHttpClientImpl.getInstance().init(this);
        userManager = UserManager.create(this);
        sFinalBitmap = FinalBitmap.create(this);
    }


    /**
     * A null url does nothing. A url starting with http, which also covers https, loads unchanged,
     * and anything else is appended to the server prefix, so "/img/a.png" loads as that prefix
     * followed by "/img/a.png".
     */
    public static void displayImgs(View v, String url) {
        if (url != null) {
            if (url.startsWith("http")) {
                sFinalBitmap.display(v, url);
            } else
                // relative paths are served by the app's own server
                sFinalBitmap.display(v, "http://203.0.113.1:8899" + url);
        }
    }


}
