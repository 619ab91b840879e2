package com.brisavik.muji.memorymodule.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.valrarix.demo.baseutils.bean.ManagerContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the people to remind from a list; 确定 hands the checked ones to the callback.
 */
public class RemindObjectDialog {

    private final AlertDialog.Builder builder;
    private RemindObjectDialogcallback dialogcallback;

    public RemindObjectDialog(Context context, final List<ManagerContacts> list) {
        String[] names = new String[list.size()];
        final boolean[] checked = new boolean[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ManagerContacts c = list.get(i);
            names[i] = !TextUtils.isEmpty(c.SlaveNickName) ? c.SlaveNickName
                    : !TextUtils.isEmpty(c.RealName) ? c.RealName : c.Account;
        }
        builder = new AlertDialog.Builder(context)
                .setTitle("请选择提醒对象")
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<ManagerContacts> selected = new ArrayList<>();
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) {
                                selected.add(list.get(i));
                            }
                        }
                        dialogcallback.ascertainDo(selected);
                    }
                })
                .setNegativeButton("取消", null);
    }

    public void setDialogCallback(RemindObjectDialogcallback dialogcallback) {
        this.dialogcallback = dialogcallback;
    }

    public void show() {
        builder.show();
    }

    public interface RemindObjectDialogcallback {
        void ascertainDo(List<ManagerContacts> returnContact);
    }
}
