// Stand-in for the UCS video call SDK's com.yzx.api.CallType (the SDK is not served): the kind of call that dial() places.
package com.yzx.api;

public enum CallType {
    VIDEO
}
