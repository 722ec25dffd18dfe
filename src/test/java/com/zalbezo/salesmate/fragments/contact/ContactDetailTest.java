package com.zalbezo.salesmate.fragments.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zalbezo.salesmate.Screens.editText;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.top;

import android.widget.TextView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.dynaform.DynamicForm;

import org.junit.Test;

/**
 * The contact detail screen: an edit saved from it shows in its header (E12, E13).
 */
public class ContactDetailTest extends SignedInTest {
    @Test
    public void editShowsInTheHeader() throws Exception {
        MainActivity activity = Screens.signIn();
        activity.openContactDetail("102");
        settle(() -> header(activity).contains("Bob Brown"), 10000);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_contact_detail_edit, 0);
        settle(() -> top(activity, EditContactFragment.class) != null && form(activity) != null
                && form(activity).getWidget("designation") != null, 10000);
        settle(() -> false, 2000);
        editText(form(activity).getWidget("designation").getView()).setText("Chief Buyer");
        activity.findViewById(R.id.f_edit_contact_save).performClick();
        settle(() -> top(activity, ContactDetailFragment.class) != null && header(activity).contains("Chief Buyer"), 10000);
        screen(activity, "contact_edited");
        assertEquals("Chief Buyer", server.store().find("contacts", "102").get("designation").getAsString());
        assertTrue("the header shows the saved job title: " + header(activity), header(activity).contains("Chief Buyer"));
    }

    private static String header(MainActivity activity) {
        TextView title = activity.findViewById(R.id.f_contact_detail_tv_title);
        TextView desc = activity.findViewById(R.id.f_contact_detail_tv_desc);
        return title == null ? "" : title.getText() + " " + (desc == null ? "" : desc.getText());
    }

    private static DynamicForm form(MainActivity activity) {
        return activity.findViewById(R.id.f_edit_contact_df_form);
    }
}
