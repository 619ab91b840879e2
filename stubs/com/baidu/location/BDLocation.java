// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (the SDK is not served):
// a position fix from the system LocationManager with the city and address that Geocoder found.
package com.baidu.location;

public class BDLocation {

    private final double mLatitude;
    private final double mLongitude;
    private final String mCity;
    private final String mAddrStr;

    BDLocation(double latitude, double longitude, String city, String addrStr) {
        mLatitude = latitude;
        mLongitude = longitude;
        mCity = city;
        mAddrStr = addrStr;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /** The city, e.g. "北京市"; null when Geocoder found none. */
    public String getCity() {
        return mCity;
    }

    /** The address line; null when Geocoder found none. */
    public String getAddrStr() {
        return mAddrStr;
    }
}
