/*
 * A titleless dialog with the fw_dialog_progress layout. The constructor looks up the message view
 * once after setContentView, and setMessage writes to that view.
 */
package com.framework.app.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.ms.chebixia.shop.R;

/**
 * A progress dialog: a spinning wheel with a message under it.
 */
public class CustomeProgressDialog extends Dialog {

	private TextView mTvMessage;

	public CustomeProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fw_dialog_progress);
		// Touches outside do not close it; other cancelling is left to setCancelable.
		setCanceledOnTouchOutside(false);
		mTvMessage = (TextView) findViewById(R.id.fw_tv_progress_message);
	}

	public void setMessage(String message) {
		mTvMessage.setText(message);
	}
}
