// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MyLocationConfiguration (the SDK is not
// served): how the my-location layer is shown, with the icon of its marker.
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {

    public enum LocationMode {
        /**
         * Only NORMAL exists here; the SDK's LocationMode also has FOLLOWING and COMPASS.
         */
        NORMAL
    }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
