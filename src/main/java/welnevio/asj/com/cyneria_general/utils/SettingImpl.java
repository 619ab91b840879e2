/*
 * List item for settings: it supplies its list-mode layout and opens the settings activity from
 * the clicked view's context. For the small-grid layout it returns 0 rather than a layout id.
 */
package welnevio.asj.com.cyneria_general.utils;

import android.content.Intent;
import android.view.View;

import com.valrarix.demo.underlyinginterface.BaseItemInterface;

import welnevio.asj.com.cyneria_general.R;
import welnevio.asj.com.cyneria_general.activity.SettingActivity;

public class SettingImpl implements BaseItemInterface{
    private static final Integer settingLayout = R.layout.setting_item_list_mode;
    @Override
    public void onClick(View v) {
        v.getContext().startActivity(new Intent(v.getContext(), SettingActivity.class));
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
