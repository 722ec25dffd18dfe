package com.zalbezo.salesmatechatsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.auth.AppStateObserver;
import app.auth.ConfigOptions;
import app.auth.Environment;
import app.auth.LoginSessionCoroutineKt;
import app.auth.MessengerSdk;
import app.component.ChatComponent;
import app.core.AppComponent;
import app.errors.MessengerError;
import app.media2.LoginCallback;
import app.model.UserDetails;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.Screens;

import com.zalbezo.salesmatechatsdk.app.activity.main.MainActivity;

import crmserver.ChatRoutes;
import crmserver.CrmServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The visitor-chat SDK's activity, started as its host app starts it once MessengerSdk is configured
 * against the replacement chat API; its screens with a visitor logged in: the conversation list and a
 * conversation.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class ChatSdkActivityTest {
    private CrmServer server;

    /** Each test starts with the seeded data. */
    @Before
    public void startServer() throws Exception {
        server = CrmServer.startHttps(443);
        // FileProvider keeps its folders in a static cache, which an earlier test of this JVM (with its own
        // data folder) may have filled: a new process starts without it.
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopServer() {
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

    /** Prints the texts that show and writes the activity's screen to target/screens/NAME.png. */
    private static void screen(Activity activity, String name) throws Exception {
        System.out.println("Screen '" + name + "' texts: " + Screens.texts());
        View root = activity.getWindow().getDecorView();
        File png = new File("target/screens/" + name + ".png");
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The host app's start with visitor-1001 logged in: MessengerSdk configured, the visitor's login,
     * then "startMessenger", which opens the SDK's activity from the application context.
     */
    private static MainActivity startAsVisitor() {
        MessengerSdk sdk = new MessengerSdk(RuntimeEnvironment.getApplication(),
                new ConfigOptions("ws-1", "app-key", "tenant-1", Environment.PRODUCTION));
        MessengerSdk.Companion.setInstance(sdk);
        AppStateObserver state = AppComponent.component().getAppStateObserverProvider().get();
        waitFor(() -> state.getLastUpdate() != null);
        UserDetails details = new UserDetails();
        details.setFirstName("Alice");
        details.setLastName("Anders");
        details.setEmail("alice@example.com");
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
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> LoginSessionCoroutineKt.loginSession(sdk, details, "visitor-1001", callback, continuation));
        waitFor(() -> outcome[0] != null);
        assertEquals("ok", outcome[0]);
        Intent start = new Intent(sdk.getApplication(), MainActivity.class);
        start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sdk.getApplication().startActivity(start);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void theListShowsTheVisitorsConversations() throws Exception {
        MainActivity activity = startAsVisitor();
        // The widget's greeting heads the list; the visitor's conversations follow, latest first.
        assertTrue(Screens.waitFor("Pricing question", 15000));
        assertTrue(Screens.waitFor("Hi there", 1000));
        assertTrue(Screens.waitFor("Invoice copy", 1000));
        screen(activity, "chat-sdk-list");
    }

    @Test
    public void aTappedConversationShowsItsMessagesAndSendsWhatIsTyped() throws Exception {
        MainActivity activity = startAsVisitor();
        assertTrue(Screens.waitFor("Pricing question", 15000));
        Screens.tap("Pricing question");
        assertTrue(Screens.waitFor("How much is the team plan?", 15000));
        assertTrue(Screens.waitFor("Our plans start at 12 per seat.", 1000));
        screen(activity, "chat-sdk-conversation");
        int before = ChatRoutes.current.messages.size();

        // Blanks only: the send button stays disabled, so nothing can be sent.
        EditText input = (EditText) Screens.view(R.id.edt_message);
        View send = Screens.view(R.id.txt_send);
        input.setText("   ");
        assertFalse(send.isEnabled());

        input.setText("Is there a yearly discount?");
        assertTrue(send.isEnabled());
        assertTrue(shadowOf(send).checkedPerformClick());
        waitFor(() -> ChatRoutes.current.messages.size() > before);
        JsonObject sent = ChatRoutes.current.messages.get(ChatRoutes.current.messages.size() - 1);
        assertEquals("conv-1", sent.get("conversation_id").getAsString());
        assertEquals("Is there a yearly discount?", sent.get("message_summary").getAsString());
        assertTrue(Screens.waitFor("Is there a yearly discount?", 5000));
        assertEquals("", input.getText().toString());
        assertEquals(before + 1, ChatRoutes.current.messages.size());
        screen(activity, "chat-sdk-sent");
    }

    @Test
    public void aClosedConversationOffersANewChatWhoseFirstMessageStartsItThenAllAreListed() throws Exception {
        MainActivity activity = startAsVisitor();
        assertTrue(Screens.waitFor("Invoice copy", 15000));
        Screens.tap("Invoice copy");
        // The chat API has it closed: its notice shows in place of the composer.
        assertTrue(Screens.waitFor("This conversation has been closed", 15000));
        assertTrue(Screens.waitFor("I have sent the invoice again.", 15000));
        assertEquals(null, Screens.view(R.id.edt_message));

        Screens.tap("Start a new chat");
        // A new conversation: the widget's greeting and the team's reply time head it, and the
        // composer shows.
        assertTrue(Screens.waitFor("Ask us anything, we are here to help.", 5000));
        assertTrue(Screens.waitFor("The team responds in a few minutes", 1000));
        EditText input = (EditText) Screens.view(R.id.edt_message);
        assertNotNull(input);
        screen(activity, "chat-sdk-new");
        int before = ChatRoutes.current.messages.size();
        input.setText("Hello, one more question");
        assertTrue(shadowOf(Screens.view(R.id.txt_send)).checkedPerformClick());
        waitFor(() -> ChatRoutes.current.messages.size() > before);
        JsonObject sent = ChatRoutes.current.messages.get(ChatRoutes.current.messages.size() - 1);
        assertEquals("Hello, one more question", sent.get("message_summary").getAsString());
        assertEquals("visitor-1001", sent.get("verified_id").getAsString());
        assertFalse(sent.get("conversation_id").getAsString().startsWith("conv-"));

        // Back on the list, three conversations: two are previewed, "View all" lists them all.
        activity.onBackPressed();
        assertTrue(Screens.waitFor("View all", 15000));
        Screens.tap("View all");
        assertTrue(Screens.waitFor("Your conversations", 5000));
        assertTrue(Screens.waitFor("Hello, one more question", 15000));
        assertTrue(Screens.waitFor("Our plans start at 12 per seat.", 1000));
        assertTrue(Screens.waitFor("I have sent the invoice again.", 1000));
        screen(activity, "chat-sdk-all");
    }

    /** The contact details with this e-mail that reached the chat API, or null. */
    private static JsonObject contactWith(String email) {
        for (JsonObject r : ChatRoutes.current.received) {
            if ("contact".equals(r.get("_kind").getAsString()) && r.has("email") && email.equals(r.get("email").getAsString())) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void aVisitorNotLoggedInGivesNameAndEmailUpfrontThenChats() throws Exception {
        MessengerSdk sdk = new MessengerSdk(RuntimeEnvironment.getApplication(),
                new ConfigOptions("ws-1", "app-key", "tenant-1", Environment.PRODUCTION));
        MessengerSdk.Companion.setInstance(sdk);
        AppStateObserver state = AppComponent.component().getAppStateObserverProvider().get();
        waitFor(() -> state.getLastUpdate() != null);
        Intent start = new Intent(sdk.getApplication(), MainActivity.class);
        start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sdk.getApplication().startActivity(start);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // No conversations yet: the list offers a new chat.
        assertTrue(Screens.waitFor("Start a new chat", 15000));
        Screens.tap("Start a new chat");

        // The widget collects e-mail upfront: the name/email form shows in place of the composer.
        waitFor(() -> Screens.view(R.id.edt_email) != null);
        assertEquals(null, Screens.view(R.id.edt_message));
        EditText name = (EditText) Screens.view(R.id.edt_name);
        EditText email = (EditText) Screens.view(R.id.edt_email);
        View submit = Screens.view(R.id.btn_submit);
        name.setText("Bob Brown");
        assertFalse(submit.isEnabled());
        // An e-mail that is no address: its error shows and nothing is sent.
        email.setText("bob@");
        assertTrue(shadowOf(submit).checkedPerformClick());
        assertTrue(Screens.waitFor("Please enter a valid e-mail.", 1000));
        assertEquals(null, contactWith("bob@"));
        screen(activity, "chat-sdk-upfront-form");

        email.setText("bob@example.com");
        assertTrue(shadowOf(submit).checkedPerformClick());
        waitFor(() -> contactWith("bob@example.com") != null);
        assertEquals("Bob Brown", contactWith("bob@example.com").get("name").getAsString());
        waitFor(() -> Screens.view(R.id.edt_message) != null);
        EditText input = (EditText) Screens.view(R.id.edt_message);
        int before = ChatRoutes.current.messages.size();
        input.setText("Do you ship abroad?");
        assertTrue(shadowOf(Screens.view(R.id.txt_send)).checkedPerformClick());
        waitFor(() -> ChatRoutes.current.messages.size() > before);
        assertEquals("Do you ship abroad?", ChatRoutes.current.messages.get(before).get("message_summary").getAsString());
    }

    @Test
    public void theAskEmailRowSendsTheVisitorsContactDetails() throws Exception {
        MessengerSdk sdk = new MessengerSdk(RuntimeEnvironment.getApplication(),
                new ConfigOptions("ws-1", "app-key", "tenant-1", Environment.PRODUCTION));
        MessengerSdk.Companion.setInstance(sdk);
        AppStateObserver state = AppComponent.component().getAppStateObserverProvider().get();
        waitFor(() -> state.getLastUpdate() != null);
        UserDetails details = new UserDetails();
        details.setFirstName("Bob");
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
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> LoginSessionCoroutineKt.loginSession(sdk, details, "visitor-2002", callback, continuation));
        waitFor(() -> outcome[0] != null);
        Intent start = new Intent(sdk.getApplication(), MainActivity.class);
        start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sdk.getApplication().startActivity(start);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue(Screens.waitFor("Delivery times", 15000));
        Screens.tap("Delivery times");

        // The team asked for an e-mail: its row holds the form.
        assertTrue(Screens.waitFor("Leave your e-mail and we will reply there too.", 15000));
        EditText name = (EditText) Screens.view(R.id.edt_name);
        EditText email = (EditText) Screens.view(R.id.edt_email);
        name.setText("Bob Brown");
        email.setText("bob.example.com");
        assertTrue(shadowOf(Screens.view(R.id.btn_submit)).checkedPerformClick());
        assertTrue(Screens.waitFor("Please enter a valid e-mail.", 1000));
        assertEquals(null, contactWith("bob.example.com"));

        email.setText("bob@example.com");
        assertTrue(shadowOf(Screens.view(R.id.btn_submit)).checkedPerformClick());
        waitFor(() -> contactWith("bob@example.com") != null);
        assertEquals("Bob Brown", contactWith("bob@example.com").get("name").getAsString());
        assertTrue(Screens.waitFor("Thanks, we will reply to you by e-mail.", 5000));
        screen(activity, "chat-sdk-ask-email");
    }

    /**
     * The attach button, its "Document" choice, then the system's document picker, which hands
     * back this file of the cache as a content Uri.
     */
    private static void pick(MainActivity activity, String name, String content) throws Exception {
        assertTrue(shadowOf(Screens.view(R.id.img_attachment)).checkedPerformClick());
        assertTrue(Screens.waitFor("Document", 5000));
        android.widget.ListView choices = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        while (picker != null && !Intent.ACTION_GET_CONTENT.equals(picker.intent.getAction())) {
            picker = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertNotNull(picker);
        File picked = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(content.getBytes("UTF-8"));
        }
        // The provider as the app's start made it kept the folders of an earlier test's data folder.
        android.content.pm.ProviderInfo provider = new android.content.pm.ProviderInfo();
        provider.authority = "com.zalbezo.salesmate.chatsdk.fileprovider";
        provider.grantUriPermissions = true;
        Robolectric.buildContentProvider(com.zalbezo.salesmatechatsdk.app.utils.SMFileProvider.class).create(provider);
        Uri uri = FileProvider.getUriForFile(activity, "com.zalbezo.salesmate.chatsdk.fileprovider", picked);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void aPickedDocumentIsUploadedAndSentThenItsRowOpensIt() throws Exception {
        MainActivity activity = startAsVisitor();
        assertTrue(Screens.waitFor("Pricing question", 15000));
        Screens.tap("Pricing question");
        assertTrue(Screens.waitFor("How much is the team plan?", 15000));
        int before = ChatRoutes.current.messages.size();

        // A program is never attached: the screen says so and nothing is sent.
        pick(activity, "setup.exe", "MZ");
        assertTrue(Screens.waitFor("This type of file can't be attached.", 5000));
        Screens.tap("OK");
        assertEquals(before, ChatRoutes.current.messages.size());

        pick(activity, "report.pdf", "%PDF-1.4 quarterly report");
        // Uploaded through the chat API, then sent in a message with its file block.
        waitFor(() -> ChatRoutes.current.messages.size() > before);
        JsonObject file = ChatRoutes.current.messages.get(before).getAsJsonArray("blockData").get(0)
                .getAsJsonObject().getAsJsonObject("fileAttachmentData");
        assertEquals("report.pdf", file.get("name").getAsString());
        String url = file.get("url").getAsString();
        assertTrue(url, url.startsWith("https://apis.chatservice.example/messenger/uploads/upload-"));
        assertTrue(Screens.waitFor("report.pdf", 15000));
        screen(activity, "chat-sdk-attachment");

        // A tap on the file row downloads it.
        Screens.tap("report.pdf");
        android.app.DownloadManager downloads = (android.app.DownloadManager) activity.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals(url, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }
}
