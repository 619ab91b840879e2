/*
 * A home-screen tile that gives BaseItemFather its two layouts and, on a click on picture_lin,
 * asks the system for the main activity of the gallery app category.
 */
package com.welnevio.qnapex.picturefeatures;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyneria.app.universal.R;
import com.valrarix.demo.underlyinginterface.BaseItemFather;

/**
 * Home tile 图片: the phone's own gallery.
 */
public class PictureItemImpl extends BaseItemFather {
    private final int myLayout = R.layout.picture_item_list_mode;
    private final int gridSamllLayout = R.layout.picture_samll_grid_item;

    public PictureItemImpl(Context context, String vipStatus) {
        super(context, vipStatus);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.picture_lin) {
            // makeMainSelectorActivity builds an ACTION_MAIN intent whose selector matches apps in
            // CATEGORY_APP_GALLERY; if no such app is installed, startActivity throws
            // ActivityNotFoundException.
            v.getContext().startActivity(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY));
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
