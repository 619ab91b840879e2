// Stand-in for the UCS video call SDK's com.yzx.api.UCSCameraType (the SDK is not served): which camera view a camera call applies to.
package com.yzx.api;

public enum UCSCameraType {
    LOCALCAMERA, REMOTECAMERA, ALL
}
