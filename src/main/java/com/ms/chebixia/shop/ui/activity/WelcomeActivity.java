/*
 * Shows a four-page introduction in a ViewPager with a dot indicator, both built from
 * IMAGE_RES_IDS. The page listener moves the selected dot, shows the button only on the last page,
 * and also leaves when a drag on the last page ends without the pager settling. Both exits record
 * is_first_start as false and open MainActivity or LoginActivity depending on login state.
 */
package com.ms.chebixia.shop.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.DensityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.ui.activity.user.LoginActivity;
import com.ms.chebixia.shop.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

    /**
     * Its length sets the number of pages and dots and which index counts as the last page.
     */
    private static final int[] IMAGE_RES_IDS = { R.drawable.intro_01, R.drawable.intro_02, R.drawable.intro_03,
            R.drawable.intro_04 };
    private ViewPager mViewPager;
    private LinearLayout mPointLayout;
    private Button mBtnToMain;
    private List<ImageView> mImageViewList;

    @Override
    protected boolean isHideActionbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.d(TAG, "onCreate");
        initViews();
    }

    private void initViews() {
        LoggerUtil.d(TAG, "initViews");
        setContentView(R.layout.activity_welcome);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mPointLayout = (LinearLayout) findViewById(R.id.ll_point);

        mImageViewList = new ArrayList<ImageView>();

        // Page and dot views are built in the same loop, so the dot at child index i belongs to
        // page i; only the first dot starts selected because the pager opens on page 0.
        for (int i = 0; i < IMAGE_RES_IDS.length; i++) {
            // 添加主ImageView
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(IMAGE_RES_IDS[i]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageViewList.add(imageView);

            // 添加小圆点
            ImageView pointView = new ImageView(mContext);
            pointView.setPadding(DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10),
                    DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10));
            if (i == 0) {
                pointView.setImageResource(R.drawable.intro_dot_select);
            } else {
                pointView.setImageResource(R.drawable.intro_dot_unselect);
            }
            mPointLayout.addView(pointView);
        }

        // The adapter hands out the same ImageView objects each time, so instantiateItem returns
        // the view itself, isViewFromObject compares by identity, and destroyItem removes the view
        // so it can be added to the container again later.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mImageViewList.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object obj) {
                return view == obj;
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
                return super.getItemPosition(object);
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // False while a drag is in progress and true after the pager settles or idles, so an
            // IDLE state reached straight from a drag means the drag did not move to another page.
            boolean scrollState;

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mPointLayout.getChildCount(); i++) {
                    ImageView iv = (ImageView) mPointLayout.getChildAt(i);
                    if (i != position) {
                        iv.setImageResource(R.drawable.intro_dot_unselect);
                    } else {
                        iv.setImageResource(R.drawable.intro_dot_select);
                    }
                }

                // With four images the button appears only at index 3 and hides on every other
                // page.
                if (position == IMAGE_RES_IDS.length - 1) {
                    mBtnToMain.setVisibility(View.VISIBLE);
                } else {
                    mBtnToMain.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            	switch (state) {
            	case ViewPager.SCROLL_STATE_IDLE:
            		// Example: on index 3 of 4, a drag that ends in IDLE with no SETTLING in
            		// between leaves the flag false and moves on; a swipe from index 2 settles
            		// onto index 3, sets the flag first, and only shows the button.
            		if(mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1 &&
            				scrollState == false){
            			toNextActivity();
            		}
            		scrollState = true;
            		break;
            	case ViewPager.SCROLL_STATE_SETTLING:
            		scrollState = true;
            		break;
            	case ViewPager.SCROLL_STATE_DRAGGING:
            		scrollState = false;
            		break;

            	}
            }

        });

        mBtnToMain = (Button) findViewById(R.id.btn_to_main);
        mBtnToMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNextActivity();
            }
        });
    }

    private void toNextActivity() {
        // The flag is written before either screen opens, for both the button and the swipe exit.
        SharedPreferencesUtil.getInstance().putBoolean("is_first_start", false);
        if (TApplication.getInstance().isUserLogin()) {
            ActivityUtil.next(this, MainActivity.class, true);
        } else {
            ActivityUtil.next(this, LoginActivity.class, true);
        }
    }

}
