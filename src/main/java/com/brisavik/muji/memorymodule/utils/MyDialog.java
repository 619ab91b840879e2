package com.brisavik.muji.memorymodule.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.brisavik.muji.memorymodule.R;

/**
 * The preset reminder texts; the one tapped goes to the callback.
 */
public class MyDialog {

    private final AlertDialog.Builder builder;
    private Dialogcallback dialogcallback;

    public MyDialog(Context context) {
        final String[] messages = context.getResources().getStringArray(R.array.memory_messages);
        builder = new AlertDialog.Builder(context)
                .setTitle("常用提醒")
                .setItems(messages, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogcallback.dialogdo(messages[which]);
                    }
                })
                .setNegativeButton("取消", null);
    }

    public void setDialogCallback(Dialogcallback dialogcallback) {
        this.dialogcallback = dialogcallback;
    }

    public void show() {
        builder.show();
    }

    public interface Dialogcallback {
        void dialogdo(String message);
    }
}
