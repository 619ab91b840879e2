/*
 * A bare latitude and longitude pair with no logic of its own.
 */
package com.welnevio.qnapex.mapareamodule.data;

/**
 * getSlaveLocation 返回的位置，键名与服务器一致。
 */
public class MyLatLng {
    public double Lat;
    public double Lng;
}
