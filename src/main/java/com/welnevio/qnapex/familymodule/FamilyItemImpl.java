/*
 * Tile that opens FamilyActivity, the screen holding the relatives list, from a tap on its
 * family_lin view.
 */
package com.welnevio.qnapex.familymodule;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valrarix.demo.underlyinginterface.BaseItemFather;
import com.welnevio.qnapex.familymodule.activity.FamilyActivity;

/**
 * 亲友 tile of the list home: opens the relatives list. The list home has no small-grid form of it.
 */
public class FamilyItemImpl extends BaseItemFather {
    private final int familyLayout = R.layout.family_item_list_mode;

    public FamilyItemImpl(Context c, String vipStatus) {
        super(c, vipStatus);
    }

    @Override
    public void onClick(View v) {
        // Only the view with id family_lin starts the screen; other clicks are ignored.
        if (v.getId() == R.id.family_lin) {
            v.getContext().startActivity(new Intent(v.getContext(), FamilyActivity.class));
        }
    }

    @Override
    public int getLayout() {
        return familyLayout;
    }

    @Override
    public int getGridSamllLayout() {
        // Returns the list-mode layout here too, so a caller asking for the small-grid layout gets
        // the same view.
        return familyLayout;
    }
}
