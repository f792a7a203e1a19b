// Stand-in for the UMeng update SDK's com.umeng.update.UmengUpdateListener (no registry serves that
// SDK): the result of an update check (0 update, 1 none, 2 not on Wi-Fi, 3 time-out).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
