/*
 * Exercises the contacts list and the screens reached from it against the test server: opening,
 * editing, searching, deleting and cloning contacts, creating a deal after adding one, and acting
 * on several chosen contacts at once. Each test opens the list, drives views, dialogs, the toolbar
 * or the list's selection mode, then polls until the server's stored records or the visible texts
 * change. The private helpers find views inside the dynamic form widgets, read the list's
 * selection mode, and check the stored text messages and sequence enrolments.
 */
package com.zalbezo.salesmate.fragments.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.signIn;
import static com.zalbezo.salesmate.Screens.top;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.fragments.dashboard.Dashboard2Fragment;

import java.util.Arrays;

import org.junit.Test;

/**
 * Contacts: the list opens the seeded contact, its Info tab shows the contact's
 * fields, and an edit saved from the detail screen reaches the server; search, delete from the list, clone, a text
 * to the contacts chosen in the list, and their enrolment in a sequence.
 */
public class ContactsTest extends SignedInTest {
    @Test
    public void openContactFromListAndEdit() throws Exception {
        MainActivity activity = signIn();
        // Opens the list directly, with the dashboard fragment's class name as the argument,
        // rather than through the menu that openList uses.
        activity.openContacts(Dashboard2Fragment.class.getName());
        // Waits until the list view exists and has laid out at least one row, since the scan below
        // only sees rows already on screen.
        settle(() -> activity.findViewById(R.id.f_contacts_rv_contacts) != null
                && ((RecyclerView) activity.findViewById(R.id.f_contacts_rv_contacts)).getChildCount() > 0, 10000);
        RecyclerView list = activity.findViewById(R.id.f_contacts_rv_contacts);
        View alice = null;
        // Only rows currently attached to the RecyclerView are searched; a row scrolled out of
        // view would not be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.r_contact_tv_title)).getText().toString().equals("Alice Anders")) {
                alice = row;
            }
        }
        alice.findViewById(R.id.r_contact_rl_main).performClick();
        // Polls the whole window for a visible view showing the contact's e-mail, which marks the
        // Info tab as loaded.
        settle(() -> shows(activity.getWindow().getDecorView(), "alice@acme.example.com"), 10000);
        assertTrue("the Info tab shows the contact's email and mobile",
                screen(activity, "contact_info").containsAll(Arrays.asList("alice@acme.example.com", "+15551110001")));

        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_contact_detail_edit, 0);
        settle(() -> top(activity, EditContactFragment.class) != null
                && ((DynamicForm) activity.findViewById(R.id.f_edit_contact_df_form)).getWidget("designation") != null, 10000);
        DynamicForm form = activity.findViewById(R.id.f_edit_contact_df_form);
        findEditText(form.getWidget("designation").getView()).setText("VP Engineering");
        // The detail header's "CTO • Acme Corp" line must not be among the texts captured on the
        // edit screen.
        assertFalse("the detail header is not left over the edit screen",
                screen(activity, "contact_edit").contains("CTO \u2022 Acme Corp"));
        activity.findViewById(R.id.f_edit_contact_save).performClick();
        // Polls the stored record, because the save reaches the server after the click returns.
        settle(() -> server.store().find("contacts", "101").get("designation").getAsString().equals("VP Engineering"), 10000);
        assertEquals("VP Engineering", server.store().find("contacts", "101").get("designation").getAsString());
    }

    /** The list shows the seeded contacts; the search field narrows it to the matching one. */
    @Test
    public void listAndSearch() throws Exception {
        MainActivity activity = openList();
        assertTrue(com.zalbezo.salesmate.Screens.texts().contains("Bob Brown"));
        com.zalbezo.salesmate.Screens.editText(activity.findViewById(R.id.f_contacts_et_search)).setText("Bob");
        // Waits until the non-matching contact disappears, since the search narrows the list only
        // after the text changes.
        settle(() -> com.zalbezo.salesmate.Screens.find("Alice Anders") == null, 10000);
        screen(activity, "contacts_search");
        assertTrue(com.zalbezo.salesmate.Screens.find("Bob Brown") != null);
        assertTrue(com.zalbezo.salesmate.Screens.find("Alice Anders") == null);
    }

    /** A row's delete, confirmed, deletes the contact on the server and drops the row. */
    @Test
    public void deleteFromList() throws Exception {
        MainActivity activity = openList();
        com.zalbezo.salesmate.Screens.rowOf("Alice Anders").findViewById(R.id.r_contact_fl_delete).performClick();
        com.zalbezo.salesmate.Screens.tap("Yes");
        // Waits for the server to mark the contact deleted before checking that the row is gone
        // from the list.
        settle(() -> server.store().find("contacts", "101").get("isDeleted").getAsInt() == 1, 10000);
        assertEquals(1, server.store().find("contacts", "101").get("isDeleted").getAsInt());
        settle(() -> com.zalbezo.salesmate.Screens.find("Alice Anders") == null, 5000);
        assertTrue(com.zalbezo.salesmate.Screens.find("Alice Anders") == null);
    }

    /** Clone opens the add form filled from the contact; saving creates a new contact. */
    @Test
    public void cloneContact() throws Exception {
        MainActivity activity = openList();
        com.zalbezo.salesmate.Screens.rowOf("Bob Brown").findViewById(R.id.r_contact_rl_main).performClick();
        settle(() -> top(activity, ContactDetailFragment.class) != null, 10000);
        // A one-second pause so the detail screen is fully loaded before its menu is used.
        settle(() -> false, 1000);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_contact_details_menu_clone, 0);
        settle(() -> top(activity, AddContactFragment.class) != null
                && ((DynamicForm) activity.findViewById(R.id.f_add_contact_df_form)).getWidget("firstName") != null, 10000);
        DynamicForm form = activity.findViewById(R.id.f_add_contact_df_form);
        // The add form must already hold the cloned contact's first name before it is changed.
        assertEquals("Bob", findEditText(form.getWidget("firstName").getView()).getText().toString());
        findEditText(form.getWidget("firstName").getView()).setText("Bobbie");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_add_contact_save, 0);
        settle(() -> crmserver.Records.withField(server, "contacts", "firstName", "Bobbie") != null, 10000);
        assertEquals("Brown", crmserver.Records.withField(server, "contacts", "firstName", "Bobbie").get("lastName").getAsString());
    }

    /** After a contact is added, the snackbar's Create Deal opens the deal form with the contact and title; Save creates it. */
    @Test
    public void createDealAfterAddingContact() throws Exception {
        MainActivity activity = openList();
        activity.findViewById(R.id.f_contacts_btn_floating_action).performClick();
        settle(() -> activity.findViewById(R.id.f_add_contact_df_form) != null
                && ((DynamicForm) activity.findViewById(R.id.f_add_contact_df_form)).getWidget("lastName") != null, 10000);
        DynamicForm form = activity.findViewById(R.id.f_add_contact_df_form);
        findEditText(form.getWidget("firstName").getView()).setText("Dora");
        findEditText(form.getWidget("lastName").getView()).setText("Dale");
        form.getWidget("owner").getView().findViewById(R.id.v_user_single_lookup_widget_tv_auto_complete).performClick();
        com.zalbezo.salesmate.Screens.tap("Sam Seller");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_add_contact_save, 0);
        // "Create Deal" is the action offered after the contact is saved; tapping it opens the
        // deal form prefilled from the new contact.
        com.zalbezo.salesmate.Screens.tap("Create Deal");
        // The deal form counts as ready only once its title field has text, since the prefilled
        // title arrives after the form is built.
        settle(() -> activity.findViewById(R.id.f_add_deal_form_df_form) != null
                && ((DynamicForm) activity.findViewById(R.id.f_add_deal_form_df_form)).getWidget("title") != null
                && findEditText(((DynamicForm) activity.findViewById(R.id.f_add_deal_form_df_form)).getWidget("title").getView()).length() > 0, 10000);
        DynamicForm deal = activity.findViewById(R.id.f_add_deal_form_df_form);
        String contactId = crmserver.Records.withField(server, "contacts", "lastName", "Dale").get("id").getAsString();
        // The prefilled title is the contact's full name followed by " - Deal", so "Dora" and
        // "Dale" give "Dora Dale - Deal".
        assertEquals("Dora Dale - Deal", findEditText(deal.getWidget("title").getView()).getText().toString());
        // The deal's contact widget must hold the new contact's server id, looked up just above by
        // its last name.
        assertEquals(contactId, deal.getWidget("primaryContact").serialize());
        deal.getWidget("owner").getView().findViewById(R.id.v_user_single_lookup_widget_tv_auto_complete).performClick();
        com.zalbezo.salesmate.Screens.tap("Sam Seller");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_add_deal_menu_save, 0);
        settle(() -> crmserver.Records.withField(server, "deals", "title", "Dora Dale - Deal") != null, 10000);
        assertEquals(contactId, crmserver.Records.withField(server, "deals", "title", "Dora Dale - Deal").get("primaryContact").getAsString());
    }

    /** Two contacts chosen in the list, the selection's Text message sends the typed text to each one's mobile. */
    @Test
    public void bulkTextToChosenContacts() throws Exception {
        MainActivity activity = openList();
        // A long click starts the list's selection with Alice; once the list is in selection mode,
        // a plain click on Bob adds him.
        com.zalbezo.salesmate.Screens.rowOf("Alice Anders").findViewById(R.id.r_contact_rl_main).performLongClick();
        settle(() -> false, 500);
        com.zalbezo.salesmate.Screens.rowOf("Bob Brown").findViewById(R.id.r_contact_rl_main).performClick();
        settle(() -> actionMode(activity) != null, 5000);
        assertTrue("the selection offers Text message",
                actionMode(activity).getMenu().findItem(R.id.f_contacts_menu_text_message).isVisible());
        actionMode(activity).getMenu().performIdentifierAction(R.id.f_contacts_menu_text_message, 0);
        // The compose dialog's heading names the number of chosen contacts, here two.
        com.zalbezo.salesmate.Screens.waitFor("2 Selected Contacts", 10000);
        com.zalbezo.salesmate.Screens.editText(com.zalbezo.salesmate.Screens.view(R.id.df_compose_text_message_et_message))
                .setText("Spring sale starts Monday");
        screen(activity, "contacts_bulk_text");
        com.zalbezo.salesmate.Screens.view(R.id.df_compose_text_message_tv_send).performClick();
        // Waits for a stored text to both mobiles and for the dialog heading to disappear, so the
        // dialog is known to have closed after sending.
        settle(() -> sentTo("+15551110001") && sentTo("+15551110002")
                && com.zalbezo.salesmate.Screens.find("2 Selected Contacts") == null, 10000);
        assertTrue("Alice's mobile got the text", sentTo("+15551110001"));
        assertTrue("Bob's mobile got the text", sentTo("+15551110002"));
        assertTrue("the compose dialog closes once sent", com.zalbezo.salesmate.Screens.find("2 Selected Contacts") == null);
    }

    /** Two contacts chosen in the list, the selection's Enroll in sequence enrols both in the chosen sequence. */
    @Test
    public void bulkEnrollChosenContacts() throws Exception {
        MainActivity activity = openList();
        com.zalbezo.salesmate.Screens.rowOf("Alice Anders").findViewById(R.id.r_contact_rl_main).performLongClick();
        settle(() -> false, 500);
        com.zalbezo.salesmate.Screens.rowOf("Bob Brown").findViewById(R.id.r_contact_rl_main).performClick();
        settle(() -> actionMode(activity) != null, 5000);
        actionMode(activity).getMenu().performIdentifierAction(R.id.f_contacts_menu_sequence, 0);
        // Waits until the dialog's Done is visible, not just until the dialog exists.
        settle(() -> enrolDialog() != null && enrolDialog().getMenu().findItem(R.id.df_common_action_done).isVisible(), 10000);
        assertTrue("the selection opens the enrol dialog with the server's sequences", enrolDialog() != null);
        // A two-second pause before Done, giving the dialog time to load the server's sequences.
        settle(() -> false, 2000);
        enrolDialog().getMenu().performIdentifierAction(R.id.df_common_action_done, 0);
        // Exactly two sequence instances must be stored, one for each chosen contact.
        settle(() -> server.store().list("sequenceInstances").size() == 2, 10000);
        // The list comparison depends on order: Alice's id 101 must come before Bob's 102 in the
        // stored records.
        assertEquals("both chosen contacts are enrolled", Arrays.asList("101", "102"), enrolled());
    }

    /** The enrol dialog's toolbar, with its Done, or null. */
    private static androidx.appcompat.widget.Toolbar enrolDialog() {
        return (androidx.appcompat.widget.Toolbar) com.zalbezo.salesmate.Screens.view(R.id.df_enroll_sequence_toolbar);
    }

    /**
     * Collects the contactId of every stored sequence instance, in the order the store returns
     * them.
     */
    private static java.util.List<String> enrolled() {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (com.google.gson.JsonObject in : crmserver.Records.all(server, "sequenceInstances")) {
            ids.add(in.get("contactId").getAsString());
        }
        return ids;
    }

    /** The list's selection mode (its menu holds the items that the bar shows and those in its overflow). */
    private static android.view.ActionMode actionMode(MainActivity activity) {
        // Reads the fragment's field named actionMode through reflection, which works even when
        // the field is not accessible. Returns null while the contacts fragment is not on top; a
        // missing field or blocked access becomes an IllegalStateException and fails the test.
        try {
            java.lang.reflect.Field f = ContactsFragment.class.getDeclaredField("actionMode");
            f.setAccessible(true);
            ContactsFragment contacts = top(activity, ContactsFragment.class);
            return contacts == null ? null : (android.view.ActionMode) f.get(contacts);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True only when a stored text message has this number as its recipient and carries the exact
     * body typed in the bulk text test, so other messages to the same number do not count.
     */
    private static boolean sentTo(String number) {
        for (com.google.gson.JsonObject m : crmserver.Records.all(server, "textMessages")) {
            if (number.equals(m.get("to").getAsString()) && m.get("body").getAsString().equals("Spring sale starts Monday")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Signs in, opens Contacts from the app's menu, and waits up to ten seconds for the seeded
     * contact Alice Anders to appear.
     */
    private static MainActivity openList() throws Exception {
        MainActivity activity = signIn();
        com.zalbezo.salesmate.Screens.menu(activity, "Contacts");
        com.zalbezo.salesmate.Screens.waitFor("Alice Anders", 10000);
        return activity;
    }

    /**
     * Depth-first search of the view tree for a TextView that is shown and whose text equals the
     * given text exactly; isShown is false when the view or any ancestor is hidden.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depth-first search returning the first EditText in the view's tree, or null when there is
     * none; form widgets wrap their EditText in layouts, so the input is searched for instead of
     * cast.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
