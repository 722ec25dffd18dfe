/*
 * Drives the SDK end to end under Robolectric against a local HTTPS chat server that is started
 * once for the class. Each test calls configure, which builds a MessengerSdk, installs it as the
 * companion's instance, and waits until its session has stored a widget token and a pseudonym. The
 * test then logs in, lists conversations, sends messages, rates a conversation or listens on the
 * socket. It checks what the SDK returns and the request bodies the server recorded in
 * ChatRoutes.current.received. Asynchronous work is awaited with waitFor, which polls while idling
 * the main looper, and Kotlin suspend functions are called through run, which blocks on a
 * coroutine.
 */
package app.auth;

import android.app.Application;
import android.os.Looper;

import app.chat.NewMessageEvent;
import app.chat.TypingMessageEvent;
import app.chat.UpdateConversationListEvent;
import app.core.AppComponent;
import app.core.ResultUnwrapper;
import app.errors.MessengerError;
import app.events.EventBus;
import app.media2.LoginCallback;
import app.message.MessageItem;
import app.messaging.TypingMessage;
import app.model.Conversation;
import app.model.UserDetails;
import app.model.Workspace;
import app.request.RequestBlock;
import app.session.ConversationController;
import app.session.ConversationSync;
import app.session.MessageRequest;
import app.session.RatingRequest;
import app.session.SessionUseCase;
import app.session.SyncHelper;
import app.socket.SocketClient;
import app.sync.AppSettingsDataSource;
import app.sync.ConversationDataSource;
import chat.response.SendMessageRes;

import com.google.gson.JsonObject;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;

import crmserver.ChatRoutes;
import crmserver.CrmServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import retrofit2.Response;

import timber.log.Timber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The visitor-chat SDK's data side against the replacement chat API: MessengerSdk configured as its
 * host app does, a visitor logged in, conversations listed and a message sent by the test's own
 * calls; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application.class)
public class MessengerSdkTest {
    /**
     * Shared by every test in the class: created before the first test and stopped after the last.
     */
    private static CrmServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Listens on the default HTTPS port, which matches the portless https base URLs the tests
        // expect the SDK to use.
        server = CrmServer.startHttps(443);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Fixed workspace, app key and tenant; only the environment varies. The waitFor calls fail the
     * test with "timed out" if the session never reports an update within 15 seconds.
     */
    private static MessengerSdk configure(Environment environment) {
        MessengerSdk sdk = new MessengerSdk(RuntimeEnvironment.getApplication(),
                new ConfigOptions("ws-1", "app-key", "tenant-1", environment));
        // Each configure call replaces the instance, so the most recently configured SDK is the
        // one in effect.
        MessengerSdk.Companion.setInstance(sdk);
        // The session's start gets the visitor a widget token, then pings for its pseudonym.
        AppStateObserver state = AppComponent.component().getAppStateObserverProvider().get();
        waitFor(() -> state.getLastUpdate() != null);
        // Both values must be stored; pref reads a missing key as the empty string.
        assertTrue(!pref("PREF_ACCESS_TOKEN").isEmpty() && !pref("PREF_PSEUDO_NAME").isEmpty());
        return sdk;
    }

    /**
     * Reads from the preferences held by ResultUnwrapper, with "" as the default, so callers can
     * use isEmpty or equals without checking for null.
     */
    private static String pref(String key) {
        return ResultUnwrapper.preferences.getString(key, "");
    }

    /**
     * Polls until the condition holds, with a deadline 15000 ms after entry. The condition is
     * checked first, so one that already holds returns without idling. Otherwise each pass asserts
     * the deadline has not passed, runs the main looper's queued tasks, then sleeps 20 ms so
     * background threads can progress. Ignoring time spent idling, that allows about 15000 / 20 =
     * 750 passes.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Robolectric runs main-looper tasks only when idled here, so work posted to the main
            // thread would otherwise stay queued and the condition might never change.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed and looping on.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets Java call a Kotlin suspend function: runBlocking runs the block on the calling thread
     * until it completes and returns its value. Any exception the block throws propagates to the
     * test.
     */
    private static <T> T run(Function2<Object, kotlin.coroutines.Continuation<? super T>, Object> block) throws Exception {
        // Adapts the block to runBlocking's scope-and-continuation lambda shape.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> block.invoke(scope, continuation));
    }

    /**
     * Builds the visitor details with a fixed name and email; tests pass "" as the hash when the
     * visitor has none.
     */
    private static Object login(MessengerSdk sdk, String userId, String userHash) {
        UserDetails details = new UserDetails();
        details.setUserHash(userHash);
        details.setFirstName("Alice");
        details.setLastName("Anders");
        details.setEmail("alice@example.com");
        return login(sdk, userId, details);
    }

    /** Logs the visitor in as the host app does; gives "ok" or the MessengerError. */
    public static Object login(MessengerSdk sdk, String userId, UserDetails details) {
        // One-element holder, so the anonymous callback can record the outcome and the waitFor
        // lambda can read it; it stays null until either callback fires.
        Object[] outcome = new Object[1];
        LoginCallback callback = new LoginCallback() {
            @Override
            public void onSuccess() {
                outcome[0] = "ok";
            }

            @Override
            public void onError(MessengerError error) {
                outcome[0] = error;
            }
        };
        // Launched on GlobalScope with the default start, so loginSession runs asynchronously
        // while this thread polls and idles the main looper below.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> LoginSessionCoroutineKt.loginSession(sdk, details, userId, callback, continuation));
        // Returns whichever callback answered; if neither answers within the deadline, waitFor
        // fails the test.
        waitFor(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void visitorLogsInListsConversationsAndSendsAMessage() throws Exception {
        // The token stored by the anonymous session is kept so the test can show that login
        // replaces it.
        MessengerSdk sdk = configure(Environment.PRODUCTION);
        String anonymousToken = pref("PREF_ACCESS_TOKEN");

        assertEquals("ok", login(sdk, "visitor-1001", ""));
        JsonObject contact = null;
        // Keeps the last recorded request whose _kind is "contact", so the asserts check the
        // login's contact call. If none was recorded, contact stays null and the next line throws.
        for (JsonObject r : ChatRoutes.current.received) {
            if ("contact".equals(r.get("_kind").getAsString())) {
                contact = r;
            }
        }
        assertEquals("visitor-1001", contact.get("user_id").getAsString());
        assertEquals("Alice", contact.get("first_name").getAsString());
        assertEquals("alice@example.com", contact.get("email").getAsString());

        // The use case is invoked as a suspend function, with the param values 20 and 0.
        List<Conversation> conversations = run((scope, c) -> sdk.getConversationUseCase()
                .invoke(new SessionUseCase.ConversationsParam(20, 0), c));
        List<String> names = new ArrayList<>();
        for (Conversation conversation : conversations) {
            names.add(conversation.getName());
        }
        // Names in the order the use case returns them.
        assertEquals(List.of("Pricing question", "Invoice copy"), names);
        // After login the stored widget token is a different one.
        assertNotEquals(anonymousToken, pref("PREF_ACCESS_TOKEN"));

        // Fully qualified because app.session.MessageRequest is also imported.
        chat.request.MessageRequest message = new chat.request.MessageRequest();
        message.setId("local-1");
        RequestBlock block = new RequestBlock();
        block.setText("Is there a yearly discount?");
        message.getBlocks().add(block);
        ConversationDataSource data = AppComponent.component().getConversationDataProvider().get();
        // Calls the data source's API directly, with "conv-1" as the conversation; the response is
        // asserted successful rather than decoded.
        Response<SendMessageRes> sent = run((scope, c) -> data.getApi().sendMessage("test-agent", "1.0.16", "conv-1", message, c));
        assertTrue(sent.isSuccessful());

        AppSettingsDataSource settings = AppComponent.component().appSettingsDataSource();
        // Built by hand from the component's settings and data source, with a SyncHelper over the
        // same settings.
        ConversationSync sync = new ConversationSync(settings, data, new SyncHelper(settings));
        List<MessageItem> messages = run((scope, c) -> sync.fetchMessages(new MessageRequest("conv-1", 10, 0, ""), c));
        // Three messages come back: the earlier question first and the text just sent last.
        assertEquals(3, messages.size());
        assertEquals("Is there a yearly discount?", messages.get(2).getMessageSummary());
        assertEquals("How much is the team plan?", messages.get(0).getMessageSummary());

        // submitRating answers true when the rating call succeeds.
        assertTrue(run((scope, c) -> new ConversationController(data).submitRating(new RatingRequest("conv-1", "5"), c)));
        // Read from the end of the list because the rating request must be the last one the server
        // recorded.
        JsonObject rating = ChatRoutes.current.received.get(ChatRoutes.current.received.size() - 1);
        assertEquals("messenger/v1/conversations/conv-1/rating", rating.get("_path").getAsString());
        assertEquals("5", rating.get("rating").getAsString());
    }

    @Test
    public void environmentPicksTheHostAndLoginStoresTheSession() {
        // Environment.valueOf takes the constant's name, so each host check also pins the enum
        // constant names.
        assertEquals("https://apis-staging.chatservice.example/messenger/",
                configureBaseUrl(Environment.valueOf("STAGING")));
        assertEquals("https://apis-dev.chatservice.example/messenger/",
                configureBaseUrl(Environment.valueOf("DEVELOPMENT")));
        // Production is configured last, so the login below runs against the production SDK.
        MessengerSdk sdk = configure(Environment.PRODUCTION);
        assertEquals("https://apis.chatservice.example/messenger/",
                AppComponent.component().getNetworkModule().baseUrl());

        // The visitor's session: the host's user id and hash are stored, the widget token renewed.
        String token = pref("PREF_ACCESS_TOKEN");
        assertEquals("ok", login(sdk, "visitor-2002", "hash-1"));
        // Login stores the host's user id under PREF_VERIFY_ID and its hash under PREF_USER_HASH.
        assertEquals("visitor-2002", pref("PREF_VERIFY_ID"));
        assertEquals("hash-1", pref("PREF_USER_HASH"));
        assertNotEquals(token, pref("PREF_ACCESS_TOKEN"));
    }

    /**
     * Configures the environment and reads the network module's base URL straight after, so the
     * URL belongs to that configuration.
     */
    private static String configureBaseUrl(Environment environment) {
        configure(environment);
        return AppComponent.component().getNetworkModule().baseUrl();
    }

    @Test
    public void aFailedCallReachesTheHostAsTheServersError() {
        MessengerSdk sdk = configure(Environment.PRODUCTION);
        // A token the chat API does not know: the contact call answers 401 with its error body.
        ResultUnwrapper.preferences.edit().putString("PREF_ACCESS_TOKEN", "expired").commit();
        // An unknown token makes login end in onError. The cast fails the test if "ok" came back
        // instead.
        Object outcome = login(sdk, "visitor-1001", "");
        MessengerError error = (MessengerError) outcome;
        // The HTTP status arrives as a string code, and the message is taken from the server's
        // error body.
        assertEquals("401", error.getCode());
        assertEquals("Invalid or expired token", error.getMessage());
    }

    @Test
    public void aLoggedInVisitorsSocketBringsTheServersNewMessage() throws Exception {
        // Thread-safe lists, because the log tree and the event collector append from SDK threads
        // while the test thread reads in waitFor.
        List<String> logs = new CopyOnWriteArrayList<>();
        // A log line is the only visible sign that a channel subscription succeeded, so every
        // Timber message is captured.
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                logs.add(message);
            }
        });
        MessengerSdk sdk = configure(Environment.PRODUCTION);
        List<Object> events = new CopyOnWriteArrayList<>();
        // Unconfined with UNDISPATCHED starts collecting before launch returns, so events posted
        // during login are not missed.
        Job collecting = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getUnconfined(), CoroutineStart.UNDISPATCHED,
                (scope, c) -> EventBus.INSTANCE.getEvents().collect((value, c2) -> {
                    events.add(value);
                    return Unit.INSTANCE;
                }, c));
        try {
            // Login opens the visitor's link again, with its new token, on the host that the ping named.
            assertEquals("ok", login(sdk, "visitor-1001", ""));
            // The cast exposes the client's socket field for the URL and token checks.
            SocketClient client = (SocketClient) sdk.getSocketController().getConnection().getClient();
            assertEquals("wss://chat.chatservice.example/socketcluster/", client.socket.url);
            // The socket authenticates with the token that login stored.
            assertEquals(pref("PREF_ACCESS_TOKEN"), client.socket.authToken);
            // Authenticated, it joins the visitor's channels; the workspace's channel is the last.
            waitFor(() -> logs.contains("Channel tenantSpecific subscribed ---> widget-ws-1 Success fully"));
            assertTrue(sdk.getSocketController().isConnected());

            chat.request.MessageRequest message = new chat.request.MessageRequest();
            message.setId("local-2");
            RequestBlock block = new RequestBlock();
            block.setText("Anyone there?");
            message.getBlocks().add(block);
            ConversationDataSource data = AppComponent.component().getConversationDataProvider().get();
            // Sent over HTTP; the message comes back to the visitor through the socket.
            Response<SendMessageRes> sent = run((scope, c) -> data.getApi().sendMessage("test-agent", "1.0.16", "conv-1", message, c));
            assertTrue(sent.isSuccessful());
            // The server pushes the new message on the visitor's channel; it reaches the SDK's events,
            // and its conversation's list is loaded again.
            waitFor(() -> events.stream().anyMatch(e -> e instanceof NewMessageEvent
                    && "Anyone there?".equals(((NewMessageEvent) e).data.getMessageSummary())));
            // Posted just after it, on the socket's thread.
            waitFor(() -> events.contains(new UpdateConversationListEvent("conv-1")));

            // An agent's typing, published on the visitor's channel, is relayed by the socket.
            String channel = AppComponent.component().appSettingsDataSource().getChannel().getChannels().getContactUnVerifiedChannelName();
            // A second, raw WebSocket client plays the agent. It publishes a TYPING payload on the
            // visitor's unverified contact channel, using a SocketCluster "#publish" frame.
            WebSocket agent = new WebSocketFactory().createSocket("wss://chat.chatservice.example/socketcluster/").connect();
            agent.sendText("{\"event\":\"#publish\",\"data\":{\"channel\":\"" + channel + "\",\"data\":{\"type\":\"TYPING\","
                    + "\"data\":{\"conversationId\":\"conv-1\",\"message\":\"Let me check\",\"visitorName\":\"Maya\"}}}}");
            // Relies on the event and TypingMessage comparing equal by value.
            waitFor(() -> events.contains(new TypingMessageEvent(new TypingMessage("conv-1", "Let me check", "Maya"))));
            agent.disconnect();
        } finally {
            // Job.cancel called from Java with no cause, so the collector stops after the test.
            collecting.cancel(null);
            // Disconnects even when an assert fails, so the socket does not outlive the test.
            sdk.getSocketController().disconnect();
        }
    }

    @Test
    public void anEventWithAnAckListenerReachesIt() throws Exception {
        // A different SocketClient, from the socket package, built without connecting; the frame
        // is fed straight to its packet handler.
        socket.SocketClient client = new socket.SocketClient("wss://chat.chatservice.example/socketcluster/");
        List<String> heard = new ArrayList<>();
        // The listener is keyed by event name and gets the data, the name and an answer handle.
        client.ackEventListeners.put("visitorSeen", (data, name, answer) -> heard.add(name + " " + data));
        client.packetHandler.handleMessage(WebSocketFrame.createTextFrame("{\"event\":\"visitorSeen\",\"data\":{\"id\":7},\"cid\":4}"));
        // The listener receives the data as its JSON text, and runs exactly once.
        assertEquals(List.of("visitorSeen {\"id\":7}"), heard);
    }

    @Test
    public void noSocketOpensWhileThePingNamedNoWorkspace() {
        MessengerSdk sdk = configure(Environment.PRODUCTION);
        // As before any ping: the workspace's link name is empty.
        AppComponent.component().appSettingsDataSource().session = new Workspace();
        assertEquals("ok", login(sdk, "visitor-1001", ""));
        SocketClient client = (SocketClient) sdk.getSocketController().getConnection().getClient();
        // Login still succeeds, but no socket object is created.
        assertNull(client.socket);
        assertFalse(sdk.getSocketController().isConnected());
    }

    @Test
    public void theNextStartRenewsTheStoredTokenAndKeepsTheVisitorsSession() throws Exception {
        MessengerSdk sdk = configure(Environment.PRODUCTION);
        assertEquals("ok", login(sdk, "visitor-1001", ""));
        // Closes the first SDK's socket before the second SDK is built.
        sdk.getSocketController().disconnect();
        String token = pref("PREF_ACCESS_TOKEN");
        String pseudoName = pref("PREF_PSEUDO_NAME");
        // The host's next start sends the stored token: the chat API gives the same visitor a new one,
        // and the ping brings the same pseudonym.
        MessengerSdk restarted = new MessengerSdk(RuntimeEnvironment.getApplication(),
                new ConfigOptions("ws-1", "app-key", "tenant-1", Environment.PRODUCTION));
        MessengerSdk.Companion.setInstance(restarted);
        // The new SDK's session start sends the stored token and stores the new one the server
        // returns; waiting for that change shows the start has finished.
        waitFor(() -> !token.equals(pref("PREF_ACCESS_TOKEN")));
        assertEquals(pseudoName, pref("PREF_PSEUDO_NAME"));
        // Still the logged-in visitor: its conversations are listed.
        List<Conversation> conversations = run((scope, c) -> restarted.getConversationUseCase()
                .invoke(new SessionUseCase.ConversationsParam(20, 0), c));
        assertEquals("Pricing question", conversations.get(0).getName());
        // The same two conversations as before the restart, so the verified visitor is kept.
        assertEquals(2, conversations.size());
    }
}
