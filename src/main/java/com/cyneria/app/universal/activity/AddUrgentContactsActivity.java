package com.cyneria.app.universal.activity;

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

import com.cyneria.app.universal.R;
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

/**
 * Emergency contact list whose order the user sets by dragging; each drop sends the whole new
 * order to the server.
 */
public class AddUrgentContactsActivity extends BaseActivity {
	private List<NormalContacts> list;
	private MyAdapter adapter;
	private DragSortListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_urgent_contacts);
		
		setMainTitle("紧急联系人设置");
		listView = (DragSortListView) findViewById(R.id.list);
		listView.setDropListener(onDrop);
		setRightText("添加");
		
		list = new ArrayList<NormalContacts>();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here also refreshes the list after returning from FriendListActivity or
		// AddEmergencyContactActivity.
		loadData();
	}
	
	
	@Override
	public void onRightClick(View v) {
		super.onRightClick(v);
		showPopupWindow();
	}

	
	

	private void loadData() {
		showProgressDialog("正在加载数据");
		SssHttpClientImpl.getInstance().getEmergencyContactList(new SssAjaxCallBack() {
			@Override
			public void onReceiveData(String rtnData, String rtnMsg) {
				cancelProgressDialog();
				// The adapter is built on this same list object, so the in-place reorder in onDrop
				// is what it displays.
				list = JsonUtils.parseList(rtnData, NormalContacts.class);
				adapter = new MyAdapter(AddUrgentContactsActivity.this, list);
				listView.setAdapter(adapter);
			}

			@Override
			public void onReceiveError(int errorCode, String error) {
				cancelProgressDialog();
				showToast(error);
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
			// A drop on its own position changes nothing and sends no request.
			if (from != to) {
				NormalContacts item = adapter.getItem(from);
				// Remove, then reinsert at to: dropping index 0 onto 2 turns [A, B, C] into [B, C,
				// A].
				list.remove(item);
				list.add(to, item);
				adapter.notifyDataSetChanged();
				List<UrgCon> orders = new ArrayList<UrgCon>();
				
				for (int i = 0; i < list.size(); i++) {
					UrgCon urgCon = new UrgCon();
					urgCon.Id = list.get(i).getId();
					// OrderBy is the zero-based position after the move, sent for every contact,
					// not only the moved one.
					urgCon.OrderBy = i;
					orders.add(urgCon);
				}
				// List.toString joins the entries with ", " inside brackets, giving a JSON array;
				// contacts with ids 5 and 9 give [{"Id":5, "OrderBy":0}, {"Id":9, "OrderBy":1}].
				orderCon(orders.toString());
			}
		}
	};
	
	
	/**
	 * 交换位置后更新服务器
	 */
	private void orderCon(String orderby) {
		showProgressDialog("正在更新排序");
		SssHttpClientImpl.getInstance().emergencyContactOrderBy(orderby, new SssAjaxCallBack() {
			@Override
			public void onReceiveData(String rtnData, String rtnMsg) {
				cancelProgressDialog();
				showToast("更新完成");
			}

			@Override
			public void onReceiveError(int errorCode, String error) {
				cancelProgressDialog();
				showToast(error);
			}

			@Override
			public void onConnectServerFailed(int errorCode, String msg) {
				cancelProgressDialog();
				showToast(msg);
			}
		});
	}
	
	
	private class MyAdapter extends ListBaseAdapter<NormalContacts>{

		/**
		 * Same list reference as the activity's after loadData, read by position in initView.
		 */
		private List<NormalContacts> list;
		
		
		public MyAdapter(Context context, List<NormalContacts> list) {
			super(context, list);
			this.list = list;
		}

		@Override
		public View initView(int position, View convertView, ViewGroup parent) {
			
			// Rows are recycled, so each branch below sets both visibility and content to avoid
			// leftovers from another contact.
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.list_urgent_item, parent, false);
			}
			
			TextView phone = (TextView) convertView.findViewById(R.id.phone);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			ImageView ivuser = (ImageView) convertView.findViewById(R.id.iv_user);
			phone.setText(list.get(position).getMobile());
			if (TextUtils.isEmpty(list.get(position).getName())) {
				name.setVisibility(View.GONE);
			}else {
				name.setVisibility(View.VISIBLE);
				name.setText(list.get(position).getName());
			}
			// 显示头像
			if (!TextUtils.isEmpty(list.get(position).getAvatar())) {
				FinalBitmapUtils.displayAvatar(ivuser, list.get(position).getAvatar(),AddUrgentContactsActivity.this);
			} else {
				ivuser.setImageResource(R.mipmap.ic_default_avatar);
			}
			
			return convertView;
		}
		
	}
	
	
	/** 弹出popuwindow*/
	private void showPopupWindow() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.pop_window, null);
		Button button = (Button) contentView
				.findViewById(R.id.tv_from_friend);
		Button cancel = (Button) contentView.findViewById(R.id.tv_cancel);
		Button manually_add = (Button) contentView.findViewById(R.id.manually_add);
		// Focusable, so Back and outside taps go to the popup.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				startActivity(new Intent(AddUrgentContactsActivity.this, FriendListActivity.class));
			}
		});
		manually_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				startActivity(new Intent(AddUrgentContactsActivity.this, AddEmergencyContactActivity.class));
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
				Log.i("popupTouch", "onTouch : ");
				// Returning false leaves touches to the popup's normal handling; this only logs.
				return false;
			}
		});

		// A background is required for outside taps to dismiss the popup on older Android
		// versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation((View) findViewById(R.id.rela_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Dimming is undone in the dismiss listener, which runs for every way the popup closes.
		backgroundAlpha(0.5f);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}
	
	/**设置窗体透明度*/
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	class UrgCon{
		int Id;	
		int OrderBy;
		
		@Override
		public String toString() {
			// Id and OrderBy are numbers, so they go into the JSON unquoted.
			return "{\"Id\":" + Id + ", \"OrderBy\":" + OrderBy + "}";
		}
	}
}
