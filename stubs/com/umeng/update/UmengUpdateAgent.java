// Stand-in for Umeng's com.umeng.update.UmengUpdateAgent (the update SDK is not served; there is no
// update server here). update() compares the installed versionCode with the newest version it was
// given through setNewestVersion (none by default) and reports 0 (newer one) or 1 (none) to the
// listener on the main thread. showUpdateDialog shows a plain AlertDialog.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static boolean sAutoPopup = true;
    private static UmengUpdateListener sUpdateListener;
    private static UmengDialogButtonListener sDialogListener;
    private static int sNewestVersionCode;
    private static String sNewestVersionName;

    /** Sets the newest published version that update() compares with. */
    public static void setNewestVersion(int versionCode, String versionName) {
        sNewestVersionCode = versionCode;
        sNewestVersionName = versionName;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        sAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sUpdateListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        sDialogListener = listener;
    }

    public static void update(final Context context) {
        int installed;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            installed = info.versionCode;
        } catch (Exception e) {
            installed = Integer.MAX_VALUE;
        }
        // Only status 0 or 1 ever comes from this check, whereas the SDK can also report 2 (no
        // wifi) or 3 (timeout) after asking its update server.
        final UpdateResponse response = sNewestVersionCode > installed
                ? new UpdateResponse(sNewestVersionCode, sNewestVersionName) : null;
        final UmengUpdateListener listener = sUpdateListener;
        final boolean autoPopup = sAutoPopup;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(response != null ? 0 : 1, response);
                }
                if (response != null && autoPopup) {
                    showUpdateDialog(context, response);
                }
            }
        });
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        if (response == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("最新版本：" + response.versionName)
                .setPositiveButton("立即更新", buttonStatus(5))
                .setNeutralButton("忽略该版", buttonStatus(6))
                .setNegativeButton("以后再说", buttonStatus(7))
                .show();
    }

    private static DialogInterface.OnClickListener buttonStatus(final int status) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (sDialogListener != null) {
                    sDialogListener.onClick(status);
                }
            }
        };
    }
}
