/*
 * Shows the VIP privilege screen from its layout alone, with no listeners and no state of its own.
 */
package welnevio.asj.com.cyneria_general.activity;

import android.os.Bundle;

import com.valrarix.demo.baseutils.activity.BaseActivity;

import welnevio.asj.com.cyneria_general.R;

public class VIPPrivilegeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_privilege);
    }
}
