// Stand-in for RongCloud's io.rong.notification.PushNotificationMessage (no registry serves RongCloud):
// a chat message pushed while the app is not connected; this chat service on the device sends none.
package io.rong.notification;

public class PushNotificationMessage {
}
