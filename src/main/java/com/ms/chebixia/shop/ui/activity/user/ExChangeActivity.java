/*
 * Redeems an exchange code typed into the screen. Only the text of the single field et_code is
 * sent to ExChangeTask. The six one-character boxes just move focus and switch the button on or
 * off. On load it shows the first cached notice with id 2 and toggles the soft keyboard after 500
 * ms. A successful exchange shows the server's text in a dialog and sends the local broadcast
 * "user_coin_change". Two known error messages get their own dialogs.
 */
package com.ms.chebixia.shop.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.app.component.dialog.CommonNoticeDialog;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.user.NoticeInfo;
import com.ms.chebixia.shop.http.task.user.ExChangeTask;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.utils.FileUtil;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.util.List;

public class ExChangeActivity extends UserLogOutFinishActivity
{

	private Button mBtnChange;
	private EditText et_code;

	private EditText mEtCode1;
	private EditText mEtCode2;
	private EditText mEtCode3;
	private EditText mEtCode4;
	private EditText mEtCode5;
	private EditText mEtCode6;

	private Handler mHandler;

	/**
	 * Counts filled boxes. The delayed text watchers raise and lower it, and nothing bounds it, so
	 * it can go below 0 or above 6.
	 */
	private int num = 0;
	private TextView tv_note;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate");
		setContentView(R.layout.activity_change);

		mHandler = new Handler();

		initActionBar();
		initViews();
	}

	@Override
	protected boolean isHideActionbar()
	{
		return false;
	}

	private void initActionBar()
	{
		LoggerUtil.d(TAG, "initActionBar");
		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		commonActionBar.setActionBarTitle(getString(R.string.txt_change));
		commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				btnBackOnClick();
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);

	}

	protected void initViews()
	{
		LoggerUtil.d(TAG, "initViews");
		et_code = (EditText) findViewById(R.id.et_code);
		mBtnChange = (Button) findViewById(R.id.btn_change);

		mEtCode1 = (EditText) findViewById(R.id.et_code_1);
		mEtCode2 = (EditText) findViewById(R.id.et_code_2);
		mEtCode3 = (EditText) findViewById(R.id.et_code_3);
		mEtCode4 = (EditText) findViewById(R.id.et_code_4);
		mEtCode5 = (EditText) findViewById(R.id.et_code_5);
		mEtCode6 = (EditText) findViewById(R.id.et_code_6);

		addTextWatcher();

		mBtnChange.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				btnChangeOnClick();
			}
		});
		// The button starts disabled; the watchers on et_code and on the six boxes switch it on.
		mBtnChange.setEnabled(false);

		tv_note = (TextView) findViewById(R.id.tv_note);

		// Reads the notice list cached under "notice_info". Only the first entry with id 2 is
		// shown; if there is none, tv_note keeps its visibility from the layout.
		List<NoticeInfo> noticeInfos = (List<NoticeInfo>) FileUtil.readFile(getApplicationContext(), "notice_info");
		if (noticeInfos != null && noticeInfos.size() > 0)
		{
			for (int i = 0; i < noticeInfos.size(); i++)
			{
				if (noticeInfos.get(i).id == 2)
				{
					tv_note.setText(noticeInfos.get(i).getName());
					tv_note.setVisibility(View.VISIBLE);
					break;
				}
			}
		}

		// Runs 500 ms after setup; toggleSoftInput shows the keyboard when it is hidden and hides
		// it when it is shown.
		mHandler.postDelayed(new Runnable()
		{
			public void run()
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 500);

	}

	private void btnBackOnClick()
	{
		LoggerUtil.d(TAG, "btnBackOnClick");
		finish();
	}

	private void btnChangeOnClick()
	{
		LoggerUtil.d(TAG, "btnChangeOnClick");
		// The length test alone already rules out the empty string; for example, a five-character
		// code shows the notice instead of sending a request.
		if (!et_code.getText().toString().equals("") && et_code.getText().toString().length() == 6)
		{
			httpRequestExChangeTask(et_code.getText().toString());
		}
		else
		{
			showNoticeMsg("请检查兑换码");
		}
	}

	private void httpRequestExChangeTask(String code)
	{
		ExChangeTask exchangeTask = new ExChangeTask(code);
		exchangeTask.setBeanClass(String.class);
		exchangeTask.setCallBack(new IHttpResponseHandler<String>()
		{

			@Override
			public void onStart()
			{
				showProgreessDialog(getString(R.string.txt_changing));
			}

			@Override
			public void onSuccess(int statusCode, String result)
			{
				LoggerUtil.d(TAG, "onSuccess  result:" + result);
				new CommonNoticeDialog(ExChangeActivity.this, CommonNoticeDialog.DIALOG_TYPE.SURE, "成功", result).show();
				// 利用LocalBroadcastManager 发送本地广播
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("user_coin_change"));
			}

			@Override
			public void onError(int statusCode, String error)
			{
				// A null error shows nothing; any other message that is not one of the two known
				// strings appears as a warning.
				if (error != null)
				{
					if (error.equals("优惠码不存在"))
					{
						new CommonNoticeDialog(ExChangeActivity.this, CommonNoticeDialog.DIALOG_TYPE.WARN, "优惠码不存在", "请重新输入").show();
					}
					else if (error.equals("已获得优惠"))
					{
						new CommonNoticeDialog(ExChangeActivity.this, CommonNoticeDialog.DIALOG_TYPE.WARN, "已获得优惠", "您已输入过优惠码").show();
					}
					else
					{
						showWarnMsg(error);
					}
				}

			}

			@Override
			public void onFinish()
			{
				dismissProgressDialog();
			}
		});
		exchangeTask.doGet(this);
	}

	// 设置兑换按钮是否可用
	private void toggle()
	{

		// Whatever this sets is overwritten by the check below, so the button ends up enabled only
		// when all six boxes hold text.
		if (num < 6)
		{
			mBtnChange.setEnabled(false);
		}
		else if (num == 6)
		{
			mBtnChange.setEnabled(true);
		}

		if (mEtCode1.getText().toString().equals("")
				|| mEtCode2.getText().toString().equals("")
				|| mEtCode3.getText().toString().equals("")
				|| mEtCode4.getText().toString().equals("")
				|| mEtCode5.getText().toString().equals("")
				|| mEtCode6.getText().toString().equals(""))
		{
			mBtnChange.setEnabled(false);
		}
		else
		{
			mBtnChange.setEnabled(true);
		}

	}

	private void addTextWatcher()
	{
		et_code.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Enabled at exactly 6 characters. This watcher and toggle both write the same
				// button, so whichever runs last decides its state.
				if (et_code.getText().toString().length() == 6)
				{
					mBtnChange.setEnabled(true);
				}
				else
				{
					mBtnChange.setEnabled(false);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

		mEtCode1.addTextChangedListener(new MyTextWatcher(mEtCode1));
		mEtCode2.addTextChangedListener(new MyTextWatcher(mEtCode2));
		mEtCode3.addTextChangedListener(new MyTextWatcher(mEtCode3));
		mEtCode4.addTextChangedListener(new MyTextWatcher(mEtCode4));
		mEtCode5.addTextChangedListener(new MyTextWatcher(mEtCode5));
		mEtCode6.addTextChangedListener(new MyTextWatcher(mEtCode6));

		// The first box gets no key listener because no box lies to its left.
		mEtCode2.setOnKeyListener(new MyOnKeyListener(mEtCode2));
		mEtCode3.setOnKeyListener(new MyOnKeyListener(mEtCode3));
		mEtCode4.setOnKeyListener(new MyOnKeyListener(mEtCode4));
		mEtCode5.setOnKeyListener(new MyOnKeyListener(mEtCode5));
		mEtCode6.setOnKeyListener(new MyOnKeyListener(mEtCode6));
	}

	class MyOnKeyListener implements android.view.View.OnKeyListener
	{

		private EditText mEditCur;

		public MyOnKeyListener(EditText last)
		{
			mEditCur = last;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event)
		{
			// On release of the delete key, a box holding one character is cleared. Otherwise
			// focus moves to the box named by nextFocusLeftId in the layout, and that box is
			// cleared.
			if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP)
			{
				if (mEditCur.getText().toString().length() == 1)
				{
					mEditCur.setText("");
				}
				else
				{
					ExChangeActivity.this.findViewById(mEditCur.getNextFocusLeftId()).requestFocus();
					((EditText) ExChangeActivity.this.findViewById(mEditCur.getNextFocusLeftId())).setText("");
				}
			}

			// Returning true for every key consumes all key events on these boxes, not only
			// delete.
			return true;
		}
	}

	class MyTextWatcher implements TextWatcher
	{

		private EditText mEditCur;

		public MyTextWatcher(EditText cur)
		{
			mEditCur = cur;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Each change posts its own check for 500 ms later, which reads the box at that time.
			// For example, typing "A" into the first box gives num 1 and moves focus right;
			// clearing it later gives num 0.
			mHandler.postDelayed(new Runnable()
			{
				public void run()
				{
					if (mEditCur.getText().toString().length() == 1)
					{
						num++;
						// Null when the box names no view to its right, as with the last box, so
						// focus stays put.
						if (ExChangeActivity.this.findViewById(mEditCur.getNextFocusRightId()) != null)
						{
							ExChangeActivity.this.findViewById(mEditCur.getNextFocusRightId()).requestFocus();
						}
					}
					else
					{
						num--;
					}
					toggle();
				}
			}, 500);

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{

		}
	}

}
