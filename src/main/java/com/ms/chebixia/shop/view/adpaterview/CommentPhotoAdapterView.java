/*
 * Shows one photo thumbnail inside the comment photo grid. Every constructor inflates the layout
 * and caches the ImageView. refreshView hands the URL to the shared Universal Image Loader
 * instance with display options built from the default_cell drawable, so each call re-targets a
 * recycled cell to the new URL.
 */
package com.ms.chebixia.shop.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommentPhotoAdapterView extends RelativeLayout {
	private static final String TAG = CommentPhotoAdapterView.class.getSimpleName();
	private ImageView mIvGridPhoto;

	public CommentPhotoAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public CommentPhotoAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public CommentPhotoAdapterView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		final View rootLayout = LayoutInflater.from(context).inflate(R.layout.adapter_view_comment_photo, this);
		mIvGridPhoto = (ImageView) rootLayout.findViewById(R.id.iv_grid_photo);
	}

	/**
	 * displayImage loads asynchronously, so this method returns before the photo is actually
	 * shown.
	 */
	public void refreshView(String url) {
		LoggerUtil.d(TAG, "refreshView");
		ImageLoader.getInstance().displayImage(url, mIvGridPhoto, ImageLoaderUtil.getDisplayImageOptions(R.drawable.default_cell));
	}
}
