/*
 * Coupon list for the user in the current enterprise, split into unused and used.
 * httpGetCouponData stores the type, fetches all of the user's coupons and hands the matching half
 * to MyCouponAdapter. A local "coupon_changed" broadcast repeats that fetch with the last type.
 * Both constructors register the receiver, so the owner must call unRegistBroadCast when done.
 * Tapping a row opens UsedCouponActivity with the coupon, its id and whether it is used.
 */
package com.ms.chebixia.shop.view.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.user.Coupons;
import com.ms.chebixia.shop.http.entity.user.UserCoupons;
import com.ms.chebixia.shop.http.task.user.GetUserCouponsTask;
import com.ms.chebixia.shop.ui.activity.user.UsedCouponActivity;
import com.ms.chebixia.shop.view.adapter.MyCouponAdapter;

import java.util.List;

public class MyCouponView extends LinearLayout {
    private static final String TAG = "MyCouponView";
    public static final int FLAG_TYPE_UNUSE = 1;//未使用
    public static final int FLAG_TYPE_USED = 2;//已使用

    private Context mContext;
    private MyCouponAdapter adapter;
    /**
     * Type being shown, FLAG_TYPE_UNUSE or FLAG_TYPE_USED; 0 until httpGetCouponData runs, and
     * read later by the receiver, the callback and row clicks.
     */
    private int mType;
    /**
     * Loading view that shows progress, success or the error text for each coupon request.
     */
    private DataLoadingView unused;
    private List<Coupons> mCouponsList;
    private ListView mListView;

    public MyCouponView(Context context) {
        super(context);
        mContext = context;
        initViews();
        registBroadCastReciver();
    }

    public MyCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
        registBroadCastReciver();
    }

    private BroadcastReceiver mReciver;

    private void registBroadCastReciver() {
        // The receiver reloads with mType, so a broadcast before any httpGetCouponData call
        // requests with type 0 and then shows the unused list.
        mReciver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                httpGetCouponData(mType);
            }
        };
        IntentFilter filter = new IntentFilter("coupon_changed");
        // LocalBroadcastManager delivers only broadcasts sent within this app's process.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReciver, filter);
    }

    /**
     * The coupon list with its loading and empty views; a row opens the coupon's detail.
     */
    private void initViews() {
        View rootLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_common_listview, this);
        unused = (DataLoadingView) rootLayout.findViewById(R.id.view_loading);
        mListView = (ListView) rootLayout.findViewById(R.id.iv_list);
        XListEmptyView xListEmptyView = (XListEmptyView) rootLayout.findViewById(R.id.xlist_empty_view);
        xListEmptyView.setEmptyInfo(R.drawable.ic_blank_coupon, mContext.getString(R.string.txt_coupon_list_empty));
        mListView.setEmptyView(xListEmptyView);
        adapter = new MyCouponAdapter(mContext);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Coupons coupons = adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable(UsedCouponActivity.EXTRA_COUPONS, coupons);
                bundle.putLong(UsedCouponActivity.EXTRA_COUPON_ID, coupons.getCouponsId());
                // The detail screen learns whether the coupon is used from the current list type,
                // not from the coupon itself.
                bundle.putBoolean(UsedCouponActivity.EXTRA_IS_USED, mType == FLAG_TYPE_USED);
                // The cast requires an Activity context.
                ActivityUtil.next((Activity) mContext, UsedCouponActivity.class, bundle);
            }
        });
    }

    /**
     * Loads the user's coupons of this shop and shows those of the given type.
     */
    public void httpGetCouponData(int type) {
        // The type is stored before the request because the callback, which runs later, reads
        // mType to pick the matching half.
        mType = type;
        GetUserCouponsTask task = new GetUserCouponsTask(TApplication.getInstance().getEnterpriseId());
        task.setBeanClass(UserCoupons.class);
        task.setCallBack(new IHttpResponseHandler<UserCoupons>() {
            @Override
            public void onSuccess(int statusCode, UserCoupons result) {
                LoggerUtil.d(TAG, "httpGetCouponData onSuccess " + result);
                unused.showDataLoadSuccess();
                // A null result hands a null list to the adapter; otherwise FLAG_TYPE_USED takes
                // getUsed and any other type takes getUnused, e.g. type 1 shows the unused
                // coupons.
                mCouponsList = result == null ? null : (mType == FLAG_TYPE_USED ? result.getUsed() : result.getUnused());
                adapter.setList(mCouponsList);
            }

            @Override
            public void onStart() {
                unused.showDataLoading();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(int statusCode, String error) {
                unused.showDataLoadFailed(error);
            }
        });
        task.doGet(mContext);
    }

    /**
     * Must be paired with the registration made in each constructor; otherwise the manager keeps
     * the receiver, and through it this view and its context, referenced.
     */
    public void unRegistBroadCast() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReciver);
    }
}
