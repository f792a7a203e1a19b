package com.ms.chebixia.shop.service.rongcloud;

import static com.ms.chebixia.shop.TestViews.viewsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.TestBackend;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.entity.index.Menu;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.http.entity.user.UserInfo;
import com.ms.chebixia.shop.ui.activity.ChatActivity;
import com.ms.chebixia.shop.ui.activity.ConversationListActivity;
import com.ms.chebixia.shop.view.component.LeftMenu;
import com.ms.chebixia.shop.view.component.ServiceTypeGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/** Chat with the shop: connect with the backend's token, open the chat, send, receive, list. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * The message injected as the shop's comes from this id and is expected to show under the name
     * of the shop whose mobile number is set to the same digits.
     */
    private static final String SHOP = "enterprise_13900000101";
    private String token;
    /**
     * One entry per connect result: the user id on success, "error" or "token incorrect"
     * otherwise. It is empty again in each test, since JUnit makes a new instance per test.
     */
    private final List<String> connected = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        TestBackend.start();
        UserInfo info = TestBackend.login("13800000003");
        // The name set here is what the sent message's row is expected to start with.
        info.setName("小张");
        token = info.getRongyun_token();
    }

    @After
    public void stopBackend() {
        RongIMClient.getInstance().disconnect();
        TestBackend.stop();
    }

    private void connect(String token) throws InterruptedException {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                connected.add(userId);
                // The app's RongCloudUtil listener is set only after a successful connect.
                RongCloudUtil.setConnectSuccessListener();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                connected.add("error");
            }

            @Override
            public void onTokenIncorrect() {
                connected.add("token incorrect");
            }
        });
        // TestBackend.await idles the main looper until a callback has fired, failing after 30 s.
        TestBackend.await(() -> !connected.isEmpty());
    }

    /** The activity the app's own intent reaches, as Android resolves it from the manifest. */
    private static Intent resolved(Intent intent) {
        // Intents the app starts may carry only an action and data; resolving them against the
        // manifest makes them explicit, so Robolectric can build the activity they reach.
        ResolveInfo info = TApplication.getInstance().getPackageManager().resolveActivity(intent, 0);
        return new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Rows are the adapter items as strings; the checks expect them in the form "sender:
        // text".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    @Test
    public void chatWithTheShopSendsReceivesAndIsListed() throws Exception {
        connect(token);
        assertEquals("13800000003", connected.get(0));
        // Starts at -1, so a missing broadcast is told apart from a count of 0.
        int[] left = {-1};
        LocalBroadcastManager.getInstance(TApplication.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                left[0] = intent.getIntExtra("left_message_count", 0);
            }
        }, new IntentFilter("rong_cloud_message_received"));

        EnterpriseData shop = new EnterpriseData();
        shop.setMobilenum("13900000101");
        shop.setName("车管家中华北路店");
        TApplication.getInstance().setEnterpriseData(shop);
        // A bare Activity hosts the menu and drawer views, since only the intents they start are
        // checked.
        Activity home = Robolectric.setupActivity(Activity.class);
        ServiceTypeGridView menu = new ServiceTypeGridView(home);
        Menu chatItem = new Menu();
        chatItem.setType(7);
        menu.setDatas(Collections.singletonList(chatItem));
        GridView grid = menu.findViewById(R.id.gv_service_type);
        // Clicking position 0 with a null view is expected to start an ACTION_VIEW intent, not an
        // explicit activity, hence resolved() below.
        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, resolved(open)).setup().get();
        List<Button> buttons = viewsOf(chat.getWindow().getDecorView(), Button.class);
        // Buttons are found by their visible labels: the chat screen must offer 图片 (picture), and
        // 发送 (send) sends the text typed into its first EditText.
        assertTrue(buttons.stream().anyMatch(b -> "图片".equals(b.getText().toString())));
        viewsOf(chat.getWindow().getDecorView(), EditText.class).get(0).setText("明天能做保养吗");
        buttons.stream().filter(b -> "发送".equals(b.getText().toString())).findFirst().get().performClick();
        ListView messages = viewsOf(chat.getWindow().getDecorView(), ListView.class).get(0);
        // Sending is asynchronous; the wait ends once the sent text is listed under the user's
        // name.
        TestBackend.await(() -> rows(messages).contains("小张: 明天能做保养吗"));

        // receive injects the message as if the shop sent it; the test expects it listed under the
        // shop's name and one broadcast reporting one message left.
        RongIMClient.getInstance().receive(new Message(SHOP, SHOP, "可以，上午来"));
        TestBackend.await(() -> rows(messages).contains("车管家中华北路店: 可以，上午来"));
        assertEquals(1, left[0]);

        // The left menu's ask row is expected to start the conversation list, whose intent is
        // resolved the same way as the chat's.
        new LeftMenu(home).findViewById(R.id.view_ask).performClick();
        ConversationListActivity list = Robolectric.buildActivity(ConversationListActivity.class,
                resolved(shadowOf(home).getNextStartedActivity())).setup().get();
        ListView conversations = viewsOf(list.getWindow().getDecorView(), ListView.class).get(0);
        TestBackend.await(() -> rows(conversations).contains("车管家中华北路店: 可以，上午来"));
    }

    @Test
    public void tokenTheBackendDidNotIssueIsIncorrect() throws Exception {
        connect("rc1.13800000003.0000000000000000");
        assertEquals("token incorrect", connected.get(0));
        assertFalse(RongIMClient.getInstance().sendMessage(SHOP, "在吗") != null);
    }
}
