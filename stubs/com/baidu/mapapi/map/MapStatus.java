// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatus (the SDK is not served):
// the zoom level and the centre of a map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    public final float zoom;
    public final LatLng target;

    MapStatus(float zoom, LatLng target) {
        this.zoom = zoom;
        this.target = target;
    }
}
