// Stand-in for the UMeng social SDK's com.umeng.socialize.UMShareListener (no registry serves that
// SDK): the outcome of a share.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);
}
