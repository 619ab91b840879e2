/*
 * Home-screen tile that opens the device's default messaging app. It supplies fixed layout ids for
 * list and small-grid display.
 */
package com.valrarix.demo.smsfeatures;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyneria.app.universal.R;
import com.valrarix.demo.underlyinginterface.BaseItemFather;

/**
 * Home tile 短信: the phone's own messages app.
 */
public class SmsItemImpl extends BaseItemFather {
    private final int myLayout = R.layout.sms_item_list_mode;
    private final int gridSamllLayout = R.layout.sms_samll_grid_item;

    public SmsItemImpl(Context context, String vipStatus) {
        super(context, vipStatus);
    }

    @Override
    public void onClick(View v) {
        // Only a click on the view with id sms_lin starts the app; clicks from any other view do
        // nothing.
        if (v.getId() == R.id.sms_lin) {
            // makeMainSelectorActivity builds a launcher intent that resolves to whichever app
            // handles the messaging category, not to a named package.
            v.getContext().startActivity(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING));
        }
    }

    @Override
    public int getLayout() {
        return myLayout;
    }

    @Override
    public int getGridSamllLayout() {
        return gridSamllLayout;
    }
}
