/*
 * Shows the detail page for one service item, identified by a service id and an enterprise id read
 * from the launching intent. onCreate reads the extras, builds the action bar and views, starts a
 * product detail GET and subscribes to local broadcasts. A new intent, or any of the subscribed
 * broadcasts, starts the same request again with the ids held in the fields. Every request takes a
 * new sequence number, and only the reply to the latest one may change the loading view or the
 * shown data, so an older reply arriving late cannot overwrite newer content.
 */
package com.ms.chebixia.shop.ui.activity.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ScrollView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.service.ServiceData;
import com.ms.chebixia.shop.http.task.other.UMSocialShareTask;
import com.ms.chebixia.shop.http.task.service.ProductDetailTask;
import com.ms.chebixia.shop.view.component.service.ServiceCommentScoreBar;
import com.ms.chebixia.shop.view.component.service.ServiceDetailTopBar;
import com.ms.chebixia.shop.view.component.service.ServiceIntroBar;
import com.ms.chebixia.shop.view.dialog.GridDialog;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

public class PreferredDetailActivity extends BaseActivity {

    /**
     * Intent extra keys. A missing service or enterprise id reads as 0, and a missing auto-pay
     * flag reads as false.
     */
    public static final String EXTRA_SERVICE_ID = "service_id";
    public static final String EXTRA_ENTERPRISE_ID = "enterprise_id";
    public static final String EXTRA_IS_AUTO_PAY = "is_auto_pay";

    /**
     * Ids of the item now shown. onNewIntent overwrites them and the broadcast receiver reads them
     * when it fires, so a refresh always uses the latest pair.
     */
    private long mServiceId;

    private long mEnterpriseId;

    private boolean mIsAutoPay;

    private CommonActionBar mCommonActionBar;

    private ScrollView mScrollView;

    /**
     * Data from the last accepted reply; it stays null until the first current request succeeds.
     */
    private ServiceData mServiceData;

    private ServiceDetailTopBar mServiceDetailTopBar;

    private ServiceCommentScoreBar mServiceCommentScoreBar;

    private ServiceIntroBar mServiceIntroBar;

    private DataLoadingView mDataLoadingView;

    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Counter for detail requests. It is bumped before each request so that callbacks can tell
     * whether they belong to the newest one.
     */
    private int mRequestSeq;

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoggerUtil.d(TAG, "onCreate");

        // The layout has to be set before initViews looks up its children.
        setContentView(R.layout.activity_preferred_detail);

        getExtras();

        initActionBar();
        initViews();

        // This request is numbered 1; any later refresh gets a higher number and supersedes it.
        httpRequestProductDetailTask(mServiceId, mEnterpriseId);
        registerBroadcastReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LoggerUtil.d(TAG, "onNewIntent");

        // Reuses this instance for another item: it reads the new ids, scrolls back to the top and
        // reloads. Missing extras read as 0, just as in getExtras.
        if (intent != null) {
            mServiceId = intent.getLongExtra(EXTRA_SERVICE_ID, 0);
            mEnterpriseId = intent.getLongExtra(EXTRA_ENTERPRISE_ID, 0);

            mScrollView.smoothScrollTo(0, 0);
            httpRequestProductDetailTask(mServiceId, mEnterpriseId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LoggerUtil.d(TAG, "onDestroy");

        unRegisterBroadcastReceiver();
    }

    private void getExtras() {
        LoggerUtil.d(TAG, "getExtras");

        mServiceId = getIntent().getLongExtra(EXTRA_SERVICE_ID, 0);
        mEnterpriseId = getIntent().getLongExtra(EXTRA_ENTERPRISE_ID, 0);
        mIsAutoPay = getIntent().getBooleanExtra(EXTRA_IS_AUTO_PAY, false);
    }

    private void initActionBar() {
        LoggerUtil.d(TAG, "initActionBar");

        mCommonActionBar = new CommonActionBar(mContext);
        mCommonActionBar.setActionBarTitle("商品详情");
        mCommonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnTitleOnClick();
            }
        });
        mCommonActionBar.setImageRight(R.drawable.btn_actionbar_chat);
        mCommonActionBar.setImageRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnChatOnClick();
            }
        });
        // Tapping the title finishes the activity, so the title acts as the back control.
        mSupportActionBar.setCustomView(mCommonActionBar);
    }

    private void initViews() {
        LoggerUtil.d(TAG, "initViews");

        mDataLoadingView = (DataLoadingView) findViewById(R.id.data_loading_view);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mServiceDetailTopBar = (ServiceDetailTopBar) findViewById(R.id.service_detail_top_bar);
        mServiceCommentScoreBar = (ServiceCommentScoreBar) findViewById(R.id.service_comment_score_bar);
        mServiceIntroBar = (ServiceIntroBar) findViewById(R.id.service_intro_bar);

        mScrollView.smoothScrollTo(0, 0);
    }

    /**
     * A null reply leaves the three sections as they were. Otherwise each section redraws itself
     * from the same data object.
     */
    private void refreshViews(ServiceData serviceData) {
        if (serviceData != null) {
            mServiceDetailTopBar.refreshViews(serviceData);
            mServiceCommentScoreBar.refreshViews(serviceData);
            mServiceIntroBar.refreshViews(serviceData);
        }
    }

    private void btnTitleOnClick() {
        LoggerUtil.d(TAG, "btnTitleOnClick");

        ActivityUtil.finish(this);
    }

    private void btnChatOnClick() {
        LoggerUtil.d(TAG, "btnChatOnClick");
    }

    @SuppressWarnings("unused")
    private void btnShareOnClick() {
        LoggerUtil.d(TAG, "btnShareOnClick");

        if (mServiceData != null) {
            GridDialog gridDialog = new GridDialog(this);

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar);

            String title = mServiceData.getEnterpriseName() + mServiceData.getName() + "原价:"
                    + mServiceData.getFullmoney() + "元, 现价: " + mServiceData.getMoney() + "元,友情推荐!";
            String url = ServerUrl.URL_WEIDIAN_SERVICE
                    + mServiceData.getEnterpriseId() + "&service=" + mServiceData.getId();
            UMSocialShareTask task = new UMSocialShareTask(bitmap, title, url, 1);

            gridDialog.bindEvent(this, task);

            gridDialog.show();
        }
    }

    private void httpRequestProductDetailTask(long serviceId, long enterpriseId) {
        LoggerUtil.d(TAG, "httpRequestProductDetailTask serviceId = " + serviceId + " enterpriseId = " + enterpriseId);

        // The number is captured for each request. For example, onCreate sends request 1 and a
        // login broadcast then sends request 2; if reply 1 arrives after that, 1 != 2 and it is
        // dropped, while reply 2 is shown.
        final int requestSeq = ++mRequestSeq;
        ProductDetailTask task = new ProductDetailTask(serviceId, enterpriseId);
        task.setBeanClass(ServiceData.class);
        task.setCallBack(new IHttpResponseHandler<ServiceData>() {

            @Override
            public void onSuccess(int statusCode, ServiceData serviceData) {
                LoggerUtil.d(TAG, "httpRequestProductDetailTask onSuccess ServiceData = " + serviceData);
                if (requestSeq != mRequestSeq) {
                    return;
                }

                // The loading view reports success even when the body is null, and refreshViews
                // then changes nothing.
                mDataLoadingView.showDataLoadSuccess();

                // Kept in a field so that other handlers can read the data now shown.
                mServiceData = serviceData;
                refreshViews(serviceData);
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "httpRequestProductDetailTask onStart");

                // This step is not guarded by the sequence check, so every request, stale or not,
                // switches the view to the loading state when it starts.
                mDataLoadingView.showDataLoading();
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "httpRequestProductDetailTask onFinish");
            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.d(TAG, "httpRequestProductDetailTask onError error = " + error);
                // A failure of a superseded request is ignored, so it cannot replace a newer
                // request's content with an error.
                if (requestSeq != mRequestSeq) {
                    return;
                }

                mDataLoadingView.showDataLoadFailed(error);
            }
        });
        task.doGet(this);
    }

    private void registerBroadcastReceiver() {
        LoggerUtil.d(TAG, "registLocationChangedBroadcastReceiver");

        // The receiver is created once and then reused. Each broadcast reloads the current item
        // with the ids held in the fields.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    LoggerUtil.d(TAG, "mBroadcastReceiver onReceive");

                    httpRequestProductDetailTask(mServiceId, mEnterpriseId);
                }
            };
        }

        IntentFilter intentFilter = new IntentFilter();
        // Any of these three local actions triggers a reload of the detail.
        intentFilter.addAction("enterprise_status_changed");
        intentFilter.addAction("user_login_success");
        intentFilter.addAction("user_logout_success");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void unRegisterBroadcastReceiver() {
        LoggerUtil.d(TAG, "unRegistLocationChangedBroadcastReceiver");

        // Only a receiver that was created gets unregistered; registerBroadcastReceiver always
        // creates one before registering it.
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
        }
    }

}
