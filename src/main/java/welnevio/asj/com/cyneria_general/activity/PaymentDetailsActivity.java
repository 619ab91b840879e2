/*
 * Shows a payment amount taken from the intent and lets the user choose who pays. The payer is
 * either the user, taken from the stored user, or a friend picked in SelectFriendsActivity and
 * returned through request code 343. The two payer cards exclude each other: setCheckSelfContent
 * and setCheckFriendsContent each highlight one card, swap which texts are visible, clear the
 * other card's texts and set the two flags.
 */
package welnevio.asj.com.cyneria_general.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.bean.Friends;
import com.valrarix.demo.baseutils.manager.UserManager;

import welnevio.asj.com.cyneria_general.R;

/**
 * 支付详情
 */
public class PaymentDetailsActivity extends BaseActivity {


    /**
     * Both flags are false until a first choice; after any choice exactly one of them is true.
     */
    private boolean checkedSelf = false;//标记是否自己支付
    private boolean checkedFriend = false;//标记是否别人支付
    private View check_friends;
    private View check_self;
    /**
     * Holds the launching intent at first and is overwritten with the SelectFriendsActivity intent
     * when the friend card is clicked.
     */
    private Intent intent;
    private TextView money;

    private TextView check_self_name;
    private TextView check_self_phone;
    private TextView check_self_but;

    private TextView check_friends_name;
    private TextView check_friends_phone;
    private TextView check_friends_but;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_payment_details);
        initView();
    }

    private void initView() {
        intent = getIntent();
        money = (TextView) findViewById(R.id.money);
        // Expects the amount as a string under "money" and appends ".00", so "30" is shown as
        // "30.00".
        money.setText(intent.getExtras().getString("money")+".00");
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
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.check_friends:
                intent = new Intent(this, SelectFriendsActivity.class);
                // Request code 343 is matched in onActivityResult.
                startActivityForResult(intent, 343);
                break;
            case R.id.check_self:
                // Paying oneself uses the stored user's real name and account as name and phone.
                ClientUser user = UserManager.create(this).getClientUser();
                setCheckSelfContent(user.getRealName(), user.getAccount());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any returned data that carries a friend is applied.
        switch (requestCode) {
            case 343:
                Log.e("PaymentDetailsActivity", "PaymentDetailsActivity");
                // 未选择亲友就返回时没有结果数据
                if (data == null) {
                    break;
                }
                // The chosen friend comes back as a Serializable under "checked_friend"; a missing
                // or null extra leaves the current choice unchanged.
                Friends friends = (Friends) data.getSerializableExtra("checked_friend");
                if (friends == null) {
                    break;
                }
                setCheckFriendsContent(friends.getRealName(), friends.getAccount());
                break;
        }
    }

    /**
     * Marks the friend card as chosen: it turns red and the self card gray. The self card shows
     * its button again with its name and phone hidden and cleared, and the friend's name and phone
     * are shown.
     */
    private void setCheckFriendsContent(String name, String phone) {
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
        checkedSelf = false;
        checkedFriend = true;
    }

    /**
     * Mirror of setCheckFriendsContent: the self card turns red and shows the given name and
     * phone. The friend card goes back to gray with its button visible and its texts hidden and
     * cleared.
     */
    private void setCheckSelfContent(String name, String phone) {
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
        checkedSelf = true;
        checkedFriend = false;
    }

}
