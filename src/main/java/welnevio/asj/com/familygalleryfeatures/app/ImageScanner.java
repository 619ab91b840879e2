/*
 * Queries all external images, newest added first, on a new background thread, then posts the
 * resulting cursor to the main looper so the callback runs on the UI thread. Each scanImages call
 * starts its own thread.
 */
package welnevio.asj.com.familygalleryfeatures.app;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Queries the device's images (path and date added, newest first) off the main thread and hands
 * the cursor to the callback on the main thread.
 */
public class ImageScanner {

    private final Context mContext;

    public ImageScanner(Context context) {
        mContext = context;
    }

    public void scanImages(final ScanCompleteCallBack callBack) {
        // The handler is bound to the main looper before the thread starts, so the post below
        // reaches the UI thread whichever thread called scanImages.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                        null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                // The cursor is passed on exactly as the query returned it, null included, and the
                // callback then owns it; nothing here closes it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.scanComplete(cursor);
                    }
                });
            }
        }).start();
    }

    public interface ScanCompleteCallBack {
        void scanComplete(Cursor cursor);
    }
}
