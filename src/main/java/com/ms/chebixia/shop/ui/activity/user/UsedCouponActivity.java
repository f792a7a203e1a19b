/*
 * Shows the details of one coupon that arrives as a serialized intent extra. The header (amount,
 * type, expiry) is filled from that Coupons object, and then the screen takes one of two branches.
 * An unused coupon loads a paged list of applicable services into an XListView. A used coupon
 * shows its use time and order number and fetches one product detail, which a tappable card then
 * opens. onCreate must read the extras before building the action bar, whose title comes from the
 * coupon, and must bind the views before refreshViews writes into them.
 */
package com.ms.chebixia.shop.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.DateUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.XListView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.http.entity.user.Coupons;
import com.ms.chebixia.shop.http.task.service.GetCouponsListTask;
import com.ms.chebixia.shop.http.task.service.ProductDetailTask;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.ui.activity.service.ServiceDetailActivity;
import com.ms.chebixia.shop.utils.StringUtil;
import com.ms.chebixia.shop.view.adapter.CouponEnterpriseAdapter;
import com.ms.chebixia.shop.view.widget.CommonActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户优惠券详细界面
 */
public class UsedCouponActivity extends UserLogOutFinishActivity {

    /**
     * Intent extra keys; a caller must put a Coupons object under EXTRA_COUPONS, because
     * initActionBar and refreshViews dereference it without a null check.
     */
    public static final String EXTRA_COUPONS = "conpous";
    public static final String EXTRA_COUPON_ID = "coupon_id";
    public static final String EXTRA_IS_USED = "is_used";


    /**
     * Assigned only in the product detail success callback, which is also where the merchant card
     * is made visible; the card's click listener reads its id and enterprise id.
     */
    private ServiceData mServiceData;
    private ImageView mIvProduct;
    private TextView mTvOriginalPrice;
    private TextView mTvContent;
    private TextView mTvPeopleConsume;
    private TextView mTvTagReservation;
    private LinearLayout mUsedMerchantCoupon;
    /**
     * 优惠券金额
     */
    private TextView mTextMoney;
    /**
     * 优惠券类型
     */
    private TextView mTxtType;
    /**
     * 优惠券使用时间
     */
    private TextView mTxtExpTime;
    /**
     * 适用的商铺列表
     */
    private XListView mElEnterPrise;
    /**
     * 可用商家标题
     */
    private TextView mMerchantUseable;
    /**
     * 已用的时间
     */
    private TextView mTvUsedTime;
    /**
     * 订单编号
     */
    private TextView mTvOrder;

    private LinearLayout mUsedInfo;
    private RelativeLayout mUsedDeductionRelat;

    //适用商家适配器
    private CouponEnterpriseAdapter mCouponEnterpriseElAdapter;
    //分页变量
    private int mCurrentPage = 1;
    /**
     * Page size sent with every list request; a response of exactly this many items is what marks
     * more pages as available.
     */
    private int mPageSize = 20;
    private TextView mTvTitle;
    /**
     * Defaults to false when the extra is absent, so a coupon without the flag is shown as unused
     * and triggers the list download.
     */
    private boolean mIsCouponUsed;
    private Coupons mCoupon;
    /**
     * Defaults to 0 when the extra is missing; getProducts narrows it to int for the request.
     */
    private long coupon_id = 0;
    /**
     * Handed to the adapter through setList before the first request; later pages are appended
     * through the adapter's addList.
     */
    private List<ServiceData> mServiceDataList = new ArrayList<>();
    /**
     * Read by the load-more listener; only a full page sets it to true.
     */
    private boolean hasMore;

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.d(TAG, "onCreate");
        setContentView(R.layout.activity_used_coupon);
        // Order matters: mCoupon must be set before initActionBar reads its name, and initViews
        // must run before refreshViews uses the view fields.
        getExtras();
        initActionBar();
        initViews();
        refreshViews(mCoupon, mIsCouponUsed);
    }

    private void getExtras() {
        LoggerUtil.d(TAG, "getExtras");
        mCoupon = (Coupons) getIntent().getSerializableExtra(EXTRA_COUPONS);
        mIsCouponUsed = getIntent().getBooleanExtra(EXTRA_IS_USED, false);
        coupon_id = getIntent().getLongExtra(EXTRA_COUPON_ID, 0);
    }


    private void initActionBar() {
        LoggerUtil.d(TAG, "initActionBar");
        CommonActionBar commonActionBar = new CommonActionBar(mContext);
        commonActionBar.setActionBarTitle(mCoupon.getCouponsName());
        commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBackOnClick();
            }
        });
        mSupportActionBar.setCustomView(commonActionBar);
    }


    protected void initViews() {
        LoggerUtil.d(TAG, "initViews");
        // 初始化优惠券信息
        mTextMoney = (TextView) findViewById(R.id.used_deduction_icons);
        mTxtType = (TextView) findViewById(R.id.used_usable_type);
        mTxtExpTime = (TextView) findViewById(R.id.used_usable_time);

        //已用优惠券
        mTvUsedTime = (TextView) findViewById(R.id.used_time_type);
        mTvOrder = (TextView) findViewById(R.id.used_orderno_type);
        mUsedInfo = (LinearLayout) findViewById(R.id.ll_used_info);

        // 初始化适用商家
        mElEnterPrise = (XListView) findViewById(R.id.el_enterprise);
        mMerchantUseable = (TextView) findViewById(R.id.merchant_useable);
        mUsedDeductionRelat = (RelativeLayout) findViewById(R.id.used_deduction_relat);

        // Loading more starts disabled and is turned on only after a page comes back full, so an
        // empty or short first result never shows a load-more footer.
        mElEnterPrise.setPullRefreshEnable(false);
        mElEnterPrise.setPullLoadEnable(false);
        mElEnterPrise.setAutoLoadMoreEnable(false);
        mElEnterPrise.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Without this guard a scroll after the last short page would request a page that
                // the callback has already reported as empty.
                if (hasMore) {
                    getProducts(mCurrentPage);
                }
            }
        });
        //已用商家优惠券
        mTvTitle = (TextView) findViewById(R.id.used_coupon_merchant_name);
        mTvPeopleConsume = (TextView) findViewById(R.id.tv_people_consume);
        mTvOriginalPrice = (TextView) findViewById(R.id.tv_original_price);
        mIvProduct = (ImageView) findViewById(R.id.iv_product);
        mTvTagReservation = (TextView) findViewById(R.id.iv_tag_reservation);
        mUsedMerchantCoupon = (LinearLayout) findViewById(R.id.used_merchant_coupon);
        mUsedMerchantCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // ServiceDetailActivity receives the service and enterprise ids under these two
                // keys.
                bundle.putLong("service_id", mServiceData.getId());
                bundle.putLong("enterprise_id", mServiceData.getEnterpriseId());
                ActivityUtil.next(UsedCouponActivity.this, ServiceDetailActivity.class, bundle);
            }
        });
        mTvContent = (TextView) findViewById(R.id.tv_content);
    }

    /**
     * 点击返回按钮，结束Activity
     */
    private void btnBackOnClick() {
        LoggerUtil.d(TAG, "btnBackOnClick");
        finish();
    }

    /**
     * 动态更新界面
     */
    private void refreshViews(Coupons coupon, boolean isUsed) {

        LoggerUtil.d(TAG, "refreshViews coupon = " + coupon);

        // 刷新优惠券头部信息
        mTxtType.setText(mCoupon.getProductType());//类型
        // The deduction panel is shown only when the coupon type equals 3; every other type hides
        // it.
        if (mCoupon.getCouponsType() != 3) {
            mUsedDeductionRelat.setVisibility(View.GONE);
        } else {
            mUsedDeductionRelat.setVisibility(View.VISIBLE);
        }
        // The stored value is divided by 100 as a float before formatting, so a value of 1250
        // becomes 12.5 and is passed to toRetainTwoDecimal.
        String price = StringUtil.toRetainTwoDecimal(mCoupon.getValue() / 100f);
        mTextMoney.setText(price);//金额
        mTxtExpTime.setText(mCoupon.getExpireDate() + "");//有效时间

        // 刷新适用范围内数据
        if (!mIsCouponUsed) {//该优惠券没有使用过
            // 刷新商家列表标题信息
            mMerchantUseable.setText(R.string.txt_available_enterprice);
            mUsedInfo.setVisibility(View.GONE);
            mElEnterPrise.setVisibility(View.VISIBLE);
            // The adapter is created only in this branch, and getProducts writes into it, so
            // getProducts must not run before this point.
            mCouponEnterpriseElAdapter = new CouponEnterpriseAdapter(mContext);
            mCouponEnterpriseElAdapter.setList(mServiceDataList);
            mCouponEnterpriseElAdapter.setCoupons(mCoupon);
            mElEnterPrise.setAdapter(mCouponEnterpriseElAdapter);
            getProducts(mCurrentPage);
        } else {//该优惠券已经使用过
            // 刷新商家列表标题信息
            mMerchantUseable.setText(R.string.txt_used_info);
            mElEnterPrise.setVisibility(View.GONE);
            mUsedInfo.setVisibility(View.VISIBLE);
            // Used coupons carry a use timestamp, which DateUtil formats as year-month-day
            // hours-minutes-seconds.
            mTvUsedTime.setText(DateUtil.get_yMdHms_String(mCoupon.getCouponsUseDate()));
            mTvOrder.setText(mCoupon.getOrderNo()+"");
            getProductDetail();
        }
    }


    /**
     * 获取全部列表信息的
     */
    private void getProducts(int page) {
        // The request carries the app's current city and coordinates, the fixed value 2, the page
        // number, the page size and the coupon id narrowed to int.
        GetCouponsListTask getCouponsListTask = new GetCouponsListTask(TApplication.getInstance().getCity(),
                TApplication.getInstance().getmLongitude(), TApplication.getInstance().getmLatitude(), 2, page, mPageSize, (int) coupon_id);
        getCouponsListTask.setBeanClass(ServiceData.class, BaseHttpTask.TYPE_ARRAY);
        getCouponsListTask.setCallBack(new IHttpResponseHandler<List<ServiceData>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, List<ServiceData> result) {
                // With a page size of 20, a reply of 20 items appends them, moves mCurrentPage
                // from 1 to 2 and enables loading more; a reply of 7 appends and disables it; an
                // empty or null reply appends nothing and leaves the page number unchanged.
                if (result != null && result.size() > 0) {
                    mCouponEnterpriseElAdapter.addList(result);
                    mCouponEnterpriseElAdapter.notifyDataSetChanged();
                    ++mCurrentPage;
                    if (result.size() == mPageSize) {
                        hasMore = true;
                        mElEnterPrise.setPullLoadEnable(true);
                        mElEnterPrise.setAutoLoadMoreEnable(true);
                    } else {
                        hasMore = false;
                        mElEnterPrise.setPullLoadEnable(false);
                        mElEnterPrise.setAutoLoadMoreEnable(false);
                    }
                } else {
                    hasMore = false;
                    mElEnterPrise.setPullLoadEnable(false);
                    mElEnterPrise.setAutoLoadMoreEnable(false);
                }
            }

            @Override
            public void onFinish() {
                // The load-more footer is reset here rather than in onSuccess, so it is also
                // cleared when the list request fails.
                mElEnterPrise.onLoadMoreComplete();
            }

            @Override
            public void onError(int statusCode, String error) {
            }
        });
        getCouponsListTask.doGet(this);
    }

    /**
     * 获取商品详情
     */
    private void getProductDetail() {
        // The detail is looked up by the product and enterprise ids stored on the coupon itself.
        ProductDetailTask productDetailTask = new ProductDetailTask(mCoupon.getProductId(), mCoupon.getEnterpriseId());
        productDetailTask.setBeanClass(ServiceData.class);
        productDetailTask.setCallBack(new IHttpResponseHandler<ServiceData>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, ServiceData result) {
                LoggerUtil.e(TAG, "coupons result: " + result);
                if (result != null) {
                    mServiceData = result;
                    mUsedMerchantCoupon.setVisibility(View.VISIBLE);
                    mTvTitle.setText(result.getEnterpriseName());
                    mTvContent.setText(result.getContent());
                    // The price line shows the coupon's label, not a value from the fetched
                    // service.
                    mTvOriginalPrice.setText(mCoupon.getLabel());
                    mTvPeopleConsume.setText("已售" + result.getNum() + "单");
                    // A picture label is shown when present and hidden, while keeping its space,
                    // when absent; a status other than 1 then overrides either case and shows the
                    // off-shelf text.
                    if (result.getPicLabel() != null) {
                        mTvTagReservation.setVisibility(View.VISIBLE);
                        mTvTagReservation.setText(result.getPicLabel());
                    } else {
                        mTvTagReservation.setVisibility(View.INVISIBLE);
                    }
                    if (result.getStatus() != 1) {
                        mTvTagReservation.setVisibility(View.VISIBLE);
                        mTvTagReservation.setText("已下架");
                    }
                    // Only the first picture from the service's picture field is loaded, with
                    // default_cell as the image shown while loading or on failure.
                    ImageLoader.getInstance().displayImage(StringUtil.getFirstPic(result.getPicUrl()), mIvProduct,
                            ImageLoaderUtil.getDisplayImageOptions(R.drawable.default_cell));
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(int statusCode, String error) {
            }
        });
        productDetailTask.doGet(this);
    }
}
