// Stand-in for Umeng's com.umeng.update.UmengUpdateListener (the update SDK is not served).
// Status 0 = a newer version exists, 1 = none, 2 = no wifi, 3 = timeout.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
