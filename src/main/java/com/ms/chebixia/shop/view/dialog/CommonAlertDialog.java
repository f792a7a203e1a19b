package com.ms.chebixia.shop.view.dialog;

import android.content.Context;
import android.view.View;

import com.ms.chebixia.shop.R;

/**
 * The framework's alert, which shows itself when built, with the forms the app's screens call:
 * a content line and buttons labelled by text.
 */
public class CommonAlertDialog extends com.framework.app.component.dialog.CommonAlertDialog {

    public CommonAlertDialog(Context context) {
        super(context);
    }

    public void setContent(String content) {
        setMessage(content);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton(R.id.fw_btn_alert_negative, text, listener);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButton(R.id.fw_btn_alert_positive, text, listener);
    }
}
