// Stand-in for JPush's cn.jpush.android.api.JPushInterface (the SDK is not served; there is no push
// server here): setAlias keeps the alias in the SharedPreferences file "jpush" (key "alias") and
// reports success (0) to the callback on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {

    private static boolean sDebugMode;

    /**
     * Only logs in debug mode and starts no push service, unlike JPush's init, which sets up the
     * push connection.
     */
    public static void init(Context context) {
        if (sDebugMode) {
            Log.d("JPush", "init");
        }
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        if (sDebugMode) {
            Log.d("JPush", "alias " + alias);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, null);
                }
            });
        }
    }
}
