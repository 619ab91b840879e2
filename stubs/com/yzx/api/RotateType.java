// Stand-in for the UCS video call SDK's com.yzx.api.RotateType (the SDK is not served): the rotation of the camera picture.
package com.yzx.api;

public enum RotateType {
    DEFAULT
}
