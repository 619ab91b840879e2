/*
 * Home-screen tile that opens the device camera in photo mode, with fixed layout ids for list and
 * small-grid display.
 */
package com.welnevio.qnapex.camerafeatures;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.cyneria.app.universal.R;
import com.valrarix.demo.underlyinginterface.BaseItemFather;

/**
 * Home tile 摄像头: the phone's own camera.
 */
public class CameraItemImpl extends BaseItemFather {
    private final int myLayout = R.layout.camera_item_list_mode;
    private final int gridSamllLayout = R.layout.camera_samll_grid_item;

    public CameraItemImpl(Context context, String vipStatus) {
        super(context, vipStatus);
    }

    @Override
    public void onClick(View v) {
        // Only the view with id camera_lin reacts; other clicks routed here are ignored.
        if (v.getId() == R.id.camera_lin) {
            // This action opens the camera app without returning a picture, so a plain
            // startActivity is used instead of waiting for a result.
            v.getContext().startActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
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
