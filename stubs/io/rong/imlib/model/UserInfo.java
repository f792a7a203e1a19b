// Stand-in for RongCloud IMLib's io.rong.imlib.model.UserInfo (no registry serves RongCloud): the name
// and portrait a chat shows for a user id.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    private final String name;

    /** This text-only chat shows the name; the id and portrait are the caller's. */
    public UserInfo(String userId, String name, Uri portraitUri) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
