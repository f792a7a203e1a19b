// Stand-in for the UMeng update SDK's com.umeng.update.UpdateResponse (no registry serves that SDK):
// the version an update check found.
package com.umeng.update;

public class UpdateResponse {
    public String version;
}
