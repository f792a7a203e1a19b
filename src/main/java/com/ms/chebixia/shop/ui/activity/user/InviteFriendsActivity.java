/*
 * Shows an invite prompt with an inline share icon and opens a share grid from the action bar.
 * initViews passes an HTML string through Html.fromHtml, whose img tag carries a drawable resource
 * id that imageGetter turns back into a drawable. The right action-bar button builds a GridDialog,
 * binds it to a new UMSocialShareTask holding the QR-code bitmap, a fixed title and the download
 * URL, then shows it.
 */
package com.ms.chebixia.shop.ui.activity.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.constant.AppConfig;
import com.ms.chebixia.shop.http.task.other.UMSocialShareTask;
import com.ms.chebixia.shop.view.dialog.GridDialog;
import com.ms.chebixia.shop.view.widget.ClientHelpActionBar;

/**
 * 邀请好友
 */
public class InviteFriendsActivity extends BaseActivity
{
	@SuppressWarnings("unused")
	private static final String TAG = InviteFriendsActivity.class.getSimpleName();
	private TextView mText;
	private Context mContext;


	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mContext = this;
		
		setContentView(R.layout.activity_invite_friends);
		
		initActionBar();
		initViews();
	}
	
	@Override 
	protected boolean isHideActionbar()
	{
		return false;
	}
	
	private void initViews()
	{
		mText = (TextView)findViewById(R.id.tv_answer);
		// The resource id is concatenated into the img src as a decimal number, which imageGetter
		// parses back. The font tag colours the coin count.
		String text = "邀请好友，立得<font color='#ff6666'>5</font>金币<br>点击右上角\"<img src=" + R.drawable.icon_share + ">\"马上邀请";
		mText.setText(Html.fromHtml(text, imageGetter, null));
	}

	
	private void initActionBar()
	{
		ClientHelpActionBar actionBar = new ClientHelpActionBar(mContext);
		actionBar.setActionBarTitle(R.string.txt_setting_friend);
		actionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		actionBar.setBtnRight(R.drawable.icon_share);
		actionBar.setBtnRightOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0){
				
				String title="车陛下，养车必下，1元洗车，天天特价！";

				// A new dialog and share task are created on each tap, and the task is bound
				// before show().
				GridDialog gridDialog = new GridDialog(InviteFriendsActivity.this);
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.pic_qrcode);
			    UMSocialShareTask mUMSocialShareTask = new UMSocialShareTask(bmp,title,AppConfig.APP_DOWNLOAD_URL,2);
				
				
				gridDialog.bindEvent(InviteFriendsActivity.this,mUMSocialShareTask);
			
			     gridDialog.show();
			}
		});
		mSupportActionBar.setCustomView(actionBar);
	}
	
	/**
	 * 显示文字之间的图片
	 */
	final Html.ImageGetter imageGetter = new Html.ImageGetter()
	{
		// Field initializers run when the activity is constructed, so this getter already exists
		// when onCreate calls initViews.
		@SuppressWarnings("deprecation")
		@Override
		public Drawable getDrawable(String source) 
		{
			int rId = Integer.parseInt(source);
			Drawable drawable = getResources().getDrawable (rId);
			// Html image spans draw with the drawable's bounds, so they are set to the intrinsic
			// size. Left unset, the icon would have no size.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			return drawable;
		}
	};
}
