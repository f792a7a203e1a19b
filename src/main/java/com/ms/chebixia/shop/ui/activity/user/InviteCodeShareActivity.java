/*
 * Shows the signed-in user's invite code and a grid of share targets. onCreate builds the grid
 * from griditem, binds its click listener with no share task, and starts the invite-code request,
 * so any tap before that request succeeds only shows a toast. On success the code and the server
 * note are displayed. A note cached under "notice_info" with id 1 then replaces that server note
 * when one exists. Finally a UMSocialShareTask is built and bound to the grid by calling bindEvent
 * again, which replaces the earlier listener.
 */
package com.ms.chebixia.shop.ui.activity.user;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.constant.AppConfig;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.user.InviteCode;
import com.ms.chebixia.shop.http.entity.user.NoticeInfo;
import com.ms.chebixia.shop.http.task.other.UMSocialShareTask;
import com.ms.chebixia.shop.http.task.user.GetInviteCodeTask;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.utils.FileUtil;
import com.ms.chebixia.shop.view.widget.ClientHelpActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteCodeShareActivity extends UserLogOutFinishActivity {
	private GridView gridview;
	private TextView mTvInviteCode;
	private TextView mTvInviteCodeNote;
	private String mCode;
	private UMSocialShareTask mUMSocialShareTask;
	
	/**
	 * Each entry pairs a drawable id with a string id, and list order fixes the grid position. The
	 * SMS entry therefore sits at index 5, the position bindEvent reacts to.
	 */
	private List<int[]> griditem = new ArrayList<int[]>();
	{
		/* 添加item */
		griditem.add(new int[] { R.drawable.social_icon_qq, R.string.txt_share_qq });
		griditem.add(new int[] { R.drawable.social_icon_qzone, R.string.txt_share_qzone });
		griditem.add(new int[] { R.drawable.social_icon_wechat, R.string.txt_share_weixin });
		griditem.add(new int[] { R.drawable.social_icon_weixin, R.string.txt_share_friends });
		griditem.add(new int[] { R.drawable.social_icon_weibo, R.string.txt_share_weibo });
		griditem.add(new int[] { R.drawable.social_icon_sms, R.string.txt_share_sms });
	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate");
		setContentView(R.layout.activity_invite_code_share);

		initActionBar();
		initViews();
		httpRequestGetInviteCodeTask();
	}
	
	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");
		
		ClientHelpActionBar actionBar = new ClientHelpActionBar(mContext);
		actionBar.setActionBarTitle(R.string.txt_share_invite_code);
		actionBar.setActionBarTitleOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				btnBackOnClick();
			}
		});
		
		mSupportActionBar.setCustomView(actionBar);
	}
	
	protected void initViews() 
	{
		LoggerUtil.d(TAG, "initViews");
		mTvInviteCode = (TextView)findViewById(R.id.tv_invite_code);
		mTvInviteCodeNote = (TextView)findViewById(R.id.tv_invite_code_note);
		
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		
		for (int[] item : griditem) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", item[0]);
			map.put("title", getString(item[1]));
			items.add(map);
		}
		
		// SimpleAdapter copies the "title" value into item_text and the "image" value into
		// item_image. The keys in this from array must match the ones put into each map above.
		SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.dialog_grid_item,
				new String[] { "title", "image" }, new int[] { R.id.item_text, R.id.item_image });
		gridview = (GridView) findViewById(R.id.mygridview);
		gridview.setAdapter(adapter);
		
		// Bound with a null task, so a tap before the invite code arrives falls into the toast
		// branch instead of sharing.
		bindEvent(this, null);
		
		// Reads the cached notice list, and the first entry with id 1 supplies the note text. A
		// null or empty list leaves the layout's own text.
		List<NoticeInfo> noticeInfos = (List<NoticeInfo>)FileUtil.readFile(getApplicationContext(), "notice_info");
		if(noticeInfos != null)
		{
			if(noticeInfos.size() > 0)
			{
				for(int i = 0; i < noticeInfos.size(); i++)
				{
					NoticeInfo noticeInfo = noticeInfos.get(i);
					if(noticeInfo.id == 1)
					{
						mTvInviteCodeNote.setText(noticeInfo.getName());
						break;
					}
				}
			}
		}
	}
	
	private void btnBackOnClick()
	{
		LoggerUtil.d(TAG, "btnBackOnClick");
		finish();
	}
	
	/**
	 * Each call sets a new item listener on the grid, replacing the previous one. The task
	 * captured here is the one used on the next tap.
	 */
	public void bindEvent(final Activity activity, final UMSocialShareTask task)  
	{
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (mCode == null || task == null)
				{
					showToastMsg("未获取到您的优惠码");
					return;
				}
				// Only position 5, the SMS entry, starts a share. Taps on the other positions do
				// nothing.
				switch (position) 
				{
					// 短信
					case 5:
						task.shareToSms(activity);
						break;

					default:
						break;
				}
			}
		});
	}
	

	private void httpRequestGetInviteCodeTask()
	{
		GetInviteCodeTask getInviteCodeTask = new GetInviteCodeTask();
		getInviteCodeTask.setBeanClass(InviteCode.class);
		getInviteCodeTask.setCallBack(new IHttpResponseHandler<InviteCode>()
		{
			@Override
			public void onSuccess(int statusCode, InviteCode result)
			{
				LoggerUtil.d(TAG, "onSuccess  result:" + result);
				mCode = result.getCode();
				mTvInviteCode.setText(mCode);
				// The server content is shown first and then overwritten below when a cached
				// notice with id 1 exists.
				mTvInviteCodeNote.setText(result.getContent());
				// The label lets the break leave the whole block as soon as the first matching
				// notice has been applied.
				over:
				{
					List<NoticeInfo> noticeInfos = (List<NoticeInfo>)FileUtil.readFile(getApplicationContext(), "notice_info");
					if(noticeInfos != null)
					{
						if(noticeInfos.size() > 0)
						{
							for(int i = 0; i < noticeInfos.size(); i++)
							{
								NoticeInfo noticeInfo = noticeInfos.get(i);
								if(noticeInfo.id == 1)
								{
									mTvInviteCodeNote.setText(noticeInfo.getName());
									break over;
								}
							}
						}
					}
				}
				//把分享Task(对象)传入，重新调用bindEvent()
				mUMSocialShareTask = new UMSocialShareTask(BitmapFactory.decodeResource(getResources(), R.drawable.pic_qrcode),
						result.getContent(), AppConfig.APP_DOWNLOAD_URL, 2);
				
				// Rebinding here swaps in a listener that holds the share task, so mCode and the
				// task are both non-null and the SMS tap can share.
				bindEvent(InviteCodeShareActivity.this, mUMSocialShareTask);
			}

			// onStart and onFinish bracket the request with the wait dialog. Errors are shown as a
			// warning message.
			@Override
			public void onStart()
			{
				showProgreessDialog(getString(R.string.txt_hit_wait));
			}

			@Override
			public void onFinish() 
			{
				dismissProgressDialog();
			}

			@Override
			public void onError(int statusCode, String error) {
				showWarnMsg(error);
			}
		});

		getInviteCodeTask.doGet(this);
	}
	
}
