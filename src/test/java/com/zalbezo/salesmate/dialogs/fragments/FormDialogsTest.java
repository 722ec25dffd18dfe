/*
 * Drives the contact list and record forms of a signed-in app through real view clicks under
 * Robolectric, then checks what the list and the server show. Each test signs in through Screens,
 * clicks, and polls with settle until the expected dialog, text or row count appears before
 * asserting. The helpers find dialog fragments by walking every fragment manager recursively and
 * search their view trees for exact visible text or ids. They deliver taps to the nearest
 * clickable ancestor, the way a finger press would land. Several helpers are public static so the
 * quick-action tests reuse them.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.top;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.dialogs.fragments.advanceFilter.AdvanceFilterDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.favoriteViewFilter.ListFilterBottomSheetDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortingDialogFragment;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.fragments.contact.AddContactFragment;
import com.zalbezo.salesmate.fragments.dashboard.Dashboard2Fragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact list's tools, tapped as a user does: the sort dialog (field and order), the saved
 * views sheet, and the advanced filter with its AND/OR match; the record forms' lookups.
 */
public class FormDialogsTest extends SignedInTest {

    @Test
    public void sortPickViewAndFilterContacts() throws Exception {
        // Starts from a list holding exactly the three seeded contacts, so each later count change
        // comes from the sort, view or filter step.
        MainActivity activity = contacts();

        // Sort: Job Title, descending.
        activity.findViewById(R.id.v_filter_iv_sorting).performClick();
        // The dialog helper returns a fragment only once its view exists, so this wait also keeps
        // sort.getView() below from being null.
        settle(() -> dialog(activity, SortingDialogFragment.class) != null, 5000);
        SortingDialogFragment sort = dialog(activity, SortingDialogFragment.class);
        assertNotNull("the sort dialog opens", sort);
        // The toolbar's parent is taken as the dialog body, whose height is compared with the
        // whole window below.
        View sortBody = (View) sort.getView().findViewById(R.id.df_sorting_toolbar).getParent();
        // Height stays 0 until layout runs, so comparing before this would fail for the wrong
        // reason.
        settle(() -> sortBody.getHeight() > 0, 5000);
        assertEquals("the sort dialog fills the screen", activity.getWindow().getDecorView().getHeight(), sortBody.getHeight());
        tap(sort.getView(), "Job Title");
        tap(sort.getView(), "Descending");
        ((Toolbar) sort.getView().findViewById(R.id.df_sorting_toolbar)).getMenu().performIdentifierAction(R.id.df_sorting_save, 0);
        // The header text changes only after the save is applied, which marks the sorted reload as
        // started.
        settle(() -> text(activity.findViewById(R.id.v_filter_tv_current_record)).contains("Job Title"), 10000);
        // The condition is never true, so this just gives the reloaded rows time to be laid out
        // before the screenshot and the name check.
        settle(() -> false, 2000);
        Screens.screen(activity, "contacts_sorted");
        // Job titles CTO, Buyer, CEO: descending puts the CTO first, then the CEO, then the Buyer.
        assertEquals("[Alice Anders, Carol Clark, Bob Brown]", contactNames(activity).toString());
        assertTrue(text(activity.findViewById(R.id.v_filter_tv_current_record)).contains("Sort by Job Title"));

        // Saved views: "My contacts" lists the signed-in owner's contacts.
        tap(activity.findViewById(R.id.v_filter_ll_info), "All contacts");
        // Both the sheet and its My contacts row are awaited, since the saved views may load after
        // the sheet opens.
        settle(() -> dialog(activity, ListFilterBottomSheetDialogFragment.class) != null
                && find(dialog(activity, ListFilterBottomSheetDialogFragment.class).getView(), "My contacts") != null, 10000);
        ListFilterBottomSheetDialogFragment sheet = dialog(activity, ListFilterBottomSheetDialogFragment.class);
        tap(sheet.getView(), "My contacts");
        // Two rows means the view's filter has replaced the three-contact list.
        settle(() -> listed(activity) == 2, 10000);
        assertEquals("My contacts", text(activity.findViewById(R.id.v_filter_tv_current_filter)));
        assertEquals("the view lists the seeded owner's contacts", "[Alice Anders, Carol Clark]", contactNames(activity).toString());

        // Advanced filter: Job Title is CTO, matched with the AND/OR entry.
        activity.findViewById(R.id.v_filter_iv_icon).performClick();
        settle(() -> dialog(activity, AdvanceFilterDialogFragment.class) != null, 10000);
        AdvanceFilterDialogFragment filter = dialog(activity, AdvanceFilterDialogFragment.class);
        // Adds a condition; the field picker this opens is a separate dialog, searched below.
        filter.getView().findViewById(R.id.df_advance_filter_fab_add_field).performClick();
        // The filter dialog itself is left out of the search, so Job Title is matched in the field
        // picker rather than in any row the filter already shows.
        settle(() -> find(activity, "Job Title", filter) != null, 10000);
        tapAnywhere(activity, "Job Title", filter);
        // conditionText returns null until the condition editor's text field is attached and
        // shown.
        settle(() -> conditionText(activity) != null, 10000);
        conditionText(activity).setText("CTO");
        Toolbar conditionBar = activity.findViewById(R.id.df_advance_filter_condition_toolbar);
        // The condition toolbar may sit in a dialog window outside the activity's view tree, in
        // which case it is looked up in the shown dialogs' views.
        if (conditionBar == null) {
            conditionBar = (Toolbar) find(dialogViews(activity), R.id.df_advance_filter_condition_toolbar);
        }
        conditionBar.getMenu().performIdentifierAction(R.id.df_common_action_done, 0);
        // One child in the conditions list means the CTO condition was added.
        settle(() -> ((RecyclerView) filter.getView().findViewById(R.id.df_advance_filter_rv_data)).getChildCount() == 1, 10000);
        ((Toolbar) filter.getView().findViewById(R.id.df_advance_filter_toolbar)).getMenu().performIdentifierAction(R.id.df_advance_filter_done, 0);
        // One listed contact shows the CTO condition reached the list.
        settle(() -> listed(activity) == 1, 10000);
        assertEquals("only the CTO is listed", "[Alice Anders]", contactNames(activity).toString());
    }

    // ---- helpers ----

    public static JsonObject saved(crmserver.CrmServer server, String lastName) {
        // Records that the server creates are numbered from 5000.
        for (int id = 5000; id < 5100; id++) {
            // Records absent from the store or without a lastName are skipped; the first id from
            // 5000 to 5099 whose lastName matches wins, and null means none in that range matched.
            JsonObject contact = server.store().find("contacts", String.valueOf(id));
            if (contact != null && contact.has("lastName") && lastName.equals(contact.get("lastName").getAsString())) {
                return contact;
            }
        }
        return null;
    }

    /**
     * Accepts the owner stored either as an object with an id, where {"id":"2"} gives 2, or as a
     * plain value such as 2; the contact must carry an owner field.
     */
    public static String owner(JsonObject contact) {
        JsonElement owner = contact.get("owner");
        return owner.isJsonObject() ? owner.getAsJsonObject().get("id").getAsString() : owner.getAsString();
    }

    /**
     * Depth-first: the view itself, then each child in order, so the first EditText in layout
     * order is returned; null when the subtree has none.
     */
    public static android.widget.EditText editText(View view) {
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The contact form's Company and the deal form's Contact and Company lookups open, list the match and take the pick. */
    @Test
    public void recordFormLookupsPick() throws Exception {
        MainActivity activity = Screens.signIn();
        activity.openAddContact();
        // The form builds its widgets after the fragment appears, so the company widget is awaited
        // before picking.
        settle(() -> widget(activity, R.id.f_add_contact_df_form, "company") != null, 10000);
        pick(widget(activity, R.id.f_add_contact_df_form, "company"), R.id.v_company_single_lookup_widget_tv_auto_complete, "Glo", "Globex");
        activity.openAddDeal();
        settle(() -> widget(activity, R.id.f_add_deal_form_df_form, "primaryCompany") != null, 10000);
        // The deal form's Contact and Company both use the dialog-style auto-complete view id,
        // unlike the contact form's Company.
        pick(widget(activity, R.id.f_add_deal_form_df_form, "primaryContact"), R.id.v_rauto_complete_dialog_tv_auto_complete, "Bob", "Bob Brown");
        pick(widget(activity, R.id.f_add_deal_form_df_form, "primaryCompany"), R.id.v_rauto_complete_dialog_tv_auto_complete, "Acm", "Acme Corp");
    }

    /**
     * Null either when the form is not on screen or when the field has no widget yet, so settle
     * can poll it.
     */
    private static View widget(MainActivity activity, int form, String field) {
        DynamicForm shown = (DynamicForm) Screens.view(form);
        return shown == null || shown.getWidget(field) == null ? null : shown.getWidget(field).getView();
    }

    /** Taps the lookup field, types into its search and picks the listed record; the field shows it. */
    private static void pick(View widget, int field, String typed, String name) throws InterruptedException {
        // The click opens a search dialog; its search box appearing marks it open, and the box
        // disappearing after the pick marks it closed.
        widget.findViewById(field).performClick();
        settle(() -> Screens.view(R.id.df_auto_complete_et_search) != null, 5000);
        ((android.widget.EditText) Screens.view(R.id.df_auto_complete_et_search)).setText(typed);
        // Tapping the listed name picks it; the final check shows the widget's text took the
        // record name.
        Screens.tap(name);
        settle(() -> Screens.view(R.id.df_auto_complete_et_search) == null, 5000);
        assertEquals(name, text(widget.findViewById(field)));
    }

    private static MainActivity contacts() throws Exception {
        MainActivity activity = Screens.signIn();
        activity.openContacts(Dashboard2Fragment.class.getName());
        // The list loads after the fragment opens, hence the wait for all three seeded rows before
        // the assertion.
        settle(() -> listed(activity) == 3, 10000);
        assertEquals("the seeded contacts are listed", 3, listed(activity));
        return activity;
    }

    /** How many contacts the list holds. */
    private static int listed(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.f_contacts_rv_contacts);
        // Gives -1 when the list or its adapter is not there yet, which keeps it distinct from a
        // loaded but empty list (0).
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static List<String> contactNames(MainActivity activity) {
        List<String> names = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.f_contacts_rv_contacts);
        // Reads only the laid-out rows in child order, so the result is the on-screen order; a
        // hidden or missing list gives an empty result.
        for (int i = 0; list != null && list.isShown() && i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.r_contact_tv_title);
            if (title != null) {
                names.add(title.getText().toString());
            }
        }
        return names;
    }

    private static android.widget.EditText conditionText(MainActivity activity) {
        View view = find(dialogViews(activity), R.id.df_advance_filter_condition_et_text);
        // Null unless the field exists in some dialog and is shown, so settle waits until the
        // editor is on screen.
        return view != null && view.isShown() ? (android.widget.EditText) view : null;
    }

    /** The shown dialog fragment of this class, searched through every fragment manager. */
    public static <T extends DialogFragment> T dialog(MainActivity activity, Class<T> type) {
        // Only dialogs with a created view count, so one still being set up is not returned; the
        // first match in search order wins.
        for (DialogFragment dialog : dialogs(activity.getSupportFragmentManager())) {
            if (type.isInstance(dialog) && dialog.getView() != null) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    public static List<View> dialogViews(MainActivity activity) {
        List<View> views = new ArrayList<>();
        for (DialogFragment dialog : dialogs(activity.getSupportFragmentManager())) {
            if (dialog.getView() != null) {
                views.add(dialog.getView());
            }
        }
        return views;
    }

    /**
     * Recurses into the child manager of every added fragment, dialog or not, so dialogs nested
     * inside other fragments are found; a dialog is listed before those nested in it.
     */
    private static List<DialogFragment> dialogs(FragmentManager manager) {
        List<DialogFragment> found = new ArrayList<>();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof DialogFragment && fragment.isAdded()) {
                found.add((DialogFragment) fragment);
            }
            if (fragment.isAdded()) {
                found.addAll(dialogs(fragment.getChildFragmentManager()));
            }
        }
        return found;
    }

    private static View find(MainActivity activity, String text, DialogFragment except) {
        for (View root : dialogViews(activity)) {
            // Skips the excluded dialog's root; each other dialog is searched in turn and the
            // first hit is returned.
            if (except == null || root != except.getView()) {
                View view = find(root, text);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }

    private static void tapAnywhere(MainActivity activity, String text, DialogFragment except) throws InterruptedException {
        View view = find(activity, text, except);
        assertNotNull("shows " + text, view);
        tapView(view, text);
    }

    /**
     * Returns the view from the first root containing the id, in the order the dialogs were found.
     */
    private static View find(List<View> roots, int id) {
        for (View root : roots) {
            View view = root.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** The shown text view with exactly this text, or null. */
    public static TextView find(View view, String text) {
        // A hidden view hides its whole subtree from the search.
        if (view == null || !view.isShown()) {
            return null;
        }
        // The match is on the full text, so a header such as Sort by Job Title does not match Job
        // Title.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text as a finger does: the first clickable view from the text up takes the tap. */
    public static void tap(View root, String text) throws InterruptedException {
        TextView view = find(root, text);
        assertNotNull("shows " + text, view);
        tapView(view, text);
    }

    private static void tapView(View view, String text) throws InterruptedException {
        View target = view;
        // Climbs parents until one is clickable; a label inside a clickable row passes the tap to
        // the row, and reaching the top without one fails the assertion.
        while (target != null && !target.isClickable()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        assertNotNull("a tap on " + text + " reaches a clickable view", target);
        target.performClick();
        // A short pause after the click, so that what the tap starts can run before the caller
        // looks.
        settle(() -> false, 300);
    }

    public static String text(View view) {
        // Throws ClassCastException if the view is not a TextView; callers pass label views.
        return ((TextView) view).getText().toString();
    }
}
