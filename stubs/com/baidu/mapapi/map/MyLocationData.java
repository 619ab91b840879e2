// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MyLocationData (the SDK is not served):
// the position that the map's my-location layer shows.
package com.baidu.mapapi.map;

public final class MyLocationData {

    public final double latitude;
    public final double longitude;

    private MyLocationData(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static final class Builder {

        private double mLatitude;
        private double mLongitude;

        public Builder latitude(double latitude) {
            mLatitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            mLongitude = longitude;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(mLatitude, mLongitude);
        }
    }
}
