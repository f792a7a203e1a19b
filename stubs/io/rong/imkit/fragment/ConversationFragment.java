// Stand-in for RongCloud IMKit's io.rong.imkit.fragment.ConversationFragment (no registry serves
// RongCloud): the chat of the conversation its activity's intent names (rong://.../conversation/
// private?targetId=), built in code: the messages with their senders' names (from the app's user-info
// provider), the input bar's extra buttons, a text field and a send button.
package io.rong.imkit.fragment;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class ConversationFragment extends Fragment {
    private final Map<String, String> mNames = new HashMap<String, String>();
    private ArrayAdapter<String> mAdapter;
    private String mTargetId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri data = getActivity().getIntent().getData();
        mTargetId = data == null ? null : data.getQueryParameter("targetId");
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(getActivity());
        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        LinearLayout extensions = new LinearLayout(getActivity());
        for (InputProvider provider
                : RongIM.getInstance().getInputExtensionProviders(Conversation.ConversationType.PRIVATE)) {
            Button button = new Button(getActivity());
            button.setText(provider.getTitle());
            // The extension buttons are disabled in this stub, unlike RongCloud IMKit, where
            // tapping one starts that provider's action, such as taking a photo.
            button.setEnabled(false);
            extensions.addView(button);
        }
        root.addView(extensions);
        LinearLayout bar = new LinearLayout(getActivity());
        final EditText input = new EditText(getActivity());
        bar.addView(input, new LinearLayout.LayoutParams(0, -2, 1));
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.length() == 0) {
                    return;
                }
                if (RongIMClient.getInstance().sendMessage(mTargetId, text) == null) {
                    Toast.makeText(getActivity(), "未连接", Toast.LENGTH_SHORT).show();
                    return;
                }
                input.setText("");
                refresh();
            }
        });
        bar.addView(send);
        root.addView(bar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.setConversationObserver(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
        refresh();
        loadNames();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIMClient.setConversationObserver(null);
    }

    private void loadNames() {
        final String[] ids = {mTargetId, RongIMClient.getInstance().getCurrentUserId()};
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (final String id : ids) {
                    final UserInfo user = id == null ? null : RongIM.getUserInfo(id);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (user != null && user.getName() != null) {
                                mNames.put(id, user.getName());
                                refresh();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void refresh() {
        if (mAdapter == null) {
            return;
        }
        RongIMClient.getInstance().clearUnread(mTargetId);
        mAdapter.clear();
        for (Message message : RongIMClient.getInstance().getMessages(mTargetId)) {
            String name = mNames.get(message.getSenderUserId());
            // Each message becomes a plain "name: text" row here, unlike IMKit's message bubbles
            // with portraits and send states.
            mAdapter.add((name != null ? name : message.getSenderUserId()) + ": " + message.getContent());
        }
    }
}
