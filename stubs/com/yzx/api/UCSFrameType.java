// Stand-in for the UCS video call SDK's com.yzx.api.UCSFrameType (the SDK is not served): how a camera view is refreshed.
package com.yzx.api;

public enum UCSFrameType {
    FRAME, ORIGINAL
}
