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
 * Contacts: the list opens the seeded contact, its Info tab shows the contact's fields, and an
 * edit saved from the detail screen reaches the server.
 */
public class ContactsTest extends SignedInTest {
    @Test
    public void openContactFromListAndEdit() throws Exception {
        MainActivity activity = signIn();
        activity.openContacts(Dashboard2Fragment.class.getName());
        settle(() -> activity.findViewById(R.id.f_contacts_rv_contacts) != null
                && ((RecyclerView) activity.findViewById(R.id.f_contacts_rv_contacts)).getChildCount() > 0, 10000);
        RecyclerView list = activity.findViewById(R.id.f_contacts_rv_contacts);
        View alice = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.r_contact_tv_title)).getText().toString().equals("Alice Anders")) {
                alice = row;
            }
        }
        alice.findViewById(R.id.r_contact_rl_main).performClick();
        settle(() -> shows(activity.getWindow().getDecorView(), "alice@acme.example.com"), 10000);
        assertTrue("the Info tab shows the contact's email and mobile",
                screen(activity, "contact_info").containsAll(Arrays.asList("alice@acme.example.com", "+15551110001")));

        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_contact_detail_edit, 0);
        settle(() -> top(activity, EditContactFragment.class) != null
                && ((DynamicForm) activity.findViewById(R.id.f_edit_contact_df_form)).getWidget("designation") != null, 10000);
        DynamicForm form = activity.findViewById(R.id.f_edit_contact_df_form);
        findEditText(form.getWidget("designation").getView()).setText("VP Engineering");
        assertFalse("the detail header is not left over the edit screen",
                screen(activity, "contact_edit").contains("CTO \u2022 Acme Corp"));
        activity.findViewById(R.id.f_edit_contact_save).performClick();
        settle(() -> server.store().find("contacts", "101").get("designation").getAsString().equals("VP Engineering"), 10000);
        assertEquals("VP Engineering", server.store().find("contacts", "101").get("designation").getAsString());
    }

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
