package com.zalbezo.salesmate.fragments.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zalbezo.salesmate.Screens.find;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.signIn;
import static com.zalbezo.salesmate.Screens.tap;
import static com.zalbezo.salesmate.Screens.texts;
import static com.zalbezo.salesmate.Screens.top;
import static com.zalbezo.salesmate.Screens.waitFor;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.dialogs.fragments.sequence.EnrollSequenceDialogFragment;
import com.zalbezo.salesmate.fragments.deal.DealDetailFragment;
import com.zalbezo.salesmate.fragments.sequence.RelatedSequencesFragment;

import org.junit.Test;

/**
 * A contact enrolled in a sequence from its detail screen: the dialog lists the server's
 * sequences, and Done enrols the contact in the chosen one on the server; the enrolment's
 * actions from its Related › Sequences row; that list kept below another record's sequences opened on top.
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

    /** The enrolment's sheet pauses, resumes, marks finished and unenrolls it on the server; the sheet then offers what its new state allows. */
    @Test
    public void enrolmentActions() throws Exception {
        openEnrolment(1901);
        act("Pause");
        tap("Yes");
        settle(() -> enrolment().get("isAutomationInstancePaused").getAsBoolean(), 10000);
        assertTrue("paused on the server", enrolment().get("isAutomationInstancePaused").getAsBoolean());
        assertTrue(waitFor("Contact paused successfully", 5000));
        act("Resume");
        settle(() -> !enrolment().get("isAutomationInstancePaused").getAsBoolean(), 10000);
        assertTrue(waitFor("Contact resumed successfully", 5000));
        act("Mark as finished (replied)");
        settle(() -> "finishedWithReply".equals(enrolment().get("status").getAsString()), 10000);
        assertEquals("finishedWithReply", enrolment().get("status").getAsString());
        act("Unenroll");
        tap("Yes");
        settle(() -> "unenrolled".equals(enrolment().get("status").getAsString()), 10000);
        assertEquals("unenrolled", enrolment().get("status").getAsString());
    }

    /** The sheet offers Move to stage for a stage not yet reached; Done moves the enrolment there on the server. */
    @Test
    public void moveToLaterStage() throws Exception {
        openEnrolment(1901);
        act("Move to stage");
        tap("Done");
        settle(() -> "2".equals(enrolment().get("startFromStage").getAsString()), 10000);
        assertEquals("2", enrolment().get("startFromStage").getAsString());
        assertTrue(waitFor("Contact moved to the selected stage successfully", 5000));
    }

    /** A record with two enrolments shows both rows whole, the second one's status included. */
    @Test
    public void twoEnrolmentsShowWhole() throws Exception {
        openEnrolment(1901, 1902);
        settle(() -> java.util.Collections.frequency(texts(), "Active") == 2, 5000);
        assertEquals("each row shows its status: " + texts(), 2, java.util.Collections.frequency(texts(), "Active"));
    }

    /**
     * The contact's Related › Sequences, then the contact, its deal and the deal's sequences opened on top: back on
     * the contact's list, it still shows both of its enrolments.
     */
    @Test
    public void sequencesKeepToTheirRecord() throws Exception {
        MainActivity activity = openEnrolment(1901, 1902);
        server.store().list("sequenceInstances").get(1).addProperty("dealId", "302");
        // the row's contact icon opens the contact
        ((View) find("Bob Brown").getParent()).findViewById(R.id.v_sequence_rl_contact).performClick();
        settle(() -> top(activity, RelatedSequencesFragment.class) == null && find("Related") != null, 10000);
        tap("Related");
        tap("Deals (1)");
        tap("Globex pilot");
        settle(() -> top(activity, DealDetailFragment.class) != null && find("Related") != null, 10000);
        tap("Related");
        tap("Sequences (1)");
        settle(() -> top(activity, RelatedSequencesFragment.class) != null && find("Renewal nurture") != null, 10000);
        assertNull("the deal's own enrolment only", find("New lead follow-up"));
        for (int i = 0; i < 4; i++) {
            activity.onBackPressed();
        }
        settle(() -> top(activity, DealDetailFragment.class) == null && top(activity, ContactDetailFragment.class) == null, 5000);
        assertNotNull("the contact's list with both enrolments", find("New lead follow-up"));
        assertNotNull(find("Renewal nurture"));
    }

    /** Contact 102 enrolled in these sequences (test input), its detail's Related › Sequences opened. */
    private static MainActivity openEnrolment(int... sequenceIds) throws Exception {
        for (int i = 0; i < sequenceIds.length; i++) {
            JsonObject in = new JsonObject();
            in.addProperty("id", 9001 + i);
            in.addProperty("sequenceId", sequenceIds[i]);
            in.addProperty("contactId", 102);
            in.addProperty("status", "published");
            in.addProperty("isAutomationInstancePaused", false);
            server.store().list("sequenceInstances").add(in);
        }
        MainActivity activity = signIn();
        activity.openContactDetail("102");
        settle(() -> activity.findViewById(R.id.f_contact_details_vp_contact) != null && find("Related") != null, 10000);
        settle(() -> false, 1000);
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.f_contact_details_vp_contact)).setCurrentItem(2);
        tap("Sequences (" + sequenceIds.length + ")");
        settle(() -> top(activity, RelatedSequencesFragment.class) != null && find("New lead follow-up") != null, 10000);
        return activity;
    }

    /** Taps the enrolment's row and, in its sheet, the action. */
    private static void act(String action) throws Exception {
        settle(() -> false, 1000);
        tap("New lead follow-up");
        tap(action);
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

    /** Contact 102's enrolment on the server. */
    private static JsonObject enrolment() {
        for (JsonObject in : crmserver.Records.all(server, "sequenceInstances")) {
            if (in.get("contactId").getAsString().equals("102")) {
                return in;
            }
        }
        return null;
    }
}
