// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer (the SDK is not served):
// the stand-in map needs no engine, so there is nothing to initialise.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
