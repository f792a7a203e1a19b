/*
 * Renders one service entry as a list row. The constructors inflate a fixed layout into this
 * RelativeLayout and cache its child views, and refreshView then copies one ServiceData into them.
 * The picture and the optional corner label load asynchronously through the shared ImageLoader,
 * prices are formatted through StringUtil, and the distance is measured from the location held by
 * TApplication. refreshView overwrites the text or visibility of each child it uses, so the same
 * instance can be filled again with a different item.
 */
package com.ms.chebixia.shop.view.adpaterview;

import android.content.Context;
import android.graphics.Paint;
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
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.utils.MapUtils;
import com.ms.chebixia.shop.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShopAllServiceListAdapterView extends RelativeLayout {

	private static final String TAG = ShopAllServiceListAdapterView.class.getSimpleName();
	
	private TextView mTvTitle;
	private TextView mTvLabel;
	private TextView mTvLabel2;
	
	private ImageView mIvPhoto;
	private ImageView mTvPhotoLabel;
	private RatingBar mRatingBar;
	
	private TextView mTvOriginalPrice;
	private TextView mTvSalePrice;
	private TextView mTvPeopleHadPay;
	private TextView mTvDistance;
	
	private View mVSoldOut;
	

	public ShopAllServiceListAdapterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// All three constructors run the same initViews, so a view built from XML or from code
		// gets the same children.
		initViews(context);
	}

	public ShopAllServiceListAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ShopAllServiceListAdapterView(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * Must run before refreshView, which dereferences the fields cached here; each lookup assumes
	 * the inflated layout contains that id.
	 */
	private void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.adapter_view_shop_all_service_list, this);
		mIvPhoto = (ImageView) this.findViewById(R.id.iv_item_photo);
		mTvPhotoLabel = (ImageView) this.findViewById(R.id.iv_photo_label);
		mTvTitle = (TextView) this.findViewById(R.id.tv_title);
		mTvSalePrice = (TextView) this.findViewById(R.id.tv_sale_price);
		mTvOriginalPrice = (TextView) this.findViewById(R.id.tv_original_price);
		// setFlags replaces the paint's existing flags, leaving only strike-through and
		// anti-aliasing, so the original price is drawn crossed out.
		mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		mRatingBar = (RatingBar) this.findViewById(R.id.rb_comment_score);
		mTvPeopleHadPay = (TextView) this.findViewById(R.id.tv_people_had_pay);
		mTvDistance = (TextView) this.findViewById(R.id.tv_distance);
		mTvLabel = (TextView) this.findViewById(R.id.tv_lable);
		mTvLabel2 = (TextView) this.findViewById(R.id.tv_lable_2);
		mVSoldOut = this.findViewById(R.id.v_sold_out);
	}
	
	@SuppressWarnings("deprecation")
	public void refreshView(ServiceData serviceData) {
		LoggerUtil.d(TAG, "refreshView ServiceData = " + serviceData);
		// The URL passed is whatever StringUtil.getFirstPic returns for the picture field, and the
		// options are built around the default_cell drawable.
		ImageLoader.getInstance().displayImage(StringUtil.getFirstPic(serviceData.getPicUrl()), mIvPhoto, ImageLoaderUtil.getDisplayImageOptions(R.drawable.default_cell));
		String photoLabel = serviceData.getPicLabelUrl();
		// A null, empty or whitespace-only label URL hides the label image, and hiding it
		// explicitly also clears a label left from an earlier item.
		if (photoLabel != null && photoLabel.trim().length() > 0) {
			mTvPhotoLabel.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(photoLabel, mTvPhotoLabel, ImageLoaderUtil.getNotShowDisplayImageOptions());
		} else {
			mTvPhotoLabel.setVisibility(View.GONE);
		}
		mTvTitle.setText(serviceData.getContent());
		// Both amounts are multiplied by 100 before formatting, so a money value of 25.5 reaches
		// getShowMoneyString as 2550.
		mTvSalePrice.setText(StringUtil.getShowMoneyString(serviceData.getMoney() * 100));
		mTvOriginalPrice.setText("￥"+StringUtil.getShowMoneyString(serviceData.getFullmoney() * 100));
		mRatingBar.setRating(serviceData.getStarrate());
		int count = serviceData.getCount();
		// When count equals COUNT_NO_LIMIT the row shows getNum through txt_sell_order_count.
		// Otherwise a count of 0 gets a fixed literal, and any other value, e.g. 3, is formatted
		// through txt_last_order_format.
		if (ServiceData.COUNT_NO_LIMIT == count) {
			mTvPeopleHadPay.setVisibility(View.VISIBLE);
			mTvPeopleHadPay.setText(getContext().getString(R.string.txt_sell_order_count, serviceData.getNum()));
		} else {
			String countStr;
			if (count == 0) {
				countStr = "已售完";
			} else {
				countStr = getContext().getString(R.string.txt_last_order_format, count);
			}
			mTvPeopleHadPay.setText(countStr);
			mTvPeopleHadPay.setVisibility(View.VISIBLE);
		}
		// The distance runs from the item's coordinates to the app-wide latitude and longitude
		// stored on TApplication, and the text is whatever MapUtils.getDistance returns.
		String distance = MapUtils.getDistance(serviceData.getLat(), serviceData.getLon(), TApplication.getInstance().getmLatitude(), TApplication.getInstance().getmLongitude());
		mTvDistance.setText(distance);
		// The sold-out overlay is shown for every status other than 1
		if (serviceData.getStatus() != 1) {
			mVSoldOut.setVisibility(View.VISIBLE);
		} else {
			mVSoldOut.setVisibility(View.GONE);
		}
	}

}
