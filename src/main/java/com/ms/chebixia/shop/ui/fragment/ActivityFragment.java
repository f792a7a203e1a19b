/*
 * Shows a remote activity page in an embedded WebView and sends each link the page navigates to on
 * to a separate web screen. onCreate reads the application-wide activity URL and appends version,
 * an optional token, city and coordinates as query parameters. onCreateView then inflates the
 * layout, sets up the WebView client and loads that URL. The finished URL is kept in mUrl, so
 * getIntentExtras must run before initViews. The page start and finish callbacks switch the
 * loading view between its loading and success states.
 */
package com.ms.chebixia.shop.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.framework.app.component.fragment.BaseFragment;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.ui.activity.user.WebActivity;
import com.ms.chebixia.shop.utils.SharedPreferencesUtil;

public class ActivityFragment extends BaseFragment {

	private static final String TAG = "WebActivity";

	public static final String FLAG_URL = "url";
	public static final String FLAG_TITLE = "title";
	public static final String FLAG_SHOW_DIAL_BTN = "show_dial_btn";

	private String mUrl;

	private WebView mWebView;
	private DataLoadingView mDataLoadingView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before onCreateView, because initViews loads the mUrl that is built here.
		getIntentExtras();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so the root is not attached here; the
		// returned view is attached as the fragment's view.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_activity, null);
		initViews(view);
		return view;
	}

	private void getIntentExtras() {
		// When the application holds no activity URL, mUrl stays null and no flag is written and
		// no parameters are appended.
		mUrl = TApplication.getInstance().getActivityUrl();
		if (mUrl != null) {
			// Sets the shared-preference flag update_active to true every time a URL is present.
			SharedPreferencesUtil.getInstance().putBoolean(
					"update_active", true);
			StringBuilder sb = new StringBuilder(mUrl);
			if (mUrl.contains("?")) {
				sb.append("&version=" + TApplication.getApiVersion());
			} else {
				sb.append("?version=" + TApplication.getApiVersion());
			}
			// The token parameter is added only for a logged-in user; city, lat and lon are always
			// added.
			if (TApplication.getInstance().isUserLogin()) {
				sb.append("&token="
						+ TApplication.getInstance().getUserInfo().getToken());
			}
			sb.append("&city=" + TApplication.getInstance().getCity());
			sb.append("&lat="
					+ TApplication.getInstance().getmLatitude());
			sb.append("&lon="
					+ TApplication.getInstance().getmLongitude());
			mUrl = sb.toString();
			LoggerUtil.i(TAG, "mUrl:" + maskToken(mUrl));

		}

	}

	// Hides the user token so it does not end up in the log
	private static String maskToken(String url) {
		if (url == null) {
			return null;
		}
		// Replaces each token value up to the next & or the end of the string. For example,
		// ...&token=abc&city=x becomes ...&token=***&city=x. A null URL is returned as null.
		return url.replaceAll("token=[^&]*", "token=***");
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews(View view) {
		mDataLoadingView = (DataLoadingView) view.findViewById(R.id.data_loading_view);
		mWebView = (WebView) view.findViewById(R.id.web_view);
		WebSettings ws = mWebView.getSettings();
		ws.setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				LoggerUtil.i(TAG, "onPageStarted  url:" + maskToken(url));
				mDataLoadingView.showDataLoading();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				LoggerUtil.i(TAG, "onPageFinished url:" + maskToken(url));
				mDataLoadingView.showDataLoadSuccess();

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LoggerUtil.i(TAG, "shouldOverrideUrlLoading url:" + maskToken(url));

				Uri uri = Uri.parse(url);
				String title = uri.getQueryParameter("title");
				// The title comes from the link's own title query parameter; a missing or empty
				// value falls back to a fixed default title.
				if (TextUtils.isEmpty(title)) {
					title = "活动详情";
				}
				startWebActivity(title, url);

				return true;
			}

		});
		// Loads the mUrl built in onCreate, which is null if the application had no activity URL.
		mWebView.loadUrl(mUrl);
	}

	/**
	 * Passes title and url under the FLAG_TITLE and FLAG_URL keys, which WebActivity is launched
	 * with.
	 */
	private void startWebActivity(String title, String url) {
		Bundle bundle = new Bundle();

		bundle.putString(FLAG_TITLE, title);
		bundle.putString(FLAG_URL, url);
		ActivityUtil.next(getActivity(), WebActivity.class, bundle);

	}

}
