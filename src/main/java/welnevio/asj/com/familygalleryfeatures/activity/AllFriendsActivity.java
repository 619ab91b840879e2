/*
 * Lets the user tick which friends may see a post, working directly on the list held in
 * ReleasePhotoActivity.checkFriends. The right title button ticks or clears every entry. The left
 * title button and the back key both call complete. complete counts the ticked entries and returns
 * the list with a visibility label under result code 321. getFriends fetches friends from the
 * server into a separate list and adapter.
 */
package welnevio.asj.com.familygalleryfeatures.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrarix.demo.baseutils.bean.Friends;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import welnevio.asj.com.familygalleryfeatures.R;
import welnevio.asj.com.familygalleryfeatures.adapter.AllFriendsAdapter;

/**
 * 所有亲友界面
 */

public class AllFriendsActivity extends BaseGalleryActivity {

    private ListView listView;
    private AllFriendsAdapter adapter;
    private List<Friends> list;
    /**
     * Static and assigned by reference in onCreate, so it is the same list object as
     * ReleasePhotoActivity.checkFriends until complete replaces it with the adapter's list.
     */
    public static List<Friends> checkList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acrtivity_all_friends);
        list = new ArrayList<>();
        // ReleasePhotoActivity.checkFriends must be non-null before this screen opens, because
        // onRightClick and complete call size() on it.
        checkList = ReleasePhotoActivity.checkFriends;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.list);
        adapter = new AllFriendsAdapter(AllFriendsActivity.this, checkList);
        listView.setAdapter(adapter);
        // The button label doubles as the toggle state: it names the action the next tap performs.
        setRightText("全不选");
    }

    @Override
    public void onLeftClick(View v) {
        complete();
    }

    @Override
    public void onRightClick(View v) {
        // The current label decides the action: the clear-all label clears every entry and
        // switches to the select-all label, and the other way round.
        if ("全不选".equals(((TextView) v).getText())) {
            setRightText("全选");
            for (int i = 0; i < checkList.size(); i++) {
                checkList.get(i).setIsCheck(false);
            }
        } else {
            setRightText("全不选");
            for (int i = 0; i < checkList.size(); i++) {
                checkList.get(i).setIsCheck(true);
            }
        }
        // Needed so the rows redraw the changed check flags.
        adapter.notifyDataSetChanged();
    }

    private void complete() {
        // Reads the list back from the adapter, which becomes the returned list and the new static
        // value.
        checkList = adapter.getCheckList();
        int checknum = 0;
        for (int i = 0; i < checkList.size(); i++) {
            if (checkList.get(i).isCheck())
                checknum++;
        }

        Intent intent = new Intent();
        intent.putExtra("checkList", (Serializable) checkList);

        // With 5 friends, 0 ticked gives "仅自己", 5 gives "所有亲友" and 2 gives "部分亲友"; an empty list
        // has 0 ticked and also gives "仅自己".
        if (checknum == 0)
            intent.putExtra("friedns_watch", "仅自己");
        else if (checknum == checkList.size())
            intent.putExtra("friedns_watch", "所有亲友");
        else
            intent.putExtra("friedns_watch", "部分亲友");

        // The caller must match result code 321 to read "checkList" and "friedns_watch".
        setResult(321, intent);
        finish();
    }

    public void getFriends() {

        // On success the parsed list replaces the field and a new adapter is attached; both error
        // callbacks do nothing.
        SssHttpClientImpl.getInstance().getAllFriends(new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String code) {

                list = JsonUtils.parseList(data, Friends.class);
                adapter = new AllFriendsAdapter(AllFriendsActivity.this, list);
                listView.setAdapter(new AllFriendsAdapter(AllFriendsActivity.this, list));
            }

            @Override
            public void onReceiveError(int errorCode, String msg) {

            }

            @Override
            public void onConnectServerFailed(int errorCode, String msg) {

            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets the result and finishes before the default key handling runs, so leaving this
        // way still returns the selection.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            complete();
        }
        return super.onKeyDown(keyCode, event);
    }
}
