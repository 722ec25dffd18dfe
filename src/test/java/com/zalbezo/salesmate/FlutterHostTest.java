/*
 * Tests the Flutter host activity's method channel and two services of the voice plugin, under a
 * plain Application. The first test sends calls through a channel of the same name on the
 * activity's engine and uses call to turn each answer into one value to compare. It checks the
 * ringtone name, then that unlock sets every window flag in the mask and reset clears them again.
 * The second sends the same push twice and uses logged to read the service's debug log, expecting
 * the call invite only after the incoming-call preference is set. The third starts and stops the
 * call service with its two actions and reads the foreground notification and stop state from
 * Robolectric's shadow.
 */
package com.zalbezo.salesmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.zalbezo.rapid_twilio_voice.call_foreground_service.TwilioCallService;
import com.zalbezo.rapid_twilio_voice.fcm.RapidFCMService;

import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;

/**
 * The Flutter build's host activity, its native channel and the voice plugin's services. They don't rest on the
 * native app's Application (core/App), so a plain one hosts them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlutterHostTest {
    /**
     * Mask of the window flags that METHOD_UNLOCK_PHONE must set and
     * METHOD_RESET_LOCK_SCREEN_FLAGS must clear; the asserts AND the window's flags with it, so
     * flags outside the mask don't change the result.
     */
    private static final int LOCK_SCREEN_FLAGS = 0x680000;

    @Test
    public void nativeChannelAnswersItsThreeMethods() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Dart side's part: a channel of the same name on the engine's messenger.
        MethodChannel channel = new MethodChannel(activity.getFlutterEngine().getDartExecutor().getBinaryMessenger(),
                "flutter.salesmate/native_channel");
        // The sound the system can play (Robolectric's media player knows it).
        String sound = "file:///system/media/audio/ringtones/Chime.ogg";
        // Registers the URI with a duration of 1000 ms and no preparation delay, so that the
        // shadow media player accepts it as a data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(sound)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Map<String, Object> args = new HashMap<>();
        args.put("soundUri", sound);
        assertEquals("Chime.ogg", call(channel, "METHOD_RINGTONE_NAME_FROM_URI", args));

        // The reply only confirms the call; the flag checks below show its effect on the window.
        assertEquals(true, call(channel, "METHOD_UNLOCK_PHONE", null));
        System.out.println("lock-screen flags: 0x" + Integer.toHexString(activity.getWindow().getAttributes().flags & LOCK_SCREEN_FLAGS));
        assertEquals(LOCK_SCREEN_FLAGS, activity.getWindow().getAttributes().flags & LOCK_SCREEN_FLAGS);
        assertEquals(true, call(channel, "METHOD_RESET_LOCK_SCREEN_FLAGS", null));
        System.out.println("lock-screen flags: 0x" + Integer.toHexString(activity.getWindow().getAttributes().flags & LOCK_SCREEN_FLAGS));
        assertEquals(0, activity.getWindow().getAttributes().flags & LOCK_SCREEN_FLAGS);
    }

    @Test
    public void pushReachesVoiceOnlyOnceRegisteredForIncomingCalls() {
        Map<String, String> data = new HashMap<>();
        data.put("twi_message_type", "twilio.voice.call");
        data.put("twi_call_sid", "CA0001");
        data.put("twi_account_sid", "AC0001");
        data.put("twi_bridge_token", "token");
        data.put("twi_from", "client:alice");
        data.put("twi_to", "client:bob");
        RapidFCMService service = Robolectric.buildService(RapidFCMService.class).create().get();

        // The preference is not yet set here, so this push must leave no invite in the log.
        service.onMessageReceived(new RemoteMessage("sender", data));
        assertFalse(logged("Call invite from client:alice"));

        // commit rather than apply writes the flag at once, so the second push already sees it.
        RuntimeEnvironment.getApplication().getSharedPreferences("RapidTwilioVoicePref", Context.MODE_PRIVATE)
                .edit().putBoolean("TWILIO_REGISTERED_FOR_INCOMING_CALL_PREF", true).commit();
        service.onMessageReceived(new RemoteMessage("sender", data));
        assertTrue(logged("Call invite from client:alice to client:bob"));
    }

    @Test
    public void callServicePostsItsNotificationOnItsStartAction() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TwilioCallService.class)
                .setAction("ACTION_START_FOREGROUND_SERVICE");
        ServiceController<TwilioCallService> controller = Robolectric.buildService(TwilioCallService.class, start);
        // Start id 1 delivers the start action; the stop below uses id 2 on the same service
        // instance.
        TwilioCallService service = controller.create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(101, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("call_service_channel_id", notification.getChannelId());
        assertEquals("Dialpoint calling...", String.valueOf(notification.extras.get(Notification.EXTRA_TEXT)));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // withIntent swaps in a copy of the start intent with the stop action, so the command
        // reaches the service created above.
        controller.withIntent(new Intent(start).setAction("ACTION_STOP_FOREGROUND_SERVICE")).startCommand(0, 2);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /**
     * Reads the answer right after invokeMethod returns, so it is null if none came by then;
     * errors and unimplemented methods become strings, so a failing call shows up in the
     * assertion's message rather than as an exception.
     */
    private static Object call(MethodChannel channel, String method, Object arguments) {
        Object[] reply = new Object[1];
        channel.invokeMethod(method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply[0] = "error " + errorCode;
            }

            @Override
            public void notImplemented() {
                reply[0] = "not implemented";
            }
        });
        System.out.println(method + " -> " + reply[0]);
        return reply[0];
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RapidFCMService")) {
            // Only debug entries count, and contains lets a shorter text such as "Call invite from
            // client:alice" match the fuller message too.
            if (item.type == Log.DEBUG && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
