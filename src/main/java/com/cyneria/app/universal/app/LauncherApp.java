/*
 * Sets up process-wide services when the application starts: the HTTP client, the user manager and
 * the FinalBitmap image loader, and records a build flag from a string resource. The static
 * displayImgs helper then loads images through the shared loader.
 */
package com.cyneria.app.universal.app;

import android.app.Application;
import android.view.View;

import com.cyneria.app.universal.R;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

import net.tsz.afinal.FinalBitmap;

public class LauncherApp extends Application {
    public static boolean isMiZhuan = false;

    private static FinalBitmap sFinalBitmap;
    private String packageName;
    private UserManager userManager;
    public void onCreate() {
        super.onCreate();
        this.packageName = getPackageName();

         String apkVersion = getString(R.string.is_apk_version);
        // Any build whose is_apk_version string is not exactly "cyneria_asj" sets isMiZhuan to true.
        // Nothing here sets it back to false.
        if(!"cyneria_asj".equals(apkVersion))isMiZhuan = true;


        SssHttpClientImpl.getInstance().init(this);                 //Http初始化

        userManager = UserManager.create(this);                     //用户管理初始化

        sFinalBitmap = FinalBitmap.create(this);                    //图片初始化

    }

    /**
     * A null url does nothing. A url starting with "http" (which includes "https") loads as is,
     * and any other is appended to the client's image base, so "/a.png" becomes getImageUrl() +
     * "/a.png". Needs onCreate to have set sFinalBitmap.
     */
    public static void displayImgs(View view, String url) {
        if (url != null) {
            if (url.startsWith("http")) {
                sFinalBitmap.display(view, url);
            } else {
                sFinalBitmap.display(view, SssHttpClientImpl.getInstance().getImageUrl() + url);
            }

        }
    }

}
