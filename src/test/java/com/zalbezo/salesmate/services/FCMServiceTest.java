/*
 * Each test signs in, then hands a hand-built data map straight to a newly created FCMService's
 * onMessageReceived, as push does, with no Firebase involved. Results are read through Robolectric
 * shadows: notifications posted on the NotificationManager, activities started on the application,
 * playbacks on the ring player's SoundPool, and requests the app sent, counted in the server's log
 * from Requests. Request checks compare counts taken before and after a push, so requests made
 * during sign-in don't satisfy them.
 */
package com.zalbezo.salesmate.services;

import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.RemoteMessage;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.calls.RingtonePlayer;
import com.zalbezo.salesmate.core.AppPreferences;

import crmserver.Requests;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pushes and the push token: a shown push, silent pushes that refresh data, a call push that rings
 * and offers the call, the support chat's pushes, and a refreshed token registered with the server.
 */
public class FCMServiceTest extends SignedInTest {
    /** An alerting push is shown on the app's channel. */
    @Test
    public void dataMessagePostsItsNotification() throws Exception {
        Screens.signIn();
        // The push names the Task module by the id from the session, so the app can resolve it.
        String taskModuleId = AppPreferences.getInstance().getModuleByName("Task").getId();
        Map<String, String> data = new HashMap<>();
        data.put("title", "Dana assigned you a task");
        // Marks the push as one to show; the silent pushes below set it to false.
        data.put("alertUser", "true");
        // The message value is itself a JSON string with the record's module and object inside its
        // own message object.
        data.put("message", "{\"_id\":\"n1\",\"message\":{\"moduleId\":\"" + taskModuleId
                + "\",\"moduleName\":\"Task\",\"objectId\":\"1\",\"activityIcon\":\"call\"}}");
        push(data);
        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        assertEquals("SM-NOTIFICATION", posted.get(0).getChannelId());
        // The push's title ends up as the notification's text.
        assertEquals("Dana assigned you a task", String.valueOf(posted.get(0).extras.get(Notification.EXTRA_TEXT)));
    }

    /** Silent pushes refetch the fields, the assigned numbers, the pipelines and the session; none is shown. */
    @Test
    public void silentPushesRefreshTheirData() throws Exception {
        List<String> log = Requests.log(server);
        Screens.signIn();
        Requests.quiet(log);
        // Each pair is a notificationType and the request it must cause.
        String[][] pushes = {{"FieldMetaUpdated", "GET v3/fields/getAllVisibleFields"},
                {"NumberConfigurationChanged", "GET v1/telephony/twilio/numbers/assigned"},
                {"PipelineInfoUpdated", "GET v3/apps/dealPipeline"}, {"ProductModuleEnabled", "PUT v1/users/refresh"}};
        for (String[] push : pushes) {
            // Counted first so only a request made after this push makes the count grow.
            int before = Requests.count(log, push[1]);
            Map<String, String> data = new HashMap<>();
            data.put("alertUser", "false");
            data.put("message", "{\"message\":{\"notificationType\":\"" + push[0] + "\"}}");
            push(data);
            // Waits up to 10 s for the request; the assertion then names the push that failed.
            settle(() -> Requests.count(log, push[1]) > before, 10000);
            assertTrue(push[0] + " sends " + push[1], Requests.count(log, push[1]) > before);
        }
        assertEquals("silent pushes show nothing", 0, notifications().size());
    }

    /** A call push with calls taken in the app rings and shows the incoming call with its caller. */
    @Test
    public void callPushRingsAndOffersTheCall() throws Exception {
        MainActivity activity = Screens.signIn();
        // Read by reflection because the pool is a private field of the ring player.
        SoundPool sounds = soundPool();
        // the system reports the ring decoded, as it does once the sound is loaded
        shadowOf(sounds).notifyResourceLoaded(R.raw.incoming, true);
        Map<String, String> data = new HashMap<>();
        data.put("twi_message_type", "twilio.voice.call");
        data.put("twi_call_sid", "CA0003");
        data.put("twi_account_sid", "AC0001");
        data.put("twi_bridge_token", "token");
        data.put("twi_from", "+15551110001");
        data.put("twi_to", "client:demo_crm_app_example_mobile_1");
        push(data);
        // A one-element array lets the lambda below store the intent it finds.
        Intent[] incoming = new Intent[1];
        settle(() -> {
            // Drains the started activities until one carries ACTION_INCOMING_CALL; any other
            // intent taken on the way is dropped.
            for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null && incoming[0] == null;
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                incoming[0] = "ACTION_INCOMING_CALL".equals(next.getAction()) ? next : null;
            }
            return incoming[0] != null;
        }, 5000);
        assertNotNull("the call push starts the app with the call", incoming[0]);

        // Hands the intent to the running activity through onNewIntent, as the system does for an
        // activity that is already open.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, incoming[0]);
        assertTrue("the incoming call shows its caller", waitFor("+15551110001", 10000));
        assertTrue("the ring plays", shadowOf(sounds).wasResourcePlayed(R.raw.incoming));
        // A loop value of -1 makes SoundPool repeat the sound until stopped.
        assertEquals("it rings until answered", -1, shadowOf(sounds).getResourcePlaybacks(R.raw.incoming).get(0).loop);
    }

    /** The support chat's pushes post no app notification; a refreshed token is stored and registered with the server. */
    @Test
    public void supportPushAndRefreshedToken() throws Exception {
        List<String> log = Requests.log(server);
        Screens.signIn();
        Map<String, String> data = new HashMap<>();
        // The receiver value marks the push as the support chat's.
        data.put("receiver", "intercom_sdk");
        data.put("message", "Support replied V4");
        push(data);
        assertEquals("the support chat's push is not the app's", 0, notifications().size());

        Requests.quiet(log);
        int before = Requests.count(log, "POST v1/users/1/deviceToken");
        // Calls onTokenRefresh directly on a newly created service.
        Robolectric.buildService(FCMInstanceService.class).create().get().onTokenRefresh();
        settle(() -> Requests.count(log, "POST v1/users/1/deviceToken") > before, 10000);
        assertTrue("the new token is registered", Requests.count(log, "POST v1/users/1/deviceToken") > before);
        // The refreshed token is also kept in the preferences.
        assertTrue(!AppPreferences.getInstance().getFcmToken().isEmpty());
    }

    private static void push(Map<String, String> data) {
        // A new service is built for each push, so no state carries over between pushes.
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** The ring player's sound pool, made by the app at its start. */
    private static SoundPool soundPool() throws ReflectiveOperationException {
        // The field is read from the player's singleton instance.
        Field pool = RingtonePlayer.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return (SoundPool) pool.get(RingtonePlayer.getInstance());
    }
}
