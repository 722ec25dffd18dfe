package com.zalbezo.salesmatechatsdk;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import app.auth.AppStateObserver;
import app.auth.ConfigOptions;
import app.auth.Environment;
import app.auth.MessengerSdk;
import app.component.ChatComponent;
import app.core.AppComponent;

import com.zalbezo.salesmatechatsdk.app.activity.main.MainActivity;

import crmserver.CrmServer;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The visitor-chat SDK's activity, started as its host app starts it once MessengerSdk is configured
 * against the replacement chat API.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application.class)
public class ChatSdkActivityTest {
    private static CrmServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = CrmServer.startHttps(443);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theHostStartsTheChatActivityWhichShowsUntilItIsClosed() {
        MessengerSdk sdk = new MessengerSdk(RuntimeEnvironment.getApplication(),
                new ConfigOptions("ws-1", "app-key", "tenant-1", Environment.PRODUCTION));
        MessengerSdk.Companion.setInstance(sdk);
        AppStateObserver state = AppComponent.component().getAppStateObserverProvider().get();
        long end = System.currentTimeMillis() + 15000;
        while (state.getLastUpdate() == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The host's "startMessenger": the activity from the application context, in a new task.
        Intent start = new Intent(sdk.getApplication(), MainActivity.class);
        start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sdk.getApplication().startActivity(start);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, started).setup();
        MainActivity activity = controller.get();
        assertNotNull(activity.findViewById(R.id.chat_sdk_container));
        assertTrue(ChatComponent.instance.chatState.visible);

        // An attachment kept in the cache is shared through the SDK's file provider.
        Uri uri = FileProvider.getUriForFile(activity, "com.zalbezo.salesmate.chatsdk.fileprovider",
                new File(activity.getCacheDir(), "photo.jpg"));
        assertEquals("content://com.zalbezo.salesmate.chatsdk.fileprovider/chat_sdk_cache/photo.jpg", uri.toString());

        controller.pause().stop().destroy();
        assertFalse(ChatComponent.instance.chatState.visible);
    }
}
