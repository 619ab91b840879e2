/*
 * Static helpers that start outside actions from any Context: one opens a remote-support client by
 * a custom URI scheme, and the rest place phone calls to numbers read from the stored SosConfig.
 * Each call helper first checks that the config exists and its number is non-empty, showing a
 * toast and returning if not. It then fires an ACTION_CALL intent with FLAG_ACTIVITY_NEW_TASK, so
 * a non-activity Context can start it. Only the son and daughter helpers report a call count to
 * the HTTP client.
 */
package com.welnevio.qnapex.videocallfeatures.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.valrarix.demo.baseutils.bean.SosConfig;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

public class SosCallUtils {
    public static void startRemoteControll(Context context) {
        // The action given to the constructor is replaced by ACTION_VIEW on the next line; the
        // BROWSABLE category lets a handler for the rsup scheme match.
        Intent it = new Intent(Intent.ACTION_MAIN);
        it.setAction(Intent.ACTION_VIEW);
        it.addCategory(Intent.CATEGORY_DEFAULT);
        it.addCategory(Intent.CATEGORY_BROWSABLE);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri = Uri.parse(
                String.format("rsup://%s", "com.rsupport.rs.activity.macoox"));
        it.setData(uri);
        try {
            // If no app handles the rsup URI, startActivity throws ActivityNotFoundException and a
            // toast is shown instead.
            context.startActivity(it);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未安装远程客户端.", Toast.LENGTH_SHORT).show();
        }
    }

    public static void startCallSon(Context context) {
        SosConfig sosConfig = UserManager.create(context).getSosConfig();
        // A null config or empty son account ends here with a toast; no call is placed and no
        // count is sent.
        if (sosConfig == null || TextUtils.isEmpty(sosConfig.getSon().Account)) {
            Toast.makeText(context, "未设置快捷拨号", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The config is fetched again from UserManager rather than reusing sosConfig, so the
        // number dialed is whatever it returns now.
        intent.setData(Uri.parse("tel:" + UserManager.create(context).getSosConfig().getSon().Account));
        try {
            // ACTION_CALL needs the CALL_PHONE permission; without it startActivity throws
            // SecurityException, which is only logged here.
            context.startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // This follows the catch, so the call count is sent even when the call was refused.
        SssHttpClientImpl.getInstance().addCallNumber();
    }

    public static void startCallDaughter(Context context) {
        SosConfig sosConfig = UserManager.create(context).getSosConfig();
        if (sosConfig == null || TextUtils.isEmpty(sosConfig.getDaughter().Account)) {
            Toast.makeText(context, "未设置快捷拨号", Toast.LENGTH_SHORT).show();
            return;
        }
        // The same path as startCallSon, using the daughter account, including the count sent
        // after the catch.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + UserManager.create(context).getSosConfig()
                .getDaughter().Account));
        try {
            context.startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        SssHttpClientImpl.getInstance().addCallNumber();
    }

    public static void startCallService(Context context) {
        SosConfig sosConfig = UserManager.create(context).getSosConfig();
        if (sosConfig == null || TextUtils.isEmpty(sosConfig.getSosHelpPhone())) {
            Toast.makeText(context, "未设置求救号码", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(
                "tel:" + UserManager.create(context).getSosConfig().getSosHelpPhone()));
        try {
            context.startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
            // Unlike the other call helpers, this one also tells the user when the call is
            // refused.
            Toast.makeText(context, "拨打电话失败", Toast.LENGTH_SHORT).show();
        }
    }

    public static void startCallEntrustService(Context context) {
        SosConfig sosConfig = UserManager.create(context).getSosConfig();
        // The same empty-number toast as startCallService, but the entrust service phone is
        // checked.
        if (sosConfig == null || TextUtils.isEmpty(sosConfig.getEntrustServicePhone())) {
            Toast.makeText(context, "未设置求救号码", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(
                "tel:" + UserManager.create(context).getSosConfig().getEntrustServicePhone()));
        try {
            context.startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public static void startCallCustomerService(Context context) {
        SosConfig sosConfig = UserManager.create(context).getSosConfig();
        // The normal service phone is checked; neither this helper nor the two service helpers
        // above send a call count.
        if (sosConfig == null || TextUtils.isEmpty(sosConfig.getNormalServicePhone())) {
            Toast.makeText(context, "未设置求救号码", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(
                "tel:" + UserManager.create(context).getSosConfig().getNormalServicePhone()));
        try {
            context.startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
