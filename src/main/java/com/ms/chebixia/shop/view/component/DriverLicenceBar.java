/*
 * Composite row for a driving-licence photo that inflates its own layout into this RelativeLayout
 * and finds a title, a photo and a description line. Callers attach a click listener to the photo,
 * push the photo URL, which also picks the title text, and turn photo clicks on or off. The
 * description line keeps whatever the layout gives it.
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

public class DriverLicenceBar extends RelativeLayout {
	
	/** 驾驶证标题*/
	private TextView mTvTitleInfo;
	/** 驾驶证图片的相关描述信息*/
	private TextView mTvNotice;
	/** 驾驶证图片*/
	private ImageView mIvPhoto;

	public DriverLicenceBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public DriverLicenceBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public DriverLicenceBar(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context){
		// Inflating with this as the root attaches the children to this view, so rootLayout and
		// this are the same view.
		View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_driver_licence_bar, this);
		
		mTvTitleInfo = (TextView) rootLayout.findViewById(R.id.tv_title_info);
		mIvPhoto = (ImageView) rootLayout.findViewById(R.id.iv_photo);
		
		mTvNotice = (TextView) rootLayout.findViewById(R.id.tv_desc_info);
	}
	
	/* ==================================================================================================
	 * 相关监听设置
	 * ==================================================================================================
	 */
	/**
	 * 驾驶证图片点击监听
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
		// displayImage loads the image asynchronously, with options built from the
		// pic_driving_license drawable, so the photo may appear later than the title change below.
		ImageLoader.getInstance().displayImage(uri, mIvPhoto, ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_driving_license));
		
		// A null or empty uri shows the upload title, and any non-empty uri shows the my-licence
		// title, whether or not the image actually loads.
		if(uri != null && uri.length() > 0){
			mTvTitleInfo.setText(R.string.txt_btn_my_driving_license);
		}else{
			mTvTitleInfo.setText(R.string.txt_btn_upload_driving_license);
		}
	}
	
	public void setPhotoClickEnable(boolean isClickEnable){
		// Disabling the ImageView stops its click listener from firing without removing it.
		mIvPhoto.setEnabled(isClickEnable);
	}
	
}
