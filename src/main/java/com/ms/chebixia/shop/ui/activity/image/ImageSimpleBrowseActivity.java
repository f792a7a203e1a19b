/*
 * Shows a swipeable gallery of image urls. onCreate builds one ImageView per url up front and
 * hands them to a CommonPagerAdapter. showTitle reads the shared mImageUrls list to keep the page
 * counter in the action bar title. Tapping the title closes the screen.
 */
package com.ms.chebixia.shop.ui.activity.image;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.adapter.CommonPagerAdapter;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.view.widget.CommonActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * <h1>图片浏览</h1>
 * Pages through the photos passed in "image_urls", starting at "position". The title shows the
 * current page and the count.
 */
public class ImageSimpleBrowseActivity extends BaseActivity {

	private CommonActionBar mCommonActionBar;
	private ArrayList<String> mImageUrls;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_simple_browse);
		mImageUrls = getIntent().getStringArrayListExtra("image_urls");
		// A missing extra becomes an empty list, so the page loop and the counter can still run.
		if (mImageUrls == null) {
			mImageUrls = new ArrayList<String>();
		}
		int position = getIntent().getIntExtra("position", 0);

		mCommonActionBar = new CommonActionBar(mContext);
		mCommonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.finish(ImageSimpleBrowseActivity.this);
			}
		});
		mSupportActionBar.setCustomView(mCommonActionBar);

		List<View> pages = new ArrayList<View>();
		for (String url : mImageUrls) {
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Images load asynchronously, and default_details shows until each one arrives.
			ImageLoader.getInstance().displayImage(url, imageView,
					ImageLoaderUtil.getDisplayImageOptions(R.drawable.default_details));
			pages.add(imageView);
		}
		CommonPagerAdapter adapter = new CommonPagerAdapter();
		adapter.setViewList(pages);
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle(position);
			}
		});
		viewPager.setCurrentItem(position);
		// Called directly because opening at page 0 is no page change, so onPageSelected would not
		// set the title.
		showTitle(position);
	}

	private void showTitle(int position) {
		// The counter is one-based: position 2 of 5 urls shows "3/5".
		mCommonActionBar.setActionBarTitle((position + 1) + "/" + mImageUrls.size());
	}
}
