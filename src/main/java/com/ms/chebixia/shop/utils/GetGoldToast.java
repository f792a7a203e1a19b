/*
 * Shows a short toast in the centre of the screen with the gold just gained and its money value,
 * after broadcasting that the user info has changed.
 */
package com.ms.chebixia.shop.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.app.component.utils.BroadCastUtil;
import com.ms.chebixia.shop.R;

public class GetGoldToast {
    public static void showGetGoldToast(Activity context, int gold) {
        // The broadcast is sent before any view work, so it goes out even if inflating the toast
        // layout fails.
        BroadCastUtil.sendBroadCast(context, "user_info_change");
        View toastRoot = context.getLayoutInflater().inflate(
                    R.layout.dialog_share_tip_alert, null);
        TextView tv = (TextView) toastRoot.findViewById(R.id.tv_gold_conut);
        // Ten gold count as one yuan, so 25 gold shows "+25金币，(可抵用2.5元)".
        tv.setText("+" + gold + "金币，(可抵用" + gold / 10.0f + "元)");
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();
    }


}
