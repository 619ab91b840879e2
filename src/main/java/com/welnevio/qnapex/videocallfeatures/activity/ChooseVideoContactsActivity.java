/*
 * Builds a list once in onCreate from UserManager's cached relatives, showing each name and
 * avatar, and shows the empty view when that list has no rows. A tap reads the row back from the
 * adapter and opens OutVideoCallActivity with the displayed name, the relative's ClientNumbe and
 * the photo URL. The call screen therefore labels the call the same way the list row did, because
 * both use nameOf.
 */
package com.welnevio.qnapex.videocallfeatures.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.adapter.ListBaseAdapter;
import com.valrarix.demo.baseutils.bean.ManagerContacts;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.baseutils.util.FinalBitmapUtils;
import com.welnevio.qnapex.videocallfeatures.R;

/**
 * Lists the cached relatives; tapping one starts a video call to that relative.
 */
public class ChooseVideoContactsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_video_contacts);
        setMainTitle("视频通话");
        ListView list = (ListView) findViewById(R.id.list);
        list.setEmptyView(findViewById(R.id.empty));
        list.setAdapter(new ListBaseAdapter<ManagerContacts>(this, UserManager.create(this).getManagerContacts()) {
            @Override
            public View initView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled: a row is inflated only when convertView is missing, and both
                // name and avatar are set again for each position.
                if (convertView == null) {
                    convertView = getInflater().inflate(R.layout.item_video_contacts, parent, false);
                }
                ManagerContacts contact = getItem(position);
                ((TextView) ViewHolder.get(convertView, R.id.tv_name)).setText(nameOf(contact));
                FinalBitmapUtils.displayAvatar(ViewHolder.get(convertView, R.id.iv_icon), contact.Photo, getContext());
                return convertView;
            }
        });
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition returns the adapter's item, so the cast matches the ListBaseAdapter's
        // element type.
        ManagerContacts contact = (ManagerContacts) parent.getItemAtPosition(position);
        startActivity(new Intent(getActivity(), OutVideoCallActivity.class)
                .putExtra("title", nameOf(contact))
                .putExtra("number", contact.ClientNumbe)
                .putExtra("url", contact.Photo));
    }

    /** The same order InVideoCallActivity names a caller in. */
    private static String nameOf(ManagerContacts contact) {
        // The order is nickname, then real name, then account: with no nickname and no real name,
        // the account is shown.
        if (!TextUtils.isEmpty(contact.SlaveNickName)) {
            return contact.SlaveNickName;
        }
        return TextUtils.isEmpty(contact.RealName) ? contact.Account : contact.RealName;
    }
}
