// Stand-in for Umeng's com.umeng.update.UmengDialogButtonListener (the update SDK is not served).
// Status 5 = update now, 6 = ignore this version, 7 = not now.
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int status);
}
