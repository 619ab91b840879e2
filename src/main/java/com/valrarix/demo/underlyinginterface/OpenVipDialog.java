/*
 * Wraps a Dialog built from the open_vip_dialog layout, with a title text, a confirm button and a
 * cancel button. The setters return this, so calls can be chained before show. Confirm calls the
 * callback's openVip and then dismisses; cancel only dismisses.
 */
package com.valrarix.demo.underlyinginterface;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class OpenVipDialog {

    Context context;
    Dialog dialog;
    TextView textView;
    TextView openVip;
    TextView cancelVip;
    AlertDialog.Builder mBuilder;
    String dialogTitle = "";
    DialogCallBack dialogCallBack;
    public OpenVipDialog(Context context){
        this.context = context;
        // Only this constructor applies the openVipDialog style.
        dialog = new Dialog(context, R.style.openVipDialog);
        dialog.setContentView(R.layout.open_vip_dialog);

        initView();
    }
    public OpenVipDialog(Context context,String dialogTitle){
        this.context = context;
        // The title is stored here but not put into textView; only setDialogTitle updates the
        // view.
        this.dialogTitle = dialogTitle;
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.open_vip_dialog);
        initView();
    }

    private void initView() {
        textView = (TextView) dialog.findViewById(R.id.tv_dialog2);
        openVip = (TextView) dialog.findViewById(R.id.tv_confirm);
        cancelVip = (TextView) dialog.findViewById(R.id.tv_cancel);

        // dialogCallBack is read at click time, so setDialogCallBack must be called before confirm
        // is pressed, or the click throws a NullPointerException.
        openVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCallBack.openVip();
                dismiss();
            }
        });
        cancelVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public OpenVipDialog setDialogCallBack(DialogCallBack dialogCallBack){
        this.dialogCallBack = dialogCallBack;
        return this;
    }

    public OpenVipDialog setDialogTitle(String dialogTitle){
        this.dialogTitle = dialogTitle;
        // textView is already found by initView during construction, so the title can be set
        // before or after show.
        textView.setText(dialogTitle);
        return this;
    }

    public void show(){
        dialog.show();
    }
    public void hide(){
        // hide keeps the dialog for a later show, while dismiss removes it.
        dialog.hide();
    }
    public void dismiss(){
        dialog.dismiss();
    }

    public interface  DialogCallBack{
        void openVip();
    }
}
