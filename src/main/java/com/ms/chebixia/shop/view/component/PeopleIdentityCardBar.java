/*
 * Shows an identity card photo slot with a title and a prompt line, switching them between an
 * upload prompt and an uploaded state depending on the photo URL passed to setPhotoUrl.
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

public class PeopleIdentityCardBar extends RelativeLayout {

	private TextView mTvTitleInfo;
	private ImageView mIvPhoto;
	private TextView mTvDescInfo;


	public PeopleIdentityCardBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public PeopleIdentityCardBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public PeopleIdentityCardBar(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {

		LayoutInflater.from(context).inflate(
				R.layout.component_people_identity_card_bar, this);

		mTvTitleInfo =  (TextView) findViewById(R.id.tv_title_info);
		mIvPhoto = (ImageView) findViewById(R.id.iv_photo);
		mTvDescInfo = (TextView) findViewById(R.id.tv_desc_info);
		// Starts in the empty state with the upload prompt visible, matching what setPhotoUrl
		// shows for a null or empty URL.
		mTvDescInfo.setText("请上传投保人的身份证");
		mTvDescInfo.setVisibility(View.VISIBLE);

	}
	
	public void setPhotoOnClickListener(OnClickListener onClickListener){
		mIvPhoto.setOnClickListener(onClickListener);
	}
	
	public void setPhotoUrl(String uri){
		// The loader shows the card-front drawable as placeholder. A non-empty URI then switches
		// the title to the uploaded wording and hides the prompt, while null or "" restores the
		// upload title and prompt.
		ImageLoader.getInstance().displayImage(uri, mIvPhoto,ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_id_front));
		if(uri != null && uri.length() >0){
			mTvTitleInfo.setText("投保人身份证");
			mTvDescInfo.setVisibility(View.GONE);
		}else {
			mTvTitleInfo.setText("上传身份证");
			mTvDescInfo.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * When disabled, the photo no longer fires the listener set through setPhotoOnClickListener.
	 */
	public void setPhotoClickEnable(boolean enabled){
		mIvPhoto.setEnabled(enabled);
	}

}
