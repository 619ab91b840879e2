/*
 * Shows the activity_reg_two layout and adds no behaviour of its own beyond BaseActivity.
 */
package com.cyneria.app.universal.activity;

import android.os.Bundle;

import com.cyneria.app.universal.R;
import com.valrarix.demo.baseutils.activity.BaseActivity;

/**
 * 注册第二页
 **/

public class RegAddInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_two);
    }
}
