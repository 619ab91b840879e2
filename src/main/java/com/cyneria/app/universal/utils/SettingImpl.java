/*
 * Supplies a list item whose click opens SettingActivity from the clicked view's context. It uses
 * a fixed list-mode layout and returns 0 for the small grid layout, so it offers no grid layout of
 * its own.
 */
package com.cyneria.app.universal.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyneria.app.universal.R;
import com.cyneria.app.universal.activity.SettingActivity;
import com.valrarix.demo.underlyinginterface.BaseItemFather;

public class SettingImpl extends BaseItemFather {
    private static final Integer settingLayout = R.layout.setting_item_list_mode;

    public SettingImpl(Context context, String privilegeStr) {
        super(context, privilegeStr);
    }

    @Override
    public void onClick(View view) {
        view.getContext().startActivity(new Intent(view.getContext(), SettingActivity.class));
    }

    @Override
    public int getLayout() {
        return settingLayout;
    }

    @Override
    public int getGridSamllLayout() {
        return 0;
    }
}
