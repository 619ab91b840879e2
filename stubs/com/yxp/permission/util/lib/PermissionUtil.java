// Stand-in for the yxp permission library's com.yxp.permission.util.lib.PermissionUtil (the library
// is not served), on the platform's permission checks. request() asks the system for the missing
// permissions and, when the activity comes back to the front (the system dialog has closed), sorts
// each permission into granted, refused once (a rationale may be shown) or refused for good.
package com.yxp.permission.util.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.yxp.permission.util.lib.callback.PermissionOriginResultCallBack;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    private static final int REQUEST_CODE = 0x7e1;
    private static PermissionUtil sInstance;

    public static synchronized PermissionUtil getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionUtil();
        }
        return sInstance;
    }

    /** PackageManager.PERMISSION_GRANTED (0) when the app holds the permission, else PERMISSION_DENIED (-1). */
    public int checkSinglePermission(String permission) {
        return ContextCompat.checkSelfPermission(application(), permission);
    }

    public void request(final Activity activity, final String[] permissions,
                        final PermissionOriginResultCallBack callBack) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            report(activity, permissions, callBack);
            return;
        }
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                if (resumed == activity) {
                    app.unregisterActivityLifecycleCallbacks(this);
                    report(activity, permissions, callBack);
                }
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed == activity) {
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    private static void report(Activity activity, String[] permissions, PermissionOriginResultCallBack callBack) {
        List<PermissionInfo> accept = new ArrayList<>();
        List<PermissionInfo> rational = new ArrayList<>();
        List<PermissionInfo> denied = new ArrayList<>();
        for (String permission : permissions) {
            PermissionInfo info = new PermissionInfo(permission);
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                accept.add(info);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                rational.add(info);
            } else {
                denied.add(info);
            }
        }
        if (callBack != null) {
            callBack.onResult(accept, rational, denied);
        }
    }

    /** The running application; getInstance() takes no context, so it is looked up from the platform. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
