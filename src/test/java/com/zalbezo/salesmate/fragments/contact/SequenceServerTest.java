package com.zalbezo.salesmate.fragments.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.signIn;
import static com.zalbezo.salesmate.Screens.top;

import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.dialogs.fragments.sequence.EnrollSequenceDialogFragment;

import org.junit.Test;

/**
 * A contact enrolled in a sequence from its detail screen: the dialog lists the server's
 * sequences, and Done enrols the contact in the chosen one on the server.
 */
public class SequenceServerTest extends SignedInTest {
    @Test
    public void enrollContactInSequence() throws Exception {
        MainActivity activity = signIn();
        activity.openContactDetail("102");
        settle(() -> top(activity, ContactDetailFragment.class) != null && activity.getToolbar().getMenu().findItem(R.id.f_contact_details_menu_enroll_to_sequence) != null, 10000);
        settle(() -> false, 2000);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_contact_details_menu_enroll_to_sequence, 0);
        settle(() -> dialog(activity) != null && sequences(activity) != null && sequences(activity).getCount() == 2, 10000);
        assertEquals("the dialog lists the server's sequences", 2, sequences(activity).getCount());
        String chosen = String.valueOf(((com.zalbezo.salesmate.webservices.models.SequenceInfo) sequences(activity).getSelectedItem()).getTitle());
        settle(() -> false, 2000);
        Toolbar toolbar = dialog(activity).getDialog().findViewById(R.id.df_enroll_sequence_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.df_common_action_done, 0);
        settle(() -> enrolment() != null, 10000);
        JsonObject in = enrolment();
        assertTrue("the contact is enrolled on the server", in != null);
        assertEquals("in the chosen sequence", chosen,
                server.store().find("sequences", in.get("sequenceId").getAsString()).get("title").getAsString());
    }

    private static EnrollSequenceDialogFragment dialog(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof EnrollSequenceDialogFragment && ((EnrollSequenceDialogFragment) f).getDialog() != null) {
                return (EnrollSequenceDialogFragment) f;
            }
        }
        return null;
    }

    private static Spinner sequences(MainActivity activity) {
        return dialog(activity).getDialog().findViewById(R.id.df_enroll_sequence_sp_select_sequence);
    }

    private static JsonObject enrolment() {
        for (JsonObject in : server.store().list("sequenceInstances")) {
            if (in.get("contactId").getAsString().equals("102")) {
                return in;
            }
        }
        return null;
    }
}
