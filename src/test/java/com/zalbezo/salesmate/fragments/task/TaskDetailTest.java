/*
 * Drives the task detail screen while signed in to the test server. It covers editing the title,
 * e-mailing after the contact lost its address, per-type icons, the call recording and note
 * buttons, adding a teammate, and opening a task from a contact's related activities. Each test
 * opens a screen and polls with settle until the expected fragment and text are present. It then
 * acts through toolbar menu ids or clicks, and checks the server's store or the views. title() and
 * form() return null when their view is absent, so they can sit inside polled conditions.
 */
package com.zalbezo.salesmate.fragments.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zalbezo.salesmate.Screens.editText;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.top;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.fragments.email.ComposeEmailFragment;
import com.zalbezo.salesmate.fragments.deal.DealDetailTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import jp.wasabeef.richeditor.RichEditor;

/**
 * The task detail screen: an edit saved from its menu shows on the detail; its note button saves a
 * note on the task and its call recording plays; a contact's Related › Activities lists its
 * tasks and opens one; a teammate picked from the user lookup on the Related tab.
 */
public class TaskDetailTest extends SignedInTest {
    @Test
    public void editShowsOnTheDetail() throws Exception {
        MainActivity activity = Screens.signIn();
        activity.openTaskDetail("402");
        // The fragment can be on top before its task is loaded, so the seeded title is awaited as
        // well.
        settle(() -> top(activity, TaskDetailFragment.class) != null && "Send proposal to Globex".equals(title(activity)), 10000);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_task_details_edit, 0);
        // The edit form adds its widgets after the fragment shows, so the title widget itself is
        // awaited before it is used.
        settle(() -> top(activity, EditTaskFragment.class) != null && form(activity) != null
                && form(activity).getWidget("title") != null, 10000);
        // A condition that never holds, so this is a fixed pause that lets the form finish filling
        // before the title is typed.
        settle(() -> false, 2000);
        editText(form(activity).getWidget("title").getView()).setText("Send the signed proposal");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_edit_task_save, 0);
        settle(() -> top(activity, TaskDetailFragment.class) != null && "Send the signed proposal".equals(title(activity)), 10000);
        screen(activity, "task_edited");
        // The stored record is checked as well as the screen, so a title changed only locally
        // would fail here.
        assertEquals("Send the signed proposal", server.store().find("tasks", "402").get("title").getAsString());
        assertEquals("the detail shows the saved title", "Send the signed proposal", title(activity));
        // menuLocked must be false once the detail is back on top after saving.
        assertTrue("leaving the edit form unlocks the side menu", !activity.menuLocked);
    }

    /** Once the reloaded detail's contact has no e-mail address, a new e-mail is not addressed to the old one. */
    @Test
    public void emailAfterContactLostAddress() throws Exception {
        MainActivity activity = Screens.signIn();
        activity.openTaskDetail("402");
        settle(() -> top(activity, TaskDetailFragment.class) != null && "Send proposal to Globex".equals(title(activity)), 10000);
        // Contact 102 loses its e-mail on the server after the detail loaded; saving the edit
        // reloads the detail, which must then reflect the contact without an address.
        server.store().find("contacts", "102").remove("email");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_task_details_edit, 0);
        settle(() -> top(activity, EditTaskFragment.class) != null && form(activity) != null
                && form(activity).getWidget("title") != null, 10000);
        settle(() -> false, 2000);
        editText(form(activity).getWidget("title").getView()).setText("Send the signed proposal");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_edit_task_save, 0);
        settle(() -> top(activity, TaskDetailFragment.class) != null && "Send the signed proposal".equals(title(activity)), 10000);
        // Fixed pause so the reloaded detail's contact data is in place before the e-mail button
        // is pressed.
        settle(() -> false, 1000);
        activity.findViewById(R.id.f_task_detail_ib_email).performClick();
        settle(() -> top(activity, ComposeEmailFragment.class) != null, 10000);
        // String.valueOf turns an absent extra into "null", so only an empty collection, printed
        // as "[]", passes.
        assertEquals("no To address", "[]", String.valueOf(top(activity, ComposeEmailFragment.class)
                .getArguments().getSerializable("EXTRA_TO_CONTACTS")));
    }

    /** The edit form's Type list shows each seeded activity type with its own icon, none with the fallback's. */
    @Test
    public void activityTypesShowTheirOwnIcons() throws Exception {
        MainActivity activity = Screens.signIn();
        activity.openTaskDetail("402");
        settle(() -> top(activity, TaskDetailFragment.class) != null && "Send proposal to Globex".equals(title(activity)), 10000);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_task_details_edit, 0);
        settle(() -> top(activity, EditTaskFragment.class) != null && form(activity) != null
                && form(activity).getWidget("type") != null, 10000);
        // a list opened while the form still settles closes again: open it until it stays
        settle(() -> {
            // Clicks only while the Meeting row is absent, so a list that is already open is not
            // clicked again on the next poll.
            if (Screens.rowOf("Meeting") == null) {
                form(activity).getWidget("type").getView().findViewById(R.id.v_riconised_select_sp_spinner).performClick();
            }
            return Screens.rowOf("Meeting") != null;
        }, 10000);
        screen(activity, "task_types");
        // The set starts with the fallback icon's centre colour, so a type drawn with the fallback
        // makes add() return false.
        java.util.Set<Integer> colors = new java.util.HashSet<>();
        android.graphics.Bitmap fallback = android.graphics.BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_activity_type2);
        // Samples the centre pixel; for a 48 by 48 bitmap that is (24, 24).
        colors.add(fallback.getPixel(fallback.getWidth() / 2, fallback.getHeight() / 2));
        for (String type : new String[]{"Call", "Email", "Meeting", "Task"}) {
            android.widget.ImageView icon = Screens.rowOf(type).findViewById(R.id.r_iconised_spinner_iv_icon);
            // The cast expects each row icon to be a BitmapDrawable; any other drawable type
            // throws here.
            android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap();
            // Set.add is false for a repeated colour, so each type must differ from the fallback
            // and from every earlier type; if Email matched Call's centre colour, Email would
            // fail.
            assertTrue(type + " shows an icon of its own", colors.add(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)));
        }
    }

    /** A note from the task's note button reaches the server; the recorded call opens its player. */
    @Test
    public void noteAndCallRecording() throws Exception {
        com.google.gson.JsonObject call = new com.google.gson.JsonObject();
        call.addProperty("id", 1401);
        call.addProperty("recordingPath", "https://files.crm.example/recordings/1401.mp3");
        // The call with its recording path is attached before signing in, so the detail shows the
        // recording link.
        server.store().find("tasks", "401").add("associatedCallId", call);
        // Robolectric's ShadowMediaPlayer reports a 42000 ms duration for this URL, which is 42
        // seconds and shows as "0:42".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://files.crm.example/recordings/1401.mp3"),
                new ShadowMediaPlayer.MediaInfo(42000, 0));
        MainActivity activity = Screens.signIn();
        activity.openTaskDetail("401");
        settle(() -> top(activity, TaskDetailFragment.class) != null && "Call Alice".equals(title(activity)), 10000);
        settle(() -> Screens.shown(activity, R.id.f_task_detail_tv_call_recording), 5000);
        activity.findViewById(R.id.f_task_detail_tv_call_recording).performClick();
        settle(() -> Screens.find("0:42") != null, 10000);
        screen(activity, "task_recording");
        assertNotNull("the player shows the recording's length: " + Screens.texts(), Screens.find("0:42"));
        // The player dialog is closed first, so the note button is reachable.
        Screens.tap("Cancel");

        activity.findViewById(R.id.f_task_detail_ib_note).performClick();
        settle(() -> Screens.shown(activity, R.id.f_add_note_save), 5000);
        ((RichEditor) activity.findViewById(R.id.f_add_note_rte_editor)).setHtml("Left a voicemail H17");
        activity.findViewById(R.id.f_add_note_save).performClick();
        // Polls until the server holds a notes record whose note field equals the text.
        settle(() -> crmserver.Records.withField(server, "notes", "note", "Left a voicemail H17") != null, 15000);
        // objectId ties the saved note to task 401.
        assertEquals("401", crmserver.Records.withField(server, "notes", "note", "Left a voicemail H17").get("objectId").getAsString());
    }

    /** The task's Related › Teammates: the user lookup lists the user that matches; the picked one is saved on the task. */
    @Test
    public void addTeammate() throws Exception {
        MainActivity activity = Screens.signIn();
        activity.openTaskDetail("401");
        settle(() -> top(activity, TaskDetailFragment.class) != null && "Call Alice".equals(title(activity)), 10000);
        // Fixed pause so the detail's tabs are ready before Related is tapped.
        settle(() -> false, 1000);
        Screens.tap("Related");
        // Searches the user lookup with "Eve" and picks the "Eve Europa" row.
        DealDetailTest.addTeammate(activity, "Eve", "Eve Europa");
        // The followers array is matched as its JSON text; the check needs a follower object that
        // begins with userId 3.
        settle(() -> String.valueOf(server.store().find("tasks", "401").get("followers")).contains("{\"userId\":3,"), 10000);
        assertTrue("the task keeps the teammate: " + server.store().find("tasks", "401"),
                String.valueOf(server.store().find("tasks", "401").get("followers")).contains("{\"userId\":3,"));
    }

    /** A contact's Related › Activities lists its tasks; a row opens the task. */
    @Test
    public void relatedTasksOfContact() throws Exception {
        MainActivity activity = Screens.signIn();
        activity.openContactDetail("101");
        // Waits for the pager and its Related tab before switching pages.
        settle(() -> activity.findViewById(R.id.f_contact_details_vp_contact) != null && Screens.find("Related") != null, 10000);
        settle(() -> false, 1000);
        ((ViewPager) activity.findViewById(R.id.f_contact_details_vp_contact)).setCurrentItem(2);
        // The label carries the count, so waiting for "Activities (1)" also checks that exactly
        // one related activity is counted.
        settle(() -> Screens.find("Activities (1)") != null, 10000);
        Screens.tap("Activities (1)");
        settle(() -> top(activity, RelatedTasksFragment.class) != null && Screens.find("Call Alice") != null, 10000);
        screen(activity, "related_tasks");
        Screens.tap("Call Alice");
        settle(() -> top(activity, TaskDetailFragment.class) != null && "Call Alice".equals(title(activity)), 10000);
        assertEquals("Call Alice", title(activity));
    }

    private static String title(MainActivity activity) {
        TextView view = activity.findViewById(R.id.f_task_details_tv_title);
        // null while the detail's title view is not in the activity, so callers can poll on it.
        return view == null ? null : view.getText().toString();
    }

    private static DynamicForm form(MainActivity activity) {
        // null while the edit form is not shown; the callers check it before calling getWidget.
        return activity.findViewById(R.id.f_add_task_form_df_form);
    }
}
