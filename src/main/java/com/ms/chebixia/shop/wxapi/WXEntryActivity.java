/*
 * Reuses Umeng's WXCallbackActivity unchanged, adding no members or behaviour of its own.
 */
package com.ms.chebixia.shop.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
