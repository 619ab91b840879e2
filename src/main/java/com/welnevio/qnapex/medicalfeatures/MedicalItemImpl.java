/*
 * A home-screen tile that supplies its list and small-grid layouts to BaseItemFather and opens
 * NewMemoryActivity when its medical_lin view is clicked; clicks on any other view id are ignored.
 */
package com.welnevio.qnapex.medicalfeatures;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brisavik.muji.memorymodule.activity.NewMemoryActivity;
import com.cyneria.app.universal.R;
import com.valrarix.demo.underlyinginterface.BaseItemFather;

/**
 * Home tile 用药提醒: a new reminder.
 */
public class MedicalItemImpl extends BaseItemFather {
    private final int myLayout = R.layout.medical_item_list_mode;
    private final int gridSamllLayout = R.layout.medical_samll_grid_item;

    public MedicalItemImpl(Context context, String vipStatus) {
        super(context, vipStatus);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.medical_lin) {
            // The new screen is started from the clicked view's own context, not the one passed to
            // the constructor.
            v.getContext().startActivity(new Intent(v.getContext(), NewMemoryActivity.class));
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
