/*
 * Shows one rescue provider row from the ServiceData passed to setData: picture, name, star score
 * as text and as a rating bar, distance from the user, and address. The data is kept so the phone
 * icon's click handler can dial the provider's telephone number.
 */
package com.ms.chebixia.shop.view.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ImageLoaderUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.utils.AndroidUtil;
import com.ms.chebixia.shop.utils.MapUtils;
import com.ms.chebixia.shop.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RescueItemView extends RelativeLayout {

	private TextView mTxtShopName;
	private ImageView mImgShop;
	
	private RatingBar mRatingBar;

	private TextView mTxtScore;

	private TextView mTxtAddress;

	private TextView mDistanceView;

	/**
	 * Null until setData runs; the call icon does nothing while it is null.
	 */
	private ServiceData mServiceData;

	public RescueItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews();
	}

	public RescueItemView(Context context) {
		super(context);
		this.initViews();
	}

	private void initViews() {

		LayoutInflater.from(getContext()).inflate(
				R.layout.component_rescue_item, this);
		this.mImgShop = (ImageView) findViewById(R.id.iv_shop_img);
		this.mTxtShopName = (TextView) findViewById(R.id.tv_shop_name);
		this.mRatingBar = (RatingBar) findViewById(R.id.rb_comment_score);
		this.mTxtScore = (TextView) findViewById(R.id.tv_score);
		this.mDistanceView = (TextView) findViewById(R.id.tv_distance);
		this.mTxtAddress = (TextView) findViewById(R.id.tv_address);
		findViewById(R.id.iv_callPhone).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(mServiceData != null){
					// Casting the context to Activity requires this view to be inflated inside an
					// Activity.
					AndroidUtil.callPhone((Activity)getContext(), mServiceData.getEnterpriseTel());
				}
			}
		});

	}

	public void setData(ServiceData data) {
		this.mServiceData = data;
		// Loads the first picture from the picture URL field, with the default cell drawable as
		// placeholder.
		ImageLoader.getInstance().displayImage(
				StringUtil.getFirstPic(data.getPicUrl()), mImgShop,
				ImageLoaderUtil.getDisplayImageOptions(R.drawable.default_cell));
		this.mTxtShopName.setText(data.getName());

		// The same star rate feeds both the text, followed by the score unit character, and the
		// rating bar.
		this.mTxtScore.setText(data.getStarrate() + "分");
		this.mRatingBar.setRating(data.getStarrate());
		// MapUtils computes the distance from the provider's coordinates first and the
		// application's stored user latitude and longitude second, and the returned text is shown
		// as is.
		this.mDistanceView.setText(MapUtils.getDistance(data.getLat(),
				data.getLon(), TApplication.getInstance().getmLatitude(),
				TApplication.getInstance().getmLongitude()));
		this.mTxtAddress.setText(data.getEnterpriseAddress());

	}
}
