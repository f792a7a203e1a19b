/*
 * Draws one entry of a delivery status timeline: status text, time, note, a dot icon and a
 * connecting line. refreshView needs both the entry's index and the list size. With them, the
 * first entry gets the highlighted dot and the last entry drops the line below it.
 */
package com.ms.chebixia.shop.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.insurance.StatusLog;

public class ExpressStatusAdapterView extends RelativeLayout {
	private static final String TAG = ExpressStatusAdapterView.class.getSimpleName();
	private ImageView mIvIcon;
	private TextView mTvStatus;
	private TextView mTvStatusTime;
	private TextView mTvStatusInfo;
	private TextView mTvLine;

	public ExpressStatusAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public ExpressStatusAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ExpressStatusAdapterView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.adapter_view_express_status, this);
		mIvIcon = (ImageView) findViewById(R.id.iv_icon);
		mTvLine = (TextView) findViewById(R.id.tv_line);
		mTvStatus = (TextView) findViewById(R.id.tv_status);
		mTvStatusTime = (TextView) findViewById(R.id.tv_status_time);
		mTvStatusInfo = (TextView) findViewById(R.id.tv_status_info);
	}
	
	/**
	 * With totalCount 3: index 0 gets bg_point_hl and a line, index 1 gets bg_point_nor and a
	 * line, and index 2 gets bg_point_nor with the line gone. A single entry (totalCount 1) is
	 * both highlighted and without a line. Both branches set the view explicitly because rows are
	 * recycled.
	 */
	public void refreshView(StatusLog statusLog, int totalCount, int postion){
		LoggerUtil.d(TAG, "refreshView string = " + statusLog + " postion = " + postion);
		mTvStatus.setText(statusLog.getStatusDesc());
		mTvStatusTime.setText(statusLog.getCreateTime());
		mTvStatusInfo.setText(statusLog.getNote());
		if (postion == 0) {
			mIvIcon.setImageResource(R.drawable.bg_point_hl);
		} else {
			mIvIcon.setImageResource(R.drawable.bg_point_nor);
		}
		
		// A totalCount of 0 gives -1, which no index matches, so in that case the line stays
		// visible.
		if (postion == totalCount -1) {
			mTvLine.setVisibility(View.GONE);
		}else{
			mTvLine.setVisibility(View.VISIBLE);
		}
	}
}
