package com.framework.app.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ms.chebixia.shop.R;

/**
 * An alert with a message and up to two buttons. It shows itself as soon as it is built; the
 * buttons appear as they are set.
 */
public class CommonAlertDialog extends Dialog {

	private TextView mTvMessage;

	public CommonAlertDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fw_dialog_common_alert);
		mTvMessage = (TextView) findViewById(R.id.fw_tv_alert_message);
		show();
	}

	public void setMessage(String message) {
		mTvMessage.setText(message);
	}

	public void setNegativeButton(int textRes, View.OnClickListener listener) {
		setButton(R.id.fw_btn_alert_negative, getContext().getText(textRes), listener);
	}

	public void setPositiveButton(int textRes, View.OnClickListener listener) {
		setButton(R.id.fw_btn_alert_positive, getContext().getText(textRes), listener);
	}

	public void setAlertDialogOnDismissListener(DialogInterface.OnDismissListener listener) {
		setOnDismissListener(listener);
	}

	/** Shows the button of this id with the text and listener. */
	protected void setButton(int id, CharSequence text, View.OnClickListener listener) {
		Button button = (Button) findViewById(id);
		button.setText(text);
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
	}
}
