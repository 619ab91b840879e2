/*
 * Shows the selected relative's name and avatar. On start, it opens OutVideoCallActivity for their
 * account, unless the device reports Android 6.0 or later. The contact is read once from
 * FriendManager.selectedContact, which must be set before this screen starts, and the click
 * handler keeps that reference.
 */
package com.welnevio.qnapex.familymodule.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.bean.ManagerContacts;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.baseutils.util.FinalBitmapUtils;
import com.welnevio.qnapex.familymodule.R;
import com.welnevio.qnapex.familymodule.utils.FriendManager;
import com.welnevio.qnapex.videocallfeatures.activity.OutVideoCallActivity;

/**
 * 环境甄别: looks at the surroundings of FriendManager.selectedContact through a video call,
 * which shows the relative's camera. Video calls are blocked from Android 6.0 on, as elsewhere.
 */
public class EnviromentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enviroment);
        setMainTitle("环境甄别");
        final ManagerContacts contact = FriendManager.selectedContact;
        // Picks the first non-empty of nickname, real name and account. For example, with
        // SlaveNickName empty and RealName set, the real name is shown and later passed as the
        // call title.
        final String name = !TextUtils.isEmpty(contact.SlaveNickName) ? contact.SlaveNickName
                : !TextUtils.isEmpty(contact.RealName) ? contact.RealName : contact.Account;
        setTextViewText(R.id.tv_name, name);
        FinalBitmapUtils.displayAvatar(findViewById(R.id.iv_user), contact.Photo, this);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // UserManager.SDKCode is compared with API level 23 (M); at 23 or above only the
                // toast appears.
                if (UserManager.SDKCode >= Build.VERSION_CODES.M) {
                    showToast("视频通话暂不支持Android6.0系统！");
                } else {
                    // Extras the call screen receives: data is the account, title is the displayed
                    // name, number is the ClientNumbe field and url is the avatar path.
                    startActivity(new Intent(getActivity(), OutVideoCallActivity.class).putExtra("data", contact.Account)
                            .putExtra("title", name)
                            .putExtra("number", contact.ClientNumbe)
                            .putExtra("url", contact.Photo));
                }
            }
        });
    }
}
