package com.zalbezo.salesmate.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.core.AppPreferences;
import crmserver.CrmServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class FCMServiceTest {
    @Test
    public void dataMessagePostsItsNotification() throws Exception {
        CrmServer server = CrmServer.startHttps(443);
        try {
            server.setSubscriptionActive(true);
            Screens.signIn();
            String taskModuleId = AppPreferences.getInstance().getModuleByName("Task").getId();
            Map<String, String> data = new HashMap<>();
            data.put("title", "Dana assigned you a task");
            data.put("alertUser", "true");
            data.put("message", "{\"_id\":\"n1\",\"message\":{\"moduleId\":\"" + taskModuleId
                    + "\",\"moduleName\":\"Task\",\"objectId\":\"1\",\"activityIcon\":\"call\"}}");
            Robolectric.buildService(FCMService.class).create().get().onMessageReceived(new RemoteMessage(data));
            NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            List<Notification> posted = shadowOf(manager).getAllNotifications();
            assertEquals(1, posted.size());
            assertEquals("SM-NOTIFICATION", posted.get(0).getChannelId());
            assertEquals("Dana assigned you a task", String.valueOf(posted.get(0).extras.get(Notification.EXTRA_TEXT)));
        } finally {
            server.stop();
        }
    }
}
