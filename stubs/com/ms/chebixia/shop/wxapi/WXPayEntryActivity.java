// Stand-in for the Ping++ payment SDK's payment screen, declared in the manifest as
// <package>.wxapi.WXPayEntryActivity (no registry serves that SDK). It is a billing service that
// can't be had here: whatever charge it is given (extra "com.pingplusplus.android.PaymentActivity.CHARGE"),
// it answers unpaid: RESULT_OK with pay_result "fail".
package com.ms.chebixia.shop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent()
                .putExtra("pay_result", "fail")
                .putExtra("error_msg", "no payment service")
                .putExtra("extra_msg", ""));
        finish();
    }
}
