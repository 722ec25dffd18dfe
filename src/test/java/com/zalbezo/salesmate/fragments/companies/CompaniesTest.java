/*
 * Exercises the Companies module of MainActivity against the inherited `server`. Each test signs
 * in through Screens.signIn, opens the list or the seeded company with id 201 through openAcme,
 * acts on the screen, and waits with settle until the server's store shows the change. Forms are
 * read through form, which yields a DynamicForm only while it is shown, and their fields are
 * reached by widget name. Failure answers come from answerWhile, which puts a reflective proxy
 * route at the front of the server's route list, gated by a one-element flag array the test can
 * lower later. header, deleted and recoverDialogs read the detail's title, the record's isDeleted
 * value and the open recover questions.
 */
package com.zalbezo.salesmate.fragments.companies;

import static com.zalbezo.salesmate.Screens.find;
import static com.zalbezo.salesmate.Screens.menu;
import static com.zalbezo.salesmate.Screens.rowOf;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.editText;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.signIn;
import static com.zalbezo.salesmate.Screens.tap;
import static com.zalbezo.salesmate.Screens.top;
import static com.zalbezo.salesmate.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.dynaform.DynamicForm;

import crmserver.Records;

import org.junit.Test;

import java.util.List;

/**
 * Companies: list, search, detail, edit (with its required name) and clone; delete and
 * recover from the detail, and the delete question closing itself when the screen is recreated;
 * the detail's picture, files, note and text buttons; its associated contacts; a detail shown again
 * after another company's keeps its own header; error 5016 shows the maintenance text with Retry.
 */
public class CompaniesTest extends SignedInTest {
    /**
     * Opens company 201 from the list. The wait includes its phone number, so callers start only
     * once the detail's data is shown, not merely its fragment.
     */
    private MainActivity openAcme() throws Exception {
        MainActivity activity = signIn();
        menu(activity, "Companies");
        waitFor("Acme Corp", 10000);
        rowOf("Acme Corp").findViewById(R.id.r_company_rl_main).performClick();
        settle(() -> top(activity, CompanyDetailFragment.class) != null && find("+15552220001") != null, 10000);
        return activity;
    }

    /** The list from the server; a row opens the company with its fields. */
    @Test
    public void listAndDetail() throws Exception {
        MainActivity activity = signIn();
        menu(activity, "Companies");
        assertTrue(waitFor("Acme Corp", 10000));
        assertNotNull(find("Globex"));
        rowOf("Acme Corp").findViewById(R.id.r_company_rl_main).performClick();
        settle(() -> find("+15552220001") != null, 10000);
        // The header with its action row leaves the phone below the fold: scrolling the Info tab up collapses it.
        activity.getAppBar().setExpanded(false, false);
        // getGlobalVisibleRect is true once any part of the phone view is on screen, which the
        // collapsed header allows.
        settle(() -> find("+15552220001").getGlobalVisibleRect(new Rect()), 5000);
        List<String> shown = screen(activity, "company_detail");
        assertNotNull(top(activity, CompanyDetailFragment.class));
        assertTrue(shown.toString(), shown.contains("+15552220001") && shown.contains("acme.example.com"));
    }

    /** The search field lists only matching companies. */
    @Test
    public void search() throws Exception {
        MainActivity activity = signIn();
        menu(activity, "Companies");
        waitFor("Acme Corp", 10000);
        // Typing a prefix filters the list. The wait is for the non-matching row to leave, since
        // the matching one was shown before the search.
        editText(activity.findViewById(R.id.f_companies_et_search)).setText("Glob");
        settle(() -> find("Acme Corp") == null, 10000);
        screen(activity, "companies_search");
        assertNotNull(find("Globex"));
        assertNull(find("Acme Corp"));
    }

    /** Edit saves a changed city to the server; an emptied name is refused with no update. */
    @Test
    public void edit() throws Exception {
        MainActivity activity = openAcme();
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_company_detail_edit, 0);
        settle(() -> form(activity, R.id.f_edit_company_df_form) != null && form(activity, R.id.f_edit_company_df_form).getWidget("city") != null, 10000);
        DynamicForm form = form(activity, R.id.f_edit_company_df_form);
        // Clears the required name and saves. The refusal text must show, and the stored name must
        // keep its seeded value, so no update reached the record.
        editText(form.getWidget("name").getView()).setText("");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_edit_company_save, 0);
        assertTrue("an empty name is refused", waitFor("This field is required", 3000));
        assertEquals("Acme Corp", server.store().find("companies", "201").get("name").getAsString());

        // Restoring the name first lets the second save pass validation, so only the city differs
        // from the stored record.
        editText(form.getWidget("name").getView()).setText("Acme Corp");
        editText(form.getWidget("city").getView()).setText("Braga");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_edit_company_save, 0);
        settle(() -> "Braga".equals(server.store().find("companies", "201").get("city").getAsString()), 10000);
        assertEquals("Braga", server.store().find("companies", "201").get("city").getAsString());
    }

    /** Clone opens the add form filled from the company; saving creates a new company. */
    @Test
    public void cloneCompany() throws Exception {
        MainActivity activity = openAcme();
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_company_details_menu_clone, 0);
        settle(() -> form(activity, R.id.f_add_company_df_form) != null && form(activity, R.id.f_add_company_df_form).getWidget("name") != null, 10000);
        DynamicForm form = form(activity, R.id.f_add_company_df_form);
        assertEquals("the form is filled from the company", "Acme Corp", editText(form.getWidget("name").getView()).getText().toString());
        editText(form.getWidget("name").getView()).setText("Acme Corp West");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_add_company_save, 0);
        settle(() -> Records.withField(server, "companies", "name", "Acme Corp West") != null, 10000);
        JsonObject copy = Records.withField(server, "companies", "name", "Acme Corp West");
        assertNotNull(copy);
        // The website is never typed in this test, so its presence in the new record shows the
        // clone copied fields beyond the name.
        assertEquals("acme.example.com", copy.get("website").getAsString());
    }

    /** After a company is added, the snackbar's Create Deal opens the deal form with the company and title; Save creates it. */
    @Test
    public void createDealAfterAddingCompany() throws Exception {
        MainActivity activity = signIn();
        menu(activity, "Companies");
        waitFor("Acme Corp", 10000);
        activity.findViewById(R.id.f_companies_btn_floating_action).performClick();
        // The owner widget is awaited along with the form because the test sets it through the
        // lookup list before saving.
        settle(() -> form(activity, R.id.f_add_company_df_form) != null && form(activity, R.id.f_add_company_df_form).getWidget("owner") != null, 10000);
        DynamicForm form = form(activity, R.id.f_add_company_df_form);
        editText(form.getWidget("name").getView()).setText("Zenith Mills");
        form.getWidget("owner").getView().findViewById(R.id.v_user_single_lookup_widget_tv_auto_complete).performClick();
        tap("Sam Seller");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_add_company_save, 0);
        // Create Deal is tapped right after save, on the prompt the save brings up.
        tap("Create Deal");
        // the form fills the company and title once its fields are built
        settle(() -> form(activity, R.id.f_add_deal_form_df_form) != null && form(activity, R.id.f_add_deal_form_df_form).getWidget("title") != null
                && editText(form(activity, R.id.f_add_deal_form_df_form).getWidget("title").getView()).length() > 0, 10000);
        DynamicForm deal = form(activity, R.id.f_add_deal_form_df_form);
        // The new company's id is read back from the server by name. The deal form's
        // primaryCompany widget must serialize to that exact id, and its title must be the name
        // followed by " - Deal".
        String companyId = Records.withField(server, "companies", "name", "Zenith Mills").get("id").getAsString();
        assertEquals("Zenith Mills - Deal", editText(deal.getWidget("title").getView()).getText().toString());
        assertEquals(companyId, deal.getWidget("primaryCompany").serialize());
        deal.getWidget("owner").getView().findViewById(R.id.v_user_single_lookup_widget_tv_auto_complete).performClick();
        tap("Sam Seller");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_add_deal_menu_save, 0);
        settle(() -> Records.withField(server, "deals", "title", "Zenith Mills - Deal") != null, 10000);
        // The saved deal must carry the same company id the form showed, so the link survives the
        // round trip to the server.
        assertEquals(companyId, Records.withField(server, "deals", "title", "Zenith Mills - Deal").get("primaryCompany").getAsString());
    }

    /** Delete from the detail; the deleted company, opened again over another detail, asks once and is recovered. */
    @Test
    public void deleteThenRecoverOnce() throws Exception {
        // Deletes company 201, opens another company, then opens 201 over it. Exactly one
        // deleted-record question must be showing, and Yes must clear isDeleted.
        MainActivity activity = openAcme();
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_company_details_delete, 0);
        tap("Yes");
        // Waits for both the stored flag and the detail closing, so the list is back before the
        // other company's row is clicked.
        settle(() -> deleted("201") && top(activity, CompanyDetailFragment.class) == null, 10000);
        assertTrue("the server deleted the company", deleted("201"));

        waitFor("Globex", 10000);
        rowOf("Globex").findViewById(R.id.r_company_rl_main).performClick();
        settle(() -> top(activity, CompanyDetailFragment.class) != null, 10000);
        // Lets the second detail finish loading before 201 is opened over it.
        settle(() -> false, 1000);
        activity.openCompanyDetail("201");
        settle(() -> recoverDialogs() > 0, 10000);
        // Lets a question shown late appear before the count, so a second one would be counted as
        // 2 rather than missed.
        settle(() -> false, 1000);
        screen(activity, "company_recover_once");
        assertEquals("one recover question", 1, recoverDialogs());
        tap("Yes");
        settle(() -> !deleted("201"), 10000);
        assertTrue("the company is restored on the server", !deleted("201"));
    }

    /** The delete question still open when the screen is recreated (a rotation) closes itself; the company stays. */
    @Test
    public void deleteQuestionOnRecreate() throws Exception {
        MainActivity activity = openAcme();
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_company_details_delete, 0);
        assertTrue(waitFor("Are you sure you want to delete this company?", 5000));
        // recreate rebuilds the activity as a rotation would. After the 1000 ms the question text
        // must be gone and isDeleted must still not be 1.
        activity.recreate();
        settle(() -> false, 1000);
        assertNull("the question is gone", find("Are you sure you want to delete this company?"));
        assertTrue("the company stays", !deleted("201"));
    }

    /** A picked logo and picked files upload; the note button saves a note; the text button opens the conversation. */
    @Test
    public void detailButtons() throws Exception {
        MainActivity activity = openAcme();
        CompanyDetailFragment detail = top(activity, CompanyDetailFragment.class);
        // What the picker sheet hands back for the logo (500) and for files (565).
        detail.onActivityResult(500, android.app.Activity.RESULT_OK, com.zalbezo.salesmate.fragments.contact.ContactDetailTest.files("F9_logo.png"));
        // has is checked before get because the record may lack imagePath until the upload lands.
        // The wait ends once the stored path ends with the picked file name.
        settle(() -> server.store().find("companies", "201").has("imagePath")
                && server.store().find("companies", "201").get("imagePath").getAsString().endsWith("F9_logo.png"), 15000);
        assertTrue(server.store().find("companies", "201").get("imagePath").getAsString().endsWith("F9_logo.png"));
        detail.onActivityResult(565, android.app.Activity.RESULT_OK, com.zalbezo.salesmate.fragments.contact.ContactDetailTest.files("F10_terms.txt"));
        settle(() -> Records.withField(server, "files", "fileName", "F10_terms.txt") != null, 15000);
        // The file record's objectId ties the upload to company 201.
        assertEquals("201", Records.withField(server, "files", "fileName", "F10_terms.txt").get("objectId").getAsString());

        activity.findViewById(R.id.f_company_detail_ib_note).performClick();
        settle(() -> com.zalbezo.salesmate.Screens.shown(activity, R.id.f_add_note_save), 5000);
        ((jp.wasabeef.richeditor.RichEditor) activity.findViewById(R.id.f_add_note_rte_editor)).setHtml("Met their buyer F10");
        activity.findViewById(R.id.f_add_note_save).performClick();
        settle(() -> Records.withField(server, "notes", "note", "Met their buyer F10") != null, 15000);
        assertEquals("201", Records.withField(server, "notes", "note", "Met their buyer F10").get("objectId").getAsString());
        // Waits for the detail to be back on top after the note screen closes, before its text
        // button is clicked.
        settle(() -> top(activity, CompanyDetailFragment.class) != null, 10000);

        activity.findViewById(R.id.f_company_detail_ib_chat).performClick();
        settle(() -> top(activity, com.zalbezo.salesmate.fragments.textMessageConversation.TextMessageConversationFragment.class) != null, 10000);
        settle(() -> false, 1000);
        // The conversation screen's texts must include the company name, so it was opened for this
        // company.
        assertTrue(screen(activity, "company_text").contains("Acme Corp"));
    }

    /** Related › Associated Contacts lists the company's contacts as the server answers them; one added shows and is saved. */
    @Test
    public void associatedContacts() throws Exception {
        MainActivity activity = openAcme();
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.f_company_details_vp)).setCurrentItem(2);
        settle(() -> find("Associated Contacts (2)") != null, 10000);
        tap("Associated Contacts (2)");
        settle(() -> top(activity, com.zalbezo.salesmate.fragments.contact.AssociateContactFragment.class) != null
                && find("Alice Anders") != null, 10000);
        List<String> shown = screen(activity, "associated_contacts");
        assertTrue(shown.toString(), shown.contains("Alice Anders") && shown.contains("Carol Clark"));

        // The name field opens a search. Typing filters it, and tapping a result then Add puts
        // that contact in the shown list before anything is saved.
        activity.findViewById(R.id.f_associated_contacts_tv_name).performClick();
        settle(() -> Screens.view(R.id.df_auto_complete_et_search) != null, 5000);
        ((EditText) Screens.view(R.id.df_auto_complete_et_search)).setText("Bob");
        tap("Bob Brown");
        tap("Add");
        settle(() -> find("Bob Brown") != null, 5000);
        assertTrue("the added contact shows: " + screen(activity, "associated_contact_added"), find("Bob Brown") != null);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_associated_contacts_save, 0);
        // Saving must set contact 102's company to 201 in the store; the value is read back from
        // the server rather than from the shown row.
        settle(() -> "201".equals(server.store().find("contacts", "102").get("company").getAsString()), 10000);
        assertEquals("201", server.store().find("contacts", "102").get("company").getAsString());
    }

    /** Add pressed again after a contact was added (the name field now blank) adds no second row for it. */
    @Test
    public void addPressedAgainAddsNoDuplicate() throws Exception {
        MainActivity activity = openAcme();
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.f_company_details_vp)).setCurrentItem(2);
        settle(() -> find("Associated Contacts (2)") != null, 10000);
        tap("Associated Contacts (2)");
        settle(() -> top(activity, com.zalbezo.salesmate.fragments.contact.AssociateContactFragment.class) != null
                && find("Alice Anders") != null, 10000);
        activity.findViewById(R.id.f_associated_contacts_tv_name).performClick();
        settle(() -> Screens.view(R.id.df_auto_complete_et_search) != null, 5000);
        ((EditText) Screens.view(R.id.df_auto_complete_et_search)).setText("Bob");
        tap("Bob Brown");
        // Add is tapped twice in a row. The screen's texts must then hold the contact's name
        // exactly once.
        tap("Add");
        tap("Add");
        List<String> shown = screen(activity, "associated_contact_added_twice");
        assertEquals("one row for Bob: " + shown, 1, java.util.Collections.frequency(shown, "Bob Brown"));
    }

    /** A company opened over another's detail: back on the first, its header shows its own company, not the reply to the second. */
    @Test
    public void hiddenDetailKeepsItsHeader() throws Exception {
        MainActivity activity = signIn();
        menu(activity, "Companies");
        waitFor("Globex", 10000);
        rowOf("Globex").findViewById(R.id.r_company_rl_main).performClick();
        // header gives an empty string while no detail is on top, so the comparison never meets a
        // null during the wait.
        settle(() -> "Globex".equals(header(activity)), 10000);
        // Opens 201 on top of the other company's detail through the activity's own opener, so
        // both details are on the back stack.
        activity.openCompanyDetail("201");
        settle(() -> "Acme Corp".equals(header(activity)) && find("+15552220001") != null, 10000);
        settle(() -> false, 1000);
        activity.onBackPressed();
        // The 2000 ms after Back give any late reply for the second company time to land before
        // the first detail's title is read.
        settle(() -> false, 2000);
        screen(activity, "company_back_to_globex");
        assertEquals("Globex", header(activity));
    }

    /** While the server answers error 5016 the list shows the maintenance text with Retry; Retry loads the list once it is back. */
    @Test
    public void maintenanceThenRetry() throws Exception {
        MainActivity activity = signIn();
        // A one-element array lets the route's lambda read a flag the test changes later, which a
        // captured local boolean could not be.
        boolean[] down = {true};
        answerWhile(down, "core/v1/modules/{moduleId}/custom-views", 5016);
        menu(activity, "Companies");
        assertTrue("shows the maintenance text: " + Screens.texts(), waitFor("The CRM is under maintenance. Please try again later.", 10000));
        screen(activity, "companies_maintenance");
        // Lowering the flag makes the route pass requests on, so the Retry request reaches the
        // server's own handler.
        down[0] = false;
        tap("Retry");
        assertTrue("Retry loads the list", waitFor("Acme Corp", 10000));
    }

    /**
     * Test input: a route put in front of the server's own, which answers GET requests on this path with the
     * server's error envelope carrying this code (HTTP 503) while the flag is up.
     */
    @SuppressWarnings("unchecked")
    public static void answerWhile(boolean[] flag, String pattern, int code) throws Exception {
        // Handler and Route are loaded by name and built by reflection. NEXT is read from
        // CoreRoutes as the value the proxy returns whenever it should not answer.
        Class<?> handlerType = Class.forName("crmserver.CrmServer$Handler");
        Class<?> routeType = Class.forName("crmserver.CrmServer$Route");
        java.lang.reflect.Field next = Class.forName("crmserver.CoreRoutes").getDeclaredField("NEXT");
        next.setAccessible(true);
        Object pass = next.get(null);
        // The proxy answers equals by identity and hashCode with 0. Any other call that is not
        // handle, such as toString, gets a label, so the route list can hold and print the proxy.
        Object handler = java.lang.reflect.Proxy.newProxyInstance(handlerType.getClassLoader(), new Class<?>[]{handlerType}, (proxy, method, args) -> {
            if (!method.getName().equals("handle")) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "error route";
            }
            if (!flag[0]) {
                return pass;
            }
            ((crmserver.CrmServer.Call) args[0]).status = 503;
            return com.google.gson.JsonParser.parseString("{\"Status\":\"failure\",\"Error\":{\"Code\":" + code + ",\"Message\":\"Error " + code + "\"}}");
        });
        // Route's private constructor takes method, path pattern and handler. The new route is
        // inserted at index 0 of the server's routes, in front of the server's own for GET on this
        // pattern.
        java.lang.reflect.Constructor<?> route = routeType.getDeclaredConstructor(String.class, String.class, handlerType);
        route.setAccessible(true);
        java.lang.reflect.Field routes = crmserver.CrmServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        ((java.util.List<Object>) routes.get(server)).add(0, route.newInstance("GET", pattern, handler));
    }

    /** The title of the shown company detail's header. */
    private static String header(MainActivity activity) {
        // Returns the title text only when a company detail is on top and its title view is found;
        // otherwise it returns an empty string, so waits can compare with equals.
        CompanyDetailFragment detail = top(activity, CompanyDetailFragment.class);
        android.widget.TextView title = detail == null ? null : (android.widget.TextView) Screens.view(R.id.f_company_detail_tv_title);
        return title == null ? "" : title.getText().toString();
    }

    /**
     * True only when the stored record's isDeleted is 1; any other value counts as not deleted.
     */
    private static boolean deleted(String id) {
        return server.store().find("companies", id).get("isDeleted").getAsInt() == 1;
    }

    /**
     * Counts dialogs still showing whose message starts with "This record was deleted".
     * ShadowDialog also keeps dialogs shown earlier, so isShowing filters out closed ones.
     */
    private static int recoverDialogs() {
        int count = 0;
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            android.widget.TextView text = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
            if (text != null && text.getText().toString().startsWith("This record was deleted")) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the view with this id as a DynamicForm only while it is shown. A form not built yet,
     * or left in a hidden screen, gives null, which the callers' waits poll past.
     */
    private static DynamicForm form(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown() ? (DynamicForm) view : null;
    }
}
