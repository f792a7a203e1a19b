/*
 * Shows the details of one insurance plan, looked up by an id from the intent extras, and lets the
 * user share it. onCreate reads the id, builds an action bar with a closing title and a share
 * button, finds the views, and then requests the plan. On success the plan is stored in
 * mInsuranceInfo and drawn by the detail view; on error the loading view shows the failure.
 * Sharing opens the dialog only once mInsuranceInfo is set, and otherwise shows a network-error
 * notice.
 */
package com.ms.chebixia.shop.ui.activity.insurance;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.constant.AppConfig;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.insurance.InsuranceInfo;
import com.ms.chebixia.shop.http.task.insurance.GetInsuranceInfoTask;
import com.ms.chebixia.shop.http.task.other.UMSocialShareTask;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.view.component.insurance.InsuranceDetailInfoView;
import com.ms.chebixia.shop.view.dialog.GridDialog;
import com.ms.chebixia.shop.view.widget.ClientHelpActionBar;

/**
 * 保险详细页
 */
public class InsuranceInfoActivity extends UserLogOutFinishActivity {

    /**
     * Extra key; the caller passes the plan id as a long.
     */
    public static final String EXTRA_INSURANCE_ID = "insurance_id";
    private String mInsuranceId;
    private DataLoadingView mDataLoadingView;
    private InsuranceDetailInfoView mInsuranceDetailInfoView;
    /**
     * Set only by a successful request; btnShareOnClick checks it to decide whether sharing is
     * possible.
     */
    private InsuranceInfo mInsuranceInfo;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        LoggerUtil.d (TAG, "onCreate");
        setContentView (R.layout.activity_insurance_info);
        initExtras ();
        initActionBar ();
        initViews ();
        httpRequestGetInsuranceInfoTask (mInsuranceId);
    }

    @Override
    protected boolean isHideActionbar () {
        return false;
    }

    private void initExtras () {
        LoggerUtil.d (TAG, "initExtras");
        // A missing extra gives 0, which becomes "0"; the id is kept as a string because
        // GetInsuranceInfoTask takes a string.
        mInsuranceId = String.valueOf (getIntent ().getLongExtra (EXTRA_INSURANCE_ID, 0L));
    }

    /**
     * 初始化标题栏
     */
    private void initActionBar () {
        LoggerUtil.d (TAG, "initActionBar");
        // 标题栏
        ClientHelpActionBar clientHelpActionBar = new ClientHelpActionBar (mContext);
        clientHelpActionBar.setActionBarTitle (R.string.txt_title_insurance_info);
        // 设置左边按钮点击事件
        clientHelpActionBar.setActionBarTitleOnClickListener (new View.OnClickListener () {

            @Override
            public void onClick (View v) {
                btnTitleOnClick ();
            }
        });
        clientHelpActionBar.setBtnRight (R.drawable.icon_share);
        clientHelpActionBar.setBtnRightOnClickListener (new View.OnClickListener () {

            @Override
            public void onClick (View v) {
                btnShareOnClick ();
            }
        });
        mSupportActionBar.setCustomView (clientHelpActionBar);
    }

    protected void btnShareOnClick () {
        // 分享
        LoggerUtil.d (TAG, "btnShareOnClick");
        // Before the request succeeds, or after it fails, the field is still null, so a notice is
        // shown instead of the dialog.
        if (mInsuranceInfo != null) {
            GridDialog gridDialog;
            gridDialog = new GridDialog (this);
            // Share content is the default avatar bitmap, a message built around the plan's
            // company name, and AppConfig.APP_DOWNLOAD_URL, handed to the dialog as an
            // UMSocialShareTask.
            gridDialog.bindEvent (this, new UMSocialShareTask (BitmapFactory.decodeResource (getResources (), R.drawable.default_avatar), "在车陛下买" + mInsuranceInfo.getCompanyName () + "车险享超低价，还能全年1元洗车", AppConfig.APP_DOWNLOAD_URL, 1));
            gridDialog.show ();
        } else {
            showNoticeMsg ("当前网络错误,请重试....");
        }
    }

    /**
     * 初始化view 方法
     */
    private void initViews () {
        LoggerUtil.d (TAG, "initViews");
        mDataLoadingView = (DataLoadingView) findViewById (R.id.data_loading_view);
        mInsuranceDetailInfoView = (InsuranceDetailInfoView) findViewById (R.id.insurance_detail_info_view);
    }

    /**
     * 标题栏点击事件
     */
    private void btnTitleOnClick () {
        LoggerUtil.d (TAG, "btnTitleOnClick");
        // Title tap closes the screen through ActivityUtil.finish.
        ActivityUtil.finish (this);
    }

    /**
     * 网络请求 获取保险详情
     */
    private void httpRequestGetInsuranceInfoTask (String grageId) {
        LoggerUtil.d (TAG, "httpRequestGetInsuranceInfoTask grageId = " + grageId);
        // The grageId parameter receives mInsuranceId from onCreate.
        GetInsuranceInfoTask getInsuranceInfoTask = new GetInsuranceInfoTask (grageId);
        getInsuranceInfoTask.setBeanClass (InsuranceInfo.class);
        getInsuranceInfoTask.setCallBack (new IHttpResponseHandler<InsuranceInfo> () {

            @Override
            public void onStart () {
                LoggerUtil.d (TAG, "httpRequestGetInsuranceInfoTask onStart");
                mDataLoadingView.showDataLoading ();
            }

            @Override
            public void onSuccess (int statusCode, InsuranceInfo insuranceInfo) {
                LoggerUtil.d (TAG, "httpRequestGetInsuranceInfoTask onSuccess insuranceInfo = " + insuranceInfo);
                // Stored before the view refresh so the share button works as soon as the details
                // appear.
                mInsuranceInfo = insuranceInfo;
                mDataLoadingView.showDataLoadSuccess ();
                mInsuranceDetailInfoView.refreshViews (insuranceInfo);
            }

            @Override
            public void onFinish () {
                LoggerUtil.d (TAG, "httpRequestGetInsuranceInfoTask onFinish");
            }

            @Override
            public void onError (int statusCode, String error) {
                LoggerUtil.d (TAG, "httpRequestGetInsuranceInfoTask onError error = " + error);
                // Errors go to the loading view's failure state; mInsuranceInfo stays null, so
                // sharing remains blocked.
                mDataLoadingView.showDataLoadFailed (error);
            }
        });
        getInsuranceInfoTask.doGet (InsuranceInfoActivity.this);

    }

}
