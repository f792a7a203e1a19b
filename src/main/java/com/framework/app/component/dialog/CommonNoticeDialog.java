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
 * A notice with a title and a message: either a success or warning notice closed by one button,
 * or a Yes/No choice reported to a DialogButtonInterface.
 */
public class CommonNoticeDialog extends Dialog {

	public enum DIALOG_TYPE {
		SURE, WARN
	}

	public enum DialogResult {
		Yes, No
	}

	public interface DialogButtonInterface {
		void onDialogButtonClick(DialogResult result);
	}

	private DialogButtonInterface mDialogButtonInterface;

	/** A notice of the given type, closed by its one button. */
	public CommonNoticeDialog(Context context, DIALOG_TYPE type, String title, String msg) {
		super(context);
		initViews(title, msg);
		ImageView icon = (ImageView) findViewById(R.id.fw_iv_notice_icon);
		icon.setVisibility(View.VISIBLE);
		icon.setImageResource(type == DIALOG_TYPE.SURE ? R.drawable.fw_ic_notice_sure : R.drawable.fw_ic_notice_warn);
		findViewById(R.id.fw_btn_notice_no).setVisibility(View.GONE);
		((Button) findViewById(R.id.fw_btn_notice_yes)).setText(R.string.fw_txt_ensure);
	}

	/** A Yes/No choice; the answer goes to dialogButtonInterface. */
	public CommonNoticeDialog(Context context, String title, String content,
			DialogButtonInterface dialogButtonInterface) {
		super(context);
		mDialogButtonInterface = dialogButtonInterface;
		initViews(title, content);
	}

	private void initViews(String title, String msg) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fw_dialog_common_notice);
		((TextView) findViewById(R.id.fw_tv_notice_title)).setText(title);
		((TextView) findViewById(R.id.fw_tv_notice_message)).setText(msg);
		Button btnYes = (Button) findViewById(R.id.fw_btn_notice_yes);
		Button btnNo = (Button) findViewById(R.id.fw_btn_notice_no);
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonClick(DialogResult.Yes);
			}
		});
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonClick(DialogResult.No);
			}
		});
	}

	private void onButtonClick(DialogResult result) {
		dismiss();
		if (mDialogButtonInterface != null) {
			mDialogButtonInterface.onDialogButtonClick(result);
		}
	}
}
