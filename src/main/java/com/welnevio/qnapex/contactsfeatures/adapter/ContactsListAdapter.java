/*
 * Binds contact rows and their sticky headers for a list, and lets one row at a time show an edit
 * and delete area. initView fills each row: the name falls back to the mobile number when empty,
 * and the avatar source is picked in order of preference. Edit opens the contact editor with the
 * row's item, and delete asks the server to remove the contact before the row is dropped locally.
 * mCurrentIndex is the state shared between callers and binding, picking the one row whose handle
 * area is visible.
 */
package com.welnevio.qnapex.contactsfeatures.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrarix.demo.baseutils.adapter.BaseStickyListAdapter;
import com.valrarix.demo.baseutils.adapter.ListBaseAdapter;
import com.valrarix.demo.baseutils.bean.NormalContacts;
import com.valrarix.demo.baseutils.util.FinalBitmapUtils;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.welnevio.qnapex.contactsfeatures.R;
import com.welnevio.qnapex.contactsfeatures.activity.AddAndEditContactsActivity;

import java.util.List;

public class ContactsListAdapter extends BaseStickyListAdapter<NormalContacts>{

    /**
     * Position whose handle area is shown; -1 matches no position, so every row hides it. Binding
     * reads it, so a change shows only on rows bound afterwards.
     */
    public int mCurrentIndex = -1;

    public ContactsListAdapter(Context context, List<NormalContacts> list) {
        super(context, list);
    }

    @Override
    public View initView(final int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row when given one, so every view below is set again on each bind; a
        // reused row still carries the previous item's text, visibility and listeners.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_item_contacts, parent, false);
        }

        TextView name = ListBaseAdapter.ViewHolder.get(convertView, R.id.name);
        if (!TextUtils.isEmpty(getItem(position).getName())) {
            name.setText(getItem(position).getName());
        } else {
            name.setText(getItem(position).getMobile());
        }


        View handle = ListBaseAdapter.ViewHolder.get(convertView, R.id.handle_area);
        TextView edit = ListBaseAdapter.ViewHolder.get(convertView, R.id.edit);
        TextView delete = ListBaseAdapter.ViewHolder.get(convertView, R.id.del);

        if (mCurrentIndex == position) {
            handle.setVisibility(View.VISIBLE);
        } else {
            handle.setVisibility(View.GONE);
        }

        // The listeners capture this bind's position, so a recycled row gets new ones each time
        // rather than acting on the item it showed before.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AddAndEditContactsActivity.class)
                        .putExtra("data", getItem(position)));
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(position);
            }
        });

        // Avatar preference is an in-memory portrait bitmap first, then an avatar URL loaded
        // through FinalBitmapUtils, then the default image when neither is set.
        if (getItem(position).getPortrait() != null) {
            ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
            avatar.setImageBitmap(getItem(position).getPortrait());
        } else if (!TextUtils.isEmpty(getItem(position).getAvatar())) {
            FinalBitmapUtils.displayAvatar(ListBaseAdapter.ViewHolder.get(convertView, R.id.avatar), getItem(position).getAvatar(), getContext());
        } else {
            ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
            avatar.setImageResource(R.mipmap.ic_default_avatar);
        }

        return convertView;
    }


    /**
     * 删除联系人
     */
    private void delete(final int position) {
        // The row is removed only after the server reports success. An error shows a failure
        // toast, a failed connection shows nothing, and in both cases the list is unchanged.
        SssHttpClientImpl.getInstance().deleteContacts(getItem(position).getId(), new SssAjaxCallBack() {

            @Override
            public void onReceiveData(String data, String message) {
                Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                // The open area goes with the deleted row, so the row moving into its place shows none.
                mCurrentIndex = -1;
                removeItem(position);
            }

            @Override
            public void onReceiveError(int errorCode, String message) {
                Toast.makeText(getContext(), "删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onConnectServerFailed(int errorCode, String message) {

            }
        });

    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_item_header_contacts, parent, false);
        }
        TextView name = ListBaseAdapter.ViewHolder.get(convertView, R.id.name);
        // Header text is the sticky item of the item at this position.
        name.setText(getItem(position).getStickyItem());
        return convertView;
    }
}
