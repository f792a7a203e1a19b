/*
 * Shows a web page in a WebView whose start address is built from intent extras plus the API
 * version, the user's token when logged in, and the app's city and coordinates. getIntentExtras
 * has to run before initActionBar and initViews, because the action bar reads the title and dial
 * flag and the WebView loads the built address. Custom-scheme links open the service detail,
 * invite-share or login screens. Other links are reloaded in the same WebView, with token and
 * location added when their host matches the start page. Push-opened pages with a key request
 * share info, which can reveal a share button.
 */
package com.ms.chebixia.shop.ui.activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.shareweb.ShareWebInfo;
import com.ms.chebixia.shop.http.task.openapp.share.GetShareTask;
import com.ms.chebixia.shop.http.task.other.UMSocialShareTask;
import com.ms.chebixia.shop.ui.activity.service.ServiceDetailActivity;
import com.ms.chebixia.shop.utils.AndroidUtil;
import com.ms.chebixia.shop.view.dialog.GridDialog;
import com.ms.chebixia.shop.view.widget.WebActionBar;

public class WebActivity extends BaseActivity {
    // Key
    public static final String FALG_KEY = "key_activity";
    /**
     * Extra whose value "push" makes getIntentExtras read FALG_KEY and request share info for it.
     */
    public static final String FALG_FROM = "from_activity";
    public static final String FLAG_URL = "url";
    public static final String FLAG_TITLE = "title";
    /**
     * Boolean extra, false when absent; true adds a phone button to the action bar.
     */
    public static final String FLAG_SHOW_DIAL_BTN = "show_dial_btn";
    private static final String TAG = "WebActivity";

    /**
     * Holds the raw extra at first and the fully parameterised address after getIntentExtras;
     * isSameHostAsStartPage compares hosts against this built value.
     */
    private String mUrl;
    private String mTitle;
    private String mFrom;
    private String mActivityKey;
    private boolean mShowDialBtn;

    private DataLoadingView mDataLoadingView;
    private WebView mWebView;
    private WebActionBar webActionBar;

    /**
     * Set only by a share-info response with a non-null body; the share button that calls
     * btnShareOnClick is bound at the same moment.
     */
    private ShareWebInfo mShareWebInfo;

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Must come before initActionBar and initViews, which read mTitle, mShowDialBtn and mUrl
        // set here.
        getIntentExtras();
        initActionBar();
        initViews();
    }

    private void getIntentExtras() {
        mUrl = getIntent().getStringExtra(FLAG_URL);
        mFrom = getIntent().getStringExtra(FALG_FROM);
        StringBuilder sb = new StringBuilder(mUrl);
        // Starts the query with ? or continues it with &, depending on whether the extra already
        // has a query, e.g. page.html gives page.html?version=... and page.html?a=1 gives
        // page.html?a=1&version=...
        if(mUrl.contains("?")) {
            sb.append("&version=" + TApplication.getApiVersion());
        }else {
            sb.append("?version=" + TApplication.getApiVersion());
        }
        // The token is appended only for a logged-in user, while city, lat and lon are appended in
        // every case.
        if(TApplication.getInstance().isUserLogin()) {
            sb.append("&token=" + TApplication.getInstance().getUserInfo().getToken());
        }
        sb.append("&city=" + TApplication.getInstance().getCity());
        sb.append("&lat=" + TApplication.getInstance().getmLatitude());
        sb.append("&lon=" + TApplication.getInstance().getmLongitude());
        mUrl = sb.toString();

        LoggerUtil.i(TAG, "mUrl:" + mUrl);
        mTitle = getIntent().getStringExtra(FLAG_TITLE);
        mShowDialBtn = getIntent().getBooleanExtra(FLAG_SHOW_DIAL_BTN,false);

        // Only pages opened with from "push" and a non-empty key request share info; for any other
        // page setShartBtnVisible is never called here.
        if(mFrom != null && mFrom.equals("push")) {
            mActivityKey = getIntent().getStringExtra(FALG_KEY);
            LoggerUtil.i(TAG,FALG_KEY + ": " + mActivityKey);
            if(!TextUtils.isEmpty(mActivityKey)) {
                httpRequestGetShareTask(mActivityKey);
            }
        }
        LoggerUtil.i(TAG, "mUrl:" + mUrl);
    }
    /**
     * Called only from the listener bound after a non-null share response, so mShareWebInfo is
     * set. Adds share=1 to the share URL with the same ?/& rule as the start address and hands it,
     * the share text and a bundled avatar bitmap to the share dialog.
     */
    private void btnShareOnClick() {
        LoggerUtil.d(TAG, "btnShareOnClick");
        GridDialog gridDialog = new GridDialog(mContext);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar);
        StringBuilder sb = new StringBuilder(mShareWebInfo.getUrl());
        if(mShareWebInfo.getUrl().contains("?")) {
            sb.append("&share=1");
        }else {
            sb.append("?share=1");
        }
        gridDialog.bindEvent(this,new UMSocialShareTask(bmp, mShareWebInfo.getContent(), sb.toString(),1));
        gridDialog.show();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        mDataLoadingView = (DataLoadingView) findViewById(R.id.data_loading_view);

        mWebView = (WebView) findViewById(R.id.web_view);
        // Enables JavaScript for every page this WebView loads; the lint warning for this is
        // suppressed by the annotations.
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each load shows the loading view on start and switches it to the success state
                // on finish.
                mDataLoadingView.showDataLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LoggerUtil.i(TAG, "onPageFinished  url:" + url);
                mDataLoadingView.showDataLoadSuccess();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LoggerUtil.i(TAG, "shouldOverrideUrlLoading url:" + url);
                // Payment links need numeric serviceId and enterpriseId; empty, missing, the
                // literal "undefined" or non-numeric values show an error toast and stop
                // navigation.
                if(url.startsWith("chebixia://client.app/GotoPay?") ) {
                    Uri uri = Uri.parse(url);
                    // without a parsed Uri the url is loaded like any other page
                    if(uri != null) {
                        String serviceId = uri.getQueryParameter("serviceId");
                        String enterpriseId = uri.getQueryParameter("enterpriseId");
                        LoggerUtil.i(TAG, "serviceId :" + serviceId +"   enterpriseId:" + enterpriseId);
                        if(TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(enterpriseId) || "undefined".equals(serviceId) || "undefined".equals(enterpriseId)) {
                            showToastMsg("参数错误");
                            return true;
                        }
                        long service_id;
                        long enterprice_Id;
                        try {
                            service_id = Long.parseLong(serviceId);
                            enterprice_Id = Long.parseLong(enterpriseId);
                        } catch (NumberFormatException e) {
                            showToastMsg("参数错误");
                            return true;
                        }
                        // e.g. ...GotoPay?serviceId=12&enterpriseId=7 opens ServiceDetailActivity
                        // with service_id 12 and enterprise_id 7.
                        Bundle bd = new Bundle();
                        bd.putLong("enterprise_id",enterprice_Id);
                        bd.putLong("service_id",service_id);
                        ActivityUtil.next((Activity) mContext, ServiceDetailActivity.class,bd);
                        return  true;
                    }
                } else if(url.startsWith("chebixia://client.app/shareActivity")) {
                    if(TApplication.getInstance().isUserLogin()) {
                        ActivityUtil.next((Activity) mContext, InviteCodeShareActivity.class);
                        return true;
                    } else {
                        ActivityUtil.next((Activity) mContext, LoginActivity.class,100);
                        return true;
                    }
                }

                if(!url.contains("?")) {
                    url += "?";
                }

                // Links on a different host, or without one, are loaded with no token or location
                // added.
                if(isSameHostAsStartPage(url)) {
                    if(TApplication.getInstance().isUserLogin()) {
                        LoggerUtil.i(TAG, "appending user token to url");
                        url += "&token=" + TApplication.getInstance().getUserInfo().getToken();
                    }
                    url += "&city=" + TApplication.getInstance().getCity();
                    url += "&lat=" + TApplication.getInstance().getmLatitude();
                    url += "&lon=" + TApplication.getInstance().getmLongitude();
                }
                LoggerUtil.i(TAG, "shouldOverrideUrlLoading url:" + url);
                mWebView.loadUrl(url);
                return true;
            }
        });

        mWebView.loadUrl(mUrl);
    }

    /**
     * Case-insensitive host comparison with the built start address; false when either URL has no
     * host.
     */
    private boolean isSameHostAsStartPage(String url) {
        String host = Uri.parse(url).getHost();
        String startHost = Uri.parse(mUrl).getHost();
        return host != null && startHost != null && host.equalsIgnoreCase(startHost);
    }

    /**
     * A non-null result is stored, the share button is shown and bound to btnShareOnClick; a null
     * result hides the button. Start, finish and error only log, so a failed request leaves the
     * button unchanged.
     */
    private void httpRequestGetShareTask(String key) {
        LoggerUtil.d(TAG, "httpRequestGetShareTask key = " + key);
        GetShareTask getShareTask = new GetShareTask(key);
        getShareTask.setBeanClass(ShareWebInfo.class);
        getShareTask.setCallBack(new IHttpResponseHandler<ShareWebInfo>(){

            @Override
            public void onSuccess(int statusCode, ShareWebInfo shareWebInfo) {
                LoggerUtil.d(TAG, "httpRequestGetShareTask onSuccess statusCode = " + statusCode + " shareWebInfo = " + shareWebInfo);
                if(shareWebInfo != null) {
                    webActionBar.setShartBtnVisible(true);
                    mShareWebInfo = shareWebInfo;
                    webActionBar.setBtnShareOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            btnShareOnClick();
                        }
                    });
                }else {
                    webActionBar.setShartBtnVisible(false);
                }
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "httpRequestGetShareTask onStart");
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "httpRequestGetShareTask onFinish");
            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.d(TAG, "httpRequestGetShareTask onError");
            }

        });
        getShareTask.doGet(this);
    }

    private void initActionBar() {
        webActionBar = new WebActionBar(this);
        webActionBar.setActionBarTitle(mTitle);
        // Tapping the title steps back through WebView history and closes the activity only when
        // no history is left, the same rule onBackPressed uses.
        webActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }else {
                    finish();
                }
            }
        });
        // The dial button and its listener are added only when the intent set FLAG_SHOW_DIAL_BTN.
        if(mShowDialBtn) {
            webActionBar.setBtnRight(R.drawable.icon_phone_filled);
            webActionBar.setBtnRightOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AndroidUtil.callPhone(WebActivity.this, "400-000-0000");
                }
            });
        }
        mSupportActionBar.setCustomView(webActionBar);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }else {
            super.onBackPressed();
        }
    }
}
