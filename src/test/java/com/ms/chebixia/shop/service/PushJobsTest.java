/*
 * Drives UMengPushIntentService directly with intents whose "body" extra holds a push message as
 * JSON, and reads the outcome from Robolectric's notification manager and the activities the app
 * starts. Before each test the current enterprise id is set to 101 and push is turned on. deliver
 * creates a service and runs one start command; a tap is simulated by delivering a notification's
 * saved content intent back to the service, which is then expected to start the screen named by
 * the message's tag.
 */
package com.ms.chebixia.shop.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ms.chebixia.shop.TestBackend;
import com.ms.chebixia.shop.app.TApplication;
import com.ms.chebixia.shop.ui.activity.user.MessageActivity;
import com.ms.chebixia.shop.ui.activity.vip.VipHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;


/** Push: a message handed to the push service shows for the current shop while push is on; a tap opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private final TApplication app = TApplication.getInstance();
    /**
     * Shadow of the system notification manager, used for the number and content of shown
     * notifications.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void currentShop() {
        app.setEnterpriseId(101);
        app.setPushEnAble(true);
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static void deliver(Intent intent) {
        // Each delivery builds and creates a new service instance before its single start command.
        Robolectric.buildService(UMengPushIntentService.class, intent).create().startCommand(0, 1);
    }

    private static Intent push(String id, String shop, String tag) {
        // The message carries msg_id, a title and text under body, and under extra the target
        // shop's enterprise id as a string, so a non-numeric id can be sent, plus the tag that
        // picks the screen a tap opens.
        return new Intent(TApplication.getInstance(), UMengPushIntentService.class).putExtra("body",
                "{\"msg_id\":\"" + id + "\",\"body\":{\"title\":\"车管家\",\"text\":\"保养提醒\"},"
                        + "\"extra\":{\"enterpriseId\":\"" + shop + "\",\"tag_identifier\":\"" + tag + "\"}}");
    }

    /** Delivers a message and waits for it to be the one notification shown. */
    private Notification shown(Intent message) throws Exception {
        deliver(message);
        // The notification appears asynchronously, so this idles the main looper through
        // TestBackend.await, for up to 30 s.
        TestBackend.await(() -> notifications.size() == 1);
        return notifications.getAllNotifications().get(0);
    }

    @Test
    public void messageForTheShopShowsAndItsTapOpensTheMessages() throws Exception {
        Notification notification = shown(push("m1", "101", "notice"));
        assertEquals("保养提醒", notification.extras.getString(Notification.EXTRA_TEXT));
        // The tap: the saved intent goes back to the service, which for tag notice is expected to
        // start MessageActivity.
        deliver(shadowOf(notification.contentIntent).getSavedIntent());
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void cardMessageTapOpensTheCardHistory() throws Exception {
        Notification notification = shown(push("m2", "101", "vip_center"));
        // For tag vip_center the same tap is expected to start VipHistoryActivity.
        deliver(shadowOf(notification.contentIntent).getSavedIntent());
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(VipHistoryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messageOfAnotherShopOrWithPushOffShowsNothing() throws Exception {
        app.setPushEnAble(false);
        // With push off the message gets a second to show, and must show nothing.
        deliver(push("m5", "101", "notice"));
        Thread.sleep(1000);
        app.setPushEnAble(true);
        // Enterprise id 201 is not the current 101, and a non-numeric id must be ignored too.
        deliver(push("m3", "201", "notice"));
        deliver(push("m4", "not a number", "notice"));
        // m6 is a valid message; after it shows, a short pause and a final idle give any late
        // notification from the earlier messages time to appear before the count is checked.
        shown(push("m6", "101", "notice"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notifications.size());
        // Nothing was tapped, so no activity may have been started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
