// Stand-in for the UMeng social SDK's com.umeng.socialize.weixin.view.WXCallbackActivity (no registry
// serves that SDK): the screen WeChat returns to after a share; with no WeChat here it has no answer
// to pass on and closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
