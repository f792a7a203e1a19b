package com.framework.app.component.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toolbar;

import com.framework.app.component.dialog.CommonNoticeDialog;
import com.framework.app.component.utils.ToastUtil;
import com.framework.app.component.widget.CustomeProgressDialog;

/**
 * Base of the app's screens: sets up the action bar whose custom view the screens fill, and
 * offers the toast, progress and notice dialog helpers.
 */
public abstract class BaseActivity extends Activity {

	protected String TAG = getClass().getSimpleName();
	protected Context mContext;
	/** The action bar; screens put their own bar into it with setCustomView. */
	protected ActionBar mSupportActionBar;

	private CustomeProgressDialog mProgressDialog;

	/** True hides the action bar on this screen. */
	protected abstract boolean isHideActionbar();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		initActionBar();
	}

	private void initActionBar() {
		mSupportActionBar = getActionBar();
		if (isHideActionbar()) {
			// Without DISPLAY_SHOW_CUSTOM the bar only keeps a custom view it is given, so a view
			// that already sits in the screen's own layout stays there.
			mSupportActionBar.setDisplayOptions(0);
			mSupportActionBar.hide();
		} else {
			mSupportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The custom view set in onCreate fills the whole bar, edge to edge.
		View customView = mSupportActionBar.getCustomView();
		if (!isHideActionbar() && customView != null) {
			customView.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			if (customView.getParent() instanceof Toolbar) {
				((Toolbar) customView.getParent()).setContentInsetsAbsolute(0, 0);
			}
		}
	}

	/**
	 * The dialog is built only once, so the cancel flag from the first call sticks for all later
	 * calls. The flag goes straight to setCancelable, so passing true makes the dialog cancelable.
	 */
	public void showProgreessDialog(String hint, boolean... notCancelAble) {
		if (mProgressDialog == null) {
			mProgressDialog = new CustomeProgressDialog(this);
			if (notCancelAble != null && notCancelAble.length > 0) {
				mProgressDialog.setCancelable(notCancelAble[0]);
			}
			mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dismissProgressDialog();
					}
					return false;
				}
			});
		}
		if (!mProgressDialog.isShowing() && !isFinishing()) {
			mProgressDialog.setMessage(hint);
			mProgressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	public void showToastMsg(String msg) {
		ToastUtil.showMessage(this, msg);
	}

	public void showSureMsg(String title, String msg) {
		new CommonNoticeDialog(this, CommonNoticeDialog.DIALOG_TYPE.SURE, title, msg).show();
	}

	public void showWarnMsg(String msg) {
		new CommonNoticeDialog(this, CommonNoticeDialog.DIALOG_TYPE.WARN, "失败", msg).show();
	}

	public void showNoticeMsg(String msg) {
		new CommonNoticeDialog(this, CommonNoticeDialog.DIALOG_TYPE.WARN, "提示", msg).show();
	}

	public void showChoiceDialog(String title, String content,
			CommonNoticeDialog.DialogButtonInterface dialogButtonInterface) {
		new CommonNoticeDialog(this, title, content, dialogButtonInterface).show();
	}

	/** Flips the soft keyboard between shown and hidden. */
	protected void toggleSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		super.onDestroy();
	}
}
