/*
 * Base for items that hold a Context and a vipStatus string and can show the open-VIP prompt. The
 * Activity constructor also keeps the activity, while the Context constructor leaves activity
 * null.
 */
package com.valrarix.demo.underlyinginterface;

import android.app.Activity;
import android.content.Context;

public abstract class BaseItemFather implements BaseItemInterface {

    protected String vipStatus;
    protected Context context;
    protected Activity activity;
    public BaseItemFather(Activity context,String vipStatus){
        this.vipStatus = vipStatus;
        this.context = context;
        activity = context;
    }
    public BaseItemFather(Context context,String vipStatus){
        this.context = context;
        this.vipStatus = vipStatus;
    }
    public void showDilog(OpenVipDialog.DialogCallBack dialogCallBack){
        // The single-argument OpenVipDialog constructor applies the styled dialog. The callback
        // must not be null, since the confirm button calls it.
        new OpenVipDialog(context)
                .setDialogCallBack(dialogCallBack)
                .setDialogTitle("开通VIP会员可使用全部功能！")
                .show();
    }
}
