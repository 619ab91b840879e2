/*
 * Displays avatars and photos the same way, through one helper that turns a path into a full
 * address and passes it to FinalBitmap.
 */
package com.valrarix.demo.baseutils.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.valrarix.demo.httputils.http.SssHttpClientImpl;

import net.tsz.afinal.FinalBitmap;

/**
 * Shows server pictures with afinal's FinalBitmap. Server paths are relative to the image
 * host, as in LauncherApp.displayImgs; full http URLs are used as they are.
 */
public class FinalBitmapUtils {

    public static void displayAvatar(View view, String url, Context context) {
        display(view, url, context);
    }

    public static void displayPhoto(View view, String url, Context context) {
        display(view, url, context);
    }

    /**
     * No picture (null or "") leaves the view as it is.
     */
    private static void display(View view, String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Example: "/a/b.jpg" becomes the image host followed by "/a/b.jpg". Any value that begins
        // with "http", https included, is used unchanged.
        FinalBitmap.create(context).display(view, url.startsWith("http") ? url : SssHttpClientImpl.getInstance().getImageUrl() + url);
    }
}
