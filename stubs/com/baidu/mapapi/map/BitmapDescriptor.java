// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor (the SDK is not served):
// names the drawable resource of an icon.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
