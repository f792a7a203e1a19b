package com.framework.app.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.chebixia.shop.R;

/**
 * A result notice: an icon of its type, a title and one button with the given text that closes it.
 */
public class CommonMsycNoticeDialog extends Dialog {

	public enum DIALOG_TYPE {
		SURE, WARN
	}

	public CommonMsycNoticeDialog(Context context, DIALOG_TYPE type, String title, String btnText) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fw_dialog_common_notice);
		ImageView icon = (ImageView) findViewById(R.id.fw_iv_notice_icon);
		icon.setVisibility(View.VISIBLE);
		icon.setImageResource(type == DIALOG_TYPE.SURE ? R.drawable.fw_ic_notice_sure : R.drawable.fw_ic_notice_warn);
		((TextView) findViewById(R.id.fw_tv_notice_title)).setText(title);
		findViewById(R.id.fw_tv_notice_message).setVisibility(View.GONE);
		findViewById(R.id.fw_btn_notice_no).setVisibility(View.GONE);
		Button btn = (Button) findViewById(R.id.fw_btn_notice_yes);
		btn.setText(btnText);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
