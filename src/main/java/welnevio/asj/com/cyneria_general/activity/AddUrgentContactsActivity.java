/*
 * Lists the user's emergency contacts in a drag-sortable list, lets the user reorder them, and
 * offers a bottom popup that leads to the friend list for adding one. The list is fetched from the
 * server on every resume, so coming back from the friend list shows the current contacts; each
 * fetch replaces both the list field and the adapter. A drop reorders the shared list in place,
 * refreshes the rows and sends the full new order to the server as a JSON array of id and position
 * pairs.
 */
package welnevio.asj.com.cyneria_general.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.adapter.ListBaseAdapter;
import com.valrarix.demo.baseutils.bean.NormalContacts;
import com.valrarix.demo.baseutils.util.FinalBitmapUtils;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

import java.util.ArrayList;
import java.util.List;

import welnevio.asj.com.cyneria_general.R;

public class AddUrgentContactsActivity extends BaseActivity {

    private DragSortListView listView;
    /**
     * Holds the contacts on screen; the adapter keeps the same list object, so reordering this
     * list reorders the rows.
     */
    private List<NormalContacts> list;
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_urgent_contacts);

        setMainTitle("紧急联系人设置");

        listView = (DragSortListView) findViewById(R.id.list);
        listView.setDropListener(onDrop);
        findViewById(R.id.tv_add_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
        // Empty placeholder until the first fetch in onResume replaces it with the parsed server
        // data.
        list = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Called from onResume rather than onCreate, so the data is loaded again whenever the screen
     * returns to the front.
     */
    private void loadData() {
        showProgressDialog("正在加载数据");
        SssHttpClientImpl.getInstance().getEmergencyContactList(new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String msg) {
                cancelProgressDialog();
                // The parsed list becomes both this field and the new adapter's backing list, so
                // the two stay the same object.
                list = JsonUtils.parseList(data, NormalContacts.class);
                adapter = new MyAdapter(AddUrgentContactsActivity.this, list);
                listView.setAdapter(adapter);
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

    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // A drop onto its own position changes nothing, so no reorder and no server request
            // are made.
            if (from != to) {
                Log.e("紧急联系人", "from:" + from + "，to:" + to);
                // 在remove前获取要移动的item，不然remove后list中就不存在要移动的item了
                NormalContacts item = adapter.getItem(from);
                list.remove(item);
                // Example: with contacts [A, B, C], a drag from 0 to 2 removes A to give [B, C],
                // then inserts it at index 2 to give [B, C, A].
                list.add(to, item);
                Log.e("紧急联系人", list.toString());
                adapter.notifyDataSetChanged();

                // This local list shadows the field, which is why the loop reaches the contacts
                // through AddUrgentContactsActivity.this.list; each contact gets its new
                // zero-based index as OrderBy.
                List<UrgCon> list = new ArrayList<>();
                for (int i = 0; i < AddUrgentContactsActivity.this.list.size(); i++) {
                    UrgCon urgCon = new UrgCon();
                    urgCon.Id = AddUrgentContactsActivity.this.list.get(i).getId();
                    urgCon.OrderBy = i;
                    list.add(urgCon);
                }
                Log.e("紧急联系人", list.toString());
                // ArrayList.toString joins each element's toString with ", " inside brackets, so
                // ids 7, 3 and 5 in that order are sent as [{"Id":7, "OrderBy":0}, {"Id":3,
                // "OrderBy":1}, {"Id":5, "OrderBy":2}].
                orderCon(list.toString());
            }

        }
    };

    /**
     * Sends the whole order in one request; the on-screen order has already changed before this is
     * called and stays as it is whatever the response.
     */
    private void orderCon(String orderby) {
        showProgressDialog("正在更新排序");
        SssHttpClientImpl.getInstance().emergencyContactOrderBy(orderby, new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String msg) {
                cancelProgressDialog();
                showToast("更新完成");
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

    private class MyAdapter extends ListBaseAdapter<NormalContacts> {
        private List<NormalContacts> list;

        public MyAdapter(Context mContext, List<NormalContacts> list) {
            super(mContext, list);
            this.list = list;
        }

        @Override
        public View initView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.list_urgent_item, parent, false);
            }
            TextView phone = (TextView) convertView.findViewById(R.id.phone);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            ImageView ivuser = (ImageView) convertView.findViewById(R.id.iv_user);
            phone.setText(list.get(position).getMobile());
            if (TextUtils.isEmpty(list.get(position).getName())) {
                name.setVisibility(View.GONE);
            } else {
                name.setVisibility(View.VISIBLE);
                name.setText(list.get(position).getName());
            }
            if (!TextUtils.isEmpty(list.get(position).getAvatar())) {
                FinalBitmapUtils.displayAvatar(ivuser, list.get(position).getAvatar(), AddUrgentContactsActivity.this);
            } else {
                ivuser.setImageResource(R.mipmap.ic_default_avatar);
            }
            return convertView;
        }
    }

    /**
     * Builds its JSON by string concatenation; both fields are ints, so their text needs no
     * quoting or escaping.
     */
    class UrgCon {
        @Override
        public String toString() {
            return "{\"Id\":"+ Id +", \"OrderBy\":"+ OrderBy +"}";
        }

        int Id;
        int OrderBy;
    }

    private void showPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
        Button button = (Button) view.findViewById(R.id.tv_from_friend);
        Button cancel = (Button) view.findViewById(R.id.tv_cancel);
        // The last argument makes the popup focusable; together with the background drawable set
        // below, this lets a touch outside the popup dismiss it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Dismissing before starting the friend list runs the dismiss listener, so the
                // dimming is removed before the screen is left.
                startActivity(new Intent(AddUrgentContactsActivity.this, FriendListActivity.class));
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("popuptouch", "onTouch : ");

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        //处理window为不管背景是什么颜色都一样
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(this.findViewById(R.id.rela_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the whole activity window to half opacity while the popup is open; the dismiss
        // listener restores full opacity, and both buttons as well as an outside touch close the
        // popup through dismiss.
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Changes the alpha in this activity's window attributes; setAttributes is the call that
     * applies the change to the window.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}
