/*
 * Answers whether the device has a connected active network and, if so, whether it is Wi-Fi or
 * mobile. Both queries go through activeNetwork, which asks the ConnectivityManager for the
 * current default network. Only isNetworkAvailable writes the shared static flag.
 */
package com.valrarix.demo.baseutils.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state. netAvailable holds the result of the last isNetworkAvailable.
 */
public class NetWorkAvailable {

    private static final int NetTypeNone = 0;
    public static final int NetTypeWifi = 1;
    public static final int NetTypeMobile = 2;

    /**
     * Starts true, so code that reads it before the first isNetworkAvailable call assumes a
     * connection. netWorkType never updates it.
     */
    public static boolean netAvailable = true;

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        netAvailable = info != null && info.isConnected();
        return netAvailable;
    }

    public static int netWorkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NetTypeNone;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetTypeWifi;
        }
        // Any other connected type, such as Ethernet, also yields NetTypeNone, the same as having
        // no connection.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NetTypeMobile : NetTypeNone;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
