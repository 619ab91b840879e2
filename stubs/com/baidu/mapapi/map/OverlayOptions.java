// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.OverlayOptions (the SDK is not served):
// the description of something drawn on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
