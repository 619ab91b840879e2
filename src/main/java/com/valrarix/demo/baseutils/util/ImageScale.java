/*
 * Decodes a picture file in two passes, so that only a reduced bitmap reaches memory. It also
 * writes a bitmap as a JPEG at quality 80 under the external storage root.
 */
package com.valrarix.demo.baseutils.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture file to upload size and saves bitmaps as JPEG on the external storage.
 */
public class ImageScale {

    private static final int MAX_SIDE = 800;

    /**
     * The picture at filePath, sampled down to about 800 px a side; null if it is no picture.
     */
    public static Bitmap decodeSampledBitmapFromResource(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        // The sample doubles while halving once more still leaves a side at 800 or above. A
        // 3000x2000 picture stops at sample 2 and decodes to 1500x1000.
        while (options.outWidth / (sample * 2) >= MAX_SIDE || options.outHeight / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Writes the bitmap as JPEG to relativePath under the external storage root.
     */
    public static boolean saveBitmap2file(Bitmap bitmap, String relativePath) {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        // Creates missing folders. If they cannot be made, opening the file throws and false is
        // returned.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
