/*
 * Drives the contact detail screen end to end against the test server: each test signs in, opens a
 * contact, acts through the toolbar menu, header buttons or a handed-back picker result, and then
 * polls both the screen and the server's stored records until the expected change shows. The
 * private helpers read the screen defensively, returning an empty string, zero or null while the
 * wanted view or fragment is not there yet, so the settle conditions keep polling instead of
 * failing early. The header helper only reports text while the detail fragment is on top, which
 * lets the tests tell the detail screen apart from a form stacked over it.
 */
package com.zalbezo.salesmate.fragments.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zalbezo.salesmate.Screens.editText;
import static com.zalbezo.salesmate.Screens.find;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.tap;
import static com.zalbezo.salesmate.Screens.top;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.LogTaskFormDialogFragment;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.fragments.email.ComposeEmailFragment;
import com.zalbezo.salesmate.fragments.settings.CallChannel;
import com.zalbezo.salesmate.webservices.models.FileInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import crmserver.Records;

/**
 * The contact detail screen: an edit saved from it shows in its header; a clone deleted from
 * its detail returns to the contact it came from and, reopened, asks once to be recovered; the
 * header's buttons: e-mail, text, bridge call, "+" › Log Activity; the menu's
 * Delete tracking logs; picked files and a picked photo upload.
 */
public class ContactDetailTest extends SignedInTest {
    @Test
    public void editShowsInTheHeader() throws Exception {
        MainActivity activity = Screens.signIn();
        activity.openContactDetail("102");
        settle(() -> header(activity).contains("Bob Brown"), 10000);
        // The edit screen is opened through the toolbar menu item's action, the same path a tap on
        // the menu entry takes.
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_contact_detail_edit, 0);
        // Waits until the edit fragment is on top, its form exists and the form has built its
        // designation widget; setting text any earlier would find no widget.
        settle(() -> top(activity, EditContactFragment.class) != null && form(activity) != null
                && form(activity).getWidget("designation") != null, 10000);
        // The condition can never hold, so this call only waits out its two seconds, letting
        // pending work on the form run before the field is changed.
        settle(() -> false, 2000);
        editText(form(activity).getWidget("designation").getView()).setText("Chief Buyer");
        activity.findViewById(R.id.f_edit_contact_save).performClick();
        // Both parts are needed: the detail fragment must be back on top, or the header helper
        // returns an empty string, and the header must already show the new title.
        settle(() -> top(activity, ContactDetailFragment.class) != null && header(activity).contains("Chief Buyer"), 10000);
        screen(activity, "contact_edited");
        // Checks the stored record as well as the screen, so the header cannot pass by showing
        // unsaved form text alone.
        assertEquals("Chief Buyer", server.store().find("contacts", "102").get("designation").getAsString());
        assertTrue("the header shows the saved job title: " + header(activity), header(activity).contains("Chief Buyer"));
    }

    /** Delete on a clone's detail goes back to the cloned contact; the deleted clone asks once and is recovered. */
    @Test
    public void deleteCloneThenRecoverOnce() throws Exception {
        MainActivity activity = openContact("102", "Bob Brown");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_contact_details_menu_clone, 0);
        settle(() -> top(activity, AddContactFragment.class) != null && addForm(activity) != null
                && addForm(activity).getWidget("firstName") != null, 10000);
        editText(addForm(activity).getWidget("firstName").getView()).setText("Bobbie");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_add_contact_save, 0);
        settle(() -> header(activity).contains("Bobbie Brown"), 10000);
        // The clone gets a new server id; it is found through its changed first name so that it
        // can be deleted and reopened below.
        String clone = Records.withField(server, "contacts", "firstName", "Bobbie").get("id").getAsString();

        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_contact_details_delete, 0);
        tap("Yes");
        // "Bob Brown" is not a substring of "Bobbie Brown", so this condition only holds once the
        // original contact's header is showing again.
        settle(() -> deleted(clone) && top(activity, ContactDetailFragment.class) != null && header(activity).contains("Bob Brown"), 10000);
        assertTrue("the server deleted the clone", deleted(clone));
        // startsWith rules out a header that still begins with the clone's name, such as "Bobbie
        // Brown …".
        assertTrue("the contact it was cloned from shows again, not the add form: " + header(activity),
                top(activity, AddContactFragment.class) == null && header(activity).startsWith("Bob Brown"));

        activity.openContactDetail(clone);
        settle(() -> recoverDialogs() > 0, 10000);
        // A one-second wait after the first recover dialog shows, so a second one shown late would
        // also be counted by the check below.
        settle(() -> false, 1000);
        screen(activity, "contact_recover_once");
        assertEquals("one recover question", 1, recoverDialogs());
        tap("Yes");
        settle(() -> !deleted(clone), 10000);
        assertFalse("the clone is restored on the server", deleted(clone));
    }

    /** The header's e-mail, text and (bridge) call buttons of a contact with one address and one number. */
    @Test
    public void emailTextAndCallButtons() throws Exception {
        MainActivity activity = openContact("101", "Alice Anders");
        activity.findViewById(R.id.f_contact_detail_ib_email).performClick();
        settle(() -> top(activity, ComposeEmailFragment.class) != null && to(activity).length() > 0, 10000);
        assertTrue("the compose screen is addressed to the contact: " + to(activity), to(activity).startsWith("alice@acme.example"));
        activity.onBackPressed();
        settle(() -> top(activity, ContactDetailFragment.class) != null, 5000);

        activity.findViewById(R.id.f_contact_detail_ib_chat).performClick();
        settle(() -> find("Hi, call me back") != null, 10000);
        screen(activity, "contact_text");
        assertNotNull("the conversation with the contact's number shows its history", find("Hi, call me back"));
        activity.onBackPressed();
        settle(() -> top(activity, ContactDetailFragment.class) != null, 5000);

        // Both call-via preferences are set to the bridge channel, so the call button takes the
        // bridge path whichever of the two settings applies.
        AppPreferences.getInstance().setWifiCallVia(CallChannel.SALESMATE_BRIDGE);
        AppPreferences.getInstance().setCellularCallVia(CallChannel.SALESMATE_BRIDGE);
        activity.findViewById(R.id.f_contact_detail_ib_call).performClick();
        // The toast is awaited too, because the assertion below checks its text along with the
        // server's call log.
        settle(() -> Records.withField(server, "callLogs", "to", "+15551110001") != null
                && ShadowToast.getTextOfLatestToast() != null, 10000);
        assertNotNull("the bridge call to the contact's number reaches the server",
                Records.withField(server, "callLogs", "to", "+15551110001"));
        assertEquals("Calling your mobile. Answer it to connect the call.", ShadowToast.getTextOfLatestToast());
    }

    /** Delete tracking logs clears the contact's e-mail tracking; "+" › Log Activity logs a done activity. */
    @Test
    public void deleteTrackingLogsAndLogActivity() throws Exception {
        MainActivity activity = openContact("101", "Alice Anders");
        // The seeded data must hold tracking logs, or the emptiness checked after the delete would
        // prove nothing.
        assertFalse(Records.all(server, "trackingLogs").isEmpty());
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_contact_details_delete_tracking_logs, 0);
        waitFor("Delete this tracking log?");
        tap("Yes");
        settle(() -> Records.all(server, "trackingLogs").isEmpty(), 10000);
        assertTrue("the tracking of the contact's e-mail is gone on the server", Records.all(server, "trackingLogs").isEmpty());

        activity.findViewById(R.id.f_contact_detail_ib_add).performClick();
        tap("Log Activity");
        settle(() -> logForm(activity) != null && logForm(activity).getWidget("title") != null, 10000);
        editText(logForm(activity).getWidget("title").getView()).setText("Logged call with Alice");
        // The due date is set through its date picker: the date text opens it and Done confirms
        // the picked date.
        logForm(activity).getWidget("dueDate").getView().findViewById(R.id.v_rdatepicker_tv_date).performClick();
        settle(() -> Screens.view(R.id.df_datepicker_btn_done) != null, 5000);
        Screens.view(R.id.df_datepicker_btn_done).performClick();
        // A short pause so the date is in the form before the dialog's save reads it.
        settle(() -> false, 500);
        ((Toolbar) Screens.view(R.id.df_log_task_form)).getMenu().performIdentifierAction(R.id.f_add_task_save, 0);
        settle(() -> Records.withField(server, "tasks", "title", "Logged call with Alice") != null, 10000);
        JsonObject task = Records.withField(server, "tasks", "title", "Logged call with Alice");
        assertNotNull("the logged activity reaches the server", task);
        assertEquals("101", task.get("primaryContact").getAsString());
        assertTrue("logged as done", task.get("isCompleted").getAsBoolean());
    }

    /** Files handed back by the picker upload to the contact; a picked photo becomes its picture. */
    @Test
    public void pickedFilesAndPhotoUpload() throws Exception {
        MainActivity activity = openContact("101", "Alice Anders");
        // What the picker sheet hands back to the screen that asked for files (613) and for a photo (500).
        top(activity, ContactDetailFragment.class).onActivityResult(613, Activity.RESULT_OK, files("E23_notes.txt"));
        settle(() -> Records.withField(server, "files", "fileName", "E23_notes.txt") != null, 15000);
        assertNotNull("the picked file reaches the server", Records.withField(server, "files", "fileName", "E23_notes.txt"));
        top(activity, ContactDetailFragment.class).onActivityResult(500, Activity.RESULT_OK, files("E17_face.png"));
        settle(() -> server.store().find("contacts", "101").has("imagePath")
                && server.store().find("contacts", "101").get("imagePath").getAsString().endsWith("E17_face.png"), 15000);
        assertTrue(server.store().find("contacts", "101").get("imagePath").getAsString().endsWith("E17_face.png"));
    }

    /**
     * Builds the result a file picker hands back. It writes a small text file under target/, fills
     * a single FileInfo with its name, absolute path, size and a mime type taken from the
     * extension ("E17_face.png" gives image/png, "E23_notes.txt" gives text/plain), and puts a
     * one-element list under "EXTRA_FILES". The cast is needed because List is not Serializable to
     * the compiler, while the list Arrays.asList returns is.
     */
    public static Intent files(String name) throws Exception {
        File file = new File("target/" + name);
        Files.write(file.toPath(), ("content of " + name).getBytes(StandardCharsets.UTF_8));
        FileInfo info = new FileInfo();
        info.setFileName(name);
        info.setPath(file.getAbsolutePath());
        info.setFileSize(file.length());
        info.setMimeType(name.endsWith(".png") ? "image/png" : "text/plain");
        return new Intent().putExtra("EXTRA_FILES", (Serializable) Arrays.asList(info));
    }

    /**
     * Signs in, opens the contact by id, waits until the header contains the given name, then
     * waits a further second before handing the activity to the test.
     */
    private static MainActivity openContact(String id, String name) throws Exception {
        MainActivity activity = Screens.signIn();
        activity.openContactDetail(id);
        settle(() -> header(activity).contains(name), 10000);
        settle(() -> false, 1000);
        return activity;
    }

    private static void waitFor(String text) throws InterruptedException {
        // Screens.waitFor reports success as a boolean; wrapping it in an assertion makes a
        // missing text fail the test with the text in the message.
        assertTrue("shows \"" + text + "\"", Screens.waitFor(text, 5000));
    }

    /**
     * A contact counts as deleted when its stored isDeleted field is 1; any other value means it
     * is present.
     */
    private static boolean deleted(String id) {
        return server.store().find("contacts", id).get("isDeleted").getAsInt() == 1;
    }

    /**
     * Counts the recover questions on screen. Robolectric's shown-dialog list also holds dialogs
     * already closed, so only those still showing are read, and only those whose message starts
     * with "This record was deleted" count.
     */
    private static int recoverDialogs() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
            if (text != null && text.getText().toString().startsWith("This record was deleted")) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the compose screen's To text, or an empty string while that field does not exist, so
     * length checks can poll safely.
     */
    private static String to(MainActivity activity) {
        TextView to = activity.findViewById(R.id.f_compose_email_v_auto_complete_to);
        return to == null ? "" : to.getText().toString();
    }

    /**
     * Joins the header's title and description with a space, for example "Bob Brown " when there
     * is no description view. An empty string is returned while the title is missing or the detail
     * fragment is not on top, so checks never match a header left behind another screen.
     */
    private static String header(MainActivity activity) {
        TextView title = activity.findViewById(R.id.f_contact_detail_tv_title);
        TextView desc = activity.findViewById(R.id.f_contact_detail_tv_desc);
        return title == null || top(activity, ContactDetailFragment.class) == null ? "" : title.getText() + " " + (desc == null ? "" : desc.getText());
    }

    /**
     * The edit screen's form, or null while that screen is not built.
     */
    private static DynamicForm form(MainActivity activity) {
        return activity.findViewById(R.id.f_edit_contact_df_form);
    }

    /**
     * The add screen's form, which the clone action also opens.
     */
    private static DynamicForm addForm(MainActivity activity) {
        return activity.findViewById(R.id.f_add_contact_df_form);
    }

    /**
     * Finds the log-activity dialog among the activity's fragments, keeping the last one that has
     * a view, and returns its form, or null when no such dialog is showing.
     */
    private static DynamicForm logForm(MainActivity activity) {
        LogTaskFormDialogFragment dialog = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LogTaskFormDialogFragment && f.getView() != null) {
                dialog = (LogTaskFormDialogFragment) f;
            }
        }
        return dialog == null ? null : (DynamicForm) dialog.getView().findViewById(R.id.df_log_task_form_df_form);
    }
}
