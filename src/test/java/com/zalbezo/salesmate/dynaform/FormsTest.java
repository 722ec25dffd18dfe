/*
 * Drives the signed-in app's add-task form and add- and edit-contact forms through their lookup,
 * multi-select and tag widgets, and checks the user picker's adapter directly. Screen tests open a
 * form with addTaskForm or addContactForm, which wait until the named field's widget exists, then
 * tap widgets and poll with settle until the fragment, rows or server record they expect appears.
 * find walks the fragment tree to reach dialogs, while has and texts read rows by their shown
 * text. Some tests add a field definition to the server's seed by reflection, before
 * Screens.signIn. The adapter tests build adapters with users and wait on each search through
 * filter.
 */
package com.zalbezo.salesmate.dynaform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.UserSingleAutoCompleteAdapter;
import com.zalbezo.salesmate.dialogs.fragments.AutoCompleteDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.MultiSelectPickerDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.SubFormDialogFragment;
import com.zalbezo.salesmate.webservices.models.ActiveUser;

import crmserver.Records;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The add-activity form's pickers: a lookup lists what matches the typed text with its
 * create-new row, which opens the quick-create form; a company saved from it inside the contact
 * form fills the contact's company field; a multi-select field's picker shows its options, and the
 * picked ones fill the field; a tag field suggests the matching tags.
 */
public class FormsTest extends SignedInTest {
    /**
     * Types "Ali" in the primary-contact lookup. The matching contact is the first row and the
     * create-new row comes last, so at least two rows are awaited before either is read.
     */
    @Test
    public void lookupListsMatchesAndCreatesNew() throws Exception {
        MainActivity activity = Screens.signIn();
        DynamicForm form = addTaskForm(activity, "primaryContact");
        form.getWidget("primaryContact").getView().findViewById(R.id.v_rauto_complete_dialog_tv_auto_complete).performClick();
        // The fragment can be found before its view exists, so both are awaited; getView gives
        // null until the fragment has created its view.
        settle(() -> find(activity, AutoCompleteDialogFragment.class) != null
                && find(activity, AutoCompleteDialogFragment.class).getView() != null, 5000);
        View dialog = find(activity, AutoCompleteDialogFragment.class).getView();
        ((EditText) dialog.findViewById(R.id.df_auto_complete_et_search)).setText("Ali");
        RecyclerView rows = dialog.findViewById(R.id.df_auto_complete_rv_data);
        settle(() -> rows.getChildCount() >= 2, 10000);
        assertTrue("the contact that matches is listed", has(rows.getChildAt(0), "Alice Anders"));
        assertTrue("the last row offers a new contact", has(rows.getChildAt(rows.getChildCount() - 1), "Create new Contact"));

        // The last row is the create-new entry, and tapping it should bring up the quick-create
        // dialog, which is looked for anywhere in the fragment tree.
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        settle(() -> find(activity, SubFormDialogFragment.class) != null
                && find(activity, SubFormDialogFragment.class).getView() != null, 5000);
        assertNotNull("the create-new row opens the quick-create form", find(activity, SubFormDialogFragment.class));
    }

    /** A lookup record whose picture the server sends as null is listed (the parse threw and the list stayed empty). */
    @Test
    public void lookupListsRecordWithNullImage() throws Exception {
        // The seeded contact's imagePath is set to JSON null on the server, so the lookup response
        // carries a null picture for that record.
        Records.withField(server, "contacts", "name", "Alice Anders").add("imagePath", JsonNull.INSTANCE);
        MainActivity activity = Screens.signIn();
        RecyclerView rows = lookup(activity, addTaskForm(activity, "primaryContact"), "primaryContact", "Ali");
        settle(() -> rows.getChildCount() > 0 && has(rows.getChildAt(0), "Alice Anders"), 10000);
        // The failure message includes the rows' texts, so a failing run shows what the list held
        // instead.
        assertTrue("the contact is listed: " + texts(rows), rows.getChildCount() > 0 && has(rows.getChildAt(0), "Alice Anders"));
    }

    /** Opens the form field's lookup dialog, types the text into its search and gives the dialog's rows. */
    private static RecyclerView lookup(MainActivity activity, DynamicForm form, String field, String text) throws InterruptedException {
        // The helper only opens the dialog and types; the caller polls the returned list, since
        // rows arrive after the search answers.
        form.getWidget(field).getView().findViewById(R.id.v_rauto_complete_dialog_tv_auto_complete).performClick();
        settle(() -> find(activity, AutoCompleteDialogFragment.class) != null
                && find(activity, AutoCompleteDialogFragment.class).getView() != null, 5000);
        View dialog = find(activity, AutoCompleteDialogFragment.class).getView();
        ((EditText) dialog.findViewById(R.id.df_auto_complete_et_search)).setText(text);
        return dialog.findViewById(R.id.df_auto_complete_rv_data);
    }

    /** The Related Deal lookup lists the deals that match the typed text; the saved task is related to the picked one. */
    @Test
    public void relatedDealLookupFindsDeal() throws Exception {
        MainActivity activity = Screens.signIn();
        DynamicForm form = addTaskForm(activity, "relatedTo");
        // The title lets the saved task be found on the server afterwards through withField.
        Screens.editText(form.getWidget("title").getView()).setText("Pilot kickoff");
        RecyclerView rows = lookup(activity, form, "relatedTo", "Glo");
        settle(() -> rows.getChildCount() > 0 && has(rows.getChildAt(0), "Globex pilot"), 10000);
        assertTrue("the matching deal is listed: " + texts(rows), has(rows.getChildAt(0), "Globex pilot"));
        rows.getChildAt(0).performClick();
        // Picking the row makes the widget serialize as "302". Save is tapped only after that
        // value shows, so the task is sent already related.
        settle(() -> "302".equals(form.getWidget("relatedTo").serialize()), 5000);
        activity.findViewById(R.id.f_add_task_save).performClick();
        settle(() -> Records.withField(server, "tasks", "title", "Pilot kickoff") != null, 10000);
        // The stored relatedTo must equal what the widget serialized.
        assertEquals("302", Records.withField(server, "tasks", "title", "Pilot kickoff").get("relatedTo").getAsString());
    }

    /**
     * Defines a task field of type MultiSelect with three options and checks that picking the
     * first and last fills the field with both, in option order.
     */
    @Test
    public void multiSelectShowsAndTakesItsOptions() throws Exception {
        JsonObject channels = new JsonObject();
        channels.addProperty("id", 390);
        channels.addProperty("moduleId", 3);
        channels.addProperty("fieldName", "channels");
        channels.addProperty("displayName", "Channels");
        channels.addProperty("type", "MultiSelect");
        channels.addProperty("isRequired", false);
        channels.addProperty("isSystem", false);
        channels.addProperty("isReadOnly", false);
        channels.addProperty("showInLayout", true);
        channels.addProperty("sortOrder", 2);
        channels.addProperty("groupName", "Basic");
        channels.addProperty("groupSortOrder", 1);
        channels.addProperty("length", 255);
        // fieldOptions is a JSON string, not an object. Its values array gives the rows in order,
        // so Phone is row 0, Email row 1 and Visit row 2.
        channels.addProperty("fieldOptions", "{\"values\": [\"Phone\", \"Email\", \"Visit\"]}");
        // Test input: the server's task fields get a multi-select field before sign-in.
        Field seed = server.store().getClass().getDeclaredField("seed");
        // setAccessible lets get read the field whatever its access modifier.
        seed.setAccessible(true);
        ((JsonObject) seed.get(server.store())).getAsJsonObject("fields").getAsJsonArray("task").add(channels);

        MainActivity activity = Screens.signIn();
        DynamicForm form = addTaskForm(activity, "channels");
        form.getWidget("channels").getView().findViewById(R.id.v_rmulti_spinner_ms_spinner).performClick();
        // Waits until the picker's list has one row per option, three here, so the indexed reads
        // below find their rows.
        settle(() -> find(activity, MultiSelectPickerDialogFragment.class) != null
                && find(activity, MultiSelectPickerDialogFragment.class).getView() != null
                && ((RecyclerView) find(activity, MultiSelectPickerDialogFragment.class).getView()
                        .findViewById(R.id.df_multiselect_rv_values)).getChildCount() == 3, 5000);
        View picker = find(activity, MultiSelectPickerDialogFragment.class).getView();
        RecyclerView rows = picker.findViewById(R.id.df_multiselect_rv_values);
        assertEquals("Phone", texts(rows.getChildAt(0)));
        assertEquals("Visit", texts(rows.getChildAt(2)));
        rows.getChildAt(0).performClick();
        rows.getChildAt(2).performClick();
        picker.findViewById(R.id.df_multiselect_btn_done).performClick();
        // Picks made on rows 0 and 2 serialize as "Phone,Visit": the option names joined by a
        // comma with no spaces.
        settle(() -> "Phone,Visit".equals(form.getWidget("channels").serialize()), 5000);
        screen(activity, "task_channels");
        assertEquals("Phone,Visit", form.getWidget("channels").serialize());
    }

    /** The contact form's tag field suggests the tags that match the typed text; a picked one becomes a tag. */
    @Test
    public void tagSuggestions() throws Exception {
        // Types "pa" into the contact form's tag field and picks its one suggestion, partner.
        MainActivity activity = Screens.signIn();
        View field = addContactForm(activity, "tags").getWidget("tags").getView();
        android.widget.AutoCompleteTextView input = field.findViewById(R.id.v_rtag_et_tag);
        // The window manager gives the shown activity's window the focus; the field takes it and is typed in.
        Object root = activity.getWindow().getDecorView().getParent();
        root.getClass().getMethod("windowFocusChanged", boolean.class).invoke(root, true);
        input.requestFocus();
        // Each append is a separate text change, as two keystrokes would make.
        input.append("p");
        input.append("a");
        // Waits both for the dropdown to show and for a view with the text partner.
        settle(() -> input.isPopupShowing() && Screens.find("partner") != null, 10000);
        screen(activity, "contact_tag_suggestions");
        View row = Screens.rowOf("partner");
        assertNotNull("the matching tag is suggested: " + Screens.texts(), row);
        // The adapter count is what the dropdown lists; one means no other tag matched "pa".
        assertEquals("only the matching tags", 1, input.getAdapter().getCount());
        android.widget.ListView list = (android.widget.ListView) row.getParent();
        // performItemClick with the row's own position runs the list's item-click handling as a
        // tap would.
        list.performItemClick(row, list.getPositionForView(row), 0);
        // Polls until the tags widget serializes exactly "partner", the picked tag alone.
        settle(() -> "partner".equals(((DynamicForm) activity.findViewById(R.id.f_add_contact_df_form)).getWidget("tags").serialize()), 5000);
        assertEquals("partner", ((DynamicForm) activity.findViewById(R.id.f_add_contact_df_form)).getWidget("tags").serialize());
    }

    /** The contact form's company lookup offers a new company; saved from the quick-create form, it fills the field. */
    @Test
    public void companyCreatedInsideContactForm() throws Exception {
        MainActivity activity = Screens.signIn();
        DynamicForm form = addContactForm(activity, "company");
        // The company field's text view is kept so that its shown text can be checked once the
        // quick-create form saves.
        TextView company = form.getWidget("company").getView().findViewById(R.id.v_company_single_lookup_widget_tv_auto_complete);
        company.performClick();
        settle(() -> find(activity, AutoCompleteDialogFragment.class) != null
                && find(activity, AutoCompleteDialogFragment.class).getView() != null, 5000);
        View dialog = find(activity, AutoCompleteDialogFragment.class).getView();
        ((EditText) dialog.findViewById(R.id.df_auto_complete_et_search)).setText("Zenith Mills");
        RecyclerView rows = dialog.findViewById(R.id.df_auto_complete_rv_data);
        // Waits until the create-new row is the last one; other rows may be listed before it.
        settle(() -> rows.getChildCount() > 0 && has(rows.getChildAt(rows.getChildCount() - 1), "Create new Company"), 10000);
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        // The quick-create form's widgets can be missing just after its view appears, so the owner
        // widget is awaited too.
        settle(() -> find(activity, SubFormDialogFragment.class) != null && find(activity, SubFormDialogFragment.class).getView() != null
                && subForm(activity).getWidget("owner") != null, 5000);
        // Owner is set before the name and the save, through its user lookup, choosing Sam Seller
        // from the list it opens.
        subForm(activity).getWidget("owner").getView().findViewById(R.id.v_user_single_lookup_widget_tv_auto_complete).performClick();
        settle(() -> Screens.find("Sam Seller") != null, 10000);
        Screens.tap("Sam Seller");
        Screens.editText(subForm(activity).getWidget("name").getView()).setText("Zenith Mills");
        Screens.tap("Save and associate");
        // Both conditions are polled together: the record on the server, and the name written back
        // into the contact's company field.
        settle(() -> Records.withField(server, "companies", "name", "Zenith Mills") != null
                && "Zenith Mills".equals(company.getText().toString()), 10000);
        assertNotNull("the new company reaches the server", Records.withField(server, "companies", "name", "Zenith Mills"));
        assertEquals("the contact's company field holds it", "Zenith Mills", company.getText().toString());
    }

    /** A contact field whose type gets no widget (Radio) is left out; the edit form still finishes loading and shows. */
    @Test
    public void editFormShowsBesideFieldWithoutWidget() throws Exception {
        // The Radio field goes into the contact field list (moduleId 1) before sign-in, as
        // multiSelectShowsAndTakesItsOptions does for tasks.
        JsonObject radio = new JsonObject();
        radio.addProperty("id", 391);
        radio.addProperty("moduleId", 1);
        radio.addProperty("fieldName", "preferredChannel");
        radio.addProperty("displayName", "Preferred Channel");
        radio.addProperty("type", "Radio");
        radio.addProperty("isRequired", false);
        radio.addProperty("isSystem", false);
        radio.addProperty("isReadOnly", false);
        radio.addProperty("showInLayout", true);
        radio.addProperty("sortOrder", 3);
        radio.addProperty("groupName", "Basic");
        radio.addProperty("groupSortOrder", 1);
        radio.addProperty("length", 255);
        // Test input: the server's contact fields get a Radio field before sign-in.
        Field seed = server.store().getClass().getDeclaredField("seed");
        seed.setAccessible(true);
        ((JsonObject) seed.get(server.store())).getAsJsonObject("fields").getAsJsonArray("contact").add(radio);

        MainActivity activity = Screens.signIn();
        Screens.menu(activity, "Contacts");
        Screens.waitFor("Alice Anders", 10000);
        RecyclerView list = activity.findViewById(R.id.f_contacts_rv_contacts);
        // Taps the main area of every row that shows Alice Anders, which opens her detail.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (has(list.getChildAt(i), "Alice Anders")) {
                list.getChildAt(i).findViewById(R.id.r_contact_rl_main).performClick();
            }
        }
        // Her email on screen marks the detail as loaded before the edit action is fired.
        Screens.waitFor("alice@acme.example.com", 10000);
        // Runs the toolbar's edit item as if it were chosen from the menu.
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_contact_detail_edit, 0);
        // The designation widget existing shows that the form's fields were built.
        settle(() -> activity.findViewById(R.id.f_edit_contact_df_form) != null
                && ((DynamicForm) activity.findViewById(R.id.f_edit_contact_df_form)).getWidget("designation") != null, 10000);
        DynamicForm form = activity.findViewById(R.id.f_edit_contact_df_form);
        // isShown is true only once the form and every ancestor are visible and attached to a
        // window, so a form that was built but stays hidden fails here.
        settle(form::isShown, 10000);
        assertTrue("the edit form is shown, not left loading", form.isShown());
        // CTO is the designation stored for the seeded contact.
        assertEquals("the stored job title is filled in", "CTO", form.getWidget("designation").serialize());
    }

    /** A user picker's search text is matched as typed: "(" finds "Ben (Ops)" and the list stays countable, "." finds none. */
    @Test
    public void userSearchMatchesBracketAsText() throws Exception {
        // Of the two users, only one name has "(", so a literal match leaves Ben (Ops) first.
        UserSingleAutoCompleteAdapter adapter = users("Ann Lee", "Ben (Ops)");
        filter(adapter, "(");
        assertEquals("Ben (Ops)", adapter.getItem(0).getName());
        // "." appears in neither name, so the list empties; read as a regular expression, it would
        // match any character.
        filter(adapter, ".");
        assertEquals(0, adapter.getItemCount());
    }

    /** Removing the first shown row of a search removes that user: cleared, the search lists the others. */
    @Test
    public void removingSearchedRowKeepsTheOthers() throws Exception {
        // Worked case: "cid" shows only Cid Roy at position 0, removeItem(0) drops him, and
        // clearing the search leaves Ann Lee, then Ben Cole.
        UserSingleAutoCompleteAdapter adapter = users("Ann Lee", "Ben Cole", "Cid Roy");
        filter(adapter, "cid");
        adapter.removeItem(0);
        filter(adapter, "");
        assertEquals("Ann Lee,Ben Cole", adapter.getItem(0).getName() + "," + adapter.getItem(1).getName());
    }

    /** Users added with duplicates avoided during a search stay listed once the search is cleared. */
    @Test
    public void usersAddedDuringSearchStayListed() throws Exception {
        // While "ann" is active, Dee Fox is added with the duplicate check on. Clearing the search
        // must then list both users, a count of 2.
        UserSingleAutoCompleteAdapter adapter = users("Ann Lee");
        filter(adapter, "ann");
        adapter.addItems(users("Dee Fox").getItems(), true);
        filter(adapter, "");
        assertEquals(2, adapter.getItemCount());
    }

    /**
     * Each name is stored whole as the first name, and users are added one by one in the given
     * order.
     */
    private static UserSingleAutoCompleteAdapter users(String... names) {
        UserSingleAutoCompleteAdapter adapter = new UserSingleAutoCompleteAdapter();
        for (String name : names) {
            ActiveUser user = new ActiveUser();
            user.setFirstName(name);
            adapter.addItem(user);
        }
        return adapter;
    }

    /** Filters as the search box does, and waits for the result to be shown. */
    private static void filter(UserSingleAutoCompleteAdapter adapter, String text) throws InterruptedException {
        // A one-element array lets the listener lambda set the flag, since captured locals must be
        // effectively final.
        boolean[] done = {false};
        // The listener runs after the filter results are published, so done means the adapter
        // already holds them.
        adapter.getFilter().filter(text, count -> done[0] = true);
        settle(() -> done[0], 5000);
    }

    /** The Contacts add form, once the given field's widget is there. */
    private static DynamicForm addContactForm(MainActivity activity, String field) throws InterruptedException {
        // The contacts list showing Alice Anders means it has loaded before the add button is
        // tapped.
        Screens.menu(activity, "Contacts");
        Screens.waitFor("Alice Anders", 10000);
        activity.findViewById(R.id.f_contacts_btn_floating_action).performClick();
        // The form is checked first and then the named widget, as the form can exist before that
        // widget does.
        settle(() -> activity.findViewById(R.id.f_add_contact_df_form) != null
                && ((DynamicForm) activity.findViewById(R.id.f_add_contact_df_form)).getWidget(field) != null, 10000);
        return activity.findViewById(R.id.f_add_contact_df_form);
    }

    /**
     * Callers first wait for the quick-create dialog's view; without it, getView here is null.
     */
    private static DynamicForm subForm(MainActivity activity) {
        return find(activity, SubFormDialogFragment.class).getView().findViewById(R.id.df_subform_dfForm);
    }

    /** The Activities add form, once the given field's widget is there. */
    private static DynamicForm addTaskForm(MainActivity activity, String field) throws InterruptedException {
        activity.openAddTask();
        settle(() -> activity.findViewById(R.id.f_add_task_form_df_form) != null
                && ((DynamicForm) activity.findViewById(R.id.f_add_task_form_df_form)).getWidget(field) != null, 10000);
        // The condition never holds, so settle runs its full 1500 ms, giving the form time to
        // finish loading after the widget appears.
        settle(() -> false, 1500);
        return activity.findViewById(R.id.f_add_task_form_df_form);
    }

    /**
     * Searches the activity's whole fragment tree, so dialogs hosted inside other fragments are
     * found too.
     */
    private static <T extends Fragment> T find(MainActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Search is depth first, in the manager's list order. Each fragment is tested before its
        // children, the first match wins, and null comes back when none matches.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            // Only added fragments are descended into; a fragment that is not added is not
            // searched for children.
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static boolean has(View view, String text) {
        // A substring test on the joined texts, so a row matches when its shown text contains the
        // given one.
        return texts(view).contains(text);
    }

    /** The shown texts inside the view, joined with " | ". */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A TextView counts only if it is itself visible and not empty. EditTexts are TextViews,
        // so typed text counts too.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText());
        }
        // Children are visited in order, so a row with a name and an email gives "name | email".
        // Empty subtrees add no separator.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String inner = texts(((ViewGroup) view).getChildAt(i));
            if (inner.length() > 0) {
                out.append(out.length() > 0 ? " | " : "").append(inner);
            }
        }
        return out.toString();
    }
}
