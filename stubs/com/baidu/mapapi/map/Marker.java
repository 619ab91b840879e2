// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Marker (the SDK is not served):
// a marker added to a map, with its title and extra info.
package com.baidu.mapapi.map;

import android.os.Bundle;

public final class Marker extends Overlay {

    Marker(MarkerOptions options) {
        super(options);
    }

    public String getTitle() {
        return ((MarkerOptions) getOptions()).title;
    }

    public Bundle getExtraInfo() {
        return ((MarkerOptions) getOptions()).extraInfo;
    }
}
