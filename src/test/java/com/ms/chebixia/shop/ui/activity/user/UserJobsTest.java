/*
 * Drives the user screens through Robolectric against a local backend that TestBackend starts
 * before each test and stops after it. Setup logs in one phone number, takes that user's record
 * from the server store by token, and sets the same name and sex both there and in the app's
 * cached UserInfo, so screens and server start out agreeing. Each test opens activities, clicks
 * views, and uses TestBackend.await to wait for asynchronous replies. It then checks toasts,
 * dialogs, started intents and the stored record. The assertions read the server's writes straight
 * from the shared user object.
 */
package com.ms.chebixia.shop.ui.activity.user;

import static com.ms.chebixia.shop.TestViews.next;
import static com.ms.chebixia.shop.TestViews.text;
import static com.ms.chebixia.shop.TestViews.viewsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ms.chebixia.shop.R;
import com.ms.chebixia.shop.TestBackend;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.http.ServerUrl;
import com.framework.app.component.widget.XListView;
import com.ms.chebixia.shop.http.entity.index.Menu;
import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.http.entity.user.MessageInfo;
import com.ms.chebixia.shop.http.entity.user.UserInfo;
import com.ms.chebixia.shop.ui.activity.service.ServiceDetailActivity;
import com.ms.chebixia.shop.view.component.ServiceTypeGridView;
import com.ms.chebixia.shop.ui.activity.MainActivity;
import com.ms.chebixia.shop.ui.activity.SelectPhotoActivity;
import com.ms.chebixia.shop.ui.activity.SplashActivity;
import com.ms.chebixia.shop.utils.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.ms.chebixia.shop.ui.activity.goldcoin.GoldCoinIntroActivity;
import com.ms.chebixia.shop.ui.activity.goldcoin.QaInfoListActivity;
import com.ms.chebixia.shop.ui.activity.message.MessageDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Reply;

import io.rong.imlib.RongIMClient;
import server.Server;

/** The user jobs against the backend stand-in: profile, settings, web pages, messages, codes, share. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
    private Server server;
    /**
     * The store's record for the logged-in user. Tests put values in it before opening a screen
     * and read it afterwards to see what the app sent.
     */
    private JSONObject user;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start();
        UserInfo info = TestBackend.login("13800000002");
        user = server.store().userByToken(info.getToken());
        // Sex starts at 1 here, so the profile test's pick of row 1 is seen as a real change when
        // it is stored as 0.
        user.put("name", "老王");
        user.put("sex", 1);
        info.setName("老王");
        info.setSex(1);
        TApplication.getInstance().setUserInfo(info);
        // Shop 101 is the id the web links, shared texts and message pages below are expected to
        // carry.
        TApplication.getInstance().setEnterpriseId(101);
    }

    @After
    public void stopBackend() {
        // Stopping after every test lets the next @Before start a fresh backend and log in again.
        TestBackend.stop();
    }

    @Test
    public void editProfileUploadsTheAvatarAndSavesNameAndSex() throws Exception {
        // setupActivity runs create, start and resume, so the phone field already shows the
        // logged-in number.
        EditMyInfoActivity activity = Robolectric.setupActivity(EditMyInfoActivity.class);
        assertEquals("13800000002", text(activity, R.id.et_cell_phone));
        activity.findViewById(R.id.rl_header).performClick();
        // Tapping the header asks SelectPhotoActivity for a result. The test answers that request
        // itself instead of running the picker.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectPhotoActivity.class.getName(), pick.intent.getComponent().getClassName());
        // A real 8x8 PNG is written so the upload has an image file to read at the returned path.
        File photo = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The reply is matched to the pending request by its intent, and the path goes under
        // flag_image_path.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("flag_image_path", photo.getPath()));

        ((EditText) activity.findViewById(R.id.et_nick_name)).setText("小李");
        activity.onBtnSexClick(null);
        Dialog sexDialog = ShadowDialog.getLatestDialog();
        assertTrue(sexDialog.isShowing());
        ListView items = sexDialog.findViewById(R.id.lv_items);
        // Row 1 of the sex dialog shows 女 on screen and is saved as sex 0, the reverse of the
        // starting value 1.
        items.performItemClick(null, 1, 1);
        assertEquals("女", text(activity, R.id.tv_sex));
        activity.findViewById(R.id.btn_save).performClick();

        // The screen finishing marks the end of the save, so the checks below run only after the
        // server has written the name, sex and avatar.
        TestBackend.await(activity::isFinishing);
        assertEquals("小李", user.getString("name"));
        assertEquals(0, user.getIntValue("sex"));
        // The avatar url the server stored points at the local backend, which shows the photo
        // itself was uploaded.
        assertTrue(user.getString("picUrl").startsWith("http://127.0.0.1"));
        // The app's cached user is updated too, with the same name and the same picUrl the server
        // stored.
        UserInfo saved = TApplication.getInstance().getUserInfo();
        assertEquals("小李", saved.getName());
        assertEquals(user.getString("picUrl"), saved.getPicUrl());
    }

    @Test
    public void settingsTurnPushOffCheckForUpdateAndLogOut() throws Exception {
        // Push starts on so the click below can be seen switching it off.
        TApplication.getInstance().setPushEnAble(true);
        // Connecting with the user's IM token gives logout a current user id to clear, which is
        // checked at the end.
        RongIMClient.getInstance().connect(user.getString("rongyun_token"), null);
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);

        activity.findViewById(R.id.view_push).performClick();
        assertFalse(TApplication.getInstance().isPushEnAble());

        // An empty file in the image loader's disk cache directory lets the test see that cleaning
        // the cache deletes files.
        File cached = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "picture");
        new FileOutputStream(cached).close();
        activity.findViewById(R.id.view_clean).performClick();
        TestBackend.await(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());

        // The update check answers through the backend, so its result is awaited as a toast.
        activity.findViewById(R.id.view_update).performClick();
        TestBackend.await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // next checks that each click started an activity of the given class.
        activity.findViewById(R.id.view_share).performClick();
        next(activity, ShareSettingActivity.class);
        activity.findViewById(R.id.view_about).performClick();
        next(activity, AboutActivity.class);

        // Logout finishes the screen, clears the cached user and leaves the IM client with no
        // current user id.
        activity.findViewById(R.id.bt_log_out).performClick();
        assertTrue(activity.isFinishing());
        assertNull(TApplication.getInstance().getUserInfo());
        assertNull(RongIMClient.getInstance().getCurrentUserId());
    }

    /**
     * True only when a latest dialog exists, is showing, and holds a TextView whose text is
     * exactly the given one. It is meant for await, since such dialogs appear after a reply.
     */
    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && viewsOf(dialog.getWindow().getDecorView(), TextView.class)
                .stream().anyMatch(t -> t.getText().toString().equals(text));
    }

    /**
     * Keeps only the adapter's MessageInfo items and skips any other item the list adapter
     * reports, so counts compare messages alone.
     */
    private static List<MessageInfo> items(XListView list) {
        List<MessageInfo> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof MessageInfo) {
                items.add((MessageInfo) list.getAdapter().getItem(i));
            }
        }
        return items;
    }

    /**
     * Builds the intent WebActivity is opened with, carrying the page url and title as extras.
     */
    private static Intent web(String url, String title) {
        return new Intent(TApplication.getInstance(), WebActivity.class).putExtra("url", url).putExtra("title", title);
    }

    @Test
    public void webPageGetsTheAppValuesAndFollowsItsAppLinks() throws Exception {
        // The city set here is expected back as the city parameter of the loaded url.
        TApplication.getInstance().setCity("贵阳市");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                web(ServerUrl.URL_PROBLEM, "客服").putExtra("show_dial_btn", true)).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // The first load appends version, token and city to the given url as query parameters, in
        // that order.
        assertTrue(loaded, loaded.startsWith(ServerUrl.URL_PROBLEM + "?version=3.1.0&token=" + user.getString("token") + "&city=贵阳"));

        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "chebixia://client.app/shareActivity"));
        next(activity, InviteCodeShareActivity.class);
        // GotoPay's serviceId and enterpriseId query values are passed on as the long extras
        // service_id and enterprise_id, here 1001 and 101.
        assertTrue(client.shouldOverrideUrlLoading(webView, "chebixia://client.app/GotoPay?serviceId=1001&enterpriseId=101"));
        Intent detail = next(activity, ServiceDetailActivity.class);
        assertEquals(1001, detail.getLongExtra("service_id", 0));
        assertEquals(101, detail.getLongExtra("enterprise_id", 0));
        // A serviceId that is not a whole number, such as undefined or 1001a, is answered with the
        // 参数错误 toast.
        assertTrue(client.shouldOverrideUrlLoading(webView, "chebixia://client.app/GotoPay?serviceId=undefined&enterpriseId=101"));
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        // Resetting the toasts keeps the next check from passing on the previous toast.
        ShadowToast.reset();
        assertTrue(client.shouldOverrideUrlLoading(webView, "chebixia://client.app/GotoPay?serviceId=1001a&enterpriseId=101"));
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        // A link of the page's own host gets the city and position; one to another host does not.
        client.shouldOverrideUrlLoading(webView, ServerUrl.URL_PROBLEM);
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("&city=贵阳"));
        client.shouldOverrideUrlLoading(webView, "http://elsewhere.example/page");
        // The other host gets only a bare ? appended and none of the app's parameters.
        assertEquals("http://elsewhere.example/page?", shadowOf(webView).getLastLoadedUrl());

        // Opened with show_dial_btn, the screen hides the share button and shows a right button
        // that starts ACTION_DIAL for the service number.
        assertEquals(View.GONE, activity.getWindow().getDecorView().findViewById(R.id.img_btn_share).getVisibility());
        assertEquals(View.VISIBLE, activity.getWindow().getDecorView().findViewById(R.id.img_btn_right).getVisibility());
        activity.getWindow().getDecorView().findViewById(R.id.img_btn_right).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void pushedWebPageSharesItsActivityBySms() throws Exception {
        // Opened from a push with an activity key, the page gets its share button wired only once
        // its share data has loaded. The await watches for that through hasOnClickListeners.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                web(ServerUrl.getBaseUrlPath() + "activity/details?id=1", "活动")
                        .putExtra("from_activity", "push").putExtra("key_activity", "anniversary")).setup().get();
        View share = activity.getWindow().getDecorView().findViewById(R.id.img_btn_share);
        TestBackend.await(share::hasOnClickListeners);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Dialog grid = ShadowDialog.getLatestDialog();
        GridView targets = grid.findViewById(R.id.mygridview);
        // Item 5 of the share grid is the SMS choice. It starts ACTION_SENDTO with the message in
        // the sms_body extra.
        targets.performItemClick(null, 5, 5);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        String body = sms.getStringExtra("sms_body");
        // The body is the activity's text, then the page url with enterpriseId=101 and share=1
        // appended. The grid dialog closes once a target is chosen.
        assertTrue(body, body.startsWith("开业三周年，精洗五折 " + server.baseUrl() + "activity/details?id=1&enterpriseId=101&share=1"));
        assertFalse(grid.isShowing());
    }

    @Test
    public void messagesListTheShopsNoticesAndMessagesAndOpenOne() throws Exception {
        // A plain activity hosts the service-type grid, so clicking its single item yields the
        // intent that opens MessageActivity below.
        Activity home = Robolectric.setupActivity(Activity.class);
        ServiceTypeGridView menu = new ServiceTypeGridView(home);
        Menu messageItem = new Menu();
        messageItem.setType(10);
        menu.setDatas(Collections.singletonList(messageItem));
        ((GridView) menu.findViewById(R.id.gv_service_type)).performItemClick(null, 0, 0);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The pager holds two lists. The backend's data gives two entries to the first and one to
        // the second.
        List<XListView> lists = viewsOf(activity.findViewById(R.id.message_task_viewpager), XListView.class);
        assertEquals(2, lists.size());
        TestBackend.await(() -> items(lists.get(0)).size() == 2 && items(lists.get(1)).size() == 1);
        MessageInfo first = items(lists.get(0)).get(0);
        assertEquals("春节营业时间", first.getTitle());
        assertEquals(0, first.getIsRead());
        assertEquals("冬季保养套餐上线", items(lists.get(1)).get(0).getTitle());

        // The message's adapter position is searched for by identity, because the adapter may hold
        // items that are not messages ahead of it.
        int position = 0;
        while (lists.get(0).getAdapter().getItem(position) != first) {
            position++;
        }
        // Clicking marks the message read on the object itself and opens its page with the shop id
        // appended to the url.
        lists.get(0).performItemClick(null, position, position);
        assertEquals(1, first.getIsRead());
        Intent page = next(activity, WebActivity.class);
        assertEquals(server.baseUrl() + "activity/byDetails?id=1001&enterpriseId=101", page.getStringExtra("url"));
    }

    @Test
    public void exchangeCodeAddsCoinsOnceAndInviteCodeIsSharedBySms() throws Exception {
        // The exchange screen is opened only after the splash screen has saved notice_info, and
        // its note is expected to carry that notice's text.
        Robolectric.setupActivity(SplashActivity.class);
        TestBackend.await(() -> FileUtil.readFile(TApplication.getInstance(), "notice_info") != null);
        ExChangeActivity exchange = Robolectric.setupActivity(ExChangeActivity.class);
        assertEquals("每个兑换码只能使用一次。", text(exchange, R.id.tv_note));
        Button change = exchange.findViewById(R.id.btn_change);
        ((EditText) exchange.findViewById(R.id.et_code)).setText("CBX88");
        // A five-character code leaves the button disabled, while the six-character code below can
        // be submitted.
        assertFalse(change.isEnabled());
        ((EditText) exchange.findViewById(R.id.et_code)).setText("CBX888");
        change.performClick();
        // The first use adds 10 coins in the store. The second use of the same code gets a refusal
        // dialog and leaves the count at 10.
        TestBackend.await(() -> dialogShows("兑换成功，获得10金币"));
        assertEquals(10, user.getIntValue("integral"));
        ShadowDialog.getLatestDialog().dismiss();
        change.performClick();
        TestBackend.await(() -> dialogShows("您已输入过优惠码"));
        assertEquals(10, user.getIntValue("integral"));

        InviteCodeShareActivity invite = Robolectric.setupActivity(InviteCodeShareActivity.class);
        TextView code = invite.findViewById(R.id.tv_invite_code);
        // The invite code arrives asynchronously, so six characters in the field means the
        // server's code has been shown.
        TestBackend.await(() -> code.getText().length() == 6);
        assertEquals(user.getString("inviteCode"), code.getText().toString());
        GridView targets = invite.findViewById(R.id.mygridview);
        // Item 5 is the SMS choice here too, and its body carries the code after 邀请码.
        targets.performItemClick(null, 5, 5);
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertTrue(sms.getStringExtra("sms_body").contains("邀请码" + code.getText()));
    }

    @Test
    public void feedbackKeepsTheConversationAndSyncsTheSentReply() throws Exception {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.view_opinion).performClick();
        Intent opened = next(settings, ConversationActivity.class);
        ActivityController<ConversationActivity> controller = Robolectric.buildActivity(ConversationActivity.class, opened).setup();
        ConversationActivity activity = controller.get();
        ListView replies = activity.findViewById(R.id.fb_reply_list);
        // Advancing the main looper by a second lets posted and delayed main-thread work run
        // before waiting on the reply list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestBackend.await(() -> replies.getAdapter().getCount() == 1);
        // The conversation starts with one reply, of type dev_reply.
        assertEquals("dev_reply", ((Reply) replies.getAdapter().getItem(0)).type);

        ((EditText) activity.findViewById(R.id.fb_send_content)).setText("车漆有划痕");
        activity.findViewById(R.id.fb_send_btn).performClick();
        // The sent reply is added to the list at once as item 1. Its status turns to sent when the
        // sync returns.
        Reply sent = (Reply) replies.getAdapter().getItem(1);
        assertEquals("车漆有划痕", sent.content);
        TestBackend.await(() -> "sent".equals(sent.status));
        // The screen is torn down before the default conversation is read, to check the reply is
        // kept afterwards: two replies, with the user's one last.
        controller.pause().stop().destroy();

        List<Reply> kept = new FeedbackAgent(TApplication.getInstance()).getDefaultConversation().getReplyList();
        assertEquals(2, kept.size());
        assertEquals("车漆有划痕", kept.get(1).content);
        assertEquals("user_reply", kept.get(1).type);
    }

    @Test
    public void screensNothingStartsOpenWithTheirContent() throws Exception {
        // These screens are checked straight after setup with no await, so their lists and text
        // are present as soon as they are created.
        GoldCoinIntroActivity coins = Robolectric.setupActivity(GoldCoinIntroActivity.class);
        assertEquals(2, ((ListView) coins.findViewById(R.id.list_view_how_to_get)).getAdapter().getCount());
        QaInfoListActivity qa = Robolectric.setupActivity(QaInfoListActivity.class);
        assertEquals(3, ((ListView) qa.findViewById(R.id.list_view_qa)).getAdapter().getCount());

        InviteFriendsActivity invite = Robolectric.setupActivity(InviteFriendsActivity.class);
        Spanned text = (Spanned) ((TextView) invite.findViewById(R.id.tv_answer)).getText();
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, images.length);
        // The answer text holds one image span whose source is the share icon's resource id
        // written as a string.
        assertEquals(String.valueOf(R.drawable.icon_share), images[0].getSource());

        MessageInfo info = new MessageInfo();
        info.setTitle("新店开业");
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                new Intent(TApplication.getInstance(), MessageDetailActivity.class).putExtra("extra_message_info", info)).setup().get();
        assertEquals("新店开业", text(detail, R.id.tv_title));

        // The integral is changed in the store just before the user center opens. Seeing 7 shows
        // the screen reads the score from the server.
        user.put("integral", 7);
        UserCenterActivity center = Robolectric.setupActivity(UserCenterActivity.class);
        TextView score = center.findViewById(R.id.tv_score);
        TestBackend.await(() -> "7".equals(score.getText().toString()));
        assertEquals("老王", text(center, R.id.tv_name));
    }

    @Test
    public void drawerShareBarHandsTheShopToTheChosenApp() throws Exception {
        EnterpriseData shop = new EnterpriseData();
        shop.setId(101);
        shop.setName("车管家中华北路店");
        TApplication.getInstance().setEnterpriseData(shop);
        // Registering a resolver for a plain-text ACTION_SEND aimed at that package makes the
        // share bar's item 0 resolvable, so it can start that app.
        Intent toQQ = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mobileqq");
        ResolveInfo qq = new ResolveInfo();
        qq.activityInfo = new ActivityInfo();
        qq.activityInfo.packageName = "com.tencent.mobileqq";
        qq.activityInfo.name = "com.tencent.mobileqq.ShareActivity";
        shadowOf(TApplication.getInstance().getPackageManager()).addResolveInfoForIntent(toQQ, qq);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.left_drawer).findViewById(R.id.view_share).performClick();
        PopupWindow bar = shadowOf(TApplication.getInstance()).getLatestPopupWindow();
        GridView targets = bar.getContentView().findViewById(R.id.grid_share);
        targets.performItemClick(null, 0, 0);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the shop's name in a fixed sentence, followed by URL_SHARE_APP with id=101
        // and a sign parameter.
        assertTrue(text, text.startsWith("我发现一家好店——车管家中华北路店,推荐关注！ " + ServerUrl.URL_SHARE_APP + "?id=101&sign="));
        assertEquals("分享店铺成功", ShadowToast.getTextOfLatestToast());

        // Item 4 starts no activity and shows the failure toast instead.
        targets.performItemClick(null, 4, 4);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
