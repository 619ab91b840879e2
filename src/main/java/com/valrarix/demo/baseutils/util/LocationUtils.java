/*
 * Forwards to ChooseMapAreaActivity.getLocation and returns its client unchanged, so other screens
 * use the same location set-up.
 */
package com.valrarix.demo.baseutils.util;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.welnevio.qnapex.mapareamodule.activity.ChooseMapAreaActivity;

/**
 * Starts a Baidu location client, with address, that reports to the listener; callers stop it.
 * The one client set-up is ChooseMapAreaActivity.getLocation.
 */
public class LocationUtils {

    public static LocationClient getLocation(Context context, BDLocationListener listener) {
        return ChooseMapAreaActivity.getLocation(context, listener);
    }
}
