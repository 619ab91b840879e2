/*
 * Lists the user's friends for sharing. onCreate sets up the list view and immediately asks the
 * server for all friends. A successful response is parsed into Friends objects and bound to the
 * list through SelectFriendsAdapter.
 */
package com.cyneria.app.universal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.cyneria.app.universal.R;
import com.cyneria.app.universal.adapter.SelectFriendsAdapter;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.bean.Friends;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分享好友选择器
 **/

public class SelectFriendsActivity extends BaseActivity {

    private ListView listView;
    private Intent intent;
    /**
     * Starts as an empty list and is replaced by the parsed server result. The list view has no
     * adapter until that response arrives.
     */
    private List<Friends> list;
    private SelectFriendsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_friends);
        initView();
    }

    private void initView() {
        list = new ArrayList<>();
        listView = (ListView) findViewById(R.id.listView);
        getAllFriends();
    }

    private void getAllFriends() {
        SssHttpClientImpl.getInstance().getAllFriends(new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String msg) {
                // The adapter is created only on success. Both failure callbacks do nothing, so on
                // error the list stays blank and no message is shown.
                list = JsonUtils.parseList(data, Friends.class);
                adapter = new SelectFriendsAdapter(list, getActivity());
                listView.setAdapter(adapter);
            }

            @Override
            public void onReceiveError(int type, String msg) {

            }

            @Override
            public void onConnectServerFailed(int type, String msg) {

            }
        });
    }
}
