// Stand-in for Umeng's com.umeng.update.UpdateResponse (the update SDK is not served):
// the newer version that an update check found.
package com.umeng.update;

public class UpdateResponse {

    final int versionCode;
    final String versionName;

    UpdateResponse(int versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
    }
}
