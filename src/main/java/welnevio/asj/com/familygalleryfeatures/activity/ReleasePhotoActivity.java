/*
 * Gathers the chosen photos, a description and the allowed friends before sending. onCreate resets
 * the static uploadList and checkFriends, requests all friends from the server, and fills
 * uploadList from InsertNewPhotoActivity.newList. The friend picker (request 321) replaces
 * checkFriends, and request 322 splices a fresh photo selection into uploadList. Sending drops
 * uploadList's first entry and puts only the description into the intent.
 */
package welnevio.asj.com.familygalleryfeatures.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrarix.demo.baseutils.bean.Friends;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

import java.util.ArrayList;
import java.util.List;

import welnevio.asj.com.familygalleryfeatures.R;
import welnevio.asj.com.familygalleryfeatures.adapter.UploadPhotoAdapter;
import welnevio.asj.com.familygalleryfeatures.app.GridItem;

/**
 * Builds a post from the selected photos, a description and the friends who may view it; sending
 * hands it to UploadPictrueActivity.
 */
public class ReleasePhotoActivity extends BaseGalleryActivity {
    private GridView list;
    private UploadPhotoAdapter adapter;
    public static List<GridItem> uploadList;
    public static List<Friends> checkFriends;
    private String description = "";
    private TextView friedns_watch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_photo);
        // Both static lists are recreated before getFriends and initView run, because initView
        // appends to uploadList and a previous instance's entries would otherwise remain.
        checkFriends = new ArrayList<>();
        uploadList = new ArrayList<>();
        getFriends();
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        findViewById(R.id.left_icon).setVisibility(View.GONE);
        View cancel = findViewById(R.id.cancel_release_photo);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView textview = (TextView) findViewById(R.id.cancel_check_all);
        textview.setText("发送");
        textview.setBackgroundColor(Color.parseColor("#00000000"));
        textview.setVisibility(View.VISIBLE);
        // The elements are copied into uploadList, so later clears of newList by
        // InsertNewPhotoActivity leave this list alone until request 322 merges it again.
        uploadList.addAll(InsertNewPhotoActivity.newList);
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                description = ((TextView) findViewById(R.id.description)).getText().toString();
                // The first entry is never sent. A list of one entry is refused with a toast, and
                // a list of three sends the last two after remove(0).
                if (uploadList.size() == 1) {
                    Toast.makeText(getApplicationContext(), "请选择照片！", Toast.LENGTH_SHORT).show();
                } else {
                    uploadList.remove(0);
                    startActivity(new Intent(ReleasePhotoActivity.this, UploadPictrueActivity.class).putExtra("description", description + ""));
                    finish();
                }
            }
        });

        list = (GridView) findViewById(R.id.list);
        adapter = new UploadPhotoAdapter(uploadList, this);
        list.setAdapter(adapter);
        findViewById(R.id.check_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(ReleasePhotoActivity.this, AllFriendsActivity.class), 321);
            }
        });
        friedns_watch = (TextView) findViewById(R.id.friedns_watch);

    }

    /**
     * 获取所有好友
     */
    public void getFriends() {
        SssHttpClientImpl.getInstance().getAllFriends(new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String returnbody) {
                // Until the friend picker returns, checkFriends holds every friend from this
                // response, none ticked.
                checkFriends = JsonUtils.parseList(data, Friends.class);
            }

            @Override
            public void onReceiveError(int code, String text) {

            }

            @Override
            public void onConnectServerFailed(int code, String text) {

            }
        });
    }

    /**
     * 获取到选择好友后调用
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; results are dispatched by request code only.
        switch (requestCode) {
            case 321:
                // With no result intent, the earlier friends list and label stay as they were.
                if (data == null) {
                    break;
                }
                // The picker's checkList extra replaces the whole friends list, and friedns_watch
                // shows the label sent with it.
                checkFriends = (List<Friends>) data.getSerializableExtra("checkList");
                friedns_watch.setText(data.getStringExtra("friedns_watch"));
                break;

            case 322:
                // The first entry is replaced by the whole new selection, in order: entries [a, b]
                // with newList [c, d] become [c, d, b].
                uploadList.remove(0);
                uploadList.addAll(0, InsertNewPhotoActivity.newList);
                // The adapter gets the list again and is told to redraw, so the grid shows the
                // merged entries.
                adapter.setList(uploadList);
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
