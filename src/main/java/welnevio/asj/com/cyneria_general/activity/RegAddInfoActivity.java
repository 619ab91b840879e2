/*
 * Screen for the second registration step; it only inflates the activity_reg_two layout and sets
 * up no listeners or requests.
 */
package welnevio.asj.com.cyneria_general.activity;

import android.os.Bundle;

import com.valrarix.demo.baseutils.activity.BaseActivity;

import welnevio.asj.com.cyneria_general.R;

/**
 * 注册后第二步，完善资料
 *
 */

public class RegAddInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_two);
    }
}
