/*
 * A home-screen tile that gives BaseItemFather its list and small-grid layouts and opens
 * AddUrgentContactsActivity when quick_contacts_lin is clicked; other ids do nothing.
 */
package com.welnevio.qnapex.quickcontactsfeatures;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyneria.app.universal.R;
import com.cyneria.app.universal.activity.AddUrgentContactsActivity;
import com.valrarix.demo.underlyinginterface.BaseItemFather;

/**
 * Home tile 紧急人员: the emergency contacts.
 */
public class QuickContactsItemImpl extends BaseItemFather {
    /**
     * Both layout ids are fixed per instance and returned unchanged by getLayout and
     * getGridSamllLayout.
     */
    private final int myLayout = R.layout.quick_contacts_item_list_mode;
    private final int gridSamllLayout = R.layout.quick_contacts_samll_grid_item;

    public QuickContactsItemImpl(Context context, String vipStatus) {
        super(context, vipStatus);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.quick_contacts_lin) {
            v.getContext().startActivity(new Intent(v.getContext(), AddUrgentContactsActivity.class));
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
