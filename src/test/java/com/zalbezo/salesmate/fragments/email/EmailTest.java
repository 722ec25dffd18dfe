/*
 * Works the mailbox screens through a signed-in MainActivity: the list and a thread, the composer,
 * its schedule dialogs, templates, email settings, search and the row views. Each test reaches its
 * screen through Screens.menu or MainActivity, waits with settle on a view or text, then acts by
 * clicks and menu actions. Results are checked on screen, in the test server's store, or by
 * reading its API responses with get. pickTime and label serve the schedule tests, and label
 * returns null while its view is absent so that waits can poll it.
 */
package com.zalbezo.salesmate.fragments.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.top;

import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.fragments.dashboard.Dashboard2Fragment;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.views.EmailSearchRowView;
import com.zalbezo.salesmate.views.EmailThreadRowView;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.EmailThread;

import jp.wasabeef.richeditor.RichEditor;

import org.joda.time.DateTime;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The mailbox as the user works it: the emails list, a seeded thread opened
 * from it with its message, and a reply sent from the thread that the replacement server then holds in the thread; a new email
 * without recipient; another folder picked from the folder sheet; a template inserted; the signature placement saved.
 */
public class EmailTest extends SignedInTest {
    @Test
    public void readThreadAndReply() throws Exception {
        MainActivity activity = Screens.signIn();
        activity.openEmails(Dashboard2Fragment.class.getName());
        // Waits for the list to have row children, not just to exist, so the first row can be
        // clicked.
        settle(() -> activity.findViewById(R.id.f_mailbox_rv_data) != null
                && ((RecyclerView) activity.findViewById(R.id.f_mailbox_rv_data)).getChildCount() > 0, 10000);
        assertTrue("the inbox lists the seeded threads", screen(activity, "emails").contains("Renewal terms"));

        ((RecyclerView) activity.findViewById(R.id.f_mailbox_rv_data)).getChildAt(0).performClick();
        // The shadow WebView records the last loadDataWithBaseURL call, so the wait ends once the
        // message body has been handed to the view.
        settle(() -> top(activity, EmailDetailThreadFragment.class) != null
                && activity.findViewById(R.id.r_email_detail_thread_wv_email_content) != null
                && shadowOf((WebView) activity.findViewById(R.id.r_email_detail_thread_wv_email_content)).getLastLoadDataWithBaseURL() != null, 10000);
        WebView message = activity.findViewById(R.id.r_email_detail_thread_wv_email_content);
        screen(activity, "email_thread");
        // The message text is read from that recorded call's data rather than from rendered
        // output.
        assertTrue("the thread shows its message", message.isShown()
                && shadowOf(message).getLastLoadDataWithBaseURL().data.contains("Can we talk about the renewal?"));

        // Reply opens the composer; the wait also needs the From spinner filled, so the reply has
        // a sender before it is sent.
        activity.findViewById(R.id.r_email_thread_expand_ll_reply).performClick();
        settle(() -> top(activity, ComposeEmailFragment.class) != null
                && ((Spinner) activity.findViewById(R.id.f_compose_email_sp_from)).getCount() > 0, 10000);
        screen(activity, "email_reply");
        ((RichEditor) activity.findViewById(R.id.f_compose_email_rte_editor)).setHtml("Monday works for me.");
        activity.findViewById(R.id.f_compose_email_menu_send).performClick();
        // Waits for the composer to close after Send.
        settle(() -> top(activity, ComposeEmailFragment.class) == null, 10000);
        screen(activity, "email_sent");
        assertNotNull("the reply is sent and the thread shows again", top(activity, EmailDetailThreadFragment.class));
        // Reads the thread's emails from the server's API and checks that the reply's subject and
        // body are among them.
        String threadEmails = get("https://apis.crm.example/v3/emails/thread/1101/emails");
        assertTrue("the server holds the reply in the thread: " + threadEmails,
                threadEmails.contains("Re: Renewal terms") && threadEmails.contains("Monday works for me."));
    }

    private static String get(String url) throws Exception {
        // Reads the whole response as UTF-8; try-with-resources closes the stream even when
        // reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The recipient check: a new email with no recipient is refused, with the To field's message; Send is on the app bar. */
    @Test
    public void composeWithoutRecipientIsRefused() throws Exception {
        MainActivity activity = Screens.signIn();
        Screens.menu(activity, "Inbox");
        settle(() -> Screens.shown(activity, R.id.f_mailbox_btn_floating_action), 10000);
        activity.findViewById(R.id.f_mailbox_btn_floating_action).performClick();
        settle(() -> Screens.shown(activity, R.id.f_compose_email_et_subject), 10000);
        // The composer's menu must sit on the activity's toolbar, whose parent is an AppBarLayout.
        assertTrue("the app bar holds the composer's menu, no bar of its own under it",
                activity.getToolbar().getParent() instanceof com.google.android.material.appbar.AppBarLayout);
        ((android.widget.EditText) activity.findViewById(R.id.f_compose_email_et_subject)).setText("Quarterly plan");
        // Sends with a subject but no recipient.
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_compose_email_menu_send, 0);
        assertTrue("no recipient is refused", Screens.waitFor("Please enter a recipient.", 5000));
    }

    /** The filter bar's folder sheet lists the folders; picking Archive lists the archived thread only. */
    @Test
    public void switchFolder() throws Exception {
        // Moves thread 1102 into the archive folder before sign-in, so the Archive folder holds
        // that thread and the inbox keeps 1101.
        server.store().find("emailThreads", "1102").addProperty("folderId", "archive");
        MainActivity activity = Screens.signIn();
        Screens.menu(activity, "Inbox");
        Screens.waitFor("Renewal terms", 10000);
        // The filter bar's info row opens the folder sheet.
        activity.findViewById(R.id.v_filter_ll_info).performClick();
        assertTrue("the sheet lists the folders", Screens.waitFor("Scheduled", 5000) && Screens.find("Sent") != null);
        Screens.tap("Archive");
        settle(() -> Screens.find("Pilot questions") != null && Screens.find("Renewal terms") == null, 10000);
        screen(activity, "email_archive");
        assertTrue("the Archive folder lists its thread", Screens.find("Pilot questions") != null);
        assertTrue("and not the inbox's", Screens.find("Renewal terms") == null);
    }

    /**
     * Compose › Schedule › Custom shows the user's time zone with its offset; 9:30 AM on a day picked in another
     * zone shows in the dialog and goes to the server as that day's 9:30 in the zone picked.
     */
    @Test
    public void customScheduleShowsTimeZoneOffset() throws Exception {
        MainActivity activity = Screens.signIn();
        Screens.menu(activity, "Inbox");
        settle(() -> Screens.shown(activity, R.id.f_mailbox_btn_floating_action), 10000);
        activity.findViewById(R.id.f_mailbox_btn_floating_action).performClick();
        // Waits until the Schedule item is enabled as well as present, because
        // performIdentifierAction does not run a disabled item.
        settle(() -> activity.getToolbar().getMenu().findItem(R.id.f_compose_email_menu_schedule) != null
                && activity.getToolbar().getMenu().findItem(R.id.f_compose_email_menu_schedule).isEnabled(), 10000);
        android.widget.TextView to = activity.findViewById(R.id.f_compose_email_v_auto_complete_to);
        // The address and then a comma go into the To field as two separate appends.
        to.append("cet@bars.example");
        to.append(",");
        ((EditText) activity.findViewById(R.id.f_compose_email_et_subject)).setText("Berlin morning");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_compose_email_menu_schedule, 0);
        settle(() -> Screens.view(R.id.df_schedule_rl_custom_container) != null, 10000);
        Screens.view(R.id.df_schedule_rl_custom_container).performClick();
        settle(() -> Screens.view(R.id.df_custom_schedule_tv_timezone) != null, 10000);
        // The dialog starts in the user's zone, labelled with its offset.
        assertEquals("-05:00 Eastern Time", label(R.id.df_custom_schedule_tv_timezone));

        // Month 11 is zero-based, so the date row shows it as 12; day 19 of it falls on a Friday.
        Screens.pickZoneAndDate("Central European Time", 2031, 11, 19);
        pickTime(9, 30, "9:30 AM");
        screen(activity, "email_custom_schedule");
        // Central European Time is at +01:00 in December, its standard offset.
        assertEquals("+01:00 Central European Time", label(R.id.df_custom_schedule_tv_timezone));
        assertEquals("Fri, 12/19/2031", label(R.id.df_custom_schedule_tv_date));
        assertEquals("9:30 AM", label(R.id.df_custom_schedule_tv_time));

        Screens.view(R.id.df_custom_schedule_btn_save).performClick();
        settle(() -> Screens.view(R.id.df_custom_schedule_btn_save) == null, 5000);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_compose_email_menu_send, 0);
        // Waits for the scheduled email's server record, found by its subject.
        settle(() -> crmserver.Records.withField(server, "emails", "subject", "Berlin morning") != null, 10000);
        // The 9:30 keeps the picked zone's offset and is not converted to the user's -05:00.
        assertEquals("the server holds 9:30 in the picked zone", "2031-12-19T09:30:00.000+01:00",
                crmserver.Records.withField(server, "emails", "subject", "Berlin morning").get("scheduledDate").getAsString());
    }

    /**
     * 1:30 AM on 12/20 in Berlin (7:30 PM on 12/19 in the user's New York) reads as that day and time in the
     * composer's label and in the Schedule dialog's header, not the user's day with Berlin's time.
     */
    @Test
    public void customScheduleLabelIsOneMoment() throws Exception {
        MainActivity activity = Screens.signIn();
        Screens.menu(activity, "Inbox");
        settle(() -> Screens.shown(activity, R.id.f_mailbox_btn_floating_action), 10000);
        activity.findViewById(R.id.f_mailbox_btn_floating_action).performClick();
        settle(() -> activity.getToolbar().getMenu().findItem(R.id.f_compose_email_menu_schedule) != null
                && activity.getToolbar().getMenu().findItem(R.id.f_compose_email_menu_schedule).isEnabled(), 10000);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_compose_email_menu_schedule, 0);
        settle(() -> Screens.view(R.id.df_schedule_rl_custom_container) != null, 10000);
        Screens.view(R.id.df_schedule_rl_custom_container).performClick();
        // Picks day 20 of month index 11 in Central European Time, then 1:30 AM.
        Screens.pickZoneAndDate("Central European Time", 2031, 11, 20);
        pickTime(1, 30, "1:30 AM");
        Screens.view(R.id.df_custom_schedule_btn_save).performClick();
        settle(() -> Screens.view(R.id.df_custom_schedule_btn_save) == null, 5000);
        settle(() -> Screens.shown(activity, R.id.f_compose_email_tv_scheduled_label), 5000);
        screen(activity, "email_schedule_label");
        // Worked: 1:30 at +01:00 is 00:30 UTC, which is 7:30 PM the day before at -05:00; the
        // label must still read day 20 at 1:30 AM, one moment shown in the picked zone.
        assertEquals("Scheduled at 12/20/2031 1:30 AM", ((android.widget.TextView) activity.findViewById(
                R.id.f_compose_email_tv_scheduled_label)).getText().toString());

        // Reopens Schedule; its header is awaited through label, which stays null until the view
        // exists.
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_compose_email_menu_schedule, 0);
        settle(() -> label(R.id.df_schedule_tv_scheduled_date) != null, 10000);
        assertEquals("Scheduled at 12/20/2031 1:30 AM", label(R.id.df_schedule_tv_scheduled_date));
    }

    /** In the open Custom schedule dialog, picks the time and waits until its row reads it. */
    private static void pickTime(int hour, int minute, String shown) throws InterruptedException {
        Screens.view(R.id.df_custom_schedule_rl_time).performClick();
        settle(() -> Screens.view(R.id.df_timepicker_tp_timepicker) != null, 5000);
        ((android.widget.TimePicker) Screens.view(R.id.df_timepicker_tp_timepicker)).setHour(hour);
        ((android.widget.TimePicker) Screens.view(R.id.df_timepicker_tp_timepicker)).setMinute(minute);
        Screens.view(R.id.df_timepicker_btn_done).performClick();
        // Waits until the time row reads the expected text; hour 9 and minute 30 read "9:30 AM",
        // and setHour takes 0 to 23.
        settle(() -> shown.equals(label(R.id.df_custom_schedule_tv_time)), 5000);
    }

    private static String label(int id) {
        android.view.View view = Screens.view(id);
        // null when the view is not found, so callers can wait for a non-null label.
        return view == null ? null : ((android.widget.TextView) view).getText().toString();
    }

    /** Compose › template icon › folder's template › "Use template" puts the server's template into the email. */
    @Test
    public void insertTemplate() throws Exception {
        MainActivity activity = Screens.signIn();
        Screens.menu(activity, "Inbox");
        settle(() -> Screens.shown(activity, R.id.f_mailbox_btn_floating_action), 10000);
        activity.findViewById(R.id.f_mailbox_btn_floating_action).performClick();
        settle(() -> Screens.shown(activity, R.id.f_compose_email_iv_template), 10000);
        activity.findViewById(R.id.f_compose_email_iv_template).performClick();
        // Taps the template by its name in the picker.
        Screens.tap("Follow-up");
        settle(() -> Screens.view(R.id.df_template_view_toolbar) != null, 10000);
        androidx.appcompat.widget.Toolbar preview = (androidx.appcompat.widget.Toolbar) Screens.view(R.id.df_template_view_toolbar);
        // A half-second pause before the preview's toolbar menu is used.
        settle(() -> false, 500);
        preview.getMenu().performIdentifierAction(R.id.df_template_view_add_template, 0);
        EditText subject = activity.findViewById(R.id.f_compose_email_et_subject);
        // Waits for the subject that the template fills in.
        settle(() -> "Following up".equals(subject.getText().toString()), 10000);
        screen(activity, "email_template");
        assertEquals("the template's subject", "Following up", subject.getText().toString());
        assertTrue("the template's body", ((RichEditor) activity.findViewById(R.id.f_compose_email_rte_editor)).getHtml()
                .contains("just following up"));
    }

    /** Settings › Email settings lists the account; a tap on the signature row saves "top" on the server. */
    @Test
    public void signaturePlacement() throws Exception {
        MainActivity activity = Screens.signIn();
        Screens.menu(activity, "Settings");
        settle(() -> Screens.shown(activity, R.id.f_settings_siv_email_settings), 5000);
        activity.findViewById(R.id.f_settings_siv_email_settings).performClick();
        assertTrue("the account is listed", Screens.waitFor("demo@crm.example", 10000));
        CompoundButton placement = activity.findViewById(R.id.r_mail_settings_item_switch);
        // The tap goes to the row's container, not to the switch itself.
        activity.findViewById(R.id.r_mail_settings_item_rl_container).performClick();
        settle(placement::isChecked, 10000);
        screen(activity, "email_settings");
        assertTrue("the switch turns on", placement.isChecked());
        // Reads the active user from the server and checks the placement value stored there.
        assertTrue("the server keeps the placement", get("https://apis.crm.example/v1/users/active")
                .contains("\"emailSignaturePlacement\":\"top\""));
    }

    /**
     * Email search pages from where the first page ended: with 30 threads matching, the first page's 25 and the next
     * page's 5 all show, none skipped.
     */
    @Test
    public void searchPagesWithoutSkipping() throws Exception {
        // Adds the threads while holding the store's lock, so no other code synchronized on the
        // store sees the list half filled.
        synchronized (server.store()) {
            com.google.gson.JsonObject seed = server.store().find("emailThreads", "1101");
            // Thirty copies of thread 1101: ids and threadIds 9101 to 9130, subjects "Paging check
            // 1" to "Paging check 30".
            for (int i = 1; i <= 30; i++) {
                com.google.gson.JsonObject thread = seed.deepCopy();
                thread.addProperty("id", 9100 + i);
                thread.addProperty("threadId", 9100 + i);
                thread.addProperty("subject", "Paging check " + i);
                server.store().list("emailThreads").add(thread);
            }
        }
        MainActivity activity = Screens.signIn();
        Screens.menu(activity, "Inbox");
        Screens.waitFor("Renewal terms", 10000);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_emails_search, 0);
        settle(() -> activity.findViewById(R.id.df_email_search_et_search) != null, 10000);
        Screens.editText(activity.findViewById(R.id.df_email_search_et_search)).setText("Paging check");
        RecyclerView results = activity.findViewById(R.id.df_email_search_rv_data);
        // Waits for at least 30 results, then one more second, so any extra or repeated page has
        // arrived before the exact count is asserted.
        settle(() -> results.getAdapter() != null && results.getAdapter().getItemCount() >= 30, 15000);
        settle(() -> false, 1000);
        screen(activity, "email_search_paged");
        // Exactly 30: fewer means a page skipped matches, more means rows were repeated.
        assertEquals("both pages of matches show", 30, results.getAdapter().getItemCount());
    }

    /** A search or thread row reused for a sent thread with no recipients keeps no name from the thread it showed before. */
    @Test
    public void searchRowWithoutRecipientShowsNoEarlierName() throws Exception {
        MainActivity activity = Screens.signIn();
        // Builds the row directly with the activity as context and no attributes, outside any
        // list.
        EmailSearchRowView row = new EmailSearchRowView(activity, null);
        EmailThread thread = new EmailThread();
        // Send mode, so the row's from text is expected to come from the To list.
        thread.setEmailMode("send");
        thread.setEmailDate(DateTimeHelper.getInstance().formatDateTime(new DateTime()));
        thread.setTo(new ArrayList<>(Collections.singletonList(new EmailAddressContact("Ann Lee", "ann@example.com"))));
        // The first setEmail has one recipient to show; the second, with an empty To list, must
        // clear the name it showed.
        row.setEmail(thread);
        thread.setTo(new ArrayList<>());
        row.setEmail(thread);
        assertEquals("", ((TextView) row.findViewById(R.id.v_email_search_row_tv_from)).getText().toString());
        EmailThreadRowView threadRow = new EmailThreadRowView(activity, null);
        // The thread row is given the date in DateTime's own string form rather than the helper's
        // format.
        thread.setEmailDate(new DateTime().toString());
        thread.setTo(new ArrayList<>(Collections.singletonList(new EmailAddressContact("Ann Lee", "ann@example.com"))));
        threadRow.setEmail(thread);
        thread.setTo(new ArrayList<>());
        threadRow.setEmail(thread);
        assertEquals("", ((TextView) threadRow.findViewById(R.id.v_email_row_tv_from)).getText().toString());
    }
}
