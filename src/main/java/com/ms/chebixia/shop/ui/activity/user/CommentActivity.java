/*
 * Collects a star rating, an optional text and up to four photos for one order, uploads the
 * photos, then submits the comment. initViews must run before getIntentExtras, because
 * getIntentExtras writes to mTxtMessage, which initViews looks up. Photos are picked in
 * SelectPhotoActivity under request code 100, and onActivityResult adds the returned paths to both
 * imageList and the grid adapter. The submit tap either sends NO_IMAGE straight to the handler, or
 * uploads every photo on background threads and sends HAS_IMAGE once the volatile flags report
 * success. The handler then checks the rating and sends CommentOrderTask with the upload keys
 * joined by commas.
 */
package com.ms.chebixia.shop.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.task.other.UploadImageTask;
import com.ms.chebixia.shop.http.task.user.CommentOrderTask;
import com.ms.chebixia.shop.ui.activity.SelectPhotoActivity;
import com.ms.chebixia.shop.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.shop.utils.GetGoldToast;
import com.ms.chebixia.shop.view.adapter.PhotoAdapter;
import com.ms.chebixia.shop.view.widget.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单评价
 */
public class CommentActivity extends UserLogOutFinishActivity implements View.OnClickListener {
    /**
     * Intent extra keys read in getIntentExtras; FLAG_RODER_ID is also the key of the order id in
     * the "user_comment_success" broadcast bundle.
     */
    public static final String FLAG_RODER_ID = "order_id";
    public static final String FLAG_RODER_MESSAGE = "message_order";

    /**
     * Handler message codes: with HAS_IMAGE the handler joins commentUrls into the request, and
     * with NO_IMAGE it sends an empty image string.
     */
    private static final int HAS_IMAGE = 1;
    private static final int NO_IMAGE = 2;

    /**
     * Passed to SelectPhotoActivity as "photo_select_type".
     */
    private static final int WXPHOTO_SELECT_TYPE = 5;
    private PhotoAdapter mAdapter;
    private GridView mGridPhotos;

    private RatingBar mScoreBar;
    private EditText mEditMessage;
    private TextView mTxtScore;
    private TextView mTxtMessage;
    private TextView mTxtLen;
    /**
     * Stays 0 when the caller puts no order id in the intent.
     */
    private long mOrderId;
    /**
     * Photo paths picked so far; the picker request caps the total at four by asking for 4 minus
     * this size.
     */
    private ArrayList<String> imageList;
    private String message;
    /**
     * Keys returned by successful uploads, appended in the order their success callbacks run, not
     * in imageList order.
     */
    private List<String> commentUrls;
    /**
     * Volatile because the upload callbacks write these flags and a separate polling thread reads
     * them.
     */
    private volatile boolean isUploadSuccess;
    private volatile boolean isUploadFailed;
    /**
     * Whole-number score sent with the comment; it starts at 3 and follows the rating bar after
     * any change.
     */
    private int sc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        initActionBar();
        initViews();
        getIntentExtras();
    }

    private void getIntentExtras() {
        mOrderId = getIntent().getLongExtra(FLAG_RODER_ID, 0l);
        message = getIntent().getStringExtra(FLAG_RODER_MESSAGE);
        // A missing or empty message hides the tip view instead of showing blank text.
        if (TextUtils.isEmpty(message) || message == null) {
            mTxtMessage.setVisibility(View.GONE);
        } else {
            mTxtMessage.setText(message);
        }
    }

    private void initViews() {
        imageList = new ArrayList<String>();
        commentUrls = new ArrayList<String>();
        mGridPhotos = (GridView) findViewById(R.id.gv_pohtos);
        mAdapter = new PhotoAdapter(this.mContext);
        mGridPhotos.setAdapter(mAdapter);
        mTxtScore = (TextView) findViewById(R.id.tv_score);
        sc = 3;
        mEditMessage = (EditText) findViewById(R.id.et_text);
        // 点击了+号 添加
        mGridPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A non-null item is a photo already added, so tapping it does nothing; only the
                // null "+" slot opens the picker.
                if (mAdapter.getItem(position) != null) {

                } else {// 点击+号 选择照片
                    Bundle bundle = new Bundle();
                    bundle.putString("dialog_title",
                            CommentActivity.this.getString(R.string.txt_comment_select));
                    bundle.putInt("photo_select_type", WXPHOTO_SELECT_TYPE);
                    if (imageList != null) {
                        // Limits how many more photos may be picked, e.g. with one photo already
                        // added this passes 3.
                        bundle.putInt("photo_nums", 4 - imageList.size());
                    }
                    // Request code 100 is the value onActivityResult checks before reading
                    // "return_images".
                    ActivityUtil.next(CommentActivity.this, SelectPhotoActivity.class, bundle, false, 100);
                }
            }
        });
        // 删除图片按钮
        mAdapter.setOnDelBtnClickListener(new PhotoAdapter.OnDelBtnClickListener() {

            @Override
            public void onDelImage(String url) {
                LoggerUtil.i(TAG, "onDelImage  url:" + url);
                // Removing from both the adapter and imageList keeps the deleted photo out of the
                // next upload as well as off the grid.
                mAdapter.removeData(url);
                imageList.remove(url);
                LoggerUtil.e(TAG, "imageList size=: " + imageList.size());
            }
        });
        mScoreBar = (RatingBar) findViewById(R.id.rb_score);
        mScoreBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar view, float score, boolean arg2) {
                // The cast truncates, e.g. a rating of 3.5 becomes 3 and the label reads "3分".
                sc = (int) score;
                mTxtScore.setText(sc + "分");
            }
        });
        mTxtMessage = (TextView) findViewById(R.id.tv_tip_comment);
        mTxtLen = (TextView) findViewById(R.id.tv_text_len);
        // 文本控件监听事件
        mEditMessage.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = mEditMessage.getText().toString().length();
                // Shows how many characters remain out of 140, e.g. 20 typed characters give
                // "-120".
                mTxtLen.setText("-" + (140 - len));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves the current photos unchanged.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 100) {
                    // 接收到发送图片intent
                    ArrayList<String> images =
                            data.getStringArrayListExtra("return_images");
                    // New paths are appended, so repeated trips to the picker add up rather than
                    // replace earlier photos.
                    imageList.addAll(images);
                    LoggerUtil.e(TAG, "imageUrlList: " + imageList);
                    for (String url : images) {
                        mAdapter.addData(url);
                    }
                }
                break;
        }
    }

    private void initActionBar() {
        // set action bar
        CommonActionBar commonActionBar = new CommonActionBar(mContext);
        commonActionBar.setActionBarTitle(R.string.txt_title_comment);
        commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSupportActionBar.setCustomView(commonActionBar);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected boolean isHideActionbar() {
        // Returning false keeps the custom action bar set in initActionBar visible.
        return false;
    }

    /**
     * Starts one upload per entry in imageList and appends each returned key to commentUrls. j
     * counts successes, and isUploadSuccess is set on the success that brings the count to
     * imageList.size(). Failures do not advance j; they set isUploadFailed, close the progress
     * dialog and show the error.
     */
    private void uploadImageTask() {
        // The loop that starts the uploads runs off the main thread; each UploadImageTask is
        // started without waiting for the previous one.
        new Thread(new Runnable() {
            String url = "";
            int j = 0;

            @Override
            public void run() {

                for (int i = 0; i < imageList.size(); i++) {
                    new UploadImageTask(new UploadImageTask.UpLoadImageListener() {

                        @Override
                        public void onSuccess(final String key) {
                            commentUrls.add(key);
                            // With three photos, j is 0 on the first success, 1 on the second, and
                            // equals size - 1 on the third, which sets the flag.
                            if (j == imageList.size() - 1) {
                                isUploadSuccess = true;
                            } else {
                                j++;
                            }
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onError(final String error) {
                            isUploadFailed = true;
                            // The dialog and toast are touched only through runOnUiThread, so the
                            // UI work runs on the main thread whatever thread calls onError.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                    showToastMsg(error);
                                }
                            });
                        }
                    }).httpRequestQiNiuUploadImageTask(imageList.get(i), CommentActivity.this, true);
                }
            }
        }).start();
    }

    /**
     * Shows the progress dialog, then posts HAS_IMAGE once all uploads succeed, or NO_IMAGE right
     * away when there are no photos. A failed upload posts nothing, and a new tap uploads again.
     */
    public void onBtnCommentClick(View v) {
        // The dialog stays up until the handler's checks fail, an upload fails, or the comment
        // request finishes.
        showProgreessDialog(getString(R.string.txt_order_comment));

        if (imageList.size() > 0 && imageList != null) {
            // Reset before each attempt, so a retry after a failed upload neither stops at once on
            // the old failure flag nor sends keys left from the earlier attempt.
            isUploadSuccess = false;
            isUploadFailed = false;
            commentUrls.clear();
            uploadImageTask();
            new Thread() {
                @Override
                public void run() {
                    // Keeps this background thread here until the upload callbacks set
                    // isUploadSuccess, or isUploadFailed, which sends nothing.
                    while (true) {
                        if (isUploadSuccess) {
                            break;
                        }
                        if (isUploadFailed) {
                            return;
                        }
                    }
                    // The handler was created during activity construction, so this message is
                    // handled on the main thread, where the views can be used.
                    Message msg = Message.obtain();
                    msg.what = HAS_IMAGE;
                    handler.sendMessage(msg);
                }
            }.start();
        } else {
            Message msg = Message.obtain();
            msg.what = NO_IMAGE;
            handler.sendMessage(msg);
        }
    }

    /**
     * Runs on the main thread for both message codes: it rejects a zero rating, otherwise it
     * builds and sends the comment request.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Checks the bar's own value, so a bar left at 0 is rejected even though sc starts at
            // 3.
            if (mScoreBar.getRating() == 0) {
                showToastMsg("请为服务打分");
                dismissProgressDialog();

            } else {
                String token = TApplication.getInstance().getUserInfo().getToken();
                String content = mEditMessage.getText().toString().trim();

                if (sc == 0) {
                    ToastUtil.showMessage(CommentActivity.this,
                            R.string.order_comment_toast);
                    dismissProgressDialog();
                } else {
                    StringBuilder sb = new StringBuilder();
                    // Joins keys with commas and then drops the trailing one, e.g. keys a and b
                    // give "a,b," and then "a,b".
                    if (msg.what == HAS_IMAGE) {
                        for (String key : commentUrls) {
                            sb.append(key + ",");
                        }
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    // 网络请求
                    CommentOrderTask commentTask =
                            new CommentOrderTask(content, sb.toString(), sc, 1, token, mOrderId);
                    commentTask.setBeanClass(String.class);
                    commentTask.setCallBack(new IHttpResponseHandler<String>() {

                        @Override
                        public void onSuccess(int statusCode, String result) {
                            LoggerUtil.d(TAG, "onSuccess  result:" + result);
                            // On success the screen closes and two broadcasts go out: one that the
                            // order list changed and one carrying the commented order id.
                            ActivityUtil.finish(CommentActivity.this);
                            BroadCastUtil.sendBroadCast(CommentActivity.this,
                                    "user_order_changed");
                            Bundle bd = new Bundle();
                            bd.putLong(FLAG_RODER_ID, mOrderId);
                            BroadCastUtil.sendBroadCast(CommentActivity.this,
                                    "user_comment_success", bd);
                            // 金币的使用
                            try {
                                // Reads "integral" from the JSON reply; if the field is missing,
                                // unboxing null throws, and the catch handles that along with
                                // malformed JSON, so the gold toast is simply skipped.
                                int score = JSONObject.parseObject(result).getInteger("integral");
                                if (score != 0) {
                                    GetGoldToast.showGetGoldToast((Activity) mContext, score);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFinish() {
                            // The dialog is closed here and not in onSuccess or onError, so it
                            // closes whichever way the request ends.
                            dismissProgressDialog();
                        }

                        @Override
                        public void onError(int statusCode, String error) {
                            showToastMsg(error);
                        }
                    });
                    commentTask.doGet(mContext);
                }
            }
        };
    };

}
