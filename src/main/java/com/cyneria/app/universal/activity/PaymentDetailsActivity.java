/*
 * Lets the user choose who receives the plan passed in the "vip" extra, and how to pay for it.
 * Picking self fills the recipient from the stored user. Picking a friend opens
 * SelectFriendsActivity for a result and fills the recipient from the returned Friends. Both paths
 * store name, phone and UserId in fields and set the checkedSelf/checkedFriend pair. The pay
 * button reads these and forwards them, with the plan id, to the Alipay or WeChat pay screen.
 */
package com.cyneria.app.universal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyneria.app.universal.R;
import com.cyneria.app.universal.bean.OpenVip;
import com.cyneria.app.universal.wxapi.WXPayEntryActivity;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.bean.Friends;
import com.valrarix.demo.baseutils.manager.UserManager;

public class PaymentDetailsActivity extends BaseActivity {
	private TextView money;
	private TextView check_self_but;
	private TextView check_self_name;
	private TextView check_self_phone;
	private TextView check_friends_but;
	private TextView check_friends_name;
	private TextView check_friends_phone;
	private TextView title_textView;
	private View check_friends;
	private View check_self;
	private RadioButton zfb;
	private RadioButton wx;
	private View pay_money;// 开通按扭
	/**
	 * After a recipient is chosen, exactly one of these two flags is true. Both stay false until
	 * then, and that blocks payment.
	 */
	private boolean checkedSelf=false;
	private boolean checkedFriend=false;
	private Intent intent;
	private OpenVip vip;//vip类
	private String MyUserId;
	/**
	 * Set together with name and phone by the self click or by the friend result, and sent as the
	 * UserId extra.
	 */
	private String UserId;//开通用户Id
	private String name;//开通用户姓名
	private String phone;//开通用户号码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtiy_payment_details);
		initView();
	}

	private void initView() {
		intent = getIntent();
		MyUserId = UserManager.create(this).getClientUser().getUserId();
		// The plan must arrive as a serializable extra named vip. Its price and name fill the
		// header, and its id is sent on payment.
		vip = (OpenVip) intent.getSerializableExtra("vip");
		money = (TextView) findViewById(R.id.money);
		money.setText(vip.getPrice());
		title_textView = (TextView) findViewById(R.id.title_textView);
		title_textView.setText(vip.getName());
		check_friends = findViewById(R.id.check_friends);
		check_friends.setOnClickListener(this);
		check_self = findViewById(R.id.check_self);
		check_self.setOnClickListener(this);
		check_self_but = (TextView) findViewById(R.id.check_self_but);
		check_self_name = (TextView) findViewById(R.id.check_self_name);
		check_self_phone = (TextView) findViewById(R.id.check_self_phone);
		check_friends_but = (TextView) findViewById(R.id.check_friends_but);
		check_friends_name = (TextView) findViewById(R.id.check_friends_name);
		check_friends_phone = (TextView) findViewById(R.id.check_friends_phone);
		zfb = (RadioButton) findViewById(R.id.zfb);
		wx = (RadioButton) findViewById(R.id.wx);
		pay_money = findViewById(R.id.ssss);
		pay_money.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.check_self://选择给自己充值
				ClientUser user=UserManager.create(this).getClientUser();
				setCheckSelfContent(user.getRealName(), user.getAccount());//显示自己的名字和电话
				UserId=MyUserId;//开通用户id 换成自己的id
				break;
			case R.id.check_friends://选择给亲友充值
				// Request code 343 is matched in onActivityResult. The recipient stays unchanged
				// until a friend comes back.
				intent = new Intent(this, SelectFriendsActivity.class);
				startActivityForResult(intent, 343);//切换到选择亲友界面
				break;
			case R.id.ssss://选择支付方式
				// The recipient is checked first. Then Alipay is tried before WeChat; with neither
				// radio button checked, the click starts nothing.
				if(!checkedSelf && !checkedFriend )
				{
					showToast("请选择开通人");
					pay_money.setEnabled(true);
				}
				else
				if(zfb.isChecked())
				{
					Intent intent=new Intent(getActivity(), CheckPayActivity.class);
					intent.putExtra("name",name).putExtra("phone",phone).putExtra("UserId",UserId).putExtra("ProdutId",vip.getId());
					// Only the Alipay path adds a paytype extra. The WeChat screen receives the
					// same four values without it.
					intent.putExtra("paytype","alipay");
					startActivity(intent);
				}
				else
					if(wx.isChecked())
					{
						Intent intent=new Intent(getActivity(), WXPayEntryActivity.class);
						intent.putExtra("name",name).putExtra("phone",phone).putExtra("UserId",UserId).putExtra("ProdutId",vip.getId());
						startActivity(intent);
					}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 343:
				// Leaving the friend picker with no data, or with data that lacks checked_friend,
				// keeps the earlier choice.
				if (data != null) {
					if (data.hasExtra("checked_friend")) {
						Friends friends = (Friends) data.getSerializableExtra("checked_friend");
						setCheckFriendsContent(friends.getRealName(), friends.getAccount());//显示亲友名字和号码
						UserId=friends.getUserId();//对亲友充值 改变开通的userId
					}
				}
				break;
		}
	}

	/**
	 * Mirror of setCheckSelfContent. It highlights the friend box, turns the self box back into
	 * its button and records the friend's name and phone as the recipient.
	 */
	private void setCheckFriendsContent(String name, String phone) {
		// 给亲友充值
		check_self.setBackgroundResource(R.drawable.gray_round_button);
		check_friends.setBackgroundResource(R.drawable.login_btn_bg_red);
		check_self_but.setVisibility(View.VISIBLE);
		check_self_name.setVisibility(View.GONE);
		check_self_phone.setVisibility(View.GONE);

		check_friends_but.setVisibility(View.GONE);
		check_friends_name.setVisibility(View.VISIBLE);
		check_friends_phone.setVisibility(View.VISIBLE);

		check_self_name.setText("");
		check_self_phone.setText("");

		check_friends_name.setText(name);
		check_friends_phone.setText(phone);
		this.name=name;
		this.phone=phone;

		checkedSelf=false;
		checkedFriend=true;
	}

	/**
	 * Highlights the self box and resets the friend box. UserId is set by the caller, not here.
	 */
	private void setCheckSelfContent(String name, String phone) {
		// 给我自己充值
		check_self.setBackgroundResource(R.drawable.login_btn_bg_red);
		check_friends.setBackgroundResource(R.drawable.gray_round_button);
		check_self_but.setVisibility(View.GONE);
		check_self_name.setVisibility(View.VISIBLE);
		check_self_phone.setVisibility(View.VISIBLE);

		check_friends_but.setVisibility(View.VISIBLE);
		check_friends_name.setVisibility(View.GONE);
		check_friends_phone.setVisibility(View.GONE);

		check_self_name.setText(name);
		check_self_phone.setText(phone);

		check_friends_name.setText("");
		check_friends_phone.setText("");
		this.name=name;
		this.phone=phone;
		checkedSelf=true;
		checkedFriend=false;

	}
}
