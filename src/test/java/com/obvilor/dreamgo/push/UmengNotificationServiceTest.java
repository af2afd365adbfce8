/*
 * Robolectric test that starts UmengNotificationService with a JSON push message in the "body"
 * extra, then checks what the notification manager holds. A "custom" display type must post
 * nothing. A "notification" type must post exactly one notification, whose title and text come
 * from the inner body and whose tap intent targets WelcomeActivity.
 */
package com.obvilor.dreamgo.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obvilor.dreamgo.ui.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A "notification" push posts a notification with its title and text that opens the launcher; other
 * display types post nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UmengNotificationServiceTest {

    private static void push(String displayType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UmengNotificationService.class);
        // The outer object carries display_type, msg_id and random_min. The inner body holds the
        // ticker, title, text and after_open go_app.
        intent.putExtra("body", "{\"display_type\":\"" + displayType + "\",\"msg_id\":\"m1\",\"random_min\":7,"
                + "\"body\":{\"ticker\":\"提醒\",\"title\":\"订单提醒\",\"text\":\"您的订单明天开始\",\"after_open\":\"go_app\"}}");
        // create() followed by startCommand runs one start request through the service
        // synchronously, as the system would.
        Robolectric.buildService(UmengNotificationService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void notificationPushIsPostedAndOpensLauncher() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        push("custom");
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // The same manager is checked again, so a count of 1 also shows that the earlier custom
        // push posted nothing.
        push("notification");
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertEquals(1, all.size());
        Notification notification = all.get(0);
        assertEquals("订单提醒", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("您的订单明天开始", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), tap.getComponent().getClassName());
    }
}
