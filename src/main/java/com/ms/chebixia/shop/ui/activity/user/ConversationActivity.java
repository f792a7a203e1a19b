/*
 * Shows a feedback chat with support, backed by the default Conversation of the Umeng feedback
 * SDK. initViews must run before initDate, because initDate attaches the adapter to the list view
 * that initViews looks up. initDate adds a welcome reply after one second if the conversation is
 * empty, and starts a timer that syncs with the server every three seconds through a main-thread
 * Handler. Sending only adds the user's reply to the conversation; sync is the only network call
 * made here, and it refreshes the list when developer replies arrive. ReplyAdapter reads the
 * conversation's reply list directly, and onDestroy cancels the timer.
 */
package com.ms.chebixia.shop.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.dialog.CommonAlertDialog;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.utils.AndroidUtil;
import com.ms.chebixia.shop.utils.NetUtil;
import com.ms.chebixia.shop.view.widget.CommonActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 我的意见建议
 */
public class ConversationActivity extends BaseActivity {

    private ListView mListView;
    private ReplyAdapter mReplyAdapter;
    private Button mSendBtn;
    private EditText mInputEdit;

    /**
     * Created on the main thread; the timer thread posts sync through it so that list updates
     * happen on the main thread.
     */
    private Handler mHandler;
    private Conversation mConversation;
    private Timer mTimer;
    private boolean welcomed;
    private CommonAlertDialog mCommonAlertDialog;
    private static final String PHONE_NUMBER = "000-0000-000";// 拨打的电话号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initActionBar and the adapter, which both use mContext.
        mContext = this;
        setContentView(R.layout.activity_conversation);
        initActionBar();
        initViews();
        initDate();
    }

    private void initDate() {
        // Timer(false) runs a non-daemon thread, which keeps running until onDestroy cancels it.
        mTimer = new Timer(false);
        mHandler = new Handler();
        mConversation = new FeedbackAgent(this).getDefaultConversation();
        mReplyAdapter = new ReplyAdapter();
        mListView.setAdapter(mReplyAdapter);
        // 没有回复时显示欢迎语
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The welcome message gets id "1" and type "dev_reply", so the adapter draws it as
                // a support message with the support avatar.
                String reply_id = "1";
                if (mConversation.getReplyList() != null
                        && mConversation.getReplyList().size() > 0) {
                    reply_id = mConversation.getReplyList()
                            .get(mConversation.getReplyList().size() - 1).reply_id;
                } else {
                    Reply reply = new Reply(getString(R.string.txt_feedback_welcome), reply_id,
                            "dev_reply", System.currentTimeMillis());
                    mConversation.addReply(reply);
                }
                mReplyAdapter.notifyDataSetChanged();
                // Scrolls to the newest entry, which is the welcome message when it was just
                // added.
                mListView.setSelection(mReplyAdapter.getCount() - 1);
            }
        }, 1000);
        // 定时收取开发者回复，每3秒一次
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {

                // TimerTask.run executes on the timer thread, so sync is handed to mHandler
                // instead of being called here.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        sync();
                    }
                });
            }
        }, 0, 3000);
    }

    private void initActionBar() {
        // set action bar
        CommonActionBar commonActionBar = new CommonActionBar(mContext);
        commonActionBar.setActionBarTitle(R.string.txt_setting_opinion);
        commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ConversationActivity.this.finish();
            }
        });
        commonActionBar.setImageRight(R.drawable.icon_phone);
        // The right-hand phone icon places a call to PHONE_NUMBER through AndroidUtil.callPhone.
        commonActionBar.setImageRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnDialOnClick();
            }
        });
        mSupportActionBar.setCustomView(commonActionBar);
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    private void initViews() {
        mListView = (ListView) findViewById(R.id.fb_reply_list);
        mSendBtn = (Button) findViewById(R.id.fb_send_btn);
        mInputEdit = (EditText) findViewById(R.id.fb_send_content);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 隐藏软键盘
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        mSendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When offline the text is left in the box, because the box is cleared only inside
                // this branch.
                if (NetUtil.isNetEnable(ConversationActivity.this)) {
                    String content = mInputEdit.getText().toString();
                    // Cleared before the empty check, so input of only spaces is wiped and then
                    // triggers the "please input" toast.
                    mInputEdit.getEditableText().clear();

                    if (!TextUtils.isEmpty(content.trim())) {
                        // Adds the reply to the list the adapter reads; no request is made here,
                        // so the next timer sync is what reaches the server.
                        mConversation.addUserReply(content);
                        mReplyAdapter.notifyDataSetChanged();
                        mListView.setSelection(mReplyAdapter.getCount() - 1);
                    } else {
                        Toast.makeText(ConversationActivity.this,
                                R.string.txt_please_input_content, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ConversationActivity.this, R.string.txt_no_net, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    protected void btnDialOnClick() {
        LoggerUtil.d(TAG, "btnDialOnClick");
        AndroidUtil.callPhone(this,PHONE_NUMBER);
    }

    private void sync() {
        // 与开发者进行对话
        mConversation.sync(new SyncListener() {

            @Override
            public void onSendUserReply(List<Reply> replyList) {

            }

            // The list is refreshed and scrolled only when at least one developer reply arrived.
            @Override
            public void onReceiveDevReply(List<Reply> replyList) {
                // 收到开发者回复
                if (replyList != null && replyList.size() > 0) {
                    mReplyAdapter.notifyDataSetChanged();
                    mListView.setSelection(mReplyAdapter.getCount() - 1);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Syncs at once when the activity is brought back with a new intent, instead of waiting
        // for the next timer tick.
        sync();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTimer.cancel();
    }

    /**
     * Has no list of its own: every call reads mConversation's reply list, so notifyDataSetChanged
     * picks up replies added by the SDK or by the send button.
     */
    class ReplyAdapter extends BaseAdapter {

        // 设置listView的内容项布局类型的数目
        private int VIEW_TYPE_COUNT = 2;
        // 开发者发送消息的内容项数据的索引
        private int VIEW_TYPE_DEV = 0;
        // 用户消息的内容项数据的索引
        private int VIEW_TYPE_USER = 1;

        @Override
        public int getCount() {
            return mConversation.getReplyList().size();
        }

        @Override
        public Object getItem(int position) {
            return mConversation.getReplyList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            Reply reply = mConversation.getReplyList().get(position);
            // Type "dev_reply" maps to 0; any other type, including user replies, maps to 1.
            return "dev_reply".equals(reply.type) ? VIEW_TYPE_DEV : VIEW_TYPE_USER;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Reply reply = mConversation.getReplyList().get(position);
            ViewHolder holder = null;
            // A layout is inflated only when nothing is recycled; otherwise the ViewHolder kept in
            // the tag avoids repeated findViewById calls.
            if (convertView == null) {
                if ("dev_reply".equals(reply.type)) {
                    convertView =
                            LayoutInflater.from(mContext)
                                    .inflate(R.layout.custom_fb_dev_reply, null);
                } else {
                    convertView =
                            LayoutInflater.from(mContext).inflate(R.layout.custom_fb_user_reply,
                                    null);
                }

                holder = new ViewHolder();
                holder.replyContent = (TextView) convertView.findViewById(R.id.fb_reply_content);
                holder.replyProgressBar =
                        (ProgressBar) convertView.findViewById(R.id.fb_reply_progressBar);
                holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                holder.replyData = (TextView) convertView.findViewById(R.id.fb_reply_date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 设置头像
            if ("dev_reply".equals(reply.type)) {
                // 设置客服头像
                holder.iv_head.setImageResource(R.drawable.default_avatar_consult);
            } else {
                // A logged-in user's own photo is loaded with round display options, using the
                // support avatar as the default image; logged-out users get the support avatar
                // directly.
                if (TApplication.getInstance().isUserLogin()) {
                    ImageLoader.getInstance().displayImage(
                            TApplication.getInstance().getUserInfo().getPicUrl(), holder.iv_head,
                            ImageLoaderUtil
                                    .getRoundDisplayImageOptions(R.drawable.default_avatar_consult));
                } else {
                    holder.iv_head.setImageResource(R.drawable.default_avatar_consult);
                }
            }

            holder.replyContent.setText(reply.content);
            // The progress bar is set only for user replies, showing while the reply status is
            // "sending".
            if (!"dev_reply".equals(reply.type)) {
                if ("sending".equals(reply.status)) {
                    holder.replyProgressBar.setVisibility(View.VISIBLE);
                } else {
                    holder.replyProgressBar.setVisibility(View.GONE);
                }
            }
            // Hidden on every bind because recycled views may still show a date from an earlier
            // row.
            holder.replyData.setVisibility(View.GONE);
            if (position + 1 < mConversation.getReplyList().size()) {
                Reply nextReply = mConversation.getReplyList().get(position + 1);
                // A timestamp is shown under a reply only when the next one came more than 100000
                // ms later, e.g. a gap of two minutes shows it; the last reply never gets one.
                if ((nextReply.created_at - reply.created_at) > 100000) {
                    Date replyTime = new Date(reply.created_at);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    holder.replyData.setText(sdf.format(replyTime));
                    holder.replyData.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView replyContent;
            ProgressBar replyProgressBar;
            TextView replyData;
            ImageView iv_head;
        }
    }
}
