/*
 * Builds the settings screen and handles its row clicks. These cover the push switch, cache size
 * and clearing, sharing, store rating, feedback, update check, about page and logout. On create it
 * sets up the action bar, fills each UserCenterBarItem row, and starts a background task that
 * measures the image-loader disk cache and later writes the size into the clean row. Push state
 * and user login state are read from and written to the TApplication singleton, so the screen
 * reflects app-wide state. Logout disconnects RongIM, clears the cached user, car and user-centre
 * data, broadcasts "user_logout_success" and closes the screen.
 */
package com.ms.chebixia.shop.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.constant.AppConfig;
import com.ms.chebixia.shop.http.task.other.UMSocialShareTask;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.utils.AndroidUtil;
import com.ms.chebixia.shop.utils.FileUtil;
import com.ms.chebixia.shop.view.component.UserCenterBarItem;
import com.ms.chebixia.shop.view.dialog.InviteFriendGridDialog;
import com.ms.chebixia.shop.view.widget.CommonActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import io.rong.imkit.RongIM;

import java.text.DecimalFormat;

public class SettingActivity extends UserLogOutFinishActivity {

    private static final String TAG = SettingActivity.class.getSimpleName();
    /**
     * Set to this activity in onCreate and used wherever a Context is passed: the custom action
     * bar, the Umeng update calls and the logout broadcast.
     */
    private Context mContext;
    private UserCenterBarItem mPushView;
    /**
     * Kept as a field because both async tasks update its right-hand text after the view setup has
     * finished, and the clear task also toggles its enabled state.
     */
    private UserCenterBarItem mCleanView;
    private Button mBtnLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before initActionBar, which builds CommonActionBar from mContext.
        mContext = this;
        setContentView(R.layout.activity_setting);
        initActionBar();
        initViews();
    }

    private void initViews() {
        mPushView = (UserCenterBarItem) findViewById(R.id.view_push);
        mPushView.setIconAndName(R.drawable.setting_icon_alarm, getString(R.string.txt_setting_push));
        // The switch icon only mirrors the flag stored in TApplication; onBtnPushClick keeps the
        // two in step afterwards.
        if (TApplication.getInstance().isPushEnAble()) {
            mPushView.setRightNotArrowImage(R.drawable.icon_switch_on);
        } else {
            mPushView.setRightNotArrowImage(R.drawable.icon_switch_off);
        }

        UserCenterBarItem mShareView = (UserCenterBarItem) findViewById(R.id.view_share);
        mShareView.setIconAndName(R.drawable.setting_icon_share, getString(R.string.txt_setting_share));
        mCleanView = (UserCenterBarItem) findViewById(R.id.view_clean);
        mCleanView.setIconAndName(R.drawable.setting_icon_clean, getString(R.string.txt_setting_clean));
        // The size is measured off the main thread, so the clean row shows no size until
        // DiskCacheSizeAsyncTask.onPostExecute runs.
        getDiskCacheSizeByAsyncTask();

        UserCenterBarItem mFriendView = (UserCenterBarItem) findViewById(R.id.view_friend);
        mFriendView.setIconAndName(R.drawable.setting_icon_request, getString(R.string.txt_setting_friend));
        mFriendView.setVisibility(View.GONE);

        UserCenterBarItem mScoreView = (UserCenterBarItem) findViewById(R.id.view_socre);
        mScoreView.setIconAndName(R.drawable.setting_icon_like, getString(R.string.txt_setting_score));

        UserCenterBarItem mOpinionView = (UserCenterBarItem) findViewById(R.id.view_opinion);
        mOpinionView.setIconAndName(R.drawable.setting_icon_opinion, getString(R.string.txt_setting_opinion));

        UserCenterBarItem mUpdateView = (UserCenterBarItem) findViewById(R.id.view_update);
        mUpdateView.setIconAndName(R.drawable.setting_icon_update, getString(R.string.txt_setting_check));
        mUpdateView.setRightText("V " + TApplication.getApkVersion(), getResources().getColor(R.color.txt_prompt_color));

        UserCenterBarItem mAboutView = (UserCenterBarItem) findViewById(R.id.view_about);
        mAboutView.setIconAndName(R.drawable.setting_icon_about, getString(R.string.txt_setting_about));

        mBtnLogout = (Button) findViewById(R.id.bt_log_out);
        // Only hidden when nobody is logged in; the button is never shown again while this screen
        // is open.
        if (!TApplication.getInstance().isUserLogin()) {
            mBtnLogout.setVisibility(View.GONE);
        }
    }

    private void initActionBar() {
        CommonActionBar mActionBar = new CommonActionBar(mContext);
        mActionBar.setActionBarTitle(getString(R.string.txt_setting_seting));
        mActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Replaces the bar content with the custom view; isHideActionbar returning false keeps the
        // bar visible.
        mSupportActionBar.setCustomView(mActionBar);
    }

    public void onBtnPushClick(View v) {
        // Flips the icon and the stored flag together, so tapping twice returns both to their
        // starting state.
        if (TApplication.getInstance().isPushEnAble()) {
            mPushView.setRightNotArrowImage(R.drawable.icon_switch_off);
            TApplication.getInstance().setPushEnAble(false);
        } else {
            mPushView.setRightNotArrowImage(R.drawable.icon_switch_on);
            TApplication.getInstance().setPushEnAble(true);
        }
    }

    public void onBtnShareClick(View v) {
        ActivityUtil.next(this, ShareSettingActivity.class);
    }

    public void onBtnCleanClick(View v) {
        // A fresh task is created on each click because an AsyncTask instance can be executed only
        // once.
        new ClearCacheAsyncTask().execute();
    }

    public void onBtnFriendClick(View v) {
        InviteFriendGridDialog mDialog = new InviteFriendGridDialog(this);
        // The share payload is the bundled QR-code bitmap, a fixed promotional text and
        // AppConfig.APP_DOWNLOAD_URL, passed together with the literal 2.
        mDialog.bindEvent(this, new UMSocialShareTask(BitmapFactory.decodeResource(getResources(), R.drawable.pic_qrcode),
                "车陛下，养车必下，1元洗车，天天特价！", AppConfig.APP_DOWNLOAD_URL, 2));
        mDialog.show();
    }

    public void onBtnScoreClick(View v) {
        try {
            // Opens this app's own store page via the market: scheme with the current package
            // name.
            String mAddress = "market://details?id=" + getPackageName();
            Intent marketIntent = new Intent("android.intent.action.VIEW");
            marketIntent.setData(Uri.parse(mAddress));
            startActivity(marketIntent);
        } catch (Exception e) {
            e.printStackTrace();
            showNoticeMsg("没有找到可以打开的应用市场");
        }
    }

    public void onBtnOpinionClick(View v) {
        // Feedback needs a logged-in user, so anonymous users are sent to the login screen instead
        // of the conversation.
        if (!TApplication.getInstance().isUserLogin()) {
            ActivityUtil.next(SettingActivity.this, LoginActivity.class);
        } else {
            ActivityUtil.next(SettingActivity.this, ConversationActivity.class);
        }
    }

    public void onBtnUpdateClick(View v) {
        initUmengUpdateAgent();
    }

    public void onBtnAboutClick(View v) {
        ActivityUtil.next(this, AboutActivity.class);
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // The update listener is an anonymous class holding this activity, so it is cleared before
        // destruction to stop callbacks reaching a dead screen.
        UmengUpdateAgent.setUpdateListener(null);
        super.onDestroy();
    }


    private void getDiskCacheSizeByAsyncTask() {
        new DiskCacheSizeAsyncTask().execute();
    }

    /**
     * 获取本地缓存大小Task
     */
    private class DiskCacheSizeAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // Stays "0" when the cache directory is not a directory, for example when it does not
            // exist yet.
            String size = "0";
            if (ImageLoader.getInstance().getDiskCache().getDirectory().isDirectory()) {
                DecimalFormat df = new DecimalFormat(".##");
                size = df.format(FileUtil.getDirSize(ImageLoader.getInstance().getDiskCache().getDirectory()));
                // The ".##" pattern drops a zero integer part, so 0.5 formats as ".5" and becomes
                // "0.5" here, while 3.456 formats straight to "3.46".
                if (size.startsWith(".")) {
                    size = "0" + size;
                }
            }
            return size;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread; the label is the formatted number with "M" appended, for
            // example "3.46M".
            mCleanView.setRightText(result + "M", getResources().getColor(R.color.txt_prompt_color));
        }
    }


    /**
     * 清理缓存Task
     */
    private class ClearCacheAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgreessDialog("正在清除中", false);
            // Disabling the row blocks a second clear from starting while this one is still
            // running.
            mCleanView.setEnabled(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Clears both the image loader's disk cache and the images that
            // AndroidUtil.deleteCacheImages removes; neither is re-measured afterwards.
            ImageLoader.getInstance().clearDiskCache();
            AndroidUtil.deleteCacheImages();//删除cach fold 里面的 cach
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            showToastMsg("清除缓存成功");
            // The size is reset to a fixed text rather than measured again after clearing.
            mCleanView.setRightText("0.0 M");
            mCleanView.setEnabled(true);
        }
    }


    private void initUmengUpdateAgent() {
        LoggerUtil.d(TAG, "initUmengUpdateAgent");
        // Restricts update checks to Wi-Fi before the listener is set and the check is started.
        UmengUpdateAgent.setUpdateOnlyWifi(true);

        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // A null response is ignored entirely, so no toast or dialog appears.
                if (updateInfo != null) {
                    String version = updateInfo.version;
                    LoggerUtil.i("version", "checkVersion updateInfo:" + updateInfo
                            + "  updateStatus:" + updateStatus + "  version:"
                            + version);
                    if (UmengUpdateAgent.isIgnore(mContext, updateInfo)) {
                    }
                    // Status 0 opens Umeng's update dialog; statuses 1 to 3 all show the "newest
                    // version" toast; any other status shows nothing.
                    switch (updateStatus) {
                        case 0: // has update
                            UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
                            break;
                        case 1:
                        case 2:
                        case 3:
                            showToastMsg(getString(R.string.txt_setting_newest_version));
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Starts the check immediately on this tap; the result arrives later through the listener
        // above.
        UmengUpdateAgent.forceUpdate(mContext);
    }

    /**
     * The success toast is shown before any of the logout steps run.
     */
    public void onLogoutClick(View v) {
        showToastMsg("退出成功");
        // Any exception from the RongIM disconnect is caught and dropped, so the local session is
        // still cleared afterwards.
        try {
            RongIM.getInstance().disconnect();
        } catch (Exception e) {

        }
        // Nulling these three app-wide values is what makes isUserLogin report a logged-out state
        // elsewhere in the app.
        TApplication.getInstance().setUserInfo(null);
        TApplication.getInstance().setMyCarsInfo(null);
        TApplication.getInstance().setUserCenterData(null);
        // Other components that listen for "user_logout_success" are told before this screen
        // closes.
        BroadCastUtil.sendBroadCast(mContext, "user_logout_success");
        finish();

    }
}
