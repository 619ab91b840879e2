// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Overlay (the SDK is not served):
// something added to a map, made from its options.
package com.baidu.mapapi.map;

public class Overlay {

    private final OverlayOptions mOptions;

    Overlay(OverlayOptions options) {
        mOptions = options;
    }

    /** The options the overlay was added with (a DotOptions, PolylineOptions or MarkerOptions). */
    public OverlayOptions getOptions() {
        return mOptions;
    }
}
