/*
 * Shows one booking order as a list row. The constructors inflate adapter_view_yuyue_list and
 * cache an image and three text views, and refreshView copies an OrderEntity into them. The
 * picture is fetched asynchronously by the shared ImageLoader, while the name, waiting count and
 * service time are set as plain text.
 */
package com.ms.chebixia.shop.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.user.OrderEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class YuyueListAdapterView extends RelativeLayout {

	private static final String TAG = YuyueListAdapterView.class.getSimpleName();
	
	private TextView mTvTitle;
	private ImageView mIvPhoto;
	private TextView mTvBookingTime;
	private TextView mTvPeopleWait;

	public YuyueListAdapterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public YuyueListAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public YuyueListAdapterView(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * Must finish before refreshView, which uses each of the four fields found here.
	 */
	private void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.adapter_view_yuyue_list, this);
		mIvPhoto = (ImageView) this.findViewById(R.id.iv_photo);
		mTvTitle = (TextView) this.findViewById(R.id.tv_title);
		mTvPeopleWait = (TextView) this.findViewById(R.id.tv_people_wait);
		mTvBookingTime = (TextView) this.findViewById(R.id.tv_booking_time);
	}
	
	/**
	 * orderEntity must be non-null. Its picture URL is used as given, without the getFirstPic step
	 * the shop rows apply, and the wait count gets the literal 人 appended, e.g. 2 becomes 2人.
	 */
	public void refreshView(OrderEntity orderEntity) {
		LoggerUtil.d(TAG, "refreshView ServiceData = " + orderEntity);
		ImageLoader.getInstance().displayImage(orderEntity.getPicUrl(), mIvPhoto, ImageLoaderUtil.getDisplayImageOptions(R.drawable.default_cell));
		mTvTitle.setText(orderEntity.getName());
		mTvPeopleWait.setText(orderEntity.getYuyueCnt() + "人");
		mTvBookingTime.setText(orderEntity.getServiceTime());
	}

}
