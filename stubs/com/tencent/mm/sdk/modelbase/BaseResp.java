// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (the old SDK package is not
// served): WeChat's answer to a request; errCode 0 means success.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public int errCode;
    private final int mType;

    public BaseResp(int type, int errCode) {
        mType = type;
        this.errCode = errCode;
    }

    /** The command type of the request answered, e.g. 5 for a payment. */
    public int getType() {
        return mType;
    }
}
