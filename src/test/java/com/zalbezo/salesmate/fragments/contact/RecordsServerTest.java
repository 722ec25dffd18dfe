/*
 * Drives the signed-in app through the contacts, companies and activities lists, then checks each
 * result against the replacement server's stored records. Each flow long-clicks rows to select
 * them, taps the list's toolbar delete item, and confirms the latest dialog through positive. It
 * then polls with settle until the store's isDeleted flag changes. The recovery flow reopens a
 * deleted contact and reads the dialog's text through message. The row, deleted, positive and
 * message helpers are shared by both tests; positive and message are package-visible.
 */
package com.zalbezo.salesmate.fragments.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.signIn;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.fragments.dashboard.Dashboard2Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Contact records as the replacement server keeps them: a bulk delete from the list's selection
 * deletes the chosen contacts on the server, and a deleted contact opened again offers its
 * recovery with the day it was deleted, which restores it on the server; the same bulk delete of
 * companies and of activities.
 */
public class RecordsServerTest extends SignedInTest {
    @Test
    public void bulkDeleteThenRecover() throws Exception {
        MainActivity activity = signIn();
        activity.openContacts(Dashboard2Fragment.class.getName());
        settle(() -> row(activity, "Alice Anders") != null && row(activity, "Bob Brown") != null, 10000);
        // A long click on the row's main layout starts the selection with Alice; the second long
        // click adds Bob to it.
        row(activity, "Alice Anders").findViewById(R.id.r_contact_rl_main).performLongClick();
        // A condition that never holds makes settle wait its full 500 ms, so the first selection
        // is handled before the second long click.
        settle(() -> false, 500);
        row(activity, "Bob Brown").findViewById(R.id.r_contact_rl_main).performLongClick();
        // The delete item appears only once rows are selected, so the test waits for it before
        // clicking.
        settle(() -> activity.findViewById(R.id.f_contacts_menu_delete) != null, 5000);
        activity.findViewById(R.id.f_contacts_menu_delete).performClick();
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        positive(ShadowDialog.getLatestDialog());
        // Contacts 101 and 102 are the two chosen rows; 103 was not selected and must keep its
        // flag.
        settle(() -> deleted("101") && deleted("102"), 10000);
        assertTrue("the server deleted both chosen contacts", deleted("101") && deleted("102"));
        assertFalse("the third contact stays", deleted("103"));

        // Reopening deleted contact 101 raises a dialog whose message starts with "This record was
        // deleted"; message yields an empty string until that dialog shows, so the poll never
        // throws.
        activity.openContactDetail("101");
        settle(() -> message(ShadowDialog.getLatestDialog()).startsWith("This record was deleted"), 10000);
        String text = message(ShadowDialog.getLatestDialog());
        screen(activity, "contact_recover");
        // If the deletion day were left out of the message, the text would read "... deleted ."
        // and this check would fail.
        assertFalse("the recover question names when the record was deleted: " + text, text.contains("deleted ."));
        positive(ShadowDialog.getLatestDialog());
        settle(() -> !deleted("101"), 10000);
        assertFalse("recovering restores the contact on the server", deleted("101"));
        assertTrue("the other deleted contact stays deleted", deleted("102"));
    }

    /** Bulk delete from the companies' and the activities' selection deletes the chosen records on the server. */
    @Test
    public void bulkDeleteCompaniesAndTasks() throws Exception {
        MainActivity activity = signIn();
        com.zalbezo.salesmate.Screens.menu(activity, "Companies");
        com.zalbezo.salesmate.Screens.waitFor("Globex", 10000);
        com.zalbezo.salesmate.Screens.rowOf("Globex").findViewById(R.id.r_company_rl_main).performLongClick();
        settle(() -> activity.findViewById(R.id.f_companies_menu_delete) != null, 5000);
        activity.findViewById(R.id.f_companies_menu_delete).performClick();
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        positive(ShadowDialog.getLatestDialog());
        settle(() -> deleted("companies", "202"), 10000);
        assertTrue("the server deleted the chosen company", deleted("companies", "202"));
        assertFalse(deleted("companies", "201"));

        com.zalbezo.salesmate.Screens.menu(activity, "Activities");
        com.zalbezo.salesmate.Screens.waitFor("Call Alice", 20000);
        com.zalbezo.salesmate.Screens.rowOf("Call Alice").findViewById(R.id.r_task_rl_main).performLongClick();
        settle(() -> activity.findViewById(R.id.f_tasks_menu_delete) != null, 5000);
        activity.findViewById(R.id.f_tasks_menu_delete).performClick();
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && message(ShadowDialog.getLatestDialog()).length() > 0, 5000);
        positive(ShadowDialog.getLatestDialog());
        settle(() -> deleted("tasks", "401"), 10000);
        assertTrue("the server deleted the chosen activity", deleted("tasks", "401"));
        assertFalse(deleted("tasks", "402"));
    }

    private static boolean deleted(String collection, String id) {
        com.google.gson.JsonObject record = server.store().find(collection, id);
        // A record counts as deleted only when isDeleted is present and equals 1; a record without
        // the field reads as not deleted.
        return record.has("isDeleted") && record.get("isDeleted").getAsInt() == 1;
    }

    private static boolean deleted(String id) {
        // Unlike the two-argument form, this reads isDeleted directly, so the contact record must
        // carry the field.
        return server.store().find("contacts", id).get("isDeleted").getAsInt() == 1;
    }

    /**
     * Finds the contacts list's child whose title equals name exactly. It scans only the
     * RecyclerView's attached children and returns null when the list is not laid out yet or no
     * row matches, so settle can poll it.
     */
    private static View row(MainActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.f_contacts_rv_contacts);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.r_contact_tv_title);
            if (title != null && title.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static void positive(Dialog dialog) {
        // Fails with a clear message when no dialog was captured, before the cast to AlertDialog.
        assertNotNull("a confirmation shows", dialog);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static String message(Dialog dialog) {
        // A null or hidden dialog, or one without a message view, yields an empty string, so
        // callers can chain startsWith or length checks inside settle conditions.
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return text == null ? "" : text.getText().toString();
    }
}
