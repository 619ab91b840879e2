// Stand-in for the yxp permission library's com.yxp.permission.util.lib.PermissionInfo (the library
// is not served): one permission in a request's result.
package com.yxp.permission.util.lib;

public class PermissionInfo {

    private final String mName;

    PermissionInfo(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
