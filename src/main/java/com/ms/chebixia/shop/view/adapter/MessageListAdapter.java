/*
 * Inflates adapter_view_message_list rows and fills the title, time, content and unread dot
 * straight from each MessageInfo, looking up the child views by id on each bind.
 */
package com.ms.chebixia.shop.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.http.entity.user.MessageInfo;

/**
 * 消息列表适配器: the notices (status 2) or the messages (status 3) of the shop; an unread one shows
 * its dot.
 */
public class MessageListAdapter extends CommonBaseAdapter<MessageInfo> {

    /**
     * Stored by setMessageStatus; getView draws every row the same way whatever this value is.
     */
    private int mMessageStatus;

    public MessageListAdapter(Context context) {
        super(context);
    }

    public void setMessageStatus(int messageStatus) {
        mMessageStatus = messageStatus;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // The layout is inflated with parent but attachToRoot false, so the XML layout params
            // apply while the ListView itself adds the row.
            view = mLayoutInflater.inflate(R.layout.adapter_view_message_list, parent, false);
        }
        MessageInfo messageInfo = getItem(position);
        ((TextView) view.findViewById(R.id.tv_title)).setText(messageInfo.getTitle());
        ((TextView) view.findViewById(R.id.tv_time)).setText(messageInfo.getCreateTime());
        ((TextView) view.findViewById(R.id.tv_content)).setText(messageInfo.getContent());
        // An isRead value of 0 shows the dot and any other value hides it with GONE, so it takes
        // no space; both branches set visibility, so a recycled row never keeps the previous
        // item's dot.
        view.findViewById(R.id.iv_point).setVisibility(messageInfo.getIsRead() == 0 ? View.VISIBLE : View.GONE);
        return view;
    }
}
