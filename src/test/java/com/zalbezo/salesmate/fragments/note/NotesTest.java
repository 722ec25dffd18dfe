/*
 * Walks one seeded contact's note through its whole life in a single test, each step building on
 * the screen and server state the last one left. It signs in, opens the contact, saves a note
 * whose file comes from the system picker, and takes the note's id from the inherited server's
 * store. That id is then used to check the timeline and its filters, the attachment download, the
 * Related notes list, and pinning, editing and deleting from the preview. grantAsked brings up the
 * permission screens the app started, and back closes the topmost window. Both must run at the
 * points shown, or the next tap finds no sheet or dialog.
 */
package com.zalbezo.salesmate.fragments.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalbezo.salesmate.Screens.menu;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.tap;
import static com.zalbezo.salesmate.Screens.top;
import static com.zalbezo.salesmate.Screens.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.karumi.dexter.DexterActivity;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.fragments.contact.ContactDetailFragment;

import crmserver.Records;

import jp.wasabeef.richeditor.RichEditor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A seeded contact's notes and timeline, reached from the Contacts list: a note with a file picked
 * in the system's picker shows on the Timeline tab, which filters by entry type, and its
 * attachment downloads from there; Related › Notes lists it; its preview pins it,
 * edits it and deletes it.
 */
public class NotesTest extends SignedInTest {
    @Test
    public void noteOnTimelineAndNotes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted on the shadow application up front, so the
        // permission screens that grantAsked later brings up find them already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Screens.signIn();
        menu(activity, "Contacts");
        waitFor("Alice Anders", 20000);
        tap("Alice Anders");
        settle(() -> top(activity, ContactDetailFragment.class) != null, 10000);

        // The note button, typed text, a file from the system's picker, Save
        activity.findViewById(R.id.f_contact_detail_ib_note).performClick();
        settle(() -> top(activity, AddNoteFragment.class) != null, 5000);
        ((RichEditor) activity.findViewById(R.id.f_add_note_rte_editor)).setHtml("Asked for a <b>renewal</b> quote");
        // A real file is written under the app's files dir so that the Uri handed back from the
        // picker points at content that exists.
        File quote = new File(app.getFilesDir(), "I7_quote.txt");
        Files.write(quote.toPath(), "renewal quote 2025".getBytes(StandardCharsets.UTF_8));
        activity.findViewById(R.id.f_add_note_btn_attachment).performClick();
        // Any permission screen the attachment button started is run here, before the sheet's
        // "Choose from gallery" option is tapped.
        grantAsked(app);
        tap("Choose from gallery");
        Intent pick = null;
        // Drains the activities started for a result, stopping at the first ACTION_GET_CONTENT
        // intent; any others are skipped. If none is found, pick stays null and the assert below
        // fails.
        for (ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult(); next != null && pick == null;
                next = shadowOf(activity).getNextStartedActivityForResult()) {
            pick = Intent.ACTION_GET_CONTENT.equals(next.intent.getAction()) ? next.intent : null;
        }
        assertNotNull("the sheet opens the system's picker", pick);
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("files", Uri.fromFile(quote)));
        // Delivers RESULT_OK for the very intent the picker was started with, so the result
        // matches that request.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
        assertTrue("the note lists the picked file", waitFor("I7_quote.txt", 5000));
        // Fires the toolbar's Save item as a tap on it would.
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_add_note_save, 0);
        // withField returns null until the note is stored, so this waits for the save; the record
        // is then read again for the checks.
        settle(() -> Records.withField(server, "notes", "note", "Asked for a <b>renewal</b> quote") != null, 15000);
        JsonObject note = Records.withField(server, "notes", "note", "Asked for a <b>renewal</b> quote");
        assertNotNull("the note reaches the server", note);
        // Only the first entry of the note's attachments array is checked.
        assertEquals("with its file", "I7_quote.txt",
                note.getAsJsonArray("attachments").get(0).getAsJsonObject().get("fileName").getAsString());
        // This id keys every later lookup in the server's store.
        String noteId = note.get("id").getAsString();

        // The Timeline tab shows the note; a filter for texts hides it, the notes filter shows it
        settle(() -> top(activity, AddNoteFragment.class) == null, 10000);
        tap("Timeline");
        assertTrue("the timeline shows the note", waitFor("Asked for a renewal quote", 10000));
        screen(activity, "timeline_note");
        // "All timeline" is the filter's current label; tapping it opens the type choices, and
        // "Texts" is picked.
        tap("All timeline");
        tap("Texts");
        settle(() -> Screens.find("Asked for a renewal quote") == null, 10000);
        assertNull("filtered to texts, the note is gone", Screens.find("Asked for a renewal quote"));
        // The label now reads "Texts", so it is tapped to reopen the choices before picking
        // "Notes".
        tap("Texts");
        tap("Notes");
        assertTrue("filtered to notes, it shows", waitFor("Asked for a renewal quote", 10000));

        // Its attachment downloads from the timeline
        tap("1 attachment");
        assertTrue(waitFor("Attachments", 5000));
        tap("I7_quote.txt");
        // The download may ask for a permission again, so any screen it started is run before
        // counting requests.
        grantAsked(app);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow DownloadManager counts the enqueued requests; exactly one is expected, and
        // its Uri must end in the file's name.
        settle(() -> shadowOf(downloads).getRequestCount() > 0, 10000);
        assertEquals("the attachment downloads", 1, shadowOf(downloads).getRequestCount());
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString().endsWith("I7_quote.txt"));
        // The Attachments dialog is the topmost window, so the back key goes to it and closes it.
        back();
        settle(() -> Screens.find("Attachments") == null, 5000);

        // Related › Notes lists both notes
        tap("Related");
        // Two notes: the seeded "Met at the fair" plus the new one. The wait needs both the
        // fragment and the seeded note, so the list is known to be loaded before the new row is
        // looked up.
        tap("Notes (2)");
        settle(() -> top(activity, NotesFragment.class) != null && Screens.find("Met at the fair") != null, 10000);
        assertNotNull("the notes list shows the new note", Screens.find("Asked for a renewal quote"));
        screen(activity, "notes");

        // The row's preview pins, edits and deletes it
        Screens.rowOf("Asked for a renewal quote").findViewById(R.id.r_note_view).performClick();
        settle(() -> top(activity, NotePreviewFragment.class) != null, 10000);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_note_preview_menu_pin, 0);
        // Waits until the server's record has isPinned true.
        settle(() -> server.store().find("notes", noteId).get("isPinned").getAsBoolean(), 10000);
        assertTrue("pinned on the server", server.store().find("notes", noteId).get("isPinned").getAsBoolean());
        // pinTitle returns "" while the item is missing, so the wait keeps polling instead of
        // failing on a null item.
        settle(() -> pinTitle(activity).equals("Unpin"), 10000);
        assertEquals("the menu offers to unpin", "Unpin", pinTitle(activity));

        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_note_preview_menu_edit, 0);
        // getView is null until the fragment has built its view, so both conditions are needed
        // before the editor is read.
        settle(() -> top(activity, EditNoteFragment.class) != null && top(activity, EditNoteFragment.class).getView() != null, 15000);
        RichEditor editor = top(activity, EditNoteFragment.class).getView().findViewById(R.id.f_edit_note_rte_editor);
        editor.setHtml("Sent the renewal quote");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_edit_note_save, 0);
        // The edited body is plain text, so the server's note field must equal it exactly.
        settle(() -> "Sent the renewal quote".equals(server.store().find("notes", noteId).get("note").getAsString()), 10000);
        assertEquals("the edit reaches the server", "Sent the renewal quote", server.store().find("notes", noteId).get("note").getAsString());

        // Saving the edit returns to the preview, whose menu holds the delete action.
        settle(() -> top(activity, NotePreviewFragment.class) != null, 10000);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_note_preview_menu_delete, 0);
        // Delete asks for confirmation first; "Yes" confirms it.
        tap("Yes");
        settle(() -> server.store().find("notes", noteId) == null, 10000);
        assertNull("the server deleted the note", server.store().find("notes", noteId));
        // Deleting one note must leave record 1001 in the store.
        assertNotNull("the other note stays", server.store().find("notes", "1001"));
    }

    private static String pinTitle(MainActivity activity) {
        android.view.MenuItem pin = activity.getToolbar().getMenu().findItem(R.id.f_note_preview_menu_pin);
        return pin == null ? "" : String.valueOf(pin.getTitle());
    }

    /** The system's back key on the topmost window (the shown dialog). */
    private static void back() {
        // The last entry of Screens.windows() is the topmost window.
        View top = Screens.windows().get(Screens.windows().size() - 1);
        // Both halves of the key press are sent, as a real key would send them.
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Runs the main looper's queued work so the dialog has closed before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Brings up the permission screens the app started, as the system shows them; the permissions are granted. */
    private static void grantAsked(Application app) {
        // Empties the application's record of started activities. Each DexterActivity intent is
        // built and set up so its permission request runs against the granted permissions; every
        // other intent is dropped from the queue unused.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(DexterActivity.class.getName())) {
                Robolectric.buildActivity(DexterActivity.class, next).setup();
            }
        }
        // Idles the main looper so the permission results reach the app before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
