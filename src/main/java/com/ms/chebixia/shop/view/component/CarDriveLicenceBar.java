/*
 * Composite row that inflates a fixed layout into itself and shows a vehicle-licence photo loaded
 * from a URL, a title that switches between two string resources, and a fixed prompt line. All
 * three constructors go through initViews, so the child views exist before any setter runs.
 * Callers then attach a click listener to the photo, push the photo URL with setPhotoUrl, and turn
 * photo clicks on or off with setPhotoClickEnable.
 */
package com.ms.chebixia.shop.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ImageLoaderUtil;
import com.ms.chebixia.shop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CarDriveLicenceBar extends RelativeLayout {
	
	/** 行驶证标题*/
	private TextView mTvTitleInfo;
	/** 行驶证图片的相关描述信息*/
	private TextView mTvNotice;
	/** 行驶证图片*/
	private ImageView mIvPhoto;

	public CarDriveLicenceBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public CarDriveLicenceBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public CarDriveLicenceBar(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context){
		// Inflating with this as the root attaches the layout's children directly to this
		// RelativeLayout, so the returned view is this bar itself.
		View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_car_drive_licence_bar, this);
		
		mTvTitleInfo = (TextView) rootLayout.findViewById(R.id.tv_title_info);
		mIvPhoto = (ImageView) rootLayout.findViewById(R.id.iv_photo);
		
		mTvNotice = (TextView) rootLayout.findViewById(R.id.tv_desc_info);
		// The notice text is hard-coded and forced visible here, and no other method in the class
		// changes it.
		mTvNotice.setText("请上传投保人的行驶证");
		mTvNotice.setVisibility(View.VISIBLE);
	}
	
	/* ==================================================================================================
	 * 相关监听设置
	 * ==================================================================================================
	 */
	/**
	 * 行驶证图片点击监听
	 * @param onClickListener
	 */
	public void setPhotoOnClickListener(OnClickListener onClickListener){
		mIvPhoto.setOnClickListener(onClickListener);
	}

	/**
	 * 自动填充数据,图片展示URL地址
	 * @param uri
	 */
	public void setPhotoUrl(String uri){
		// displayImage loads the image asynchronously, with display options built from the
		// pic_driving_license drawable, so the photo may appear after this method returns.
		ImageLoader.getInstance().displayImage(uri, mIvPhoto, ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_driving_license));
		
		// A null or empty uri picks the upload title, and any non-empty string picks the
		// my-licence title, even if the image then fails to load.
		if(uri != null && uri.length() > 0){
			mTvTitleInfo.setText(R.string.txt_btn_my_driving_license);
		}else{
			mTvTitleInfo.setText(R.string.txt_btn_upload_driving_license);
		}
	}
	
	public void setPhotoClickEnable(boolean isClickEnable){
		// A disabled view does not deliver clicks, so the listener from setPhotoOnClickListener
		// stays attached but stops firing.
		mIvPhoto.setEnabled(isClickEnable);
	}
	
}
