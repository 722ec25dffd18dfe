/*
 * Runs the text message screens end to end through the activity's views, checking what they show
 * and what the test server's records hold. Most tests sign in, open the list from the side menu
 * and tap a conversation, or call openAlice to do so. They then act with clicks, long presses and
 * synthetic touch events, wait with settle until the screen or a record matches, and assert.
 * Server state is read from the textMessages, blockedNumbers and callLogs records, or for a sent
 * text from the server's message list over HTTP. Some tests seed the store first by copying an
 * existing record under a new id. Helpers look for shown text in the view tree, find the latest
 * popup's list and tap at a text offset.
 */
package com.zalbezo.salesmate.fragments.textMessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zalbezo.salesmate.Screens.drawerItem;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.shown;
import static com.zalbezo.salesmate.Screens.top;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.contact.ContactDetailFragment;
import com.zalbezo.salesmate.fragments.settings.CallChannel;
import com.zalbezo.salesmate.fragments.textMessageConversation.TextMessageConversationFragment;
import com.zalbezo.salesmate.views.DrawerItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Text messages as the user runs them: side menu "Text messages", tap a conversation, its
 * messages show, send a text, and the server has it; the list's search; a blank text refused; a sent
 * text's quick actions and a failed one's retry; a sent text's row naming its sender; a text's info and
 * copy, a template, a scheduled text rescheduled with new words; blocking, unblocking and deleting a conversation; a text's number and
 * address links and the linked contact.
 */
public class TextMessagesTest extends SignedInTest {
    @Test
    public void openConversationAndSendText() throws Exception {
        MainActivity activity = Screens.signIn();
        DrawerItem menuItem = drawerItem(activity.getWindow().getDecorView(), "TEXT_MESSAGE_ITEM");
        assertNotNull("the side menu has a text messages item", menuItem);
        // Each wait below holds until the view or record exists, so the next step never acts on a
        // screen that has not loaded yet.
        settle(() -> menuItem.getVisibility() == View.VISIBLE, 5000);
        menuItem.performClick();
        settle(() -> shown(activity, R.id.r_text_messages_tv_title), 10000);
        assertTrue("the list shows the seeded conversation", screen(activity, "text_messages").contains("Alice Anders"));

        // A real down and up touch at the row's centre, rather than performClick, lets the row's
        // own touch handling decide what opens.
        tap(activity, Screens.find("Alice Anders"));
        settle(() -> top(activity, TextMessageConversationFragment.class) != null
                && hasText(activity.getWindow().getDecorView(), "Hi, call me back"), 10000);
        assertNotNull("tapping the row opens its conversation", top(activity, TextMessageConversationFragment.class));
        assertTrue("the tapped conversation shows its messages", screen(activity, "text_conversation").contains("Hi, call me back"));

        ((EditText) activity.findViewById(R.id.f_text_message_conversation_et_message)).setText("On my way");
        // The wait checks for the bubble on screen before the server is queried, so the query
        // follows a finished send.
        activity.findViewById(R.id.f_text_message_conversation_tv_send).performClick();
        settle(() -> hasText(activity.getWindow().getDecorView(), "On my way"), 10000);
        assertTrue("the sent text shows in the conversation", screen(activity, "text_sent").contains("On my way"));
        // Searches the server's message list with the text as query, then checks the raw JSON for
        // the exact body field.
        try (InputStream in = new URL("https://apis.crm.example/v3/messages/list?q=On%20my%20way").openStream()) {
            String messages = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue("the server has the sent text", messages.contains("\"body\":\"On my way\""));
        }

        // The Sent folder's row names the text's sender, the signed-in user
        activity.onBackPressed();
        // Inbox is tapped to open the folder choices, then Sent is picked from them.
        Screens.tap("Inbox");
        Screens.tap("Sent");
        assertTrue("the Sent folder lists the sent text", Screens.waitFor("On my way", 10000));
        // hasText compares a TextView's whole text, so the row must hold a view reading exactly
        // the sender line.
        assertTrue("the row names its sender", hasText(Screens.rowOf("On my way"), "By Dana Demo"));
    }

    /** The list's search keeps the matching conversation and reports none for nonsense; a blank text is refused. */
    @Test
    public void searchAndBlankText() throws Exception {
        MainActivity activity = Screens.signIn();
        Screens.menu(activity, "Text messages");
        settle(() -> shown(activity, R.id.r_text_messages_tv_title), 10000);
        // A search matching nothing must show the empty message; the next search uses words from
        // the conversation's text, not its name, and still finds it.
        Screens.editText(activity.findViewById(R.id.f_text_messages_et_search)).setText("zzqq-nobody");
        assertTrue(Screens.waitFor("Conversation not found.", 10000));
        Screens.editText(activity.findViewById(R.id.f_text_messages_et_search)).setText("call me");
        assertTrue(Screens.waitFor("Alice Anders", 10000));

        tap(activity, Screens.find("Alice Anders"));
        settle(() -> top(activity, TextMessageConversationFragment.class) != null, 10000);
        ((EditText) activity.findViewById(R.id.f_text_message_conversation_et_message)).setText("   ");
        // The composer holds only spaces, so the send must be refused with a toast instead of
        // posting.
        activity.findViewById(R.id.f_text_message_conversation_tv_send).performClick();
        // The condition never holds, so the full half second passes and the toast has time to
        // appear before it is read.
        settle(() -> false, 500);
        assertEquals("Please enter a message.", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The Sent folder's row offers its quick actions; Delete removes the text here and on the
     * server; a failed text's Retry sends it again.
     */
    @Test
    public void sentTextQuickActionDelete() throws Exception {
        MainActivity activity = Screens.signIn();
        Screens.menu(activity, "Text messages");
        settle(() -> shown(activity, R.id.r_text_messages_tv_title), 10000);
        Screens.tap("Inbox");
        Screens.tap("Sent");
        assertTrue("the Sent folder lists the sent text", Screens.waitFor("Thanks Bob", 10000));
        Screens.tap("Thanks Bob");
        assertTrue("the row's quick actions show", Screens.waitFor("Copy text message", 5000));
        assertNotNull(Screens.find("Show contact detail"));
        Screens.tap("Delete");
        // Waits until both the server record and the row are gone, since either one alone could be
        // done while the other lags.
        settle(() -> server.store().find("textMessages", "1402") == null && Screens.find("Thanks Bob") == null, 10000);
        assertEquals("the server has deleted the text", null, server.store().find("textMessages", "1402"));
        assertEquals("the row is gone", null, Screens.find("Thanks Bob"));

        // The Failed folder's row, Retry: the server sends it again
        Screens.tap("Sent");
        // Switches from Sent to Failed the same way Inbox was switched to Sent.
        Screens.tap("Failed");
        assertTrue("the Failed folder lists the failed text", Screens.waitFor("Your quote is ready", 10000));
        Screens.tap("Your quote is ready");
        Screens.tap("Retry");
        // Retry must send the failed record again; its status is polled until the server marks it
        // sent.
        settle(() -> "sent".equals(server.store().find("textMessages", "1403").get("status").getAsString()), 10000);
        assertEquals("the server has sent the text again", "sent", server.store().find("textMessages", "1403").get("status").getAsString());
    }

    /** The Failed folder's row shows the text's error. */
    @Test
    public void failedTextShowsItsError() throws Exception {
        MainActivity activity = Screens.signIn();
        Screens.menu(activity, "Text messages");
        settle(() -> shown(activity, R.id.r_text_messages_tv_title), 10000);
        Screens.tap("Inbox");
        Screens.tap("Failed");
        assertTrue("the Failed folder lists the failed text", Screens.waitFor("Your quote is ready", 10000));
        // The row must carry the carrier's error as one exact text view.
        assertTrue("the row shows its error", hasText(Screens.rowOf("Your quote is ready"), "Carrier rejected the message"));
    }

    /** The Failed folder keeps the Inbox's All/Unread tabs hidden when the screen lays out again. */
    @Test
    public void failedFolderHidesInboxTabs() throws Exception {
        MainActivity activity = Screens.signIn();
        Screens.menu(activity, "Text messages");
        settle(() -> shown(activity, R.id.r_text_messages_tv_title), 10000);
        Screens.tap("Inbox");
        Screens.tap("Failed");
        assertTrue("the Failed folder lists the failed text", Screens.waitFor("Your quote is ready", 10000));
        // Forces a fresh layout pass, then gives the footer up to two seconds to reappear; the
        // assertion needs it still hidden afterwards.
        activity.getWindow().getDecorView().requestLayout();
        settle(() -> shown(activity, R.id.f_text_messages_ll_footer), 2000);
        assertFalse("no All/Unread tabs show", shown(activity, R.id.f_text_messages_ll_footer));
    }

    /** A text's detail and copy; a template's text sent; a text scheduled, then rescheduled. */
    @Test
    public void infoTemplateAndSchedule() throws Exception {
        MainActivity activity = openAlice();
        // Detail opens an info dialog whose sender line must read exactly as shown; Cancel closes
        // it before the next long press.
        pick(activity, "Hi, call me back", "Detail");
        assertTrue("the detail names the sender", Screens.waitFor("From: +15551110001", 5000));
        Screens.tap("Cancel");
        pick(activity, "Hi, call me back", "Copy");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must hold the text's body exactly.
        assertEquals("Hi, call me back", String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));

        // The template fills the composer and goes out with its id
        activity.findViewById(R.id.f_text_message_conversation_iv_template).performClick();
        // Picking the template fills the composer; the wait covers the fill landing after the tap
        // returns.
        Screens.tap("Call back");
        EditText message = activity.findViewById(R.id.f_text_message_conversation_et_message);
        settle(() -> "I will call you back shortly.".equals(message.getText().toString()), 5000);
        assertEquals("I will call you back shortly.", message.getText().toString());
        activity.findViewById(R.id.f_text_message_conversation_tv_send).performClick();
        settle(() -> sent("I will call you back shortly.") != null, 10000);
        // The sent record must carry the template's id as well as its words.
        assertEquals("1411", sent("I will call you back shortly.").get("templateId").getAsString());

        // The first quick time (in one hour) schedules the next text; Reschedule moves it to the second
        long now = System.currentTimeMillis();
        // Quick row 0 is the one-hour choice; the schedule applies to the next send.
        schedule(activity, 0);
        message.setText("L9 see you soon");
        activity.findViewById(R.id.f_text_message_conversation_tv_send).performClick();
        settle(() -> sent("L9 see you soon") != null && hasText(activity.getWindow().getDecorView(), "L9 see you soon"), 10000);
        JsonObject scheduled = sent("L9 see you soon");
        long at = org.joda.time.DateTime.parse(scheduled.get("scheduleDate").getAsString()).getMillis();
        // The tolerance is two minutes on either side: with now taken before scheduling, a
        // scheduleDate 3,600,000 ms plus or minus 120,000 ms ahead passes, so one hour and 30
        // seconds ahead is accepted.
        assertTrue("scheduled about an hour ahead: " + scheduled, Math.abs(at - now - 3600000L) < 120000L);
        // Reschedule from the bubble's menu, then quick row 1 and new words; the send applies both
        // to the scheduled text.
        pick(activity, "L9 see you soon", "Reschedule");
        schedule(activity, 1);
        message.setText("L9 see you later");
        activity.findViewById(R.id.f_text_message_conversation_tv_send).performClick();
        // The id is the first scheduled record's, and the check below reads that same record, so
        // rescheduling must update it rather than add another.
        String id = scheduled.get("id").getAsString();
        settle(() -> hasText(activity.getWindow().getDecorView(), "L9 see you later"), 10000);
        assertTrue("the rescheduled text shows its new words", hasText(activity.getWindow().getDecorView(), "L9 see you later"));
        long moved = org.joda.time.DateTime.parse(server.store().find("textMessages", id).get("scheduleDate").getAsString()).getMillis();
        // Three hours is 10,800,000 ms, with the same two-minute tolerance.
        assertTrue("rescheduled three hours ahead", Math.abs(moved - now - 3 * 3600000L) < 120000L);
    }

    /** The conversation's More sheet blocks and unblocks the number, and deletes the conversation. */
    @Test
    public void blockUnblockAndDeleteConversation() throws Exception {
        MainActivity activity = openAlice();
        // Each More call waits for the sheet to list Delete conversation before a choice is
        // tapped.
        more(activity);
        Screens.tap("Block this number");
        assertTrue(Screens.waitFor("Calls and text messages from this number will be blocked. Continue?", 5000));
        Screens.tap("Block");
        // Blocking must add a blockedNumbers record for the conversation's number.
        settle(() -> blocked("+15551110001") != null, 10000);
        assertNotNull("the server has the number blocked", blocked("+15551110001"));
        more(activity);
        Screens.tap("Unblock this number");
        settle(() -> blocked("+15551110001") == null, 10000);
        assertEquals("the server has the number unblocked", null, blocked("+15551110001"));

        more(activity);
        Screens.tap("Delete conversation");
        assertTrue(Screens.waitFor("Are you sure you want to delete this conversation?", 5000));
        Screens.tap("Yes");
        // The delete must both remove every record to or from the number and close the
        // conversation screen.
        settle(() -> sentOrReceived("+15551110001") == 0 && top(activity, TextMessageConversationFragment.class) == null, 10000);
        assertEquals("the server has none of the number's texts", 0, sentOrReceived("+15551110001"));
        assertEquals("the list no longer shows the conversation", null, Screens.find("Alice Anders"));
    }

    /**
     * In a text, the number's link calls it through the bridge, the address's link opens a new
     * e-mail to it, and the toolbar opens the linked contact.
     */
    @Test
    public void linksCallEmailAndContact() throws Exception {
        // Copies the seeded received text under id 1409, with a body holding a number and an
        // address so the bubble shows both as links; message mirrors body.
        JsonObject text = server.store().find("textMessages", "1401").deepCopy();
        text.addProperty("id", 1409);
        text.addProperty("body", "Call me at +15551112222 or write to alice@example.com");
        text.add("message", text.get("body"));
        server.store().list("textMessages").add(text);
        MainActivity activity = openAlice();
        // A click on the toolbar opens the contact linked to the conversation.
        activity.getToolbar().performClick();
        settle(() -> top(activity, ContactDetailFragment.class) != null, 10000);
        assertNotNull("the toolbar opens the linked contact", top(activity, ContactDetailFragment.class));
        activity.onBackPressed();
        settle(() -> top(activity, TextMessageConversationFragment.class) != null, 5000);
        // Both call channels are set to the bridge, so the call goes through the server on either
        // network and shows up in its callLogs records.
        AppPreferences.getInstance().setWifiCallVia(CallChannel.SALESMATE_BRIDGE);
        AppPreferences.getInstance().setCellularCallVia(CallChannel.SALESMATE_BRIDGE);
        settle(() -> Screens.find("Call me at +15551112222 or write to alice@example.com") != null, 10000);
        TextView links = Screens.find("Call me at +15551112222 or write to alice@example.com");

        // The tap on the number's link offers a choice, from which Call is picked.
        tapOn(links, "+15551112222");
        Screens.tap("Call");
        settle(() -> crmserver.Records.all(server, "callLogs").toString().contains("\"to\":\"+15551112222\""), 10000);
        assertTrue("the server rings the number through the bridge", crmserver.Records.all(server, "callLogs").toString().contains("\"to\":\"+15551112222\""));

        tapOn(links, "alice@example.com");
        Screens.tap("Send email");
        // The compose screen lists the address followed by a comma.
        assertTrue("a new e-mail to the address opens", Screens.waitFor("alice@example.com,", 10000));
    }

    /** A picture text sent to Alice without words shows in her conversation with its file. */
    @Test
    public void sentAttachmentWithoutText() throws Exception {
        // Copies the sent text 1402 as id 1410, addresses it to the contact, drops its body and
        // message and gives it one image attachment; the conversation must show the file's name.
        JsonObject text = server.store().find("textMessages", "1402").deepCopy();
        text.addProperty("id", 1410);
        text.addProperty("to", "+15551110001");
        text.addProperty("contactId", 101);
        text.addProperty("contactNumber", "+15551110001");
        text.add("associatedContact", server.store().find("textMessages", "1401").get("associatedContact"));
        text.addProperty("createdAt", "2024-05-11T09:30:00.000Z");
        text.remove("body");
        text.remove("message");
        JsonObject file = new JsonObject();
        file.addProperty("id", "1");
        file.addProperty("attachmentName", "floor-plan.png");
        file.addProperty("contentType", "image/png");
        com.google.gson.JsonArray files = new com.google.gson.JsonArray();
        files.add(file);
        text.add("attachments", files);
        server.store().list("textMessages").add(text);
        openAlice();
        assertTrue("the sent file shows in the conversation", Screens.waitFor("floor-plan.png", 10000));
    }

    /** A text sent from Alice's conversation leaves her row in the list with her name and the new text. */
    @Test
    public void sentTextKeepsItsContact() throws Exception {
        MainActivity activity = openAlice();
        EditText message = activity.findViewById(R.id.f_text_message_conversation_et_message);
        message.setText("L8 see you at ten");
        activity.findViewById(R.id.f_text_message_conversation_tv_send).performClick();
        // Waits for the composer to clear as well as for the bubble, so the send has finished
        // before going back to the list.
        settle(() -> message.length() == 0 && hasText(activity.getWindow().getDecorView(), "L8 see you at ten"), 10000);
        activity.onBackPressed();
        // The list row holding the new text must also name the contact, not only the number.
        settle(() -> Screens.rowOf("L8 see you at ten") != null && hasText(Screens.rowOf("L8 see you at ten"), "Alice Anders"), 10000);
        View row = Screens.rowOf("L8 see you at ten");
        assertTrue("the row names the contact", row != null && hasText(row, "Alice Anders"));
    }

    /** The Inbox is one row per conversation, its newest text either way, a sent one after "You: "; a search finds a sent text's conversation. */
    @Test
    public void inboxListsConversations() throws Exception {
        MainActivity activity = openAlice();
        EditText message = activity.findViewById(R.id.f_text_message_conversation_et_message);
        for (String text : new String[] {"quokka one", "quokka two"}) {
            message.setText(text);
            activity.findViewById(R.id.f_text_message_conversation_tv_send).performClick();
            // Each send waits for the composer to clear before the next one, so the two texts go
            // out in order and the second is the newest.
            settle(() -> message.length() == 0 && hasText(activity.getWindow().getDecorView(), text), 10000);
        }
        activity.onBackPressed();
        EditText search = Screens.editText(activity.findViewById(R.id.f_text_messages_et_search));
        search.setText("quokka one");
        // Sent texts show in the row after the prefix, and hasText compares whole texts, so the
        // prefix must be part of the match.
        settle(() -> hasText(activity.getWindow().getDecorView(), "You: quokka one"), 10000);
        assertTrue("a search for a sent text finds its conversation", hasText(activity.getWindow().getDecorView(), "You: quokka one"));
        // Clearing the search restores the full list, including a conversation that holds only a
        // sent text.
        search.setText("");
        settle(() -> Screens.find("Bob Brown") != null && Screens.find("You: quokka two") != null, 10000);
        assertTrue("Bob, texted but never heard from, has his row", hasText(Screens.rowOf("Bob Brown"), "You: Thanks Bob"));
        assertTrue("Alice's one row shows her newest text", hasText(Screens.rowOf("Alice Anders"), "You: quokka two"));
        // The name must occur exactly once among the texts Screens.texts() returns, so the
        // conversation has one row however many texts it holds.
        assertEquals(1, java.util.Collections.frequency(Screens.texts(), "Alice Anders"));
    }

    /** A finger tap on the first character of this part of the text view's text. */
    private static void tapOn(TextView view, String part) throws InterruptedException {
        // Adding 1 aims at the boundary after the part's first character, and 2 px more lands
        // inside the part; a part starting at index 11 gives offset 12, tapped just right of the
        // left edge of character 12.
        int offset = view.getText().toString().indexOf(part) + 1;
        android.text.Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) + 2;
        // Vertically the tap is the middle of the offset's line, measured from the view's top
        // padding.
        float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        // The events go to the text view itself, so x and y are in its own coordinates, padding
        // included.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Leaves half a second for the link's choices to appear before the caller taps one.
        settle(() -> false, 500);
    }

    private static MainActivity openAlice() throws Exception {
        MainActivity activity = Screens.signIn();
        Screens.menu(activity, "Text messages");
        settle(() -> shown(activity, R.id.r_text_messages_tv_title), 10000);
        Screens.tap("Alice Anders");
        // Returns only once the conversation is on top and shows the contact's seeded text.
        settle(() -> top(activity, TextMessageConversationFragment.class) != null && Screens.find("Hi, call me back") != null, 10000);
        return activity;
    }

    private static void more(MainActivity activity) throws InterruptedException {
        // Runs the toolbar's More action directly instead of opening the overflow menu.
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_text_message_conversation_menu_more, 0);
        settle(() -> Screens.find("Delete conversation") != null, 5000);
    }

    /** Long-presses the text's bubble and picks the item from its menu. */
    private static void pick(MainActivity activity, String text, String item) throws InterruptedException {
        // Every item whose title matches is clicked; if none matches, nothing is clicked and only
        // the wait runs.
        Screens.find(text).performLongClick();
        settle(() -> popupList() != null, 3000);
        ListView list = popupList();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString())) {
                list.performItemClick(null, i, 0);
            }
        }
        settle(() -> false, 500);
    }

    /** Opens the schedule dialog and taps its quick time in this row. */
    private static void schedule(MainActivity activity, int row) throws InterruptedException {
        // Runs the main looper's work for one simulated second before the schedule dialog is
        // opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.f_text_message_conversation_iv_reschedule).performClick();
        assertTrue(Screens.waitFor("Custom", 5000));
        // Index 0 picks the one-hour row and index 1 the three-hour row.
        int[] rows = {R.id.df_schedule_tv_after_1_hour, R.id.df_schedule_tv_after_3_hour};
        TextView time = (TextView) Screens.view(rows[row]);
        // The row is tapped by the label read from its own view, so the test does not depend on
        // the label's wording.
        Screens.tap(time.getText().toString());
        settle(() -> Screens.find("Custom") == null, 3000);
    }

    private static ListView popupList() {
        // Null when no popup has shown or the latest one is dismissed.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View view = window == null || !window.isShowing() ? null : window.getContentView();
        // Descends only through first children until a ListView is reached; a list that is not on
        // that path is not found.
        while (view instanceof ViewGroup && !(view instanceof ListView) && ((ViewGroup) view).getChildCount() > 0) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return view instanceof ListView ? (ListView) view : null;
    }

    private static JsonObject sent(String body) {
        for (JsonObject m : crmserver.Records.all(server, "textMessages")) {
            // Returns the first record whose body equals the text exactly, whatever its direction
            // or status.
            if (body.equals(m.get("body").getAsString())) {
                return m;
            }
        }
        return null;
    }

    private static JsonObject blocked(String number) {
        for (JsonObject b : crmserver.Records.all(server, "blockedNumbers")) {
            // Matches on the blockedNumber field; null once the number is unblocked.
            if (number.equals(b.get("blockedNumber").getAsString())) {
                return b;
            }
        }
        return null;
    }

    private static int sentOrReceived(String number) {
        int n = 0;
        for (JsonObject m : crmserver.Records.all(server, "textMessages")) {
            // Counts each record once, whether the number is its sender, its recipient or both.
            n += number.equals(m.get("from").getAsString()) || number.equals(m.get("to").getAsString()) ? 1 : 0;
        }
        return n;
    }

    /** A finger tap on the middle of the view, through the window's touch dispatch. */
    private static void tap(MainActivity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The window location plus half the size gives the centre in window coordinates; a 200 by
        // 80 view at (40, 300) is tapped at (140, 340).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        // Both events are sent to the decor view, which routes them to whatever view lies under
        // the point, as a real finger would.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows 50 ms after the down, short enough to count as a tap rather than a long
        // press.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static boolean hasText(View view, String text) {
        // Edit fields and views that are not shown never match, so text still in the composer or
        // in a hidden view is not taken as displayed.
        if (view instanceof EditText || !view.isShown()) {
            return false;
        }
        // The match is on the TextView's entire text, not a substring.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            // Searches children depth first and stops at the first match.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
