/*
 * Builds the header of a service detail screen: a swipeable picture gallery from the
 * comma-separated picture URL in ServiceData, with a row of dot indicators that follows the
 * current page. Each constructor inflates the layout, and refreshViews then rebuilds the pages,
 * the dots, a new PagerAdapter and a page listener from the data it is given. Tapping a picture
 * opens ImageSimpleBrowseActivity with the full URL list and the tapped index. When the data is
 * null or has no picture URL, an empty-photo placeholder is shown instead; tapping it opens the
 * same browser without a position, but only while mServiceData is non-null.
 */
package com.ms.chebixia.shop.view.component.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.ui.activity.image.ImageSimpleBrowseActivity;
import com.ms.chebixia.shop.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有详情头
 *	
 *
 */
public class ServiceDetailTopBar extends RelativeLayout{

    private static final String TAG = ServiceDetailTopBar.class.getSimpleName();

    private LinearLayout mPointLayout;
    private ViewPager mViewPager;
    private ImageView mIvPhotoLabel;
    private ImageView mIvEmptyPhoto;

    /**
     * Pages of the pager, replaced on each refresh that has pictures; the adapter reads this field
     * on every call rather than holding its own copy.
     */
    private List<ImageView> mImageViewList;

    /**
     * Last data passed to refreshViews, null included; read only by the placeholder's click
     * handler.
     */
    private ServiceData mServiceData;

    /**
     * 初始化，构造函数
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ServiceDetailTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Every constructor runs the same setup, so the bar works whether it is inflated from XML
        // or created in code.
        initViews(context);
    }

    /**
     * 初始化，构造函数
     * @param context
     * @param attrs
     */
    public ServiceDetailTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    /**
     * 初始化，构造函数
     * @param context
     */
    public ServiceDetailTopBar(Context context) {
        super(context);

        initViews(context);
    }

    /**
     * 初始化组件布局
     */
    private void initViews(Context context) {

        // Inflating with this as the root attaches the layout as a child of the bar, which is why
        // findViewById on the bar itself, further down, finds the pager and the dot row.
        View rootLayout = LayoutInflater.from(context)
                .inflate(R.layout.component_service_detail_top_bar, this);

        mIvPhotoLabel = (ImageView) rootLayout.findViewById(R.id.iv_photo_label);
        mIvEmptyPhoto = (ImageView) rootLayout.findViewById(R.id.iv_empty_photo);

        mIvEmptyPhoto.setOnClickListener(new OnClickListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                // Before any refresh, or after refreshViews(null), a tap on the placeholder does
                // nothing.
                if (mServiceData != null) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("image_urls", StringUtil.getPicList(mServiceData.getPicUrl()));

                    // The cast requires the bar to be created with an Activity context; any other
                    // context throws a ClassCastException here.
                    ActivityUtil.next((Activity) getContext(),
                            ImageSimpleBrowseActivity.class, bundle);
                }
            }
        });

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mPointLayout = (LinearLayout) findViewById(R.id.ll_point);
    }

    /**
     * 更新UI
     */
    @SuppressWarnings("unchecked")
    public void refreshViews(final ServiceData serviceData) {

        LoggerUtil.d(TAG, "refreshViews ServiceData = " + serviceData);

        // Stored before the null check so the placeholder's click always sees the latest data.
        mServiceData = serviceData;

        if (serviceData != null) {

            mIvEmptyPhoto.setVisibility(View.GONE);

            String picUrl = serviceData.getPicUrl();

            if (!TextUtils.isEmpty(picUrl)) {
                mIvEmptyPhoto.setVisibility(View.GONE);

                // Java's split drops trailing empty strings, so "a.jpg,b.jpg," gives two pages and
                // two dots.
                String[] picUrls = picUrl.split(",");

                mImageViewList = new ArrayList<ImageView>();
                // A reload brings its own dots.
                mPointLayout.removeAllViews();

                for (int i = 0; i < picUrls.length; i++) {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    // 在view中设置数据
                    imageView.setTag(i);

                    // The index comes back from the tag at click time, so each page reports its
                    // own position to the browser.
                    imageView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // This uses the serviceData captured when the page was built rather
                            // than mServiceData, so a page always opens the list it was created
                            // from.
                            bundle.putStringArrayList("image_urls",
                                    StringUtil.getPicList(serviceData.getPicUrl()));
                            bundle.putInt("position", (Integer) v.getTag());

                            ActivityUtil.next((Activity) getContext(),
                                    ImageSimpleBrowseActivity.class, bundle);
                        }
                    });

                    // Loads asynchronously into the view, with display options that
                    // ImageLoaderUtil builds around the default_details drawable.
                    ImageLoader.getInstance().displayImage(picUrls[i],
                            imageView, ImageLoaderUtil.getDisplayImageOptions(R.drawable.default_details));

                    mImageViewList.add(imageView);

                    // 添加小圆点
                    int imgViewPadding = 5;
                    // setPadding takes raw pixels, so the 5 is not scaled for screen density.
                    ImageView pointView = new ImageView(getContext());
                    pointView.setImageResource(R.drawable.btn_viewpager_dot);
                    pointView.setPadding(imgViewPadding, imgViewPadding,
                            imgViewPadding, imgViewPadding);

                    // Only the dot for page 0 starts enabled, matching the page the pager shows
                    // after a new adapter is set; the enabled state is what marks the current dot.
                    if (i == 0) {
                        pointView.setEnabled(true);
                    } else {
                        pointView.setEnabled(false);
                    }

                    mPointLayout.addView(pointView);
                }

                mViewPager.setAdapter(new PagerAdapter() {

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        // Removing the page is needed because instantiateItem re-adds the same
                        // ImageView object, and a view that still has a parent cannot be added
                        // again.
                        container.removeView((View) object);
                    }

                    @Override
                    public boolean isViewFromObject(View arg0, Object arg1) {
                        // Each page's key object is its own ImageView, as instantiateItem returns.
                        return arg0 == arg1;
                    }

                    @Override
                    public int getCount() {
                        return mImageViewList.size();
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        container.addView(mImageViewList.get(position));

                        return mImageViewList.get(position);
                    }

                    @Override
                    public int getItemPosition(Object object) {

                        // Keeps the PagerAdapter default, POSITION_UNCHANGED, so existing pages
                        // are never moved or dropped; a refresh replaces the whole adapter
                        // instead.
                        return super.getItemPosition(object);
                    }
                });

                // Each refresh sets a new listener, replacing the one from the previous call.
                mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    // 当页面切换时，ViewPager调用此方法
                    @Override
                    public void onPageSelected(int position) {

                        // Enables only the dot whose index equals the new page: with four dots and
                        // position 2, dots 0, 1 and 3 are disabled and dot 2 is enabled.
                        for (int i = 0; i < mPointLayout.getChildCount(); i++) {
                            ImageView iv = (ImageView) mPointLayout.getChildAt(i);

                            if (i != position) {
                                iv.setEnabled(false);
                            } else {
                                iv.setEnabled(true);
                            }
                        }
                    }

                    // 当页面正在滚动时，ViewPager调用此方法
                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {                  
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {                
                    }
                });

            } else {
                // A non-null service with an empty or null picture URL gets the placeholder and no
                // new pages.
                mIvEmptyPhoto.setVisibility(View.VISIBLE);
            }
        } else {
            mIvEmptyPhoto.setVisibility(View.VISIBLE);
        }
    }
}
