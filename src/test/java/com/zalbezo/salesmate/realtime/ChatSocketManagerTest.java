/*
 * Starts a local HTTPS server and its socket server on port 443 once for the class, then drives
 * one realtime session end to end. The test signs in over HTTP with post and stores the session,
 * host and messenger token in AppPreferences, which ChatSocketManager reads when it connects. It
 * then polls Robolectric's captured log until the workspace channel's subscription line appears. A
 * message posted over HTTP must then reach onEvent through the app's event bus, which hands it to
 * the test thread through a blocking queue.
 */
package com.zalbezo.salesmate.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garlevia.uicomponents.drawable.EventBusHolder;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.events.messenger.NewMessageEvent;
import com.zalbezo.salesmate.webservices.reqres.LoginRes;
import com.zalbezo.salesmate.webservices.reqres.MessengerAccessTokenRes;

import crmserver.CrmServer;

import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * One session of the messenger's realtime socket as the app reaches it: ChatSocketManager opens
 * wss://TENANT-HOST/socketcluster/ (the host from the sign-in reply; the hosts file of the JVM
 * options puts it on the replacement server's TLS socket), authenticates, subscribes its channels,
 * and a chat message posted over HTTP arrives as a NewMessageEvent on the app's event bus.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatSocketManagerTest {
    /**
     * Shared by every test of the class: started before the first and stopped after the last.
     */
    private static CrmServer server;
    /**
     * Filled by onEvent on whatever thread the bus delivers on and drained by the test thread, so
     * the test can wait with a timeout instead of polling.
     */
    private final BlockingQueue<NewMessageEvent> received = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 443 is the https default, which both the API URLs in post and the socket URL use,
        // since neither names a port.
        server = CrmServer.startHttps(443);
        server.startSocket(443);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Found by EventBus only once this instance is registered on the app's bus.
     */
    @Subscribe
    public void onEvent(NewMessageEvent event) {
        received.add(event);
    }

    @Test
    public void postedMessageArrivesOnWorkspaceChannel() throws Exception {
        // What signing in and MainActivity store: the session and its host, the messenger token.
        LoginRes loginRes = ApiGson.getInstance().getGson().fromJson(
                post("oauth/token", "{\"email\":\"demo@crm.example\",\"password\":\"demo1234\"}", null), LoginRes.class);
        // The session must be stored before connect, because the socket needs the host and the
        // tokens that these calls save.
        AppPreferences.getInstance().setLoginRes(loginRes);
        AppPreferences.getInstance().setServerHost(loginRes.getHostname());
        MessengerAccessTokenRes tokenRes = ApiGson.getInstance().getGson().fromJson(
                post("messenger/v1/inbox/generate-and-validate-sc-auth-token", "{}", loginRes.getSessionToken()),
                MessengerAccessTokenRes.class);
        AppPreferences.getInstance().setMessengerAccessToken(tokenRes.getGeneratedSCAuthToken());
        AppPreferences.getInstance().setMessengerDefaultWorkspaceId(tokenRes.getDefaultWorkspaceId());
        // Checks that the sign-in reply's host was kept, since the socket URL and the expected
        // channel name both contain it.
        assertEquals("demo.crm.example", AppPreferences.getInstance().getServerHost());

        // Also prints the app's log lines to the console, which helps when the wait below runs
        // out.
        ShadowLog.stream = System.out;
        // Registered before connecting so that no message event can arrive before the subscriber
        // exists.
        EventBusHolder.getInstance().getEventBus().register(this);
        ChatSocketManager.getInstance().connect();
        // The channel is named from the host and the workspace id; for workspace id 5 the awaited
        // line starts "Channel subscribed ---> link-demo.crm.example-5".
        String subscribed = "Channel subscribed ---> link-demo.crm.example-" + tokenRes.getDefaultWorkspaceId();
        // Polls every 50 ms against a 20-second wall-clock deadline.
        long end = System.currentTimeMillis() + 20000;
        while (!logged(subscribed) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // Checked again after the loop so that a timeout fails with a clear message.
        assertTrue("the socket connects and subscribes the workspace channel", logged(subscribed));

        post("messenger/v1/conversations/conv-1/message", "{\"text\":\"Hello from the agent\"}",
                loginRes.getSessionToken());
        // Blocks up to 10 s; null means the message never reached the bus.
        NewMessageEvent event = received.poll(10, TimeUnit.SECONDS);
        assertNotNull("the posted message arrives on the event bus", event);
        assertEquals("conv-1", event.getChatMessage().getConversationId());

        ChatSocketManager.getInstance().disconnect();
        EventBusHolder.getInstance().getEventBus().unregister(this);
    }

    /**
     * Matches by prefix, because the socket's log line may carry more text after the channel name.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SOCKET_TAG")) {
            if (item.msg.startsWith(text)) {
                return true;
            }
        }
        return false;
    }

    /** POSTs JSON to the API host and returns the reply body. */
    private static String post(String path, String json, String token) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("https://apis.crm.example/" + path).openConnection();
        conn.setRequestMethod("POST");
        // Needed before getOutputStream can write a request body.
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            conn.setRequestProperty("Authorization", "Bearer " + token);
        }
        // Closing the stream ends the body; the request goes out when the response code is read.
        try (OutputStream out = conn.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // The path is the failure message, so a failed step names its endpoint.
        assertEquals(path, 200, conn.getResponseCode());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buf = new byte[8192];
            int n;
            // Reads in 8 KB chunks until the stream reports no more bytes.
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
        }
        return body.toString("UTF-8");
    }
}
