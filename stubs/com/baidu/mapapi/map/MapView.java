// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView (the SDK is not served): a plain
// FrameLayout that holds a BaiduMap; it draws a flat background, no tiles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap mMap = new BaiduMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /** The stand-in has no zoom controls to show or hide. */
    public void showZoomControls(boolean show) {
    }
}
