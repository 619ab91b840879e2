/*
 * Loads all of the user's friends from the server once, at creation, and shows them in a plain
 * ListView through SelectFriendsAdapter. There is no paging, refresh or progress dialog. Both
 * failure callbacks only write to the log, so on failure the list stays empty on screen.
 */
package welnevio.asj.com.cyneria_general.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.bean.Friends;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

import java.util.ArrayList;
import java.util.List;

import welnevio.asj.com.cyneria_general.R;
import welnevio.asj.com.cyneria_general.adapter.SelectFriendsAdapter;

/**
 * 选择好友
 *
 */

public class SelectFriendsActivity extends BaseActivity {
    /**
     * Replaced as a whole by the parsed response rather than appended to.
     */
    private List<Friends> list;
    private ListView listView;
    private SelectFriendsAdapter adapter;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_friends);
        initView();
    }

    private void initView(){
        list = new ArrayList<>();
        listView = (ListView) findViewById(R.id.listView);
        getAllFriends();
    }

    private void getAllFriends() {
        SssHttpClientImpl.getInstance().getAllFriends(new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String msg) {
                // The response data is parsed directly as a JSON array of Friends, and a new
                // adapter is built from it.
                list= JsonUtils.parseList(data,Friends.class);
                adapter = new SelectFriendsAdapter(list,getActivity());
                listView.setAdapter(adapter);
            }

            @Override
            public void onReceiveError(int errorCode, String msg) {
                // Errors are only logged; the user sees no message.
                Log.e("getAllFriends_onReceiveError",""+msg.toString());
            }

            @Override
            public void onConnectServerFailed(int errorCode, String msg) {
                Log.e("getAllFriends_onConnectServerFailed",""+msg.toString());
            }
        });
    }

}
