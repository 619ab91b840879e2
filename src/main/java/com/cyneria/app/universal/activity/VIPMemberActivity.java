/*
 * Member hub screen whose three rows each open a separate screen: opening VIP, VIP privileges and
 * the expenses record.
 */
package com.cyneria.app.universal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyneria.app.universal.R;
import com.valrarix.demo.baseutils.activity.BaseActivity;

/**
 * 会员页
 **/

public class VIPMemberActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_member);

        initView();
    }

    private void initView() {
        // All three rows are routed to this activity's onClick override.
        findViewById(R.id.open_vip).setOnClickListener(this);
        findViewById(R.id.vip_privilege).setOnClickListener(this);
        findViewById(R.id.expenses_record).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each id starts its own activity without finishing this one; any other id does nothing
        // after super.onClick.
        switch (v.getId()) {
            case R.id.open_vip:
                Intent intent = new Intent(this, OpenVIPActivity.class);
                startActivity(intent);
                break;
            case R.id.vip_privilege:
                Intent intent_one = new Intent(this, VIPPrivilegeActivity.class);
                startActivity(intent_one);
                break;
            case R.id.expenses_record:
                Intent intent_two = new Intent(this, ExpensesRecordActivity.class);
                startActivity(intent_two);
                break;
        }
    }
}
