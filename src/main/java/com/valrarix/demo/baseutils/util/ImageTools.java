/*
 * Lets the user take a photo or pick one from the gallery, then turns the result into a file path
 * and a downsampled bitmap. showGetImageDialog starts the chosen request through the activity, and
 * the activity must pass its onActivityResult arguments here together with a listener. A camera
 * thumbnail is first written to a cache file, a gallery item is resolved to its file path, and
 * both then go through ImageScale.
 */
package com.valrarix.demo.baseutils.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Gets a picture from the camera or the gallery for the activity; the activity hands its
 * results to onActivityResult.
 */
public class ImageTools {

    public interface OnBitmapCreateListener {
        void onBitmapCreate(Bitmap bitmap, String path);
    }

    /**
     * Only these two codes are handled, so the activity's other requests must use different
     * numbers.
     */
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_GALLERY = 1002;

    private final Activity activity;

    public ImageTools(Activity activity) {
        this.activity = activity;
    }

    public void showGetImageDialog(String title) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 opens the camera; any other item opens the gallery.
                        if (which == 0) {
                            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                        } else {
                            activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
                        }
                    }
                })
                .show();
    }

    /**
     * Results of other requests, cancelled ones and ones without a picture are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, OnBitmapCreateListener listener) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            // the camera hands back a small bitmap; it is kept in a file so that it has a path
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            if (photo != null) {
                path = save(photo);
            }
        } else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
            path = pathOf(data.getData());
        }
        if (path == null) {
            return;
        }
        // Decoding from the path puts both sources through the same size limit. A file that does
        // not decode ends the call without a callback.
        Bitmap bitmap = ImageScale.decodeSampledBitmapFromResource(path);
        if (bitmap != null) {
            listener.onBitmapCreate(bitmap, path);
        }
    }

    private String save(Bitmap photo) {
        // This is always the same cache file, so each new photo overwrites the last one, and
        // earlier paths then show the new picture.
        File file = new File(activity.getCacheDir(), "camera.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    private String pathOf(Uri uri) {
        // A file URI already holds the path. Other URIs are asked for the MediaStore DATA column,
        // and getting no cursor or no row gives null.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closed in finally, so the cursor is released even when reading it throws.
            cursor.close();
        }
    }
}
