// Stand-in for afinal's net.tsz.afinal.FinalBitmap (the library is not served): loads an image URL
// on a background thread and shows it in an ImageView; a failed load leaves the view as it is.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);

    /** The last URL asked for each view, so a recycled row shows only its latest image. */
    private final Map<View, String> mWanted = new WeakHashMap<>();

    private FinalBitmap() {
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    public void display(final View view, final String url) {
        if (view == null || url == null) {
            return;
        }
        synchronized (mWanted) {
            mWanted.put(view, url);
        }
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    return;
                }
                if (bitmap == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mWanted) {
                            if (!url.equals(mWanted.get(view))) {
                                return;
                            }
                        }
                        if (view instanceof ImageView) {
                            ((ImageView) view).setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
