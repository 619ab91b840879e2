package com.cyneria.app.universal.activity;

import android.os.Bundle;

import com.cyneria.app.universal.R;
import com.cyneria.app.universal.fragment.MainGridSamllSettingFragment;
import com.valrarix.demo.baseutils.activity.BaseActivity;

/**
 * The list home's settings: what the grid home's settings tab shows.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setMainTitle("设置");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.setting_content, new MainGridSamllSettingFragment()).commit();
        }
    }
}
