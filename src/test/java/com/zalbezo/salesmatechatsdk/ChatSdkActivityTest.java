/*
 * Drives the chat SDK's MainActivity under Robolectric against a local HTTPS CrmServer, whose
 * ChatRoutes.current holds the conversations, messages and received calls that the tests seed and
 * inspect. Each test configures a MessengerSdk as the shared instance and waits for its
 * AppStateObserver's first update. Some tests then log a visitor in; each then starts MainActivity
 * through the application context and builds it from the recorded intent. Screens finds, taps and
 * waits for texts on screen, and the assertions read back what reached ChatRoutes. The server is
 * started before and stopped after each test, and helpers write PNG screenshots and feed picked
 * files through the SDK's file provider.
 */
package com.zalbezo.salesmatechatsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.auth.AppStateObserver;
import app.auth.ConfigOptions;
import app.auth.Environment;
import app.auth.MessengerSdk;
import app.component.ChatComponent;
import app.core.AppComponent;
import app.model.UserDetails;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.Screens;

import com.zalbezo.salesmatechatsdk.app.activity.main.MainActivity;

import crmserver.ChatRoutes;
import crmserver.CrmServer;

import java.io.File;
import java.io.FileOutputStream;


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

import static app.auth.MessengerSdkTest.waitFor;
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
    /**
     * The attachment test stops this server and puts a new one in its place mid-test, so
     * stopServer stops whichever one the field holds at the end.
     */
    private CrmServer server;

    /** Each test starts with the seeded data. */
    @Before
    public void startServer() throws Exception {
        // Listens on 443, the default HTTPS port, so https URLs that carry no port are answered on
        // the port this server takes.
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
        // Made the shared instance before AppComponent.component() is asked for its state observer
        // on the next lines.
        MessengerSdk sdk = new MessengerSdk(RuntimeEnvironment.getApplication(),
                new ConfigOptions("ws-1", "app-key", "tenant-1", Environment.PRODUCTION));
        MessengerSdk.Companion.setInstance(sdk);
        AppStateObserver state = AppComponent.component().getAppStateObserverProvider().get();
        // Runs queued main-looper tasks until the observer reports its first state, failing after
        // 15 seconds, so the activity starts only once the SDK's state has loaded.
        long end = System.currentTimeMillis() + 15000;
        while (state.getLastUpdate() == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The host's "startMessenger": the activity from the application context, in a new task.
        Intent start = new Intent(sdk.getApplication(), MainActivity.class);
        start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sdk.getApplication().startActivity(start);
        // Robolectric records started activities instead of launching them: the recorded intent
        // shows the host's start targets MainActivity, and it is then used to build the activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        // setup() takes the activity through create, start and resume to a visible window, so its
        // container view exists and the chat state is marked visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, started).setup();
        MainActivity activity = controller.get();
        assertNotNull(activity.findViewById(R.id.chat_sdk_container));
        assertTrue(ChatComponent.instance.chatState.visible);

        // An attachment kept in the cache is shared through the SDK's file provider.
        Uri uri = FileProvider.getUriForFile(activity, "com.zalbezo.salesmate.chatsdk.fileprovider",
                new File(activity.getCacheDir(), "photo.jpg"));
        // The assertion shows the provider maps the cache folder to the path segment
        // chat_sdk_cache; getUriForFile only builds the URI, so the file does not have to exist.
        assertEquals("content://com.zalbezo.salesmate.chatsdk.fileprovider/chat_sdk_cache/photo.jpg", uri.toString());

        // Taking the activity down through pause, stop and destroy must clear the visible flag
        // that resume set.
        controller.pause().stop().destroy();
        assertFalse(ChatComponent.instance.chatState.visible);
    }

    /** Prints the texts that show and writes the activity's screen to target/screens/NAME.png. */
    private static void screen(Activity activity, String name) throws Exception {
        // The texts on screen go to the test output, so a run's log shows what was there when the
        // picture was taken.
        System.out.println("Screen '" + name + "' texts: " + Screens.texts());
        View root = activity.getWindow().getDecorView();
        File png = new File("target/screens/" + name + ".png");
        png.getParentFile().mkdirs();
        // The decor view must already be laid out: a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The class runs with the NATIVE graphics mode, so drawing fills the bitmap with real
        // pixels.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The host app's start with visitor-1001 logged in: MessengerSdk configured, the visitor's login,
     * then "startMessenger", which opens the SDK's activity from the application context.
     */
    private static MainActivity startAsVisitor() {
        UserDetails details = new UserDetails();
        details.setFirstName("Alice");
        details.setLastName("Anders");
        details.setEmail("alice@example.com");
        return startAs("visitor-1001", details);
    }

    /**
     * The same start as the first test, but with a login between the state's first update and the
     * activity start, so the activity opens with that visitor's conversations; the login must
     * answer ok.
     */
    private static MainActivity startAs(String visitor, UserDetails details) {
        MessengerSdk sdk = new MessengerSdk(RuntimeEnvironment.getApplication(),
                new ConfigOptions("ws-1", "app-key", "tenant-1", Environment.PRODUCTION));
        MessengerSdk.Companion.setInstance(sdk);
        AppStateObserver state = AppComponent.component().getAppStateObserverProvider().get();
        waitFor(() -> state.getLastUpdate() != null);
        assertEquals("ok", app.auth.MessengerSdkTest.login(sdk, visitor, details));
        Intent start = new Intent(sdk.getApplication(), MainActivity.class);
        start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sdk.getApplication().startActivity(start);
        // Builds and sets up the activity from the intent the application recorded, and returns it
        // for the caller's screenshots and view lookups.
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
        // The server's message count before sending; the sent message is looked for past it.
        int before = ChatRoutes.current.messages.size();

        // Blanks only: the send button stays disabled, so nothing can be sent.
        EditText input = (EditText) Screens.view(R.id.edt_message);
        View send = Screens.view(R.id.txt_send);
        // Three spaces: text that trims to empty must keep send disabled.
        input.setText("   ");
        assertFalse(send.isEnabled());

        input.setText("Is there a yearly discount?");
        assertTrue(send.isEnabled());
        // checkedPerformClick fails unless the view is shown and enabled, so a hidden button would
        // not pass.
        assertTrue(shadowOf(send).checkedPerformClick());
        waitFor(() -> ChatRoutes.current.messages.size() > before);
        // The last message the server holds is the one just sent, on the tapped conversation
        // conv-1.
        JsonObject sent = ChatRoutes.current.messages.get(ChatRoutes.current.messages.size() - 1);
        assertEquals("conv-1", sent.get("conversation_id").getAsString());
        assertEquals("Is there a yearly discount?", sent.get("message_summary").getAsString());
        // The logged-in visitor's message goes out under its contact's name.
        assertEquals("Alice Anders", sent.get("contact_name").getAsString());
        assertTrue(Screens.waitFor("Is there a yearly discount?", 5000));
        // The composer is emptied once the message shows.
        assertEquals("", input.getText().toString());
        assertEquals(before + 1, ChatRoutes.current.messages.size());
        // Its echo on the visitor's channel and the reload that follows replace rows, adding none.
        Screens.elapse(() -> false, 2000);
        // Each text must show exactly once: a row added for the echo would count it twice.
        assertEquals(1, java.util.Collections.frequency(Screens.texts(), "Is there a yearly discount?"));
        assertEquals(1, java.util.Collections.frequency(Screens.texts(), "How much is the team plan?"));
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
        // No composer view exists while the conversation is closed.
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
        // Seeded conversation ids start with conv-, so an id without that prefix shows this first
        // message created a new conversation.
        assertFalse(sent.get("conversation_id").getAsString().startsWith("conv-"));

        // Back on the list, three conversations: two are previewed, "View all" lists them all.
        activity.onBackPressed();
        // Back on the home screen, the wait covers the list's reload with the new conversation.
        assertTrue(Screens.waitFor("View all", 15000));
        Screens.tap("View all");
        assertTrue(Screens.waitFor("Your conversations", 5000));
        assertTrue(Screens.waitFor("Hello, one more question", 15000));
        assertTrue(Screens.waitFor("Our plans start at 12 per seat.", 1000));
        assertTrue(Screens.waitFor("I have sent the invoice again.", 1000));
        screen(activity, "chat-sdk-all");
    }

    /** The visitor's own conversations as the chat API has them now. */
    private static JsonObject conversation(String id) {
        // Linear search of the server's conversations by id; returns null when none matches.
        for (JsonObject c : ChatRoutes.current.conversations) {
            if (id.equals(c.get("id").getAsString())) {
                return c;
            }
        }
        return null;
    }


    /** The contact details with this e-mail that reached the chat API, or null. */
    private static JsonObject contactWith(String email) {
        for (JsonObject r : ChatRoutes.current.received) {
            // Only received entries of kind contact that carry an email are compared, and the
            // first exact match is returned with no trimming, which the trailing-space test relies
            // on.
            if ("contact".equals(r.get("_kind").getAsString()) && r.has("email") && email.equals(r.get("email").getAsString())) {
                return r;
            }
        }
        return null;
    }

    private static long received(String kind) {
        // Counts received entries of the given kind; each entry is expected to carry a _kind
        // field.
        return ChatRoutes.current.received.stream().filter(r -> kind.equals(r.get("_kind").getAsString())).count();
    }

    private static JsonObject lastReceived(String kind) {
        // Scans all received entries and keeps the last match, so the newest call of that kind is
        // returned, or null if there is none.
        JsonObject last = null;
        for (JsonObject r : ChatRoutes.current.received) {
            if (kind.equals(r.get("_kind").getAsString())) {
                last = r;
            }
        }
        return last;
    }

    @Test
    public void viewAllListsTwentyConversationsAPageAndTheNextPageOnScroll() throws Exception {
        // 21 older conversations of the visitor besides its two: 23 in all.
        for (int i = 1; i <= 21; i++) {
            // deepCopy keeps the edits, including the one to the nested lastMessageData, off the
            // seeded conv-2.
            JsonObject c = conversation("conv-2").deepCopy();
            c.addProperty("id", "conv-old-" + i);
            c.addProperty("name", String.format("Older question %02d", i));
            c.addProperty("last_message_date", String.format("2024-01-01T10:%02d:00.000Z", 59 - i));
            c.getAsJsonObject("lastMessageData").addProperty("message_summary", String.format("Older answer %02d", i));
            ChatRoutes.current.conversations.add(c);
        }
        MainActivity activity = startAsVisitor();
        assertTrue(Screens.waitFor("View all", 15000));
        // a tap while the home screen rebinds its rows is lost: tap again until the list opens
        Screens.settle(() -> {
            // Taps only while the list has not opened and the link is still there, so later rounds
            // stop tapping once the list shows.
            if (Screens.find("Your conversations") == null && Screens.find("View all") != null) {
                android.view.View view = Screens.find("View all");
                // The text view itself may not take clicks, so this climbs to the nearest
                // clickable ancestor, stopping when the parent is no longer a view.
                while (!view.isClickable() && view.getParent() instanceof android.view.View) {
                    view = (android.view.View) view.getParent();
                }
                view.performClick();
            }
            return Screens.find("Your conversations") != null;
        }, 10000);
        assertTrue(Screens.waitFor("Your conversations", 5000));
        assertTrue(Screens.waitFor("Our plans start at 12 per seat.", 15000));
        RecyclerView list = (RecyclerView) Screens.view(R.id.recyclerConversations);
        // The first page holds 20 of the 23 conversations.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // Scrolled to its end, the list asks for the page after the first 20.
        list.scrollToPosition(19);
        waitFor(() -> list.getAdapter().getItemCount() == 23);
        list.scrollToPosition(22);
        assertTrue(Screens.waitFor("Older answer 21", 5000));
        screen(activity, "chat-sdk-all-pages");
    }

    @Test
    public void openingAnUnreadConversationMarksItReadOnTheServer() throws Exception {
        MainActivity activity = startAsVisitor();
        // The seeded conv-1 starts unread on the server.
        assertFalse(conversation("conv-1").get("contact_has_read").getAsBoolean());
        // A conversation already read sends no read call.
        assertTrue(Screens.waitFor("Invoice copy", 15000));
        Screens.tap("Invoice copy");
        assertTrue(Screens.waitFor("I have sent the invoice again.", 15000));
        activity.onBackPressed();
        assertTrue(Screens.waitFor("Pricing question", 15000));
        Screens.tap("Pricing question");
        assertTrue(Screens.waitFor("Our plans start at 12 per seat.", 15000));
        // Waits for a read call, then checks that it names conv-1 and is the only one, so opening
        // the already-read conversation first sent none.
        waitFor(() -> received("read") > 0);
        assertEquals("conv-1", lastReceived("read").get("conversation_id").getAsString());
        assertEquals(1, received("read"));
        // The server now records conv-1 as read by the contact.
        assertTrue(conversation("conv-1").get("contact_has_read").getAsBoolean());
    }

    @Test
    public void theMenusTranscriptIsFetchedFromTheServerAndOpened() throws Exception {
        MainActivity activity = startAsVisitor();
        assertTrue(Screens.waitFor("Pricing question", 15000));
        Screens.tap("Pricing question");
        assertTrue(Screens.waitFor("Our plans start at 12 per seat.", 15000));
        // The transcript's action shows once the conversation's team member is known.
        Screens.tap("Transcript");
        // peek waits without consuming the intent, so getNextStartedActivity below still returns
        // it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The transcript is written to the cache under a name built from the conversation id and
        // shared through the SDK's provider.
        assertEquals("content://com.zalbezo.salesmate.chatsdk.fileprovider/chat_sdk_cache/transcript-conv-1.txt",
                view.getData().toString());
        String text = new String(java.nio.file.Files.readAllBytes(new File(activity.getCacheDir(), "transcript-conv-1.txt").toPath()),
                java.nio.charset.StandardCharsets.UTF_8);
        // One line per message, made of sender name, colon and text; the team's reply has an empty
        // name before its colon.
        assertEquals("Alice Anders: How much is the team plan?\n: Our plans start at 12 per seat.\n", text);
    }

    @Test
    public void theRatingRowsEmojiAndTheSavedRemarkReachTheServer() throws Exception {
        // Message 1 of the seeded list is the template; the copy becomes a rating request with no
        // text or blocks, added before the activity starts so it loads with the conversation.
        JsonObject asked = ChatRoutes.current.messages.get(1).deepCopy();
        asked.addProperty("id", "m-rating");
        asked.addProperty("message_type", "rating_asked");
        asked.addProperty("message_summary", "");
        asked.add("blockData", new com.google.gson.JsonArray());
        asked.addProperty("created_date", "2024-05-10T09:06:00.000Z");
        ChatRoutes.current.messages.add(asked);
        MainActivity activity = startAsVisitor();
        assertTrue(Screens.waitFor("Pricing question", 15000));
        Screens.tap("Pricing question");
        // The rating row is ready once its emoji list has laid out all five children.
        waitFor(() -> Screens.view(R.id.rv_emoji) != null && ((RecyclerView) Screens.view(R.id.rv_emoji)).getChildCount() == 5);
        RecyclerView emoji = (RecyclerView) Screens.view(R.id.rv_emoji);
        // The last of the five ("Great", id 5) is picked: it stays bright, the others fade.
        assertTrue(emoji.getChildAt(4).performClick());
        waitFor(() -> received("rating") > 0);
        assertEquals("5", lastReceived("rating").get("rating").getAsString());
        assertEquals("5", conversation("conv-1").get("rating").getAsString());
        // Fading may come after the server call, so it is waited for: 0.5 for the others, 1.0 for
        // the picked one, compared with no tolerance.
        waitFor(() -> emoji.getChildAt(0).getAlpha() == 0.5f);
        assertEquals(1.0f, emoji.getChildAt(4).getAlpha(), 0f);

        View save = Screens.view(R.id.iv_remark_save);
        // Save stays disabled until a remark is typed.
        assertFalse(save.isEnabled());
        ((EditText) Screens.view(R.id.edt_remark)).setText("Quick and kind");
        assertTrue(save.isEnabled());
        assertTrue(save.performClick());
        waitFor(() -> received("remark") > 0);
        assertEquals("Quick and kind", lastReceived("remark").get("remark").getAsString());
        assertEquals("Quick and kind", conversation("conv-1").get("remark").getAsString());
        screen(activity, "chat-sdk-rated");
    }

    @Test
    public void aVisitorNotLoggedInGivesNameAndEmailUpfrontThenChats() throws Exception {
        // Configured as in startAs but with no login, so the visitor is unknown to the chat API.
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
        // A name alone does not enable submit.
        assertFalse(submit.isEnabled());
        // An e-mail that is no address: its error shows and nothing is sent.
        email.setText("bob@");
        // With both fields filled, submit is enabled and clickable even though bob@ is no valid
        // address; the check happens on the click.
        assertTrue(shadowOf(submit).checkedPerformClick());
        assertTrue(Screens.waitFor("Please enter a valid e-mail.", 1000));
        // The invalid address never reached the server as a contact.
        assertEquals(null, contactWith("bob@"));
        screen(activity, "chat-sdk-upfront-form");

        email.setText("bob@example.com");
        assertTrue(shadowOf(submit).checkedPerformClick());
        waitFor(() -> contactWith("bob@example.com") != null);
        // The typed name goes out with the email.
        assertEquals("Bob Brown", contactWith("bob@example.com").get("name").getAsString());
        waitFor(() -> Screens.view(R.id.edt_message) != null);
        EditText input = (EditText) Screens.view(R.id.edt_message);
        int before = ChatRoutes.current.messages.size();
        input.setText("Do you ship abroad?");
        assertTrue(shadowOf(Screens.view(R.id.txt_send)).checkedPerformClick());
        waitFor(() -> ChatRoutes.current.messages.size() > before);
        // The first message past the old count, not the last, is checked.
        assertEquals("Do you ship abroad?", ChatRoutes.current.messages.get(before).get("message_summary").getAsString());
    }

    @Test
    public void theAskEmailRowSendsTheVisitorsContactDetails() throws Exception {
        UserDetails details = new UserDetails();
        details.setFirstName("Bob");
        MainActivity activity = startAs("visitor-2002", details);
        assertTrue(Screens.waitFor("Delivery times", 15000));
        Screens.tap("Delivery times");

        // The team asked for an e-mail: its row holds the form.
        assertTrue(Screens.waitFor("Leave your e-mail and we will reply there too.", 15000));
        EditText name = (EditText) Screens.view(R.id.edt_name);
        EditText email = (EditText) Screens.view(R.id.edt_email);
        name.setText("Bob Brown");
        // An address without an at sign is rejected like bob@ in the upfront form.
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

    @Test
    public void theAskEmailRowSendsTheEmailWithoutTheSpaceAKeyboardAddsAfterIt() throws Exception {
        UserDetails details = new UserDetails();
        details.setFirstName("Bob");
        startAs("visitor-2002", details);
        assertTrue(Screens.waitFor("Delivery times", 15000));
        Screens.tap("Delivery times");
        assertTrue(Screens.waitFor("Leave your e-mail and we will reply there too.", 15000));
        ((EditText) Screens.view(R.id.edt_name)).setText("Bob Brown");
        ((EditText) Screens.view(R.id.edt_email)).setText("bob@example.com ");
        assertTrue(shadowOf(Screens.view(R.id.btn_submit)).checkedPerformClick());
        waitFor(() -> contactWith("bob@example.com") != null);
    }

    @Test
    public void afterALoginAsAnotherUserMessagesGoOutNotUnderTheLastUsersName() throws Exception {
        // Alice's session comes first, so her contact is cached before Bob logs in.
        startAsVisitor();
        assertTrue(Screens.waitFor("Pricing question", 15000));
        Screens.tap("Pricing question");
        // Alice's messages name her contact, which is cached.
        assertTrue(Screens.waitFor("How much is the team plan?", 15000));
        UserDetails details = new UserDetails();
        details.setFirstName("Bob");
        // A second SDK instance and activity for visitor-2002, with only a first name set.
        MainActivity bob = startAs("visitor-2002", details);
        assertTrue(Screens.waitFor("Delivery times", 15000));
        Screens.tap("Delivery times");
        // Alice's screens stay open underneath: Bob's composer is looked up on his screen.
        waitFor(() -> bob.findViewById(R.id.edt_message) != null && bob.findViewById(R.id.edt_message).isShown());
        int before = ChatRoutes.current.messages.size();
        ((EditText) bob.findViewById(R.id.edt_message)).setText("Any news on my order?");
        assertTrue(shadowOf((View) bob.findViewById(R.id.txt_send)).checkedPerformClick());
        waitFor(() -> ChatRoutes.current.messages.size() > before);
        // get(before) is the first message added after the count taken above.
        JsonObject sent = ChatRoutes.current.messages.get(before);
        assertEquals("visitor-2002", sent.get("verified_id").getAsString());
        // The contact name that was sent is the assertion message, so a failure shows it.
        assertFalse(sent.get("contact_name").getAsString(), sent.get("contact_name").getAsString().contains("Alice"));
    }

    /**
     * The attach button, its "Document" choice, then the system's document picker, which hands
     * back this file of the cache as a content Uri.
     */
    private static void pick(MainActivity activity, String name, byte[] content) throws Exception {
        // Opens the attach menu; its dialog lists Document first, which is clicked at position 0.
        assertTrue(shadowOf(Screens.view(R.id.img_attachment)).checkedPerformClick());
        assertTrue(Screens.waitFor("Document", 5000));
        android.widget.ListView choices = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Skips other for-result starts until the GET_CONTENT picker; if none is found, the assert
        // below fails.
        while (picker != null && !Intent.ACTION_GET_CONTENT.equals(picker.intent.getAction())) {
            picker = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertNotNull(picker);
        // The picked file is written into the cache folder the provider shares, so getUriForFile
        // can map it.
        File picked = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(content);
        }
        // The provider as the app's start made it kept the folders of an earlier test's data folder.
        android.content.pm.ProviderInfo provider = new android.content.pm.ProviderInfo();
        provider.authority = "com.zalbezo.salesmate.chatsdk.fileprovider";
        provider.grantUriPermissions = true;
        // Creating the provider with this authority sets it up anew for this test's data folder
        // before the URI is built.
        Robolectric.buildContentProvider(com.zalbezo.salesmatechatsdk.app.utils.SMFileProvider.class).create(provider);
        Uri uri = FileProvider.getUriForFile(activity, "com.zalbezo.salesmate.chatsdk.fileprovider", picked);
        // Hands the URI back as the picker's result, as if the user had picked the file.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void aPickedPictureIsSentAndItsRowShowsIt() throws Exception {
        MainActivity activity = startAsVisitor();
        assertTrue(Screens.waitFor("Pricing question", 15000));
        Screens.tap("Pricing question");
        assertTrue(Screens.waitFor("How much is the team plan?", 15000));
        // An 8x8 all-green bitmap encoded as PNG bytes; showsGreen later finds it by its center
        // pixel.
        Bitmap green = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        green.compress(Bitmap.CompressFormat.PNG, 100, png);
        pick(activity, "green.png", png.toByteArray());
        // The picture is loaded from the chat API, where it was uploaded.
        waitFor(() -> showsGreen(activity.getWindow().getDecorView()));
        screen(activity, "chat-sdk-picture");
    }

    /** Whether an image view inside shows a green picture. */
    private static boolean showsGreen(View view) {
        // Depth first over the view tree: an ImageView holding a BitmapDrawable is judged by its
        // center pixel, and any other view is searched through its children.
        if (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) ((android.widget.ImageView) view).getDrawable()).getBitmap();
            int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            // Pure green gives green 255, red 0 and blue 0 and passes; the bounds of over 200 and
            // under 50 allow for some blending.
            return Color.green(pixel) > 200 && Color.red(pixel) < 50 && Color.blue(pixel) < 50;
        }
        // The loop condition itself rejects views that are not groups, so a plain view ends with
        // false.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (showsGreen(((android.view.ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPickedDocumentIsUploadedAndSentThenItsRowOpensIt() throws Exception {
        MainActivity activity = startAsVisitor();
        assertTrue(Screens.waitFor("Pricing question", 15000));
        Screens.tap("Pricing question");
        assertTrue(Screens.waitFor("How much is the team plan?", 15000));
        int before = ChatRoutes.current.messages.size();

        // A program is never attached: the screen says so and nothing is sent.
        pick(activity, "setup.exe", "MZ".getBytes());
        assertTrue(Screens.waitFor("This type of file can't be attached.", 5000));
        Screens.tap("OK");
        // Nothing reached the server for the rejected file.
        assertEquals(before, ChatRoutes.current.messages.size());

        pick(activity, "report.pdf", "%PDF-1.4 quarterly report".getBytes());
        // Uploaded through the chat API, then sent in a message with its file block.
        waitFor(() -> ChatRoutes.current.messages.size() > before);
        // The first block of the new message carries the uploaded file's name and URL.
        JsonObject file = ChatRoutes.current.messages.get(before).getAsJsonArray("blockData").get(0)
                .getAsJsonObject().getAsJsonObject("fileAttachmentData");
        assertEquals("report.pdf", file.get("name").getAsString());
        String url = file.get("url").getAsString();
        // The URL is the assertion message, so a failure shows what the server returned.
        assertTrue(url, url.startsWith("https://apis.chatservice.example/messenger/uploads/upload-"));
        assertTrue(Screens.waitFor("report.pdf", 15000));
        screen(activity, "chat-sdk-attachment");

        // A tap on the file row downloads it from the chat API.
        Screens.tap("report.pdf");
        android.app.DownloadManager downloads = (android.app.DownloadManager) activity.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // The tap queues one DownloadManager request for that URL.
        assertEquals(url, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        // Reads the URL directly to check that the server stored the uploaded bytes.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertEquals("%PDF-1.4 quarterly report", new String(in.readAllBytes()));
        }

        // A document with a name of two letters is uploaded and sent under that name too.
        int beforeShort = ChatRoutes.current.messages.size();
        pick(activity, "ab.pdf", "%PDF-1.4 short name".getBytes());
        waitFor(() -> ChatRoutes.current.messages.size() > beforeShort);
        assertEquals("ab.pdf", ChatRoutes.current.messages.get(beforeShort).getAsJsonArray("blockData").get(0)
                .getAsJsonObject().getAsJsonObject("fileAttachmentData").get("name").getAsString());

        // An upload that fails marks its row; its retry uploads the same file once the server is back.
        ChatRoutes stopped = ChatRoutes.current;
        // With no server running, the upload fails and its row shows Not sent.
        server.stop();
        pick(activity, "notes.pdf", "%PDF-1.4 meeting notes".getBytes());
        assertTrue(Screens.waitFor("Not sent", 15000));
        server = CrmServer.startHttps(443);
        // The new server knows the visitor's token that the stopped one issued.
        java.lang.reflect.Field visitors = ChatRoutes.class.getDeclaredField("visitors");
        visitors.setAccessible(true);
        ((java.util.Map) visitors.get(ChatRoutes.current)).putAll((java.util.Map) visitors.get(stopped));
        // The failed row's action button opens a menu with Retry.
        assertTrue(shadowOf(Screens.view(R.id.iv_action)).checkedPerformClick());
        assertTrue(Screens.waitFor("Retry", 5000));
        Screens.tap("Retry");
        // Done when the last message on the new server names notes.pdf.
        waitFor(() -> !ChatRoutes.current.messages.isEmpty() && ChatRoutes.current.messages.get(ChatRoutes.current.messages.size() - 1)
                .toString().contains("notes.pdf"));
    }
}
