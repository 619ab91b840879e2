package com.cyneria.app.universal.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneria.app.universal.R;
import com.valrarix.demo.baseutils.adapter.ListBaseAdapter;
import com.valrarix.demo.baseutils.bean.Friends;

import java.util.List;

/**
 * The relatives to choose from; a tap returns the relative as "checked_friend" and closes the picker.
 */
public class SelectFriendsAdapter extends ListBaseAdapter<Friends> {

    public SelectFriendsAdapter(List<Friends> list, Context context) {
        super(context, list);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_item_select_friends, parent, false);
        }
        final Friends friend = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(friend.getRealName());
        ((TextView) convertView.findViewById(R.id.tv_phone)).setText(friend.getAccount());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) getContext();
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("checked_friend", friend));
                activity.finish();
            }
        });
        return convertView;
    }
}
