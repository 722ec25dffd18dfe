package com.zalbezo.salesmate.fragments.companies;

import static com.zalbezo.salesmate.Screens.find;
import static com.zalbezo.salesmate.Screens.menu;
import static com.zalbezo.salesmate.Screens.rowOf;
import static com.zalbezo.salesmate.Screens.screen;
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
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.dynaform.DynamicForm;

import crmserver.Records;

import org.junit.Test;

import java.util.List;

/** Companies (F1, F2, F5, F6, F7): list, search, detail, edit (with its required name) and clone. */
public class CompaniesTest extends SignedInTest {
    private MainActivity openAcme() throws Exception {
        MainActivity activity = signIn();
        menu(activity, "Companies");
        waitFor("Acme Corp", 10000);
        rowOf("Acme Corp").findViewById(R.id.r_company_rl_main).performClick();
        settle(() -> top(activity, CompanyDetailFragment.class) != null && find("+15552220001") != null, 10000);
        return activity;
    }

    /** F1, F5: the list from the server; a row opens the company with its fields. */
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
        settle(() -> find("+15552220001").getGlobalVisibleRect(new Rect()), 5000);
        List<String> shown = screen(activity, "company_detail");
        assertNotNull(top(activity, CompanyDetailFragment.class));
        assertTrue(shown.toString(), shown.contains("+15552220001") && shown.contains("acme.example.com"));
    }

    /** F2: the search field lists only matching companies. */
    @Test
    public void search() throws Exception {
        MainActivity activity = signIn();
        menu(activity, "Companies");
        waitFor("Acme Corp", 10000);
        editText(activity.findViewById(R.id.f_companies_et_search)).setText("Glob");
        settle(() -> find("Acme Corp") == null, 10000);
        screen(activity, "companies_search");
        assertNotNull(find("Globex"));
        assertNull(find("Acme Corp"));
    }

    /** F6: Edit saves a changed city to the server; an emptied name is refused with no update. */
    @Test
    public void edit() throws Exception {
        MainActivity activity = openAcme();
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_company_detail_edit, 0);
        settle(() -> form(activity, R.id.f_edit_company_df_form) != null && form(activity, R.id.f_edit_company_df_form).getWidget("city") != null, 10000);
        DynamicForm form = form(activity, R.id.f_edit_company_df_form);
        editText(form.getWidget("name").getView()).setText("");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_edit_company_save, 0);
        assertTrue("an empty name is refused", waitFor("This field is required", 3000));
        assertEquals("Acme Corp", server.store().find("companies", "201").get("name").getAsString());

        editText(form.getWidget("name").getView()).setText("Acme Corp");
        editText(form.getWidget("city").getView()).setText("Braga");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_edit_company_save, 0);
        settle(() -> "Braga".equals(server.store().find("companies", "201").get("city").getAsString()), 10000);
        assertEquals("Braga", server.store().find("companies", "201").get("city").getAsString());
    }

    /** F7: Clone opens the add form filled from the company; saving creates a new company. */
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
        assertEquals("acme.example.com", copy.get("website").getAsString());
    }

    private static DynamicForm form(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown() ? (DynamicForm) view : null;
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
