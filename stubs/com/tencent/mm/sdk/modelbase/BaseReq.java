// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (the old SDK package is not
// served): a request handed to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** The command type, e.g. 5 for a payment. */
    public abstract int getType();
}
