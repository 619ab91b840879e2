// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (the old SDK package is not
// served; there is no WeChat here). This is a billing stand-in that answers UNPAID: sendReq opens
// the app's <package>.wxapi.WXPayEntryActivity with a failed answer (errCode -1) of the request's
// type, which handleIntent there hands to onResp. Only a test's own setAnswerPaid(true) makes it
// answer paid (errCode 0).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.Build;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class WXAPIFactory {

    private static final String EXTRA_TYPE = "wxapi_resp_type";
    private static final String EXTRA_ERR_CODE = "wxapi_resp_errcode";

    private static boolean sAnswerPaid;

    private WXAPIFactory() {
    }

    /** Test hook: whether the stand-in answers a payment as paid. */
    public static void setAnswerPaid(boolean paid) {
        sAnswerPaid = paid;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                // Always true here, whereas the SDK's registerApp reports whether registering with
                // WeChat succeeded.
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                // A fixed level here, whereas the SDK returns the API level of the installed
                // WeChat, or 0 when WeChat is not installed.
                return Build.PAY_SUPPORTED_SDK_INT;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                String pkg = context.getPackageName();
                Intent answer = new Intent()
                        .setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"))
                        .putExtra(EXTRA_TYPE, req.getType())
                        .putExtra(EXTRA_ERR_CODE, sAnswerPaid ? 0 : -1);
                if (!(context instanceof Activity)) {
                    answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_ERR_CODE, -1)));
                return true;
            }
        };
    }
}
