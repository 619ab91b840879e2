/*
 * Shows the user's friends and relatives in a list and turns a tapped row into an emergency
 * contact. The list comes from the contacts cached in UserManager. Only when that cache is null or
 * empty is it fetched from the server with getAllFriends, parsed and written back to the cache.
 * FriendAdapter reads the contactsList field on every call instead of keeping its own copy, so
 * setAdapter runs at the end of each loading path, once the field holds the list to show. Tapping
 * a row sends that contact's Account to addEmergencyContact and closes the screen on success.
 */
package com.cyneria.app.universal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyneria.app.universal.R;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.bean.ManagerContacts;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.baseutils.util.FinalBitmapUtils;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:  亲友列表管理
 */

public class FriendListActivity extends BaseActivity{

    private FriendAdapter friendAdapter;
    private ListView listView;
    /**
     * Backing data for FriendAdapter; loadData replaces it as a whole, and row positions index
     * whichever list is currently assigned.
     */
    private List<ManagerContacts> contactsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);
        setMainTitle("亲友列表");
        // Starts as an empty list so the field is non-null before loadData assigns the cached or
        // fetched one.
        contactsList = new ArrayList<>();
        listView = (ListView) findViewById(R.id.friend_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog stays up until a callback cancels it; success, server error and
                // connection failure each close it.
                showProgressDialog("正在添加紧急联系人");
                SssHttpClientImpl.getInstance().addEmergencyContact(contactsList.get(position).Account, new SssAjaxCallBack() {
                    @Override
                    public void onReceiveData(String data, String msg) {
                        cancelProgressDialog();
                        showToast("添加成功");
                        // Once the contact is added, closing the screen returns to whatever opened
                        // it.
                        finish();
                    }

                    @Override
                    public void onReceiveError(int errorCode, String msg) {
                        cancelProgressDialog();
                        showToast(msg);
                    }

                    @Override
                    public void onConnectServerFailed(int errorCode, String msg) {
                        cancelProgressDialog();
                        showToast(msg);
                    }
                });
            }
        });
        loadData();
    }

    private void loadData(){
        contactsList = UserManager.create(this).getManagerContacts();
        friendAdapter = new FriendAdapter();
        // A non-empty cache skips the network. An empty list cached by an earlier fetch still
        // counts as a miss and sends a new request.
        if(contactsList == null || contactsList.size() == 0) {
            SssHttpClientImpl.getInstance().getAllFriends(new SssAjaxCallBack() {
                @Override
                public void onReceiveData(String data, String msg) {
                    contactsList = JsonUtils.parseList(data, ManagerContacts.class);
                    // Writing the parsed list back means the next open of this screen, given a
                    // non-empty reply, takes the else branch and sends no request.
                    UserManager.create(getActivity()).setManagerContacts(contactsList);
                    listView.setAdapter(friendAdapter);
                }

                // Both failure callbacks leave the adapter unset, so the list shows no rows.
                @Override
                public void onReceiveError(int errorCode, String msg) {

                }

                @Override
                public void onConnectServerFailed(int errorCode, String msg) {

                }
            });
        } else {
            listView.setAdapter(friendAdapter);
        }
    }

    class FriendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contactsList.size();
        }

        @Override
        public Object getItem(int position) {
            return contactsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows carry no separate id, so the position serves as one.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(FriendListActivity.this).inflate(R.layout.list_urgent_item, parent, false);
            }
            ImageView img = (ImageView) convertView.findViewById(R.id.iv_user);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            TextView phone = (TextView) convertView.findViewById(R.id.phone);
            // The row layout includes a drag handle, which this list hides.
            convertView.findViewById(R.id.drag_handle).setVisibility(View.GONE);
            // A null or empty Photo falls back to the bundled default avatar; otherwise the image
            // is loaded from the Photo value.
            if (!TextUtils.isEmpty(contactsList.get(position).Photo)) {
                FinalBitmapUtils.displayAvatar(img, contactsList.get(position).Photo, FriendListActivity.this);
            } else {
                img.setImageResource(R.mipmap.ic_default_avatar);
            }
            // The display name prefers SlaveNickName and uses RealName when it is null or empty.
            // The phone line shows Account, the same value that is sent when the row is tapped.
            if (!TextUtils.isEmpty(contactsList.get(position).SlaveNickName)) {
                name.setText(contactsList.get(position).SlaveNickName);
            } else {
                name.setText(contactsList.get(position).RealName);
            }
            phone.setText(contactsList.get(position).Account);
            return convertView;
        }
    }
}
