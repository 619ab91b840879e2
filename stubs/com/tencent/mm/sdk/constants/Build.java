// Stand-in for the WeChat SDK's com.tencent.mm.sdk.constants.Build (the old SDK package is not served).
package com.tencent.mm.sdk.constants;

public final class Build {

    /** The lowest WeChat API level that can pay. */
    public static final int PAY_SUPPORTED_SDK_INT = 570425345;

    private Build() {
    }
}
