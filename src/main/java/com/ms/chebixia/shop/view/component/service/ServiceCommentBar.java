/*
 * Shows a service's comment count and first comment, and hides the whole bar when there are none.
 * refreshViews stores the ServiceData. The all-comments click reads that stored data to open the
 * comment list for the shop and product. Until refreshViews gets non-null data, the click only
 * logs. The click casts getContext() to Activity.
 */
package com.ms.chebixia.shop.view.component.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.ui.activity.comment.CommentListActivity;
import com.ms.chebixia.shop.view.adpaterview.CommentListAdapterView;

/**
 * 评论信息
 */
public class ServiceCommentBar extends RelativeLayout {
    private static final String TAG = ServiceCommentBar.class.getSimpleName();
    private CommentListAdapterView mCommentListAdapterView;
    private ViewGroup mVgAllComment;//全部评论Zone
    private TextView mTvCommentCount;//评论数量
    private ServiceData mServiceData;//服务数据

    public ServiceCommentBar(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        this.initViews(context);
    }

    public ServiceCommentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public ServiceCommentBar(Context context) {
        super(context);
        this.initViews(context);
    }


    private void initViews(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.component_service_comment_bar, this);
        mCommentListAdapterView = (CommentListAdapterView) v.findViewById(R.id.comment_list_adapter_view);

        mVgAllComment = (ViewGroup) v.findViewById(R.id.rl_all_comment);
        mVgAllComment.setOnClickListener(new AllCommentItemOnClick());
        mTvCommentCount = (TextView) v.findViewById(R.id.tv_comment_count);
    }

    /**
     * Forwards the tap to itemAllCommentOnClick so the navigation logic lives in a single method.
     */
    private class AllCommentItemOnClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            itemAllCommentOnClick();
        }

    }

    private void itemAllCommentOnClick() {
        LoggerUtil.d(TAG, "itemAllCommentOnClick");
        // The enterprise id is sent as "shop_id" and the service id as "product_id"; the comment
        // list needs both.
        if (mServiceData != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("shop_id", mServiceData.getEnterpriseId());
            bundle.putLong("product_id", mServiceData.getId());
            ActivityUtil.next((Activity) getContext(), CommentListActivity.class, bundle);
        }

    }

    /**
     * 刷新显示内容
     */
    public void refreshViews(ServiceData serviceData) {
        LoggerUtil.d(TAG, "refreshViews ServiceData = " + serviceData);
        // Stored before the visibility checks, so a hidden bar still keeps the data, and a null
        // call clears it.
        mServiceData = serviceData;
        if (serviceData != null) {
            int commentCount = serviceData.getCommentCount();
            // Zero or a negative count hides the bar. A count of 4 renders the first comment,
            // shows "4" and makes the bar visible again after an earlier hide.
            if (commentCount > 0) {
                mCommentListAdapterView.refreshView(serviceData.getFirstComment());
                mTvCommentCount.setText(String.valueOf(commentCount));
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }


    }

}
