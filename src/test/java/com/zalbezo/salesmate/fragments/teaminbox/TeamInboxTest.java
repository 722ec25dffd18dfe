/*
 * These are UI tests of the team inbox: they act through the Screens helpers and check results in
 * the test server's store. Most start with open(), which signs in and waits for the seeded open
 * conversation "Help with login" (record 1501). "Invoice copy" (record 1502) shows only under the
 * All tab or the Closed filter. Actions are usually followed by a settle on a store condition and
 * then an assert of the same condition. Some tests edit the store before sign-in so the first load
 * sees the change, and helpers act as a finger would: timed swipes, popup item taps and scrolling
 * until a text shows.
 */
package com.zalbezo.salesmate.fragments.teaminbox;

import static com.zalbezo.salesmate.Screens.editText;
import static com.zalbezo.salesmate.Screens.find;
import static com.zalbezo.salesmate.Screens.menu;
import static com.zalbezo.salesmate.Screens.rowOf;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.shown;
import static com.zalbezo.salesmate.Screens.signIn;
import static com.zalbezo.salesmate.Screens.tap;
import static com.zalbezo.salesmate.Screens.top;
import static com.zalbezo.salesmate.Screens.view;
import static com.zalbezo.salesmate.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.TeamInboxAdapter;

import crmserver.Records;
import crmserver.Requests;

import jp.wasabeef.richeditor.RichEditor;

import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/**
 * Team inbox: the conversation list, its status tabs, folders, saved filters and
 * inboxes; swipes; a new email from the list; a conversation's timeline, its menu actions, deal link, email delete,
 * notes and tags.
 */
public class TeamInboxTest extends SignedInTest {
    private MainActivity open() throws Exception {
        MainActivity activity = signIn();
        menu(activity, "Team Inbox");
        // The result of waitFor is ignored here. The wait only ensures the list has loaded its
        // first open conversation before the test acts.
        waitFor("Help with login", 20000);
        return activity;
    }

    private static JsonObject conversation() {
        // The record is looked up again on each call, so settle conditions that call this see the
        // changes the app's requests make to record 1501.
        return server.store().find("teamInboxConversations", "1501");
    }

    /** The list from the server; the All tab adds the closed conversation, Open leaves it out. */
    @Test
    public void listAndTabs() throws Exception {
        MainActivity activity = open();
        screen(activity, "team_inbox");
        activity.findViewById(R.id.f_team_inbox_tv_status_all).performClick();
        // rows counts adapter items, so this compares the conversations held by the list, not the
        // rows drawn on screen.
        settle(() -> rows(activity) == 2, 20000);
        assertEquals("open and closed", 2, rows(activity));
        activity.findViewById(R.id.f_team_inbox_tv_status_open).performClick();
        settle(() -> rows(activity) == 1, 20000);
        assertEquals("open only", 1, rows(activity));
        assertNotNull(find("Help with login"));
    }

    /** The inboxes' tags answered with a failed result: the team inbox shows an error, not an empty list. */
    @Test
    public void inboxesPartlyFailedShowTheError() throws Exception {
        // The failure is set before sign-in, so the very first request for the inboxes' tags gets
        // status 500.
        Requests.answerFailure(server, "v3/teamInboxes/tags", 500);
        MainActivity activity = signIn();
        menu(activity, "Team Inbox");
        assertTrue("the error shows", waitFor("Something went wrong. Please try again.", 20000));
    }

    /** The opened conversation's deal answered with a failed result: the conversation shows an error, not a blank screen. */
    @Test
    public void conversationPartlyFailedShowsTheError() throws Exception {
        // The "{id}" pattern covers whichever conversation is opened. The deal request fails while
        // the conversation request is not touched.
        Requests.answerFailure(server, "v3/teamInboxes/conversations/{id}/associatedDeal", 500);
        open();
        tap("Help with login");
        assertTrue("the error shows", waitFor("Something went wrong. Please try again.", 20000));
    }

    private static int rows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.f_team_inbox_rv_data);
        // This throws if the list view is absent. With no adapter yet it counts zero, so settle
        // keeps polling.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Close, Followers and Mark unread from the open conversation's menu reach the server. */
    @Test
    public void closeFollowMarkUnread() throws Exception {
        MainActivity activity = open();
        tap("Help with login");
        // The conversation counts as loaded once the Close item exists and its note text shows. A
        // one-second pause follows before the screenshot.
        settle(() -> activity.getToolbar().getMenu().findItem(R.id.f_team_inbox_email_timeline_menu_close) != null
                && find("Checking with engineering") != null, 20000);
        settle(() -> false, 1000);
        screen(activity, "team_inbox_conversation");
        tapMenu(activity, R.id.f_team_inbox_email_timeline_menu_follower);
        // The has check comes first because "following" can be absent until it is set, and reading
        // a missing field would throw.
        settle(() -> conversation().has("following") && conversation().get("following").getAsBoolean(), 20000);
        assertTrue(conversation().get("following").getAsBoolean());
        tapMenu(activity, R.id.f_team_inbox_email_timeline_menu_mark_unread);
        // "isRead" is read without a has check, so the seeded record must hold it.
        settle(() -> !conversation().get("isRead").getAsBoolean(), 20000);
        assertFalse(conversation().get("isRead").getAsBoolean());
        tapMenu(activity, R.id.f_team_inbox_email_timeline_menu_close);
        settle(() -> "close".equals(conversation().get("status").getAsString()), 20000);
        assertEquals("close", conversation().get("status").getAsString());
    }

    /** A search typed over while the earlier text's answer is still on its way lists the latest text's match. */
    @Test
    public void searchListsTheLatestTextsMatch() throws Exception {
        // Answers to the search text "Help" are held for 3000 ms, so the second text is typed
        // while the first answer is still pending.
        CountDownLatch held = Requests.delay(server, "email/v1/team-inboxes/search", "Help", 3000);
        MainActivity activity = open();
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_team_inbox_search, 0);
        settle(() -> view(R.id.df_email_search_et_search) != null, 10000);
        editText(view(R.id.df_email_search_et_search)).setText("Help");
        // The test types over only once the latch count has dropped below 2. Later it waits for
        // the count to reach 0 before looking at results.
        settle(() -> held.getCount() < 2, 20000);
        editText(view(R.id.df_email_search_et_search)).setText("Invoice");
        RecyclerView results = activity.findViewById(R.id.df_email_search_rv_data);
        settle(() -> held.getCount() == 0 && ((TeamInboxAdapter) results.getAdapter()).getItems().size() > 0, 30000);
        // The condition never holds, so 1.5 seconds pass in which any late answer for the earlier
        // text can arrive. The assert then shows whether it replaced the "Invoice" results.
        settle(() -> false, 1500);
        assertEquals("Invoice copy", ((TeamInboxAdapter) results.getAdapter()).getItems().get(0).getSubject());
    }

    /** Taps the toolbar item once it shows and is enabled again (each action greys the menu out until its answer arrives). */
    private static void tapMenu(MainActivity activity, int id) throws InterruptedException {
        // findItem is tested for null first, so isEnabled is never called on a missing item.
        settle(() -> activity.getToolbar().getMenu().findItem(id) != null
                && activity.getToolbar().getMenu().findItem(id).isEnabled(), 20000);
        activity.getToolbar().getMenu().performIdentifierAction(id, 0);
    }

    /**
     * The list's button sends a new email; a right swipe archives, a left swipe trashes; the folder sheet's
     * Trash lists the trashed one; its "Move to inbox" restores it.
     */
    @Test
    public void newEmailSwipesAndTrashFolder() throws Exception {
        MainActivity activity = open();
        activity.findViewById(R.id.f_team_inbox_btn_floating_action).performClick();
        // A filled From spinner is taken as the composer being ready, and the fields are filled
        // only after that.
        settle(() -> activity.findViewById(R.id.f_compose_email_sp_from) != null
                && ((Spinner) activity.findViewById(R.id.f_compose_email_sp_from)).getCount() > 0, 10000);
        TextView to = activity.findViewById(R.id.f_compose_email_v_auto_complete_to);
        // The address is appended with a trailing comma, the same way send() types recipients.
        to.append("tia.team@teambars.com");
        to.append(",");
        ((EditText) activity.findViewById(R.id.f_compose_email_et_subject)).setText("Team hello");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_compose_email_menu_send, 0);
        // The second condition waits for the list to show again after sending.
        settle(() -> sent("Team hello") && find("Help with login") != null, 10000);
        assertTrue("the server holds the new email to its recipient", sent("Team hello"));

        // The All tab brings in the closed "Invoice copy", so both conversations can be swiped.
        activity.findViewById(R.id.f_team_inbox_tv_status_all).performClick();
        settle(() -> rows(activity) == 2 && find("Invoice copy") != null, 20000);
        // The right swipe goes on record 1502 and the left swipe on 1501. Each flag is confirmed
        // before the next swipe starts.
        swipe(activity, R.id.f_team_inbox_rv_data, "Invoice copy", true);
        settle(() -> flag("1502", "isArchived"), 10000);
        assertTrue("a right swipe archives", flag("1502", "isArchived"));
        swipe(activity, R.id.f_team_inbox_rv_data, "Help with login", false);
        settle(() -> flag("1501", "isTrashed"), 10000);
        assertTrue("a left swipe trashes", flag("1501", "isTrashed"));

        // The filter bar's info area opens the folder sheet, where Trash lists trashed
        // conversations.
        activity.findViewById(R.id.v_filter_ll_info).performClick();
        tap("Trash");
        waitFor("Help with login", 20000);
        screen(activity, "team_inbox_trash");
        assertNotNull("the Trash folder lists the trashed conversation", find("Help with login"));
        tap("Help with login");
        settle(() -> find("Checking with engineering") != null, 20000);
        tapMenu(activity, R.id.f_team_inbox_email_timeline_menu_move_to_inbox);
        settle(() -> !flag("1501", "isTrashed"), 10000);
        assertFalse("Move to inbox restores it", flag("1501", "isTrashed"));
    }

    /**
     * The timeline's email and note; a deal searched and linked; block sender; the email row's Delete
     * trashes the email; mark spam, and from the Spam folder back to the inbox.
     */
    @Test
    public void timelineDealBlockDeleteAndSpam() throws Exception {
        MainActivity activity = open();
        tap("Help with login");
        // The timeline counts as loaded when both the note text and the sender's name show.
        settle(() -> find("Checking with engineering") != null && find("Carol") != null, 20000);
        screen(activity, "team_inbox_timeline");
        assertNotNull("the conversation's email shows", find("To Support"));

        activity.findViewById(R.id.f_team_inbox_email_timeline_ll_attach_deal).performClick();
        waitFor("Select Deal", 20000);
        settle(() -> view(R.id.df_deal_suggestion_et_search) != null, 10000);
        // The deal is searched by name and picked from the suggestions. The check then needs both
        // the stored dealId and the deal bar on screen.
        editText(view(R.id.df_deal_suggestion_et_search)).setText("Acme");
        tap("Acme renewal");
        settle(() -> conversation().has("dealId") && shown(activity, R.id.f_team_inbox_email_timeline_v_associate_deal), 10000);
        assertEquals("the deal is linked on the server", "301", conversation().get("dealId").getAsString());
        assertTrue("the conversation's deal bar shows it",
                shown(activity, R.id.f_team_inbox_email_timeline_v_associate_deal) && find("Acme renewal") != null);

        // Block sender asks for confirmation. Afterwards the serialized list of blocked senders
        // must contain the sender's address.
        tapMenu(activity, R.id.f_team_inbox_email_timeline_menu_block_sender);
        tap("Yes");
        assertTrue("the sender is blocked", waitFor("Sender blocked.", 10000));
        assertTrue("on the server", crmserver.Records.all(server, "blockedEmailSenders").toString().contains("carol@acme.example"));

        // Delete is reached through the email row's own overflow popup. Email 1203 must leave the
        // store, and its row must leave the timeline.
        rowOf("Carol").findViewById(R.id.r_team_inbox_email_thread_iv_more_option).performClick();
        tapPopupItem("Delete");
        settle(() -> server.store().find("emails", "1203") == null && find("Carol") == null, 10000);
        assertNull("the email is gone on the server", server.store().find("emails", "1203"));
        assertNull("and from the timeline", find("Carol"));

        tapMenu(activity, R.id.f_team_inbox_email_timeline_menu_mark_spam);
        settle(() -> flag("1501", "isSpammed"), 10000);
        assertTrue("marked spam on the server", flag("1501", "isSpammed"));
        // Marking spam can already return the app to the list. The test waits up to 3 seconds for
        // TeamInboxFragment on top and presses Back only if it is not there, so the press never
        // leaves the inbox.
        settle(() -> top(activity, TeamInboxFragment.class) != null, 3000);
        if (top(activity, TeamInboxFragment.class) == null) {
            activity.onBackPressed();
        }
        settle(() -> shown(activity, R.id.v_filter_ll_info), 10000);
        activity.findViewById(R.id.v_filter_ll_info).performClick();
        tap("Spam");
        tap("Help with login");
        tapMenu(activity, R.id.f_team_inbox_email_timeline_menu_move_to_inbox);
        settle(() -> !flag("1501", "isSpammed"), 10000);
        assertFalse("the Spam folder's Move to inbox makes it not spam", flag("1501", "isSpammed"));
    }

    /** Each saved filter lists its own conversations, and the chosen team inbox lists its conversations. */
    @Test
    public void savedFiltersAndInbox() throws Exception {
        MainActivity activity = open();
        // Each entry holds a saved filter's name, a subject it must list and a subject it must
        // hide. For example, "Closed" must show "Invoice copy" and hide "Help with login".
        for (String[] filter : new String[][] {{"Closed", "Invoice copy", "Help with login"}, {"Open", "Help with login", "Invoice copy"}}) {
            // The filter icon opens the saved filters, while the info area opens the sheet of
            // folders and inboxes.
            activity.findViewById(R.id.v_filter_iv_icon).performClick();
            tap(filter[0]);
            settle(() -> find(filter[1]) != null && find(filter[2]) == null, 20000);
            assertTrue("the filter " + filter[0] + " lists its conversation only", find(filter[1]) != null && find(filter[2]) == null);
        }
        activity.findViewById(R.id.v_filter_ll_info).performClick();
        tap("Support");
        // After the "Support" inbox is chosen, the All tab is picked so both its conversations,
        // open and closed, are listed.
        activity.findViewById(R.id.f_team_inbox_tv_status_all).performClick();
        settle(() -> find("Help with login") != null && find("Invoice copy") != null, 20000);
        screen(activity, "team_inbox_support");
        assertTrue("the inbox lists its conversations", find("Help with login") != null && find("Invoice copy") != null);
    }

    /**
     * A note added and the seeded note edited show on the timeline, also after reopening the conversation; the added
     * one deleted goes. A picked tag shows beside the conversation's tag.
     */
    @Test
    public void notesAndTag() throws Exception {
        MainActivity activity = open();
        tap("Help with login");
        settle(() -> find("Checking with engineering") != null, 20000);
        activity.findViewById(R.id.f_team_inbox_email_timeline_fab_add_note).performClick();
        settle(() -> shown(activity, R.id.f_add_note_rte_editor), 10000);
        ((RichEditor) activity.findViewById(R.id.f_add_note_rte_editor)).setHtml("Called Carol back");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_add_note_save, 0);
        assertTrue("the added note shows", timelineShows(activity, "Called Carol back"));

        // The seeded note's edit button is hidden until a left swipe on its row, which noteButton
        // performs.
        noteButton(activity, "Checking with engineering", R.id.r_team_inbox_email_timeline_fl_note_edit).performClick();
        settle(() -> shown(activity, R.id.f_edit_note_rte_editor), 10000);
        ((RichEditor) activity.findViewById(R.id.f_edit_note_rte_editor)).setHtml("Fixed in 2.3");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_edit_note_save, 0);
        assertTrue("the edited note shows", timelineShows(activity, "Fixed in 2.3"));

        // Reopening loads the timeline again, so both notes showing afterwards means they were
        // stored, not only drawn.
        reopen(activity);
        assertTrue("both show after reopening", timelineShows(activity, "Called Carol back") && timelineShows(activity, "Fixed in 2.3"));
        noteButton(activity, "Called Carol back", R.id.r_team_inbox_email_timeline_fl_note_delete).performClick();
        // The deletion is confirmed in the server's notes before the conversation is reopened.
        settle(() -> !crmserver.Records.all(server, "notes").toString().contains("Called Carol back"), 10000);
        reopen(activity);
        // The result is ignored. Scrolling until the edited note shows proves the timeline has
        // loaded, so the deleted note's absence next means something.
        timelineShows(activity, "Fixed in 2.3");
        assertNull("the deleted note is gone", find("Called Carol back"));

        tapMenu(activity, R.id.f_team_inbox_email_timeline_menu_add_update_tag);
        tap("billing");
        view(R.id.df_team_inbox_tags_fab_add_tag).performClick();
        settle(() -> view(R.id.df_add_team_inbox_tag_v_color_wrapper) != null, 5000);
        Rect veil = new Rect();
        Rect swatch = new Rect();
        // The colour wrapper's visible rectangle containing the swatch's rectangle is taken as the
        // colours being veiled while the Color switch is off.
        view(R.id.df_add_team_inbox_tag_v_color_wrapper).getGlobalVisibleRect(veil);
        view(R.id.df_add_team_inbox_tag_iv_color10).getGlobalVisibleRect(swatch);
        assertTrue("the colours show dimmed while Color is off", veil.contains(swatch));
        // Color is switched on before the first swatch is picked. The stored tag must then carry
        // that swatch's colour string.
        view(R.id.df_add_team_inbox_tag_s_color_container).performClick();
        view(R.id.df_add_team_inbox_tag_iv_color1).performClick();
        ((EditText) view(R.id.df_add_team_inbox_tag_et_tag_name)).setText("vip");
        ((Toolbar) view(R.id.df_add_team_inbox_tag_toolbar)).getMenu().performIdentifierAction(R.id.df_team_inbox_add_tag_done, 0);
        settle(() -> find("vip") != null, 10000);
        screen(activity, "team_inbox_tags");
        assertTrue("the picked and the new tag show beside the conversation's",
                find("billing") != null && find("vip") != null && find("urgent") != null);
        assertEquals("the new tag has its colour", "#EF5350", Records.withField(server, "teamInboxTags", "tag", "vip").get("color").getAsString());
    }

    /** A scheduled reply rescheduled from its row moves, and sent from its draft is sent; the server keeps the one email. */
    @Test
    public void scheduledEmailReschedulesAndSends() throws Exception {
        // Test input: the conversation's latest email is a reply scheduled for tomorrow.
        JsonObject draft = reply("scheduled");
        // The conversation's latestEmailId points at the new reply, whose scheduledDate is set one
        // day ahead in the store's format.
        conversation().add("latestEmailId", draft.get("id"));
        String first = iso(java.time.Instant.now().plus(Duration.ofDays(1)));
        draft.addProperty("scheduledDate", first);
        // The email count is taken before any action. The last check uses it to show that
        // rescheduling and sending updated the one stored reply instead of adding a copy.
        int emails = server.store().list("emails").size();
        MainActivity activity = open();
        tap("Help with login");
        settle(() -> view(R.id.r_team_inbox_email_thread_expand_ll_re_schedule) != null, 20000);
        screen(activity, "team_inbox_scheduled");
        // The 12-hour preset must change scheduledDate. The clear control then drops the schedule,
        // so Send sends at once: emailMode becomes "send" and scheduledDate goes away.
        reschedule(activity, R.id.df_schedule_rl_after_12_hour_container);
        settle(() -> !first.equals(draft.get("scheduledDate").getAsString()), 10000);
        assertTrue("rescheduled: " + draft, draft.has("scheduledDate") && !first.equals(draft.get("scheduledDate").getAsString()));
        reschedule(activity, R.id.df_schedule_iv_clear);
        settle(() -> "send".equals(draft.get("emailMode").getAsString()), 10000);
        assertEquals("sent now: " + draft, "send", draft.get("emailMode").getAsString());
        assertFalse(draft.has("scheduledDate"));
        assertEquals("no second copy", emails, server.store().list("emails").size());
    }

    /** The folder sheet's Sent lists the conversation with a sent reply only. */
    @Test
    public void sentFolderListsSentConversations() throws Exception {
        // Test input: the login conversation got a sent reply.
        reply("send");
        MainActivity activity = open();
        // The All tab is picked before the folder sheet opens. In Sent, only the conversation
        // holding the sent reply may show.
        activity.findViewById(R.id.f_team_inbox_tv_status_all).performClick();
        activity.findViewById(R.id.v_filter_ll_info).performClick();
        tap("Sent");
        settle(() -> find("Help with login") != null, 20000);
        screen(activity, "team_inbox_sent");
        assertNotNull(find("Help with login"));
        assertNull("the conversation without a sent email", find("Invoice copy"));
    }

    /** A row's Forward to a typed address, then a Reply with a typed Cc: each time the conversation opens again with it. */
    @Test
    public void forwardAndReplyToTypedAddresses() throws Exception {
        MainActivity activity = open();
        tap("Help with login");
        settle(() -> rowOf("Carol") != null, 20000);
        // Forward is reached through the email row's overflow popup. send() fills To and waits for
        // the new stored email and for the timeline.
        rowOf("Carol").findViewById(R.id.r_team_inbox_email_thread_iv_more_option).performClick();
        tapPopupItem("Forward");
        send(activity, R.id.f_compose_email_v_auto_complete_to, "fwd.typed@example.com");
        reopen(activity);
        assertTrue("the forward shows with its recipient", timelineShows(activity, "To fwd.typed@example.com"));

        // The reply starts from the expanded email row, and the Cc field appears only after the
        // Cc/Bcc toggle is clicked.
        view(R.id.r_team_inbox_email_thread_expand_ll_reply).performClick();
        settle(() -> shown(activity, R.id.f_compose_email_tv_cc_bcc), 10000);
        activity.findViewById(R.id.f_compose_email_tv_cc_bcc).performClick();
        send(activity, R.id.f_compose_email_v_auto_complete_cc, "cc.typed@example.com");
        reopen(activity);
        // The expected line joins the original recipient with the typed Cc address.
        assertTrue("the reply shows with its Cc", timelineShows(activity, "To Support, cc.typed@example.com"));
    }

    /** A sent reply's collapsed row previews its text, not its HTML. */
    @Test
    public void replyPreviewIsItsText() throws Exception {
        MainActivity activity = open();
        tap("Help with login");
        settle(() -> view(R.id.r_team_inbox_email_thread_expand_ll_reply) != null, 20000);
        view(R.id.r_team_inbox_email_thread_expand_ll_reply).performClick();
        settle(() -> shown(activity, R.id.f_compose_email_rte_editor), 10000);
        ((RichEditor) activity.findViewById(R.id.f_compose_email_rte_editor)).setHtml("<p>Try it <b>now</b></p>");
        // The count is taken just before sending, so the wait below needs one new stored email.
        int emails = server.store().list("emails").size();
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_compose_email_menu_send, 0);
        settle(() -> server.store().list("emails").size() > emails && shown(activity, R.id.f_team_inbox_email_timeline_rv_data), 10000);
        reopen(activity);
        settle(() -> view(R.id.r_team_inbox_email_thread_rl_detail_header) != null, 10000);
        view(R.id.r_team_inbox_email_thread_rl_detail_header).performClick();
        assertTrue("the collapsed reply previews its text", waitFor("Try it now", 5000));
    }

    /** Types the address into the composer's field and sends, then waits for the timeline again. */
    private static void send(MainActivity activity, int field, String address) throws InterruptedException {
        // The field has to be shown first; the Cc field, for one, appears only after its toggle.
        settle(() -> shown(activity, field), 10000);
        TextView to = activity.findViewById(field);
        to.append(address);
        to.append(",");
        // The count before sending lets the wait see the new record arrive, together with the
        // timeline list showing again.
        int emails = server.store().list("emails").size();
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_compose_email_menu_send, 0);
        settle(() -> server.store().list("emails").size() > emails && shown(activity, R.id.f_team_inbox_email_timeline_rv_data), 10000);
    }

    /** A reply of the team inbox in the login conversation, stored on the server with this mode. */
    private static JsonObject reply(String mode) {
        // The record goes straight into the store's emails list, in conversation 1501, with the
        // fixed id 1290. Calling this twice in one test would add two emails with that id. It is
        // outgoing from the Support address to the seeded sender.
        JsonObject e = new JsonObject();
        e.addProperty("id", 1290);
        e.addProperty("createdAt", iso(java.time.Instant.now()));
        e.addProperty("conversationId", 1501);
        e.addProperty("subject", "Help with login");
        e.addProperty("body", "Fixed, please try again");
        e.addProperty("htmlBody", "<p>Fixed, please try again</p>");
        e.addProperty("snippet", "Fixed, please try again");
        // emailDate reuses the createdAt value, so both times are equal.
        e.add("emailDate", e.get("createdAt"));
        e.addProperty("direction", "outgoing");
        e.addProperty("emailMode", mode);
        e.add("from", com.google.gson.JsonParser.parseString("{\"name\":\"Support\",\"address\":\"support@crm.example\"}"));
        e.add("to", com.google.gson.JsonParser.parseString("[{\"name\":\"Carol\",\"address\":\"carol@acme.example\"}]"));
        server.store().list("emails").add(e);
        return e;
    }

    /** A time as the server stores it, "2024-05-13T10:00:00.000Z". */
    private static String iso(java.time.Instant time) {
        // The zone is needed because an Instant has no calendar fields, so formatting one without
        // a zone throws. UTC with a literal 'Z' and milliseconds gives times in the store's form.
        return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(java.time.ZoneOffset.UTC).format(time);
    }

    /** The scheduled reply's Reschedule, the composer's Schedule › this preset (or its clear), then Send. */
    private static void reschedule(MainActivity activity, int preset) throws InterruptedException {
        // The steps run in order. First the scheduled email's Reschedule control, then the
        // composer's Schedule item once it is enabled, then the preset. A half-second pause
        // follows before Send.
        settle(() -> view(R.id.r_team_inbox_email_thread_expand_ll_re_schedule) != null, 10000);
        view(R.id.r_team_inbox_email_thread_expand_ll_re_schedule).performClick();
        settle(() -> activity.getToolbar().getMenu().findItem(R.id.f_compose_email_menu_schedule) != null
                && activity.getToolbar().getMenu().findItem(R.id.f_compose_email_menu_schedule).isEnabled(), 10000);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_compose_email_menu_schedule, 0);
        settle(() -> view(preset) != null, 10000);
        view(preset).performClick();
        settle(() -> false, 500);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_compose_email_menu_send, 0);
    }

    /** Back to the list and the conversation opened again. */
    private static void reopen(MainActivity activity) throws InterruptedException {
        // This expects Back to return to the list and "Help with login" to show there.
        activity.onBackPressed();
        tap("Help with login");
    }

    /** Scrolls the timeline, as the user does, until the row with this text shows. */
    private static boolean timelineShows(MainActivity activity, String text) throws InterruptedException {
        RecyclerView timeline = activity.findViewById(R.id.f_team_inbox_email_timeline_rv_data);
        // Starting at the top makes each search cover the whole timeline.
        timeline.scrollToPosition(0);
        // Each poll scrolls another 100 pixels before it looks, so the distance covered depends on
        // how often settle polls. At the end the scroll stops moving, and the text is polled until
        // the 10 seconds run out.
        settle(() -> {
            timeline.scrollBy(0, 100);
            return find(text) != null;
        }, 10000);
        // The text is checked again here because settle's own result is not used.
        return find(text) != null;
    }

    /** The note row's edit or delete button, shown by a left swipe on the row. */
    private static View noteButton(MainActivity activity, String note, int button) throws InterruptedException {
        timelineShows(activity, note);
        // A left swipe across the note row uncovers its edit and delete buttons, and the button is
        // then looked up inside that row.
        swipe(activity, R.id.f_team_inbox_email_timeline_rv_data, note, false);
        return rowOf(note).findViewById(button);
    }

    private static boolean flag(String id, String name) {
        JsonObject cv = server.store().find("teamInboxConversations", id);
        // A missing field counts as false, so a flag the server never set reads as unset.
        return cv.has(name) && cv.get(name).getAsBoolean();
    }

    private static boolean sent(String subject) {
        // Both strings are searched in the whole serialized email list, so the subject and the
        // address may match different records.
        return crmserver.Records.all(server, "emails").toString().contains("\"subject\":\"" + subject + "\"")
                && crmserver.Records.all(server, "emails").toString().contains("tia.team@teambars.com");
    }

    /** A finger drag across the row that shows this text, to the right or to the left, as the user swipes. */
    private static void swipe(MainActivity activity, int listId, String text, boolean right) {
        RecyclerView list = activity.findViewById(listId);
        View row = rowOf(text);
        // getTop is relative to the row's parent, so y is the row's vertical middle in list
        // coordinates only when the row is a direct child of the list.
        float y = row.getTop() + row.getHeight() / 2f;
        // The drag starts 10 px in from one edge and ends 10 px from the other. For a 360 px list,
        // step is 34, so a right swipe runs from x=10 to x=350 and a left swipe from 350 to 10.
        float from = right ? 10 : list.getWidth() - 10;
        float step = (right ? 1 : -1) * (list.getWidth() - 20) / 10f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        // Ten moves are sent, each after 16 ms of main-looper time. Robolectric advances
        // SystemClock as the looper idles, so every event carries a later timestamp.
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_MOVE, from + i * step, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, from + 10 * step, y, 0));
        // Another second of looper time lets the swipe's animation and any request it starts run
        // before the test reads the store.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Taps the row of the shown popup menu's list that has this text, as a finger tap on the list picks its item. */
    private static void tapPopupItem(String text) throws InterruptedException {
        waitFor(text, 5000);
        View row = rowOf(text);
        // The popup's row is a child of its list, so its position comes from that list.
        // performItemClick then fires the item click listener as a tap would.
        AbsListView list = (AbsListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // The condition never holds, so 300 ms pass for the picked item's action to begin.
        settle(() -> false, 300);
    }
}
