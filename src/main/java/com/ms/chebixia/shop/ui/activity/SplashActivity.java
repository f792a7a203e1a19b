/*
 * Runs the launch screen: it shows the ad cached on an earlier launch, fetches a fresh ad and the
 * notice texts, and when the ad request finishes starts an update check capped at ten seconds. The
 * update result leads to a GPS check, which either waits one second or sets up a dialog offering
 * the location settings, and both paths end in startAppActivity. For a logged-in user
 * startAppActivity asks whether the user has a shop and may fetch home data before opening
 * MainActivity; otherwise LoginActivity opens. Callbacks share flag fields to decide which path
 * runs.
 */
package com.ms.chebixia.shop.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.framework.app.component.dialog.CommonAlertDialog;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.user.NoticeInfo;
import com.ms.chebixia.shop.http.task.user.GetNoticeInfoTask;
import com.ms.chebixia.shop.utils.FileUtil;
import com.ms.chebixia.shop.http.entity.ad.AdImage;
import com.ms.chebixia.shop.http.entity.index.HomeInfo;
import com.ms.chebixia.shop.http.entity.index.IndexHaveShop;
import com.ms.chebixia.shop.http.task.index.IndexHaveShopsTask;
import com.ms.chebixia.shop.http.task.index.IndexMatchTokenTask;
import com.ms.chebixia.shop.http.task.index.IndexNewimgadTask;
import com.ms.chebixia.shop.ui.activity.user.LoginActivity;
import com.ms.chebixia.shop.utils.AndroidUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.List;

public class SplashActivity extends Activity {

	private static final String TAG = SplashActivity.class.getSimpleName();

	/**
	 * Shared by the update callback and the ten-second timer: whichever runs first moves the
	 * launch on, and the other then does nothing.
	 */
	boolean onUpdateReturned = false;
	boolean onUpdateTimeOut = false;
	private ImageView mIvAdImage;
	/**
	 * Starts as the ad cached in TApplication and is replaced by the freshly fetched ad, so a
	 * click uses the newest forward link even while the cached picture is still on screen.
	 */
	private AdImage mAdImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		LoggerUtil.i(TAG, "channel:"+AndroidUtil.getChannelName(this));
		// Views come first so the cached ad is shown before the fresh ad request, whose onFinish
		// is the only place the update check, and with it the rest of the launch, is started.
		initViews();
		initDeviceToken();
		httpRequestIndexNewimgadTask();
		httpRequestGetNoticeInfoTask();
	}
	private void initDeviceToken() {
		LoggerUtil.d(TAG, "initDeviceToken");
		String deviceToken = TApplication.getInstance().getDeviceToken();
		// The push SDK is asked for a registration id only when the application holds no token
		// yet; an empty id or any exception leaves the stored token unchanged.
		if (TextUtils.isEmpty(deviceToken)) {
			try {
				String registrationId = UmengRegistrar.getRegistrationId(getApplicationContext());
				LoggerUtil.d(TAG, "getRegistrationId registrationId = " + registrationId);
				if (!TextUtils.isEmpty(registrationId)) {
					TApplication.getInstance().setDeviceToken(registrationId);
				}
			} catch (Exception excpetion) {
				LoggerUtil.d(TAG, "getRegistrationId Exception");
			}
		}
		LoggerUtil.d(TAG, "deviceToken = " + deviceToken);
	}

	private void initViews() {
		mIvAdImage = (ImageView) findViewById(R.id.iv_ad_image);
		mIvAdImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemAdImageOnClick();
			}
		});
		
		mAdImage = TApplication.getInstance().getAdImage();
		LoggerUtil.d(TAG, "mAdImage = " + mAdImage);
		// With no cached ad or undecodable bytes the view keeps its layout content; the bytes come
		// from httpRequestIndexNewimgadTask on an earlier launch, so a first launch shows no ad.
		if (mAdImage != null && mAdImage.getBytes() != null) {
			Bitmap bitmap = AndroidUtil.getBitmap(mAdImage.getBytes());
			if (bitmap != null) {
				mIvAdImage.setImageBitmap(bitmap);
			}
		}
	}

	protected void itemAdImageOnClick() {
		LoggerUtil.d(TAG, "itemAdImageOnClick");
		// Clicks do nothing when there is no ad or it has no forward URL.
		if (mAdImage == null || TextUtils.isEmpty(mAdImage.getForward())) {
			return;
		}
		try {
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(mAdImage.getForward()));
			// Targets the stock browser activity by class name; if it is absent the
			// ActivityNotFoundException is only logged and no other browser is tried.
			intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
			startActivity(intent);
			LoggerUtil.d(TAG, "com.android.browser");
		} catch (ActivityNotFoundException e) {
			LoggerUtil.d(TAG, "ActivityNotFoundException");
		}
	}

	/**
	 * Set when the settings button of the GPS dialog is chosen; onStart then treats the return
	 * from the settings screen as the signal to continue, and the dismiss listener uses it to tell
	 * a cancel apart from that choice.
	 */
	private boolean mOpenGpsBtnClick = false;

	@Override
	protected void onStart() {
		super.onStart();

		// GPS is not rechecked here: once the settings button was chosen, every later onStart
		// continues the launch whether or not GPS was turned on.
		if (mOpenGpsBtnClick) {
			startAppActivity();
		}
	}

	/**
	 * Reached only when the update callback gets no update info; unlike startGpsCheck it skips the
	 * shop request and sends a logged-in user straight to MainActivity after one second.
	 */
	private void toNextActivity() {
		// 判断GPS授权
		if (isGpsEnable()) {
			// 延时一秒跳页
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (TApplication.getInstance().isUserLogin()) {
						ActivityUtil.next(SplashActivity.this, MainActivity.class, true);
					} else {
						ActivityUtil.next(SplashActivity.this, LoginActivity.class, true);
					}
				}
			}, 1000);
		} else {
			showGpsAlertDialog();
		}
	}

	/**
	 * Returns false when the location service is unavailable, which sends callers to the GPS
	 * dialog path.
	 */
	private boolean isGpsEnable() {
		boolean isGpsEnable = false;
		LocationManager mlocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		if (mlocationManager != null) {
			isGpsEnable = mlocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
		return isGpsEnable;
	}

	/**
	 * Cancel only dismisses, and the dismiss listener then continues the launch because
	 * mOpenGpsBtnClick is false; the ensure button sets the flag so continuation waits for onStart
	 * after the settings screen.
	 */
	private void showGpsAlertDialog() {
		final CommonAlertDialog commonAlertDialog = new CommonAlertDialog(this);
		commonAlertDialog.setMessage("为了更精准提供商家服务，马上养车需要您开启GPS定位功能。");
		commonAlertDialog.setNegativeButton(R.string.txt_btn_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonAlertDialog.dismiss();
			}
		});
		commonAlertDialog.setPositiveButton(R.string.txt_btn_ensure, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonAlertDialog.dismiss();
				mOpenGpsBtnClick = true;
				startGpsSettingActivity();

			}
		});
		commonAlertDialog.setAlertDialogOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!mOpenGpsBtnClick) {
					startAppActivity();
				}
			}
		});
	}

	private void initUmengUpdateAgent() {
		LoggerUtil.d(TAG, "initUmengUpdateAgent");
		UmengUpdateAgent.setUpdateOnlyWifi(true); // 目前我们默认在Wi-Fi接入情况下才进行自动提示更新。
		// Either button of the update dialog resumes the flow through startGpsCheck; the status
		// value is not consulted.
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
			@Override
			public void onClick(int status) {
				startGpsCheck();
			}
		});
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				LoggerUtil.d(TAG, "onUpdateReturned updateStatus = " + updateStatus);
				// Marked before the timeout test so the ten-second timer, if it fires later, does
				// nothing.
				onUpdateReturned = true;
				if(onUpdateTimeOut){
					return;
				}
				if (updateInfo == null) {
					toNextActivity();
					return;
				}
				String version = updateInfo.version;
				LoggerUtil.i("version", "checkVersion updateInfo:"+updateInfo+"  updateStatus:"+updateStatus+"  version:"+version);
				// A version the user chose to ignore is treated like having no update.
				if (UmengUpdateAgent.isIgnore(SplashActivity.this, updateInfo)) {
					startGpsCheck();
					return;
				}

				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(SplashActivity.this, updateInfo);
					break;
				case 1: // has no update
				case 2: // none wifi
				case 3: // time out
					startGpsCheck();
					break;	
				}
			}
		});
		UmengUpdateAgent.forceUpdate(this);

		// 限定10秒的启动页
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// Example: if the update server has not answered after 10000 ms, the timer sets
				// onUpdateTimeOut and runs the GPS check; a reply arriving at, say, 12 s then
				// returns at the onUpdateTimeOut test without moving on again.
				if (!onUpdateReturned) {
					onUpdateTimeOut = true;
					startGpsCheck();
				}
			}
		}, 10000);
	}

	/**
	 * Falls back from the location settings to the general settings screen, and if neither can
	 * open, continues the launch directly.
	 */
	private void startGpsSettingActivity() {
		LoggerUtil.d(TAG, "startGpsSettingActivity");
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			intent.setAction(Settings.ACTION_SETTINGS);
			try {
				startActivity(intent);
			} catch (Exception e) {
				startAppActivity();
			}
		}
	}

	private void startGpsCheck() {
		LoggerUtil.d(TAG, "startGpsCheck");
		// With GPS on, the next screen follows after a one-second pause; with it off, the dialog
		// path decides when to continue.
		if (isGpsEnable()) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					startAppActivity();
				}
			}, 1000);
		} else {
			showGpsAlertDialog();
		}
	}

	private void startAppActivity() {
		LoggerUtil.d(TAG, "startAppActivity");
		// A logged-out user goes to LoginActivity at once; only a logged-in user triggers the shop
		// lookup.
		if (TApplication.getInstance().isUserLogin()) {
			httpRequestIndexHaveShopsTask();
		} else {
			ActivityUtil.next(SplashActivity.this, LoginActivity.class, true);
		}
	}

	/**
	 * 获取商家信息
	 */
	public void httpRequestIndexHaveShopsTask() {
		LoggerUtil.d(TAG, "httpRequestIndexHaveShopsTask");
		IndexHaveShopsTask task = new IndexHaveShopsTask();
		task.setBeanClass(IndexHaveShop.class);
		task.setCallBack(new IHttpResponseHandler<IndexHaveShop>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(int statusCode, IndexHaveShop indexHaveShop) {
				LoggerUtil.d(TAG, "onSuccess indexHaveShop = " + indexHaveShop);
				// A null body or a user without a shop goes straight to MainActivity; only a user
				// with a shop triggers the home data request.
				if (indexHaveShop == null || !indexHaveShop.isHaveShop()) {
					ActivityUtil.next(SplashActivity.this, MainActivity.class, true);
				} else {
					httpRequestIndexMatchTokenTask();
					// Stores the shop flag on the logged-in user's info.
					if (TApplication.getInstance().isUserLogin()) {
						TApplication.getInstance().getUserInfo().setHaveShop(indexHaveShop.isHaveShop());
					}
				}
			}

			@Override
			public void onError(int statusCode, String error) {
				// An error still opens MainActivity, so a failed lookup does not keep the user on
				// the splash screen.
				ActivityUtil.next(SplashActivity.this, MainActivity.class, true);
			}
		});
		task.doGet(this);
	}

	/**
	 * 获取Home页面的信息
	 */
	public void httpRequestIndexMatchTokenTask() {
		LoggerUtil.d(TAG, "httpRequestIndexMatchTokenTask");
		IndexMatchTokenTask task = new IndexMatchTokenTask(0);
		task.setBeanClass(HomeInfo.class);
		task.setCallBack(new IHttpResponseHandler<HomeInfo>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(int statusCode, HomeInfo homeInfo) {
				LoggerUtil.d(TAG, "onSuccess homeInfo = " + homeInfo);
				Bundle bundle = new Bundle();
				// MainActivity receives the home data under the key extra_home_info; on error it
				// opens without that extra.
				bundle.putSerializable("extra_home_info", homeInfo);
				ActivityUtil.next(SplashActivity.this, MainActivity.class, bundle, true);
			}

			@Override
			public void onError(int statusCode, String error) {
				ActivityUtil.next(SplashActivity.this, MainActivity.class, true);
			}
		});
		task.doGet(this);
	}

	/**
	 * 获取启动页图片
	 */
	public void httpRequestIndexNewimgadTask() {
		LoggerUtil.d(TAG, "httpRequestIndexNewimgadTask");
		IndexNewimgadTask task = new IndexNewimgadTask();
		task.setBeanClass(AdImage.class, BaseHttpTask.TYPE_OBJ);
		task.setCallBack(new IHttpResponseHandler<AdImage>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {
				// The update check, and with it every path to the next screen, is started only
				// from here, so the launch depends on this callback running.
				initUmengUpdateAgent();
			}

			@Override
			public void onSuccess(int statusCode, final AdImage result) {
				mAdImage = result;
				if (result != null) {
					ImageLoader.getInstance().loadImage(result.getPicUrl(), new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							if (loadedImage != null) {
								// The downloaded bitmap is turned into bytes and cached on the
								// application, where initViews reads it on the next launch; a
								// failed or cancelled load leaves the earlier cached ad in place.
								result.setBytes(AndroidUtil.getBytes(loadedImage));
								TApplication.getInstance().setAdImage(result);
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				}
			}

			@Override
			public void onError(int statusCode, String error) {

			}
		});
		task.doGet(this);
	}

	/**
	 * 获取提示语: kept in the file "notice_info", whose lines the exchange, invite code and car
	 * screens show.
	 */
	public void httpRequestGetNoticeInfoTask() {
		GetNoticeInfoTask task = new GetNoticeInfoTask();
		task.setBeanClass(NoticeInfo.class, BaseHttpTask.TYPE_ARRAY);
		task.setCallBack(new IHttpResponseHandler<List<NoticeInfo>>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(int statusCode, List<NoticeInfo> result) {
				// A failed request writes nothing, so any list saved earlier stays as it was.
				FileUtil.saveFile(TApplication.getInstance(), "notice_info", result);
			}

			@Override
			public void onError(int statusCode, String error) {
			}
		});
		task.doGet(this);
	}
}
