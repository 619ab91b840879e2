/*
 * Static helpers that start phone calls and one remote-support link from any Context; the call and
 * link helpers add FLAG_ACTIVITY_NEW_TASK to their intents. The contact and service helpers read
 * numbers from the SosConfig that UserManager holds. When the config or the chosen number is empty
 * they show a toast and return; otherwise they fire an ACTION_CALL intent. Son and daughter calls
 * also bump the server call counter through the shared HTTP client. startCallService dials a fixed
 * number and reports success to the countdown dialog.
 */
package com.welnevio.qnapex.sosfeatures.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.valrarix.demo.baseutils.bean.SosConfig;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.welnevio.qnapex.sosfeatures.dialog.SosCountDownDialog;

public class SosCallUtils {


    /**
     * Same steps as SosItemImpl.startCallSosList: record the SOS, then show the countdown dialog,
     * which needs a context that can host a window.
     */
    public static void startCallSosList(Context context) {
        SssHttpClientImpl.getInstance().addSosNumber();
        SosCountDownDialog sosCountDownDialog = new SosCountDownDialog(context);
        sosCountDownDialog.show();
    }
    public static void startRemoteControll(Context context) {
        // The ACTION_MAIN given here is replaced by ACTION_VIEW two lines down, so the result is a
        // browsable view intent for a custom-scheme URI.
        Intent intent = new Intent(Intent.ACTION_MAIN);

        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String packageName = "com.rsupport.rs.activity.macoox";
        // The package name becomes the authority part of the custom-scheme URI.
        String uriString = String.format("rsup://%s", packageName);
        Uri uri = Uri.parse(uriString);

        intent.setData(uri);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未安装远程客户端.", Toast.LENGTH_SHORT).show();
        }
    }


    public static void startCallSon(Context context) {
        SosConfig sosConfig=UserManager.create(context).getSosConfig();
        // The check calls getSon() directly, so the config must carry a son entry; an empty
        // Account stops here with a toast and no counter change.
        if (sosConfig == null||TextUtils.isEmpty(sosConfig.getSon().Account)) {
            Toast.makeText(context, "未设置快捷拨号", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The config is fetched again from UserManager rather than reusing sosConfig, and the
        // number is appended unchanged after "tel:".
        intent.setData(Uri.parse("tel:" + UserManager.create(context).getSosConfig().getSon().Account));
        try {
            context.startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Runs whether or not the call started, because the catch above does not return.
        SssHttpClientImpl.getInstance().addCallNumber();
    }

    /**
     * Same flow as startCallSon, reading the daughter entry instead.
     */
    public static void startCallDaughter(Context context) {
        SosConfig sosConfig=UserManager.create(context).getSosConfig();
        if (sosConfig == null||TextUtils.isEmpty(sosConfig.getDaughter().Account)) {
            Toast.makeText(context, "未设置快捷拨号", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + UserManager.create(context).getSosConfig().getDaughter().Account));
        try {
            context.startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        SssHttpClientImpl.getInstance().addCallNumber();
    }

    /**
     * Dials a fixed number with no config check and no counter update. The countdown dialog calls
     * this at zero. Returns false, after telling the user, when the call could not be placed.
     */
    public static boolean startCallService(Context context) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setData(Uri.parse("tel:5550100100"));
        try {
            context.startActivity(intent);
        } catch (SecurityException | ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "拨打电话失败", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Dials the entrust service number; unlike the son and daughter calls, it updates no server
     * counter.
     */
    public static void startCallEntrustService(Context context) {
        SosConfig sosConfig=UserManager.create(context).getSosConfig();
        if (sosConfig == null||TextUtils.isEmpty(sosConfig.getEntrustServicePhone())) {
            Toast.makeText(context, "未设置求救号码", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setData(Uri.parse("tel:" + UserManager.create(context).getSosConfig().getEntrustServicePhone()));
        try {
            context.startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as startCallEntrustService but with the normal service number, and the same
     * empty-number toast.
     */
    public static void startCallCustomerService(Context context) {
        SosConfig sosConfig=UserManager.create(context).getSosConfig();
        if (sosConfig == null||TextUtils.isEmpty(sosConfig.getNormalServicePhone())) {
            Toast.makeText(context, "未设置求救号码", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + UserManager.create(context).getSosConfig().getNormalServicePhone()));
        try {
            context.startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }


}
