package com.cyneria.app.universal.dilog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyneria.app.universal.R;
import com.cyneria.app.universal.activity.AddUrgentContactsActivity;

/**
 * Asks the user, who has no emergency contact yet, to set one; confirm opens the emergency contacts.
 */
public class EmergencyContactDilog {

    private final Dialog dialog;

    public EmergencyContactDilog(final Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog2);
        ((TextView) dialog.findViewById(R.id.tv_dialog2)).setText("您还没有紧急联系人，现在去添加吗？");
        ((TextView) dialog.findViewById(R.id.tv_confirm)).setText("去添加");
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                context.startActivity(new Intent(context, AddUrgentContactsActivity.class));
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
