package com.ms.chebixia.shop.view.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.user.Coupons;
import com.ms.chebixia.shop.http.entity.user.UserCoupons;
import com.ms.chebixia.shop.http.task.user.GetUserCouponsTask;
import com.ms.chebixia.shop.view.adapter.MyCouponAdapter;

import java.util.List;

/**
 * Coupon list for one type, FLAG_TYPE_UNUSE or FLAG_TYPE_USED, reloaded whenever "coupon_changed"
 * is broadcast.
 */
public class MyCouponView extends LinearLayout {
    private static final String TAG = "MyCouponView";
    public static final int FLAG_TYPE_UNUSE = 1;//未使用
    public static final int FLAG_TYPE_USED = 2;//已使用

    private Context mContext;
    private MyCouponAdapter adapter;
    private int mType;
    private DataLodingLayoutHolder unused;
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

    /**
     * Kept in a field because LocalBroadcastManager unregisters by the same receiver instance.
     */
    private BroadcastReceiver mReciver;

    /**
     * Both constructors call this, so every instance registers its own receiver.
     */
    private void registBroadCastReciver() {
        mReciver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reloads with whatever mType holds when the broadcast arrives.
                httpGetCouponData(mType);
            }
        };
        IntentFilter filter = new IntentFilter("coupon_changed");
        // Registered locally, so only broadcasts sent through LocalBroadcastManager in this app
        // with action "coupon_changed" arrive here.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReciver, filter);
    }
}
