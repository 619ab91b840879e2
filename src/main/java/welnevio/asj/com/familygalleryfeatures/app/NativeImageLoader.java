/*
 * A process-wide singleton serves bitmaps by file path. A hit returns at once from an LRU memory
 * cache. A miss queues a decode on one background thread, caches the result and calls back on the
 * main thread. Callers show the returned bitmap when it is non-null and otherwise wait for the
 * callback that carries the same path.
 */
package welnevio.asj.com.familygalleryfeatures.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes local image files off the main thread, scaled down to a size (0,0 = full size), and keeps
 * them in a memory cache.
 */
public class NativeImageLoader {

    private static final NativeImageLoader INSTANCE = new NativeImageLoader();
    private final LruCache<String, Bitmap> mCache;
    /**
     * With a single worker, decodes run one at a time in submission order.
     */
    private final ExecutorService mPool = Executors.newFixedThreadPool(1);
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private NativeImageLoader() {
        // The budget is one eighth of the maximum heap in kilobytes, and sizeOf reports each
        // bitmap in kilobytes, so both sides use the same unit.
        mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static NativeImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the cached bitmap of the path, or null; when not cached, decodes it and calls back
     * on the main thread.
     */
    public Bitmap loadNativeImage(final String path, final Point size, final NativeImageCallBack callBack) {
        Bitmap bitmap = mCache.get(path);
        // On a miss the method still returns null; the bitmap arrives only through the callback.
        if (bitmap == null) {
            mPool.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap decoded = decode(path, size.x, size.y);
                    // A file that cannot be decoded is neither cached nor reported, so the
                    // callback never fires for it.
                    if (decoded == null) {
                        return;
                    }
                    mCache.put(path, decoded);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onImageLoader(decoded, path);
                        }
                    });
                }
            });
        }
        return bitmap;
    }

    private static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions into outWidth and outHeight, without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while halving again would still leave both sides at least the target.
        // For example, a 4000x3000 file with a 200x200 target goes 2, 4, 8 and stops because
        // 3000/16=187, so it decodes at 500x375. A zero width or height keeps sample 1, which
        // means full size.
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public interface NativeImageCallBack {
        void onImageLoader(Bitmap bitmap, String path);
    }
}
