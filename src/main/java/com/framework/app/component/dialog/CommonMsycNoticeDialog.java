package com.framework.app.component.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.ms.chebixia.shop.R;

/**
 * A result notice: an icon of its type, a title and one button with the given text that closes it.
 */
public class CommonMsycNoticeDialog extends CommonNoticeDialog {

	public enum DIALOG_TYPE {
		SURE, WARN
	}

	public CommonMsycNoticeDialog(Context context, DIALOG_TYPE type, String title, String btnText) {
		super(context, CommonNoticeDialog.DIALOG_TYPE.valueOf(type.name()), title, null);
		findViewById(R.id.fw_tv_notice_message).setVisibility(View.GONE);
		((Button) findViewById(R.id.fw_btn_notice_yes)).setText(btnText);
	}
}
