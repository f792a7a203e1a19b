/*
 * Renders one enterprise entry as a list row. The constructors inflate adapter_view_shop_list into
 * this RelativeLayout and cache its photo, name, rating, address, distance and overlay views, and
 * refreshView fills them from an EnterpriseData. The photo loads asynchronously through the shared
 * ImageLoader, and the distance is measured against the location held by TApplication.
 */
package com.ms.chebixia.shop.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.utils.MapUtils;
import com.ms.chebixia.shop.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShopListAdapterView extends RelativeLayout {

	private static final String TAG = ShopListAdapterView.class.getSimpleName();
	
	private TextView mTvTitle;
	private TextView mTvAddress;
	
	private ImageView mIvPhoto;
	private RatingBar mRatingBar;
	
	private TextView mTvDistance;

	private View mVSoldOut;
	

	public ShopListAdapterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public ShopListAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ShopListAdapterView(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * Needs to run before refreshView, which dereferences each field cached here.
	 */
	private void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.adapter_view_shop_list, this);
		mIvPhoto = (ImageView) this.findViewById(R.id.iv_item_photo);
		mTvTitle = (TextView) this.findViewById(R.id.tv_title);
		mRatingBar = (RatingBar) this.findViewById(R.id.rb_comment_score);
		mTvAddress = (TextView) this.findViewById(R.id.tv_address);
		mTvDistance = (TextView) this.findViewById(R.id.tv_distance);
		mVSoldOut = this.findViewById(R.id.v_sold_out);
	}
	
	/**
	 * Expects a non-null enterpriseData, since its getters are called without a check. The star
	 * rating goes straight to the RatingBar, and the address text is shown unchanged.
	 */
	@SuppressWarnings("deprecation")
	public void refreshView(EnterpriseData enterpriseData) {
		LoggerUtil.d(TAG, "refreshView enterpriseData = " + enterpriseData);
		ImageLoader.getInstance().displayImage(StringUtil.getFirstPic(enterpriseData.getPicUrl()), mIvPhoto, ImageLoaderUtil.getDisplayImageOptions(R.drawable.default_cell));
		mTvTitle.setText(enterpriseData.getName());
		mRatingBar.setRating(enterpriseData.getStarrate());
		mTvAddress.setText(enterpriseData.getAddress());
		// The enterprise's getLatitude and getLongitude give the first point, and the app's stored
		// current position gives the second.
		String distance = MapUtils.getDistance(enterpriseData.getLatitude(), enterpriseData.getLongitude(), TApplication.getInstance().getmLatitude(), TApplication.getInstance().getmLongitude());
		mTvDistance.setText(distance);
		// The sold-out overlay is shown for every status other than 1
		if (enterpriseData.getStatus() != 1) {
			mVSoldOut.setVisibility(View.VISIBLE);
		} else {
			mVSoldOut.setVisibility(View.GONE);
		}
	}

}
