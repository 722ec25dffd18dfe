/*
 * Robolectric tests of the mailbox screens, run against the server store that SignedInTest exposes
 * as server. Each test first edits records in that store, then signs in so the app loads them,
 * drives the UI, and checks the store again for what the app sent back. The settle helper polls a
 * condition for up to a given number of milliseconds, and every step that waits on the app goes
 * through it. The private helpers find rows by their text, swipe them, work the composer's
 * Schedule menu and locate the create-contact sub-form.
 */
package com.zalbezo.salesmate.fragments.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.top;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.dialogs.fragments.SubFormDialogFragment;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.fragments.dashboard.Dashboard2Fragment;

import crmserver.Records;

import org.junit.Test;

import java.time.Duration;

/**
 * E-mail threads: a thread deleted by a swipe on its row and one deleted from the thread's
 * menu are deleted on the server; the sender of a thread who is no contact opens the
 * create-contact form filled with the sender's name and address; an email scheduled to a
 * typed address opens and is rescheduled.
 */
public class EmailThreadTest extends SignedInTest {
    @Test
    public void swipeAndMenuDeleteThreads() throws Exception {
        // Both threads are marked not deleted before sign-in, so both rows are listed, and a later
        // true value can only come from the app's delete requests. The test relies on "Pilot
        // questions" being thread 1102 and "Renewal terms" being 1101.
        thread("1101").addProperty("isDeleted", false);
        thread("1102").addProperty("isDeleted", false);
        MainActivity activity = Screens.signIn();
        activity.openEmails(Dashboard2Fragment.class.getName());
        RecyclerView list = inbox(activity);
        View row = rowOf(list, "Pilot questions");
        swipeLeft(list, row);
        // Waits up to 10000 ms for the store's record to flip; the assertion below then states the
        // outcome with a message.
        settle(() -> thread("1102").get("isDeleted").getAsBoolean(), 10000);
        assertTrue("a left swipe deletes the thread on the server", thread("1102").get("isDeleted").getAsBoolean());

        rowOf(list, "Renewal terms").performClick();
        // Performing the Delete item only makes sense once the detail fragment is on top, its
        // content view exists and the item is present and enabled, so all four are awaited
        // together.
        settle(() -> top(activity, EmailDetailThreadFragment.class) != null
                && activity.findViewById(R.id.r_email_detail_thread_wv_email_content) != null
                && activity.getToolbar().getMenu().findItem(R.id.f_email_detail_thread_menu_delete) != null
                && activity.getToolbar().getMenu().findItem(R.id.f_email_detail_thread_menu_delete).isEnabled(), 10000);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_email_detail_thread_menu_delete, 0);
        settle(() -> thread("1101").get("isDeleted").getAsBoolean(), 10000);
        screen(activity, "email_thread_deleted");
        assertTrue("the thread menu's Delete deletes the thread on the server", thread("1101").get("isDeleted").getAsBoolean());
    }

    @Test
    public void unknownSenderOpensFilledContactForm() throws Exception {
        JsonObject sender = new JsonObject();
        sender.addProperty("name", "Zed Zulu");
        sender.addProperty("address", "zed@zulubars.com");
        thread("1102").addProperty("isDeleted", false);
        // The thread and its email 1202 both get a sender who is no contact; the email also gets
        // the flat fromName and fromEmail fields.
        thread("1102").add("from", sender);
        JsonObject email = server.store().find("emails", "1202");
        // A deep copy keeps the email's from separate from the thread's JsonObject, so the two
        // records do not share one tree.
        email.add("from", sender.deepCopy());
        email.addProperty("fromName", "Zed Zulu");
        email.addProperty("fromEmail", "zed@zulubars.com");
        MainActivity activity = Screens.signIn();
        activity.openEmails(Dashboard2Fragment.class.getName());
        rowOf(inbox(activity), "Pilot questions").performClick();
        // The From row is filled in after load, so the wait also requires at least one child in it
        // before the sender's view is tapped.
        settle(() -> top(activity, EmailDetailThreadFragment.class) != null
                && activity.findViewById(R.id.r_email_thread_ll_from) != null
                && ((ViewGroup) activity.findViewById(R.id.r_email_thread_ll_from)).getChildCount() > 0, 10000);
        activity.findViewById(R.id.r_email_thread_ll_to_cc_bcc_info).performClick();
        // The condition never holds, so this only lets 500 ms of app time pass after expanding the
        // recipients.
        settle(() -> false, 500);
        activity.findViewById(R.id.r_email_thread_ll_from).findViewById(R.id.v_email_contact_cl_parent).performClick();
        screen(activity, "email_unknown_sender");
        // Form checks in the condition run only after subForm is non-null, because form
        // dereferences subForm's view.
        settle(() -> subForm(activity) != null && form(activity).getWidget("email") != null
                && "zed@zulubars.com".equals(form(activity).getWidget("email").serialize()), 10000);
        assertNotNull("the create-contact form opens", subForm(activity));
        DynamicForm form = form(activity);
        // The sender's name "Zed Zulu" is expected split at the space into first name "Zed" and
        // last name "Zulu".
        assertEquals("Zed", form.getWidget("firstName").serialize());
        assertEquals("Zulu", form.getWidget("lastName").serialize());
        assertEquals("zed@zulubars.com", form.getWidget("email").serialize());
    }

    /** A thread's email whose recipient has no name opens, naming the recipient by address. */
    @Test
    public void recipientWithoutNameOpens() throws Exception {
        thread("1101").addProperty("isDeleted", false);
        // Drops the name of the first "to" recipient of email 1201, the email of the "Renewal
        // terms" thread, so the screen must fall back to the address.
        server.store().find("emails", "1201").getAsJsonArray("to").get(0).getAsJsonObject().remove("name");
        MainActivity activity = Screens.signIn();
        activity.openEmails(Dashboard2Fragment.class.getName());
        rowOf(inbox(activity), "Renewal terms").performClick();
        settle(() -> Screens.find("To demo@crm.example") != null, 10000);
        screen(activity, "email_recipient_without_name");
        assertNotNull("the recipient shows by address", Screens.find("To demo@crm.example"));
    }

    /**
     * A new email to a typed address, scheduled in the composer, opens from the Scheduled folder (its recipient
     * and its From have no name of their own) and is rescheduled from its row.
     */
    @Test
    public void scheduledEmailToTypedAddressOpensAndReschedules() throws Exception {
        MainActivity activity = Screens.signIn();
        Screens.menu(activity, "Inbox");
        settle(() -> Screens.shown(activity, R.id.f_mailbox_btn_floating_action), 10000);
        activity.findViewById(R.id.f_mailbox_btn_floating_action).performClick();
        settle(() -> Screens.shown(activity, R.id.f_compose_email_v_auto_complete_to), 10000);
        TextView to = activity.findViewById(R.id.f_compose_email_v_auto_complete_to);
        to.append("lea.later@bars.example");
        // The comma is appended after the address, as a user types it, before the subject is set.
        to.append(",");
        ((EditText) activity.findViewById(R.id.f_compose_email_et_subject)).setText("Bars later");
        schedule(activity, R.id.df_schedule_rl_after_3_hour_container);
        settle(() -> Records.withField(server, "emails", "subject", "Bars later") != null, 10000);
        JsonObject email = Records.withField(server, "emails", "subject", "Bars later");
        // The first scheduled time is kept so the reschedule can be detected as a change of this
        // value.
        String first = email.get("scheduledDate").getAsString();

        // The filter header opens the folder choice, where "Scheduled" switches the list to
        // scheduled emails.
        activity.findViewById(R.id.v_filter_ll_info).performClick();
        Screens.tap("Scheduled");
        Screens.tap("Bars later");
        settle(() -> Screens.shown(activity, R.id.r_email_thread_expand_ll_re_schedule), 10000);
        screen(activity, "email_scheduled_thread");
        assertTrue("the scheduled email opens to the typed address", Screens.find("To lea.later@bars.example") != null);
        activity.findViewById(R.id.r_email_thread_expand_ll_re_schedule).performClick();
        settle(() -> top(activity, ComposeEmailFragment.class) != null, 10000);
        schedule(activity, R.id.df_schedule_rl_after_12_hour_container);
        // Succeeds once the record's scheduledDate differs from the value read after the first
        // scheduling.
        settle(() -> !first.equals(email.get("scheduledDate").getAsString()), 10000);
        assertTrue("the email is rescheduled", !first.equals(email.get("scheduledDate").getAsString()));
    }

    /**
     * Picks the composer's Schedule › the given preset, then Send. The composer's menu stays off until its From
     * accounts have loaded (a tap on it before does nothing), so it waits for that first.
     */
    private static void schedule(MainActivity activity, int preset) throws InterruptedException {
        settle(() -> activity.getToolbar().getMenu().findItem(R.id.f_compose_email_menu_schedule) != null
                && activity.getToolbar().getMenu().findItem(R.id.f_compose_email_menu_schedule).isEnabled(), 10000);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_compose_email_menu_schedule, 0);
        // The preset views belong to the schedule dialog, which appears only after the menu
        // action, hence the wait.
        settle(() -> Screens.view(preset) != null, 10000);
        Screens.view(preset).performClick();
        // Lets 500 ms pass after picking the preset before Send is performed.
        settle(() -> false, 500);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_compose_email_menu_send, 0);
    }

    private static JsonObject thread(String id) {
        return server.store().find("emailThreads", id);
    }

    private static RecyclerView inbox(MainActivity activity) throws InterruptedException {
        // More than one child is required, because the tests need at least two rows bound before
        // searching them by subject.
        settle(() -> activity.findViewById(R.id.f_mailbox_rv_data) != null
                && ((RecyclerView) activity.findViewById(R.id.f_mailbox_rv_data)).getChildCount() > 1, 10000);
        return activity.findViewById(R.id.f_mailbox_rv_data);
    }

    private static View rowOf(RecyclerView list, String subject) {
        // Only rows currently attached to the RecyclerView are searched, so a subject scrolled off
        // screen is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (has(list.getChildAt(i), subject)) {
                return list.getChildAt(i);
            }
        }
        // Failing here rather than returning null makes a missing row fail the test with the
        // subject named.
        throw new AssertionError("no row " + subject);
    }

    private static boolean has(View view, String text) {
        // Matches the whole text exactly, depth-first through the row's view tree; the first match
        // anywhere ends the search.
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (has(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A finger drag from the row's right side to the list's left edge, as the user swipes. */
    private static void swipeLeft(RecyclerView list, View row) {
        // The drag runs along the row's vertical centre, in list coordinates.
        float y = row.getTop() + row.getHeight() / 2f;
        // Starts 20 px inside the list's right edge.
        float x = list.getWidth() - 20;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, each after 16 ms of main-looper time, step left by (width - 30) / 10; for a
        // 1000 px list that is 97 px per step from 980, ending at 10, which is where the ACTION_UP
        // below is sent.
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // All events share the ACTION_DOWN time as their down time, so the list treats them as
            // one gesture.
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x - i * (list.getWidth() - 30) / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
        // One second of looper time lets the swipe's animation and the app's delete request run
        // before the caller starts waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private static SubFormDialogFragment subForm(MainActivity activity) {
        // Returns the first SubFormDialogFragment that has a view, or null if none has been
        // created yet.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubFormDialogFragment && f.getView() != null) {
                return (SubFormDialogFragment) f;
            }
        }
        return null;
    }

    private static DynamicForm form(MainActivity activity) {
        // Assumes subForm has found a fragment; with none open this throws a NullPointerException.
        return subForm(activity).getView().findViewById(R.id.df_subform_dfForm);
    }
}
