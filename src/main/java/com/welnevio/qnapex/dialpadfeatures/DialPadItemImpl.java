/*
 * Home-screen tile that hands the tap to LaunchSystemAppUtils.launchPhone, with fixed layout ids
 * for list and small-grid display.
 */
package com.welnevio.qnapex.dialpadfeatures;

import android.content.Context;
import android.view.View;

import com.cyneria.app.universal.R;
import com.valrarix.demo.baseutils.util.LaunchSystemAppUtils;
import com.valrarix.demo.underlyinginterface.BaseItemFather;

/**
 * Home tile 拨号盘: the phone's own dial pad.
 */
public class DialPadItemImpl extends BaseItemFather {
    private final int myLayout = R.layout.dial_pad_item_list_mode;
    private final int gridSamllLayout = R.layout.dial_pad_samll_grid_item;

    public DialPadItemImpl(Context context, String vipStatus) {
        super(context, vipStatus);
    }

    @Override
    public void onClick(View v) {
        // Only the view with id dial_pad_lin reacts; other clicks are ignored.
        if (v.getId() == R.id.dial_pad_lin) {
            // Passes the clicked view's context, so the launch happens from wherever the tile is
            // hosted.
            LaunchSystemAppUtils.launchPhone(v.getContext());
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
