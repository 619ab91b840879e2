package com.valrarix.demo.baseutils.util;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Starts a Baidu location client, with address, that reports to the listener; callers stop it.
 */
public class LocationUtils {

    public static LocationClient getLocation(Context context, BDLocationListener listener) {
        LocationClient client = new LocationClient(context);
        client.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.start();
        return client;
    }
}
