/*
 * Shows the VIP member screen as a menu: each of its three rows opens another activity, and this
 * screen stays on the back stack underneath.
 */
package welnevio.asj.com.cyneria_general.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valrarix.demo.baseutils.activity.BaseActivity;

import welnevio.asj.com.cyneria_general.R;

public class VIPMemberActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_member);
        initView();
    }

    /**
     * Makes the activity the click listener for the three rows, which onClick routes by view id.
     */
    private void initView() {
        findViewById(R.id.open_vip).setOnClickListener(this);
        findViewById(R.id.vip_privilege).setOnClickListener(this);
        findViewById(R.id.expenses_record).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ids other than these three fall through the switch and start nothing.
        switch (v.getId()) {
            case R.id.open_vip:
                startActivity(new Intent(this, OpenVIPActivity.class));
                break;
            case R.id.vip_privilege:
                startActivity(new Intent(this, VIPPrivilegeActivity.class));
                break;
            case R.id.expenses_record:
                startActivity(new Intent(this, ExpensesRecordActivity.class));
                break;
        }
    }
}
