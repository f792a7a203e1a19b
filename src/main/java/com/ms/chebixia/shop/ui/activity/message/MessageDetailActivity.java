/*
 * Shows one message's title, time and content on a screen opened with a MessageInfo passed as a
 * serializable intent extra. onCreate reads the extra, sets a custom action bar whose title tap
 * closes the screen, inflates the layout and binds the text views, then fills them.
 */
package com.ms.chebixia.shop.ui.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.user.MessageInfo;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

public class MessageDetailActivity extends BaseActivity {

	/**消息实体*/
	public static final String EXTRA_MESSAGE_INFO = "extra_message_info";
	/**标题*/
	private TextView mTvTitle;
	/**时间*/
	private TextView mTvTime;
	/**内容*/
	private TextView mTvContent;
	
	private MessageInfo mMessageInfo;
	
	@Override
	protected boolean isHideActionbar() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initExtras();
		initActionBar();
		// Must run before refreshViews, which writes into the text views found here.
		initViews();
		refreshViews(mMessageInfo);
	}
	/**获取启动信息*/
	private void initExtras() {
		// Null when the intent carries nothing under this key.
		mMessageInfo = (MessageInfo) getIntent().getSerializableExtra(EXTRA_MESSAGE_INFO);
	}
	/**初始化ActionBar*/
	private void initActionBar() {
		CommonActionBar actionBar = new CommonActionBar(mContext);
		actionBar.setActionBarTitle("\u6d88\u606f\u8be6\u60c5");
		actionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the title acts as back and closes this screen.
				btnBackOnClick();
			}
		});
		mSupportActionBar.setCustomView(actionBar);
	}
	/**初始化views*/
	private void initViews() {
		// Has to come before the findViewById calls, which search the content view set here.
		setContentView(R.layout.activity_message_detail);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTime = (TextView) findViewById(R.id.tv_time);
		mTvContent = (TextView) findViewById(R.id.tv_content);
	}
	
	/**返回*/
	private void btnBackOnClick() {
		LoggerUtil.d(TAG, "btnBackOnClick");
		ActivityUtil.finish(MessageDetailActivity.this);
	}
	/**刷新数据*/
	private void refreshViews(MessageInfo msgInfo) {
		// With no message, the views keep whatever text the layout gives them.
		if (null == msgInfo) {
			return;
		}
		mTvTitle.setText(msgInfo.getTitle());
		mTvTime.setText(msgInfo.getCreateTime());
		mTvContent.setText(msgInfo.getContent());
	}
}
