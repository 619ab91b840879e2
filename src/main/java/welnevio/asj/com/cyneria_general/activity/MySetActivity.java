/*
 * Settings menu whose rows each open another screen through one shared click handler that
 * dispatches by view id. Logout goes through a custom confirmation dialog. On confirm it clears
 * the stored user, stops the two services started at login and returns to MainActivity.
 */
package welnevio.asj.com.cyneria_general.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.welnevio.qnapex.familymodule.activity.PersonalActivity;
import com.welnevio.qnapex.familymodule.activity.RegAsFriendsActivity;
import com.welnevio.qnapex.videocallfeatures.service.VideoCallControllerService;

import welnevio.asj.com.cyneria_general.R;
import welnevio.asj.com.cyneria_general.service.UploadLocationService;

/**
 * 我的设置
 */
public class MySetActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_set);
        // Every row uses this activity's onClick, so a new row needs both a listener here and a
        // case in the switch.
        findViewById(R.id.personal_info).setOnClickListener(this);
        findViewById(R.id.vip_member).setOnClickListener(this);
        findViewById(R.id.add_urgent_contacts).setOnClickListener(this);
        findViewById(R.id.change_phone).setOnClickListener(this);
        findViewById(R.id.reg_friend).setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles the click first, then the id switch runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.personal_info:
                startActivity(new Intent(this, PersonalActivity.class));
                break;
            case R.id.vip_member:
                startActivity(new Intent(this, VIPMemberActivity.class));
                break;
            case R.id.add_urgent_contacts:
                startActivity(new Intent(this, AddUrgentContactsActivity.class));
                break;
            case R.id.change_phone:
                startActivity(new Intent(this, ChangeUserAccountActivity.class));
                break;
            case R.id.reg_friend:
                startActivity(new Intent(this, RegAsFriendsActivity.class));
                break;

            // Logout only opens the confirmation; nothing is cleared until the user confirms.
            case R.id.logout:
                showDialog();
                break;
        }
    }
    private void showDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());

        // The dialog uses a custom layout instead of builder buttons, so its cancel and confirm
        // views are wired by id below.
        View v = View.inflate(getActivity(), R.layout.layout_dialog2, null);
        ((TextView) v.findViewById(R.id.tv_dialog2)).setText("注销后亲友将无法联系你");
        ((TextView) v.findViewById(R.id.tv_confirm)).setText("注销");
        mBuilder.setView(v);
        final Dialog dialog = mBuilder.create();
        dialog.show();
        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Log.e("logout", "logout");
                // The stored user is cleared before MainActivity starts, so MainActivity sees no
                // user and builds the logged-out view. The videoservice flag is reset, and the two
                // services started at login are stopped.
                UserManager.create(MySetActivity.this).logout();
                UserManager.videoservice = 0;
                stopService(new Intent(getActivity(), VideoCallControllerService.class));
                stopService(new Intent(getActivity(), UploadLocationService.class));
                startActivity(new Intent(MySetActivity.this, MainActivity.class));
                // Finishing keeps the settings screen from coming back with the back key after
                // logout.
                finish();
            }
        });

    }
}
