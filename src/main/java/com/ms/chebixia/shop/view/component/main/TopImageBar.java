/*
 * Shows the home-page top banner: a ViewPager of AdImageView pages plus a notice line for the
 * newest activity. Each setPicShows call builds a fresh list of pages and installs a new adapter
 * over it. setNewActivityTitle stores the activity and shows the notice only for a non-empty
 * title. The notice click reads that stored activity to choose between a web details page and the
 * message list. The click casts getContext() to BaseActivity, so the bar must live in such an
 * activity.
 */
package com.ms.chebixia.shop.view.component.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.entity.index.NewActivity;
import com.ms.chebixia.shop.ui.activity.user.MessageActivity;
import com.ms.chebixia.shop.ui.activity.user.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class TopImageBar extends RelativeLayout {
    private ViewPager mViewPager;
    private TextView mTvMessage;//公告

    private NewActivity mNewActivity;//最新活动

    public TopImageBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews(context);
    }

    public TopImageBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public TopImageBar(Context context) {
        super(context);
        this.initViews(context);
    }


    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_top_image_bar, this);
        mViewPager = (ViewPager) this.findViewById(R.id.view_pager);
        mTvMessage = (TextView) this.findViewById(R.id.tv_message);
        mTvMessage.setVisibility(View.GONE);
        // Does nothing while mNewActivity is null. Types 0 and 1 build a details URL from the
        // server base path; id 8 and enterpriseId 3 give base +
        // "activity/details?id=8&enterpriseId=3". That URL is passed to WebActivity under "url",
        // together with a "title". Every other type opens MessageActivity.
        mTvMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNewActivity != null) {
                    Bundle bundle = new Bundle();
                    int type = mNewActivity.getType();
                    switch (type) {
                        case 0:
                        case 1:
                            String sUrl = ServerUrl.getBaseUrlPath();
                            sUrl = sUrl + "activity/details?id=" + mNewActivity.getId();
                            sUrl = sUrl + "&enterpriseId=" + mNewActivity.getEnterpriseId();
                            bundle.putString("title", "消息详情");
                            bundle.putString("url", sUrl);
                            ActivityUtil.next((BaseActivity) getContext(),
                                    WebActivity.class, bundle);
                            break;
                        default:
                            ActivityUtil.next((BaseActivity) getContext(), MessageActivity.class);
                            break;
                    }


                }
            }
        });
    }

    /**
     * 设置首页图片即顶部View项
     */
    public void setPicShows(List<String> picShows) {
        // The adapter captures this final list, and its positions index straight into it, so the
        // list must not change after the adapter is set.
        final List<AdImageView> adImageViews = new ArrayList<AdImageView>();

        if (picShows != null && picShows.size() > 0) {
            for (String picShow : picShows) {
                AdImageView adImageView = new AdImageView(getContext());
                adImageView.setPicShow(picShow);
                adImageViews.add(adImageView);
            }
        } else {
            // With a null or empty list, one AdImageView is added and no picture is loaded into
            // it, so the pager still has exactly one page.
            AdImageView adImageView = new AdImageView(getContext());
            adImageViews.add(adImageView);
        }

        final PagerAdapter adapter = new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view at that position; it pairs with instantiateItem, which adds the
                // same view.
                container.removeView(adImageViews.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object obj) {
                return view == obj;
            }

            @Override
            public int getCount() {
                return adImageViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page view itself is returned as the key object, which is why
                // isViewFromObject compares by identity.
                View adView = adImageViews.get(position);
                container.addView(adView);

                return adImageViews.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                // PagerAdapter's default reports every page as unchanged, so new pictures are
                // shown by setting a new adapter rather than by notifying this one.
                return super.getItemPosition(object);
            }
        };

        // Replaces any adapter from an earlier call.
        mViewPager.setAdapter(adapter);
    }

    public void setNewActivityTitle(NewActivity list) {
        // Stored even when null, so after a null call the notice click does nothing.
        mNewActivity = list;
        if (list != null) {
            String title = list.getTitle();
            if (TextUtils.isEmpty(title)) {
                mTvMessage.setVisibility(GONE);
            } else {
                mTvMessage.setVisibility(VISIBLE);
                mTvMessage.setText(title);
            }
        }else{
            mTvMessage.setVisibility(GONE);
        }

    }
}
