// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate (the SDK is not served):
// a change of zoom (to a level or by a step) and/or of the centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    private final Float mZoomTo;
    private final float mZoomBy;
    private final LatLng mTarget;

    MapStatusUpdate(Float zoomTo, float zoomBy, LatLng target) {
        mZoomTo = zoomTo;
        mZoomBy = zoomBy;
        mTarget = target;
    }

    MapStatus applyTo(MapStatus status) {
        float zoom = (mZoomTo != null ? mZoomTo : status.zoom) + mZoomBy;
        return new MapStatus(zoom, mTarget != null ? mTarget : status.target);
    }
}
