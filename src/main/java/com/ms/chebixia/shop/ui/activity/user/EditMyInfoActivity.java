/*
 * Lets the logged-in user edit their nickname, sex and avatar, with the fields prefilled from the
 * application-wide user info. Picking a photo through SelectPhotoActivity shows the local file at
 * once and starts an upload whose returned URL replaces mUploadHeaderUrl. A save tapped while that
 * upload runs is only flagged, and the upload callback replays it through performClick. A save
 * sends the name, a sex code and the picture URL. On success it merges the reply into the shared
 * user info, broadcasts "user_info_change" and closes the screen.
 */
package com.ms.chebixia.shop.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.user.UserInfo;
import com.ms.chebixia.shop.http.task.other.UploadImageTask;
import com.ms.chebixia.shop.http.task.user.UpdateUserInfoTask;
import com.ms.chebixia.shop.ui.activity.SelectPhotoActivity;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.view.component.CommonSelectDailog;
import com.ms.chebixia.shop.view.widget.CommonActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditMyInfoActivity extends UserLogOutFinishActivity
{
	private Button mBtnSave;
	private CommonSelectDailog mShowSelectSexDialog;
	private ImageView mImgHeader;
	private EditText mEditName;
	private TextView mTxtSex;
	private TextView mTxtPhone;
	private String mUploadHeaderUrl;
	private boolean isUploadImg;
	private boolean isUpDateBtnClicked;
	private RelativeLayout mRLHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_my_info);
		initActionBar();
		initViews();
	}

	private void initViews()
	{
		mImgHeader = (ImageView) findViewById(R.id.iv_header);
		// Without a logged-in user it toasts and finishes, returning before any field below is
		// looked up.
		if (TApplication.getInstance().getUserInfo() == null)
		{
			ToastUtil.showMessage(mContext, "请重新登录");
			finish();
			return;
		}
		ImageLoader.getInstance().displayImage(TApplication.getInstance().getUserInfo().getPicUrl(), mImgHeader, ImageLoaderUtil.getDisplayImageOptions(R.drawable.default_avatar_consult));
		// Starts from the current picture URL, so a save without a new photo resends the existing
		// avatar.
		mUploadHeaderUrl = TApplication.getInstance().getUserInfo().getPicUrl();

		mEditName = (EditText) findViewById(R.id.et_nick_name);
		mEditName.setText(TApplication.getInstance().getUserInfo().getName());
		// Puts the cursor after the last character of the prefilled nickname.
		mEditName.setSelection(mEditName.getText().toString().length());

		mTxtSex = (TextView) findViewById(R.id.tv_sex);
		// Sex code 1 shows male; any other value, including 0, shows female.
		if (TApplication.getInstance().getUserInfo().getSex() == 1)
		{
			mTxtSex.setText(R.string.txt_male);
		}
		else
		{
			mTxtSex.setText(R.string.txt_female);
		}
		mTxtPhone = (TextView) findViewById(R.id.et_cell_phone);
		mTxtPhone.setText(TApplication.getInstance().getUserInfo().getMobilenum());

		mBtnSave = (Button) findViewById(R.id.btn_save);
		mRLHeader = (RelativeLayout) findViewById(R.id.rl_header);
	}

	private void initActionBar()
	{
		CommonActionBar actionBar = new CommonActionBar(mContext);
		actionBar.setActionBarTitle(getString(R.string.txt_edit_info));
		actionBar.setActionBarTitleOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();

			}
		});
		mSupportActionBar.setCustomView(actionBar);

	}

	@Override
	protected boolean isHideActionbar()
	{
		return false;
	}

	public void onBtnChangeHeaderClick(View v)
	{
		// Disabling the tapped view keeps a second tap from opening the picker twice before a
		// result comes back.
		v.setEnabled(false);
		ActivityUtil.next(this, SelectPhotoActivity.class, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not compared, so any OK result is read as a picked photo from the
		// extra "flag_image_path".
		if (resultCode == Activity.RESULT_OK)
		{
			String path = data.getStringExtra("flag_image_path");
			ImageLoader.getInstance().displayImage(ImageLoaderUtil.getUriFromLocalFile(new File(path)), mImgHeader, ImageLoaderUtil.getDisplayImageOptions(R.drawable.default_avatar_consult));
			upLoadImageInfo(path);
		}
		// Runs for every result, including a cancelled pick, so the header row can be tapped
		// again.
		mRLHeader.setEnabled(true);
	}

	private void upLoadImageInfo(String path)
	{
		// isUploadImg stays true until the upload succeeds or fails, and any save tapped meanwhile
		// is deferred.
		isUpDateBtnClicked = false;
		// Save taps read this flag; while it is true they only set isUpDateBtnClicked instead of
		// sending the request.
		isUploadImg = true;
		UploadImageTask task = new UploadImageTask(new UploadImageTask.UpLoadImageListener()
		{

			@Override
			public void onStart()
			{

			}

			@Override
			public void onSuccess(String url)
			{
				LoggerUtil.d(TAG, "onSuccess  url:" + url);
				mUploadHeaderUrl = url;
				isUploadImg = false;
				// Replays a deferred save now that mUploadHeaderUrl holds the new URL and
				// isUploadImg is false, so onBtnSaveClick takes the request branch.
				if (isUpDateBtnClicked)
				{
					mBtnSave.performClick();
				}
			}

			@Override
			public void onError(String error)
			{
				showToastMsg(error);
				isUploadImg = false;
				// A deferred save is dropped on failure and its waiting dialog closed;
				// mUploadHeaderUrl keeps its earlier value.
				if (isUpDateBtnClicked)
				{
					isUpDateBtnClicked = false;
					dismissProgressDialog();
				}

			}
		});
		task.httpRequestQiNiuUploadImageTask(path, this, false);
	}

	public void onBtnSaveClick(View v)
	{
		if (isUploadImg)
		{
			isUpDateBtnClicked = true;
			showProgreessDialog(getString(R.string.txt_hit_wait));
		}
		else
		{
			String name = mEditName.getText().toString();
			String sexStr = mTxtSex.getText().toString().trim();
			// Stays 0 when the text matches neither label, so both the female label and an unknown
			// label send 0.
			int sex = 0;
			if (sexStr.equals(getString(R.string.txt_male)))
			{
				sex = 1;
			}
			else if (sexStr.equals(getString(R.string.txt_female)))
			{
				sex = 0;
			}
			httpRequestUpdateUserInfo(name, sex, mUploadHeaderUrl);
		}
	}

	private void httpRequestUpdateUserInfo(String name, int sex, String picUrl)
	{
		UpdateUserInfoTask saveTask = new UpdateUserInfoTask(name, sex, picUrl);
		saveTask.setBeanClass(UserInfo.class);
		saveTask.setCallBack(new IHttpResponseHandler<UserInfo>()
		{

			@Override
			public void onStart()
			{
				showProgreessDialog(getString(R.string.txt_hit_wait));
			}

			@Override
			public void onSuccess(int statusCode, UserInfo result)
			{
				LoggerUtil.d(TAG, "onSuccess  result:" + result);
				// Only name, sex and picture are copied onto the stored object, so its other
				// fields, such as the mobile number, are kept before it is stored again and the
				// change is broadcast.
				UserInfo info = TApplication.getInstance().getUserInfo();
				info.setName(result.getName());
				info.setSex(result.getSex());
				info.setPicUrl(result.getPicUrl());
				TApplication.getInstance().setUserInfo(info);
				BroadCastUtil.sendBroadCast(mContext, "user_info_change");
				finish();
			}

			@Override
			public void onError(int statusCode, String error)
			{
				showToastMsg(error);
			}

			@Override
			public void onFinish()
			{
				dismissProgressDialog();
			}
		});
		saveTask.doGet(this);
	}

	public void onBtnSexClick(View v)
	{
		// The dialog is built on the first tap and reused afterwards.
		if (mShowSelectSexDialog == null)
		{
			final List<String> list = new ArrayList<String>();
			list.add(getString(R.string.txt_male));
			list.add(getString(R.string.txt_female));
			mShowSelectSexDialog = new CommonSelectDailog(mContext, list);
			mShowSelectSexDialog.setMessage(getString(R.string.txt_update_sex));

			mShowSelectSexDialog.setOnItemClickedListener(new CommonSelectDailog.OnItemClickedListener()
			{
				@Override
				public void onItemClick(int id, String data)
				{
					// Index 0 is the male entry added first; any other index sets female.
					if (id == 0)
					{
						mTxtSex.setText(R.string.txt_male);
					}
					else
					{
						mTxtSex.setText(R.string.txt_female);
						LoggerUtil.i(TAG, "select photo");
					}
					mShowSelectSexDialog.dismiss();
				}
			});
		}
		mShowSelectSexDialog.show();
	}
}
