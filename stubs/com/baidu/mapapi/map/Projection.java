// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Projection (the SDK is not served):
// converts between screen points of the map view and positions, in Web Mercator at the map's zoom
// (256 px tiles), with the map's centre at the middle of the view.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private final MapStatus mStatus;
    private final View mView;

    Projection(MapStatus status, View view) {
        mStatus = status;
        mView = view;
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize();
        double x = worldX(mStatus.target) + point.x - mView.getWidth() / 2.0;
        double y = worldY(mStatus.target) + point.y - mView.getHeight() / 2.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(lat, x / size * 360 - 180);
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(worldX(latLng) - worldX(mStatus.target) + mView.getWidth() / 2.0),
                (int) Math.round(worldY(latLng) - worldY(mStatus.target) + mView.getHeight() / 2.0));
    }

    private double worldSize() {
        return 256 * Math.pow(2, mStatus.zoom);
    }

    private double worldX(LatLng latLng) {
        return (latLng.longitude + 180) / 360 * worldSize();
    }

    private double worldY(LatLng latLng) {
        double lat = Math.toRadians(latLng.latitude);
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldSize();
    }
}
