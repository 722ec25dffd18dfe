/*
 * Exercises the SDK's Flutter plugin through a MethodChannel bound to the host activity's Flutter
 * engine, under Robolectric, against a local HTTPS chat server. Before each test the SDK and
 * push-client singletons are cleared, a fresh host activity is started, and the channel is opened.
 * Most calls go through call, which returns only an answer given before invokeMethod returns.
 * Methods that answer later get their own Result and are awaited with the shared waitFor.
 * Server-side effects are read from the last recorded request of a kind, and SDK state from shared
 * preferences.
 */
package app.flutter.chat;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import app.auth.AppStateObserver;
import app.auth.MessengerSdk;
import app.core.AppComponent;
import app.core.ResultUnwrapper;
import app.events.EventTrackerImpl;
import app.push.PushClient;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.MainActivity;

import crmserver.ChatRoutes;
import crmserver.CrmServer;

import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;

import static app.auth.MessengerSdkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The visitor-chat SDK's plugin as the Dart side meets it: calls on the channel salesmate_flutter_chat_sdk of
 * the Flutter host's engine (its PluginRegistrar adds the plugin), against the replacement chat API.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application.class)
public class SalesmateChatPluginTest {
    private static CrmServer server;
    /**
     * Recreated by startHost for each test; the push test drives its lifecycle to put the app in
     * front or in the background.
     */
    private ActivityController<MainActivity> host;
    private MethodChannel channel;

    @BeforeClass
    public static void startServer() throws Exception {
        // Listens on the default HTTPS port, which matches the portless https base URLs the SDK is
        // expected to use.
        server = CrmServer.startHttps(443);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startHost() {
        // The SDK and its push client live for the process; each test starts as a fresh process would.
        MessengerSdk.Companion.setInstance(null);
        PushClient.Companion.setInstance(null);
        // setup takes the activity through to resumed, so its Flutter engine exists before the
        // channel is bound to the engine's binary messenger.
        host = Robolectric.buildActivity(MainActivity.class).setup();
        channel = new MethodChannel(host.get().getFlutterEngine().getDartExecutor().getBinaryMessenger(),
                "salesmate_flutter_chat_sdk");
    }

    /**
     * Returns the handler's answer: the result, "error <code> <message>", or "not implemented". It
     * returns the placeholder "no reply" if nothing has answered by the time invokeMethod returns,
     * so it suits only methods that answer at once.
     */
    private Object call(String method, Object arguments) {
        Object[] reply = {"no reply"};
        channel.invokeMethod(method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply[0] = "error " + errorCode + " " + errorMessage;
            }

            @Override
            public void notImplemented() {
                reply[0] = "not implemented";
            }
        });
        System.out.println(method + " -> " + reply[0]);
        return reply[0];
    }

    /**
     * Sends the argument map the Dart side sends on initialize, ignores the reply, and waits for
     * the session's first update.
     */
    private void initialize(String environment) {
        Map<String, Object> args = new HashMap<>();
        args.put("workspaceId", "ws-1");
        args.put("appKey", "app-key");
        args.put("tenantId", "tenant-1");
        args.put("environment", environment);
        call("initialize", args);
        // The session's start gets the visitor a widget token.
        AppStateObserver state = AppComponent.component().getAppStateObserverProvider().get();
        waitFor(() -> state.getLastUpdate() != null);
    }

    /**
     * Keys as the plugin reads them; userHash may be null, and the map keeps the null.
     */
    private static Map<String, Object> visitor(String userId, String email, String userHash) {
        Map<String, Object> args = new HashMap<>();
        args.put("userId", userId);
        args.put("emailId", email);
        args.put("firstName", "Alice");
        args.put("lastName", "Anders");
        args.put("userHash", userHash);
        return args;
    }

    /**
     * Scans every recorded request and keeps the last one whose _kind matches, or returns null if
     * none does.
     */
    private static JsonObject lastReceived(String kind) {
        JsonObject last = null;
        for (JsonObject r : ChatRoutes.current.received) {
            if (kind.equals(r.get("_kind").getAsString())) {
                last = r;
            }
        }
        return last;
    }

    private static String pref(String key) {
        return ResultUnwrapper.preferences.getString(key, "");
    }

    @Test
    public void initializeLogInUpdateOpenTheMessengerAndLogOut() throws Exception {
        // False before initialize, because startHost cleared the instance.
        assertEquals(false, call("isChatSdkInitialised", null));
        initialize("PRODUCTION");
        assertEquals(true, call("isChatSdkInitialised", null));

        // The login answers later, once done; the visitor's widget token is renewed by then.
        String anonymousToken = pref("PREF_ACCESS_TOKEN");
        // The login's immediate reply is not used; the test waits for the stored token to change
        // instead.
        call("login", visitor("visitor-3003", "alice@example.com", "hash-3"));
        waitFor(() -> !anonymousToken.equals(pref("PREF_ACCESS_TOKEN")));
        assertEquals("visitor-3003", pref("PREF_VERIFY_ID"));
        assertEquals("alice@example.com", lastReceived("contact").get("email").getAsString());
        String visitorId = (String) call("getVisitorId", null);
        // The visitor id reported to the Dart side is the stored unique id.
        assertEquals(pref("PREF_UNIQUE_ID"), visitorId);
        assertEquals("hash-3", call("getUserHash", null));

        // The update answers once the chat API has the visitor's new details.
        Object[] updated = new Object[1];
        // A separate Result, because update answers only after the chat API responds; an error
        // records its code.
        MethodChannel.Result answer = new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                updated[0] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                updated[0] = errorCode;
            }

            @Override
            public void notImplemented() {
            }
        };
        // No hash is sent in the update, only the new email.
        channel.invokeMethod("update", visitor("visitor-3003", "alice@new.example", null), answer);
        waitFor(() -> updated[0] != null);
        System.out.println("update -> " + updated[0]);
        assertEquals(true, updated[0]);
        assertEquals("alice@new.example", lastReceived("contact").get("email").getAsString());
        // An update that the chat API refuses (a token it does not know) answers false.
        String token = pref("PREF_ACCESS_TOKEN");
        // commit writes the bad token synchronously before the next update runs.
        ResultUnwrapper.preferences.edit().putString("PREF_ACCESS_TOKEN", "expired").commit();
        updated[0] = null;
        channel.invokeMethod("update", visitor("visitor-3003", "alice@other.example", null), answer);
        waitFor(() -> updated[0] != null);
        assertEquals(false, updated[0]);
        // Puts back the valid token so the calls that follow succeed.
        ResultUnwrapper.preferences.edit().putString("PREF_ACCESS_TOKEN", token).commit();

        HashMap<String, String> event = new HashMap<>();
        event.put("eventName", "plan_viewed");
        event.put("plan", "team");
        call("recordEvent", event);
        // The tracker records a pair of the event name and the whole argument map, eventName key
        // included.
        waitFor(() -> EventTrackerImpl.Companion.getInstance().getEvents().contains(new Pair<>("plan_viewed", event)));
        call("logDebug", Collections.singletonMap("message", "opening the messenger"));
        // Debug text goes to the Android log under the tag "v".
        assertTrue(ShadowLog.getLogsForTag("v").get(ShadowLog.getLogsForTag("v").size() - 1).msg.equals("opening the messenger"));
        // A missing argument comes through as the text "null".
        call("logDebug", null);
        assertEquals("null", ShadowLog.getLogsForTag("v").get(ShadowLog.getLogsForTag("v").size() - 1).msg);

        call("startMessenger", null);
        // Takes the intent that startMessenger fired and checks its target is the SDK's messenger
        // activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.zalbezo.salesmatechatsdk.app.activity.main.MainActivity.class.getName(),
                started.getComponent().getClassName());
        // It opens on the visitor's conversation list, headed by the widget's greeting.
        ActivityController<?> messenger = Robolectric.buildActivity(
                com.zalbezo.salesmatechatsdk.app.activity.main.MainActivity.class, started).setup();
        assertTrue(com.zalbezo.salesmate.Screens.waitFor("Ask us anything, we are here to help.", 15000));
        System.out.println("startMessenger shows " + com.zalbezo.salesmate.Screens.texts());
        // The messenger activity is torn down so the next start builds a fresh one.
        messenger.pause().stop().destroy();

        // Logging out forgets the visitor: a new visitor id, no hash; the messenger then opens for a
        // new anonymous visitor.
        String pseudoName = pref("PREF_PSEUDO_NAME");
        call("logout", null);
        // Logout gives a new visitor id and clears the hash to "".
        assertNotEquals(visitorId, call("getVisitorId", null));
        assertEquals("", call("getUserHash", null));
        // Logout starts a new anonymous session, which stores a different pseudonym.
        waitFor(() -> !pref("PREF_PSEUDO_NAME").isEmpty());
        assertNotEquals(pseudoName, pref("PREF_PSEUDO_NAME"));
        call("startMessenger", null);
        Robolectric.buildActivity(com.zalbezo.salesmatechatsdk.app.activity.main.MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertTrue(com.zalbezo.salesmate.Screens.waitFor("Start a new chat", 15000));
        assertTrue(com.zalbezo.salesmate.Screens.waitFor("Hi there", 1000));
        // openConversation has no handler.
        assertEquals("not implemented", call("openConversation", null));
    }

    @Test
    public void theLoginAnswersTheDartSideOnceDoneAndWhenNotLaunched() {
        initialize("PRODUCTION");
        // A blank user id is refused at once, with false.
        assertEquals(false, call("login", visitor(" ", "bo@example.com", null)));
        Object[] answer = {null};
        channel.invokeMethod("login", visitor("visitor-3004", "bo@example.com", null), new MethodChannel.Result() {
            @Override public void success(Object result) { answer[0] = result; }
            @Override public void error(String errorCode, String errorMessage, Object errorDetails) { answer[0] = errorCode; }
            @Override public void notImplemented() { }
        });
        waitFor(() -> answer[0] != null);
        // A valid login answers true, once it is done.
        assertEquals(true, answer[0]);
    }

    @Test
    public void theSdksPushIsRecognisedAndPostsItsNotification() {
        initialize("PRODUCTION");
        // The push client is not yet created; the push check below creates it.
        assertEquals(false, call("isPushClintInitialised", null));
        Map<String, String> push = new HashMap<>();
        push.put("title", "<b>Anna</b>: Your invoice is ready");
        // The message is JSON text naming the conversation.
        push.put("message", "{\"value\":\"conv-1\",\"enabled\":true}");
        push.put("alertUser", "true");
        assertEquals(true, call("isSalesmateChatSDKPush", push));
        assertEquals(true, call("isPushClintInitialised", null));
        Map<String, String> other = new HashMap<>();
        // A push with a different key set is not treated as the SDK's.
        other.put("twi_message_type", "twilio.voice.call");
        assertEquals(false, call("isSalesmateChatSDKPush", other));

        // The app in front (its activity started again since the SDK began tracking): no notification.
        host.pause().stop().restart().resume();
        call("handleSalesmateChatSDKPush", push);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());

        // The app in the background: the notification is posted, tagged with the conversation.
        host.pause().stop();
        call("handleSalesmateChatSDKPush", push);
        // Found by tag "conv-1" and id "conv-1".hashCode(); the title is fixed and the markup is
        // stripped from the text.
        Notification notification = shadowOf(manager).getNotification("conv-1", "conv-1".hashCode());
        assertEquals("salesmate-visitor", notification.getChannelId());
        assertEquals("New chat message", String.valueOf(notification.extras.get(Notification.EXTRA_TITLE)));
        assertEquals("Anna: Your invoice is ready", String.valueOf(notification.extras.get(Notification.EXTRA_TEXT)));
    }

    @Test
    public void initializeTheTokenAndLogoutAnswerTheDartSide() {
        Map<String, Object> args = new HashMap<>();
        args.put("workspaceId", "ws-1");
        args.put("appKey", "app-key");
        args.put("tenantId", "tenant-1");
        args.put("environment", "PRODUCTION");
        // initialize answers null as its success.
        assertEquals(null, call("initialize", args));
        AppStateObserver state = AppComponent.component().getAppStateObserverProvider().get();
        waitFor(() -> state.getLastUpdate() != null);
        // Sending the token also answers null.
        assertEquals(null, call("sendTokenToSalesmate", Collections.singletonMap("token", "device-token-2")));
        String pseudoName = pref("PREF_PSEUDO_NAME");
        assertEquals(null, call("logout", null));
        // Logout answers null, then a new session stores a different, non-empty pseudonym.
        waitFor(() -> !pref("PREF_PSEUDO_NAME").isEmpty() && !pseudoName.equals(pref("PREF_PSEUDO_NAME")));
    }

    @Test
    public void aPushFromAnotherSenderWithAPlainTextMessageIsNotTheSdks() {
        initialize("PRODUCTION");
        Map<String, String> push = new HashMap<>();
        push.put("title", "Anna");
        push.put("message", "Your invoice is ready");
        // A plain-text message, and no SDK key, so the push is not the SDK's.
        assertEquals(false, call("isSalesmateChatSDKPush", push));
    }

    @Test
    public void theDeviceTokenReachesTheChatApi() {
        initialize("PRODUCTION");
        Map<String, String> args = new HashMap<>();
        args.put("token", "device-token-1");
        call("sendTokenToSalesmate", args);
        // Polls until the latest deviceToken request carries this token.
        waitFor(() -> lastReceived("deviceToken") != null
                && "device-token-1".equals(lastReceived("deviceToken").get("androidDeviceToken").getAsString()));
        // The device id sent is the stored unique id.
        assertEquals(pref("PREF_UNIQUE_ID"), lastReceived("deviceToken").get("deviceId").getAsString());
    }

    @Test
    public void anUnknownEnvironmentNameFallsBackToProduction() {
        // An environment name that matches no constant falls back to production.
        initialize("production-eu");
        assertEquals("https://apis.chatservice.example/messenger/", AppComponent.component().getNetworkModule().baseUrl());
        // The session still runs and stores a token.
        assertTrue(!pref("PREF_ACCESS_TOKEN").isEmpty());
    }
}
