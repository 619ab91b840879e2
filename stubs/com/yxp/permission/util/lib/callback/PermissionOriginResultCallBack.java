// Stand-in for the yxp permission library's
// com.yxp.permission.util.lib.callback.PermissionOriginResultCallBack (the library is not served):
// the result of a request, as granted, refused once (a rationale may be shown) and refused for good.
package com.yxp.permission.util.lib.callback;

import com.yxp.permission.util.lib.PermissionInfo;

import java.util.List;

public interface PermissionOriginResultCallBack {
    void onResult(List<PermissionInfo> acceptList, List<PermissionInfo> rationalList, List<PermissionInfo> deniedList);
}
