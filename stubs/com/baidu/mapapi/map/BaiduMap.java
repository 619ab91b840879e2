// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap (the SDK is not served): keeps the
// map's state (zoom within its limits, centre, overlays and markers, the my-location layer, the
// marker click listener) without drawing tiles, and projects screen points of its view. getOverlays,
// getMarkers and performMarkerClick let a test see and tap what the code put on the map.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final float MIN_ZOOM = 4;
    public static final float MAX_ZOOM = 21;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private MapStatus mStatus = new MapStatus(12, new LatLng(39.915, 116.404));
    private final List<Overlay> mOverlays = new ArrayList<>();
    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocationData;
    private MyLocationConfiguration mMyLocationConfiguration;
    private OnMarkerClickListener mMarkerClickListener;
    private final View mView;

    BaiduMap(View view) {
        mView = view;
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus status = update.applyTo(mStatus);
        mStatus = new MapStatus(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, status.zoom)), status.target);
    }

    /** Screen points of the map view at the current status. */
    public Projection getProjection() {
        return new Projection(mStatus, mView);
    }

    /** No animation here: the status changes at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options instanceof MarkerOptions
                ? new Marker((MarkerOptions) options) : new Overlay(options);
        mOverlays.add(overlay);
        return overlay;
    }

    public void clear() {
        mOverlays.clear();
    }

    public List<Overlay> getOverlays() {
        return new ArrayList<>(mOverlays);
    }

    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : mOverlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    /** A tap on a marker: hands it to the click listener; false when none is set. */
    public boolean performMarkerClick(Marker marker) {
        return mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker);
    }

    /**
     * Only a flag: no location dot is drawn from the data, unlike Baidu's map, which shows it on
     * the my-location layer.
     */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
    }

    public MyLocationData getMyLocationData() {
        return mMyLocationData;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        mMyLocationConfiguration = configuration;
    }
}
