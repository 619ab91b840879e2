/*
 * Hooks the installed-apps feature into the BaseItemFather framework. It gives the item a
 * list-mode layout and a small-grid layout, and a click on the sms_lin view opens
 * AllAppListActivity.
 */
package com.valrarix.demo.applicationfeatures;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valrarix.demo.applicationfeatures.activity.AllAppListActivity;
import com.valrarix.demo.underlyinginterface.BaseItemFather;

public class AllAppImpl extends BaseItemFather {
    private Context context;
    private final Integer myLayout = R.layout.all_app_item_list_mode;
    private final Integer gridSamllLayout = R.layout.all_app_samll_grid_item;

    public AllAppImpl(Context context, String vipStatus) {
        super(context, vipStatus);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks on any other view id do nothing. The context field is filled from the clicked
        // view, so it stays unset until the first matching click.
        if (id == R.id.sms_lin) {
            context = view.getContext();
            context.startActivity(new Intent(context, AllAppListActivity.class));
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
