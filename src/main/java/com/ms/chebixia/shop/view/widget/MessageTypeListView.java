/*
 * Paged list of notices or system messages for the current enterprise. setMessageStatus picks the
 * kind and runs the first load behind the loading view; pull refresh and load more then go through
 * the XListView listener, which adjusts mCurrentPage before calling one of two request methods
 * with identical callback logic. On success the adapter's list is replaced or appended, and load
 * more is enabled only when ten or more items arrive; on failure rollBackPage undoes the page
 * change. A tapped message is marked read and, for types 0 to 2, opened in WebActivity.
 */
package com.ms.chebixia.shop.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.framework.app.component.widget.XListView;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.http.base.BaseHttpTask;
import com.ms.chebixia.shop.http.base.IHttpResponseHandler;
import com.ms.chebixia.shop.http.entity.user.MessageInfo;
import com.ms.chebixia.shop.http.task.user.GetMessageTask;
import com.ms.chebixia.shop.http.task.user.GetNoticeTask;
import com.ms.chebixia.shop.ui.activity.user.WebActivity;
import com.ms.chebixia.shop.view.adapter.MessageListAdapter;

import java.util.List;

public class MessageTypeListView extends RelativeLayout {

    private static final String TAG = "MessageTypeListView";
    private Context mContext;
    private XListView mXListView;
    private MessageListAdapter mMessageListAdapter;
    /**
     * Page number starting at 1. Refresh resets it, load more increments it before the request,
     * a failed load more decrements it and a failed refresh restores the page from before it.
     */
    private int mCurrentPage = 1;
    /** Page reached before the latest refresh, restored if that refresh fails. */
    private int mPageBeforeRefresh;
    private DataLoadingView mDataLoadingView;
    /**
     * Kind of list: FLAG_STATUS_GONGGAO loads notices, any other value loads system messages; 0
     * until setMessageStatus is called.
     */
    private int mMessageStatus;
    private XListEmptyView xListEmptyView;

    public MessageTypeListView(Context context) {
        super(context);
        mContext = context;
        initViews();
        registBroadCastReciver();
    }
    private void registBroadCastReciver() {
        //暂无广播
    }
    public void unRegistBroadCast(){

    }
    /**
     * A view inflated from XML gets the same setup; no loading starts until setMessageStatus is
     * called.
     */
    public MessageTypeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    private void initViews() {
        View rootLayout = LayoutInflater.from(mContext).inflate(R.layout.view_message_list, this);
        mXListView = (XListView) rootLayout.findViewById(R.id.iv_list);
        mDataLoadingView = (DataLoadingView) rootLayout.findViewById(R.id.view_loading);
        // Pull loading starts disabled; the success handlers switch it on when a page holds ten or
        // more items.
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(false);
        mXListView.setAutoLoadMoreEnable(false);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reading the item through parent's adapter keeps position consistent with what
                // the list itself displays.
                MessageInfo messageInfo = (MessageInfo) parent.getAdapter().getItem(position);
                // Marking read and notifying the adapter updates the row at once, before the
                // detail page opens.
                messageInfo.setIsRead(1);
                mMessageListAdapter.notifyDataSetChanged();
                Bundle bundle = new Bundle();
                String url ;
                // Types other than 0, 1 and 2 match no case, so tapping them only marks them read.
                switch (messageInfo.getType()) {
                    // 类型0、1、2都打开消息详情网页
                    case 0:
                    case 1:
                    case 2:
                        // The detail URL carries the message id and its enterpriseId as query
                        // parameters, e.g. message 7 of enterprise 3 gives
                        // …activity/byDetails?id=7&enterpriseId=3.
                        url=ServerUrl.getBaseUrlPath() + "activity/byDetails?id="+messageInfo.getId()+"&enterpriseId="+messageInfo.getEnterpriseId();
                        bundle.putString("title", "消息详情");
                        bundle.putString("url",url);
                        // The cast requires this view to have been created with an Activity
                        // context.
                        ActivityUtil.next((Activity) mContext, WebActivity.class, bundle);
                        break;
                }
            }
        });
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The page is saved before resetting so rollBackPage can restore it; e.g. at page
                // 3 a failed refresh returns to 3, and the next load more asks for 4.
                mPageBeforeRefresh = mCurrentPage;
                mCurrentPage = 1;
                if (mMessageStatus == FLAG_STATUS_GONGGAO) {
                    httpRequestGetNoticeTask(XListView.XListRefreshType.ON_PULL_REFRESH, false);
                } else {
                    httpRequestGetMessageTask(XListView.XListRefreshType.ON_PULL_REFRESH, false);
                }

            }

            @Override
            public void onLoadMore() {
                // Incremented before the request so the task sends the next page number; a failure
                // decrements it again.
                mCurrentPage++;
                if (mMessageStatus == FLAG_STATUS_GONGGAO) {
                    httpRequestGetNoticeTask(XListView.XListRefreshType.ON_LOAD_MORE, false);
                } else {
                    httpRequestGetMessageTask(XListView.XListRefreshType.ON_LOAD_MORE, false);
                }

            }
        });
        xListEmptyView = (XListEmptyView) rootLayout.findViewById(R.id.xlist_empty_view);
        xListEmptyView.setEmptyInfo(R.drawable.ic_blank_consult, mContext.getString(R.string.txt_message_list_empty));
        mXListView.setEmptyView(xListEmptyView);
        mMessageListAdapter = new MessageListAdapter(mContext);
        mXListView.setAdapter(mMessageListAdapter);
    }

    /**
     * 获得所有公告消息列表
     */
    public static final int FLAG_STATUS_GONGGAO = 2;

    /**
     * 获得所有系统消息
     */
    public static final int FLAG_STATUS_MESSAGE = 3;

    /**
     * Requests page mCurrentPage of the enterprise's notices. xListRefreshType decides whether the
     * result replaces or extends the list and which completion call ends the XListView state.
     * showLoading drives the full-screen loading view and scrolls to the top on success.
     */
    private void httpRequestGetNoticeTask(final XListView.XListRefreshType xListRefreshType, final boolean showLoading) {
        GetNoticeTask getNoticeTask = new GetNoticeTask(TApplication.getInstance().getEnterpriseId(), mCurrentPage);
        getNoticeTask.setBeanClass(MessageInfo.class, BaseHttpTask.TYPE_ARRAY);
        getNoticeTask.setCallBack(new IHttpResponseHandler<List<MessageInfo>>() {
            @Override
            public void onSuccess(int statusCode, List<MessageInfo> result) {
                if (showLoading) {
                    mDataLoadingView.showDataLoadSuccess();
                    mXListView.smoothScrollToPosition(0);
                }
                if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mMessageListAdapter.setList(result);
                } else {
                    mMessageListAdapter.addList(result);
                }
                // Ten counts as a full page: 10 items leave load more on, while 9 items or a null
                // result turn it off, since no further page is expected.
                if (result != null && result.size() >= 10) {
                    mXListView.setPullLoadEnable(true);
                } else {
                    mXListView.setPullLoadEnable(false);
                }
                // Sent after every successful load so receivers of user_message_count_change can
                // update message counts.
                BroadCastUtil.sendBroadCast(mContext, "user_message_count_change");
            }

            @Override
            public void onStart() {
                if (showLoading) {
                    mDataLoadingView.showDataLoading();
                }
            }

            @Override
            public void onFinish() {
                // onFinish ends the matching pull state whatever the outcome, so the header or
                // footer does not stay spinning after an error.
                if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mXListView.onRefreshComplete();
                } else {
                    mXListView.onLoadMoreComplete();
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                // Rolling back before showing the error keeps mCurrentPage pointing at the last
                // page that actually loaded.
                rollBackPage(xListRefreshType);
                if (showLoading) {
                    mDataLoadingView.showDataLoadFailed(error);
                }
            }
        });
        getNoticeTask.doGet(mContext);
    }

    /**
     * 获得所有系统消息
     */
    private void httpRequestGetMessageTask(final XListView.XListRefreshType xListRefreshType, final boolean showLoading) {
        // Same flow as the notice request but with GetMessageTask; both share mCurrentPage, the
        // ten-item rule and rollBackPage, so paging behaves the same for either kind.
        GetMessageTask getMessageTask = new GetMessageTask(TApplication.getInstance().getEnterpriseId(), mCurrentPage);
        getMessageTask.setBeanClass(MessageInfo.class, BaseHttpTask.TYPE_ARRAY);
        getMessageTask.setCallBack(new IHttpResponseHandler<List<MessageInfo>>() {
            @Override
            public void onSuccess(int statusCode, List<MessageInfo> result) {
                if (showLoading) {
                    mDataLoadingView.showDataLoadSuccess();
                    mXListView.smoothScrollToPosition(0);
                }
                if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mMessageListAdapter.setList(result);
                } else {
                    mMessageListAdapter.addList(result);
                }
                if (result != null && result.size() >= 10) {
                    mXListView.setPullLoadEnable(true);
                } else {
                    mXListView.setPullLoadEnable(false);
                }
                BroadCastUtil.sendBroadCast(mContext, "user_message_count_change");
            }

            @Override
            public void onStart() {
                if (showLoading) {
                    mDataLoadingView.showDataLoading();
                }
            }

            @Override
            public void onFinish() {
                if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mXListView.onRefreshComplete();
                } else {
                    mXListView.onLoadMoreComplete();
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                rollBackPage(xListRefreshType);
                if (showLoading) {
                    mDataLoadingView.showDataLoadFailed(error);
                }
            }
        });
        getMessageTask.doGet(mContext);
    }

    /**
     * After a failed request: rolls the page back so the next load more asks for the same page
     * again, and a failed refresh restores the page from before it. A failed first load leaves 0,
     * so the next load more requests page 1.
     */
    private void rollBackPage(XListView.XListRefreshType xListRefreshType) {
        if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
            mCurrentPage = mPageBeforeRefresh;
        } else {
            mCurrentPage--;
        }
    }


    public int getMessageStatus() {
        return mMessageStatus;
    }

    /**
     * Loads as a refresh so the adapter's list is replaced, with showLoading on so the loading
     * view covers the list. The request uses mCurrentPage as it stands, which is 1 for a new view.
     */
    public void setMessageStatus(int status) {
        mMessageStatus = status;
        mMessageListAdapter.setMessageStatus(status);
        if (status == FLAG_STATUS_GONGGAO) {
            httpRequestGetNoticeTask(XListView.XListRefreshType.ON_PULL_REFRESH, true);
        } else {
            httpRequestGetMessageTask(XListView.XListRefreshType.ON_PULL_REFRESH, true);
        }
    }
}
