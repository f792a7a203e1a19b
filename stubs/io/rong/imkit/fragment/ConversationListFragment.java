// Stand-in for RongCloud IMKit's io.rong.imkit.fragment.ConversationListFragment (no registry serves
// RongCloud): the connected user's conversations, each with its last message, built in code; a tap
// opens that chat through RongIM.startPrivateChat.
package io.rong.imkit.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationListFragment extends Fragment {
    private final Map<String, String> mNames = new HashMap<String, String>();
    private final List<String> mIds = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String targetId = mIds.get(position);
                String name = mNames.get(targetId);
                // Every row opens a private chat in this stub, unlike RongCloud IMKit, which opens
                // each conversation in its own type, such as a group.
                RongIM.getInstance().startPrivateChat(getActivity(), targetId, name != null ? name : targetId);
            }
        });
        return list;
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
        final List<String> ids = new ArrayList<String>(mIds);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (final String id : ids) {
                    final UserInfo user = RongIM.getUserInfo(id);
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

    @Override
    public void onPause() {
        super.onPause();
        RongIMClient.setConversationObserver(null);
    }

    private void refresh() {
        mIds.clear();
        mAdapter.clear();
        List<String> ids = RongIMClient.getInstance().getConversationIds();
        for (int i = ids.size() - 1; i >= 0; i--) {
            List<Message> messages = RongIMClient.getInstance().getMessages(ids.get(i));
            String name = mNames.get(ids.get(i));
            mIds.add(ids.get(i));
            // Rows show only a name and the last text here, without IMKit's portrait, time and
            // unread badge.
            mAdapter.add((name != null ? name : ids.get(i)) + ": "
                    + (messages.isEmpty() ? "" : messages.get(messages.size() - 1).getContent()));
        }
    }
}
