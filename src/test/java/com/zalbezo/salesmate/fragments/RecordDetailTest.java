package com.zalbezo.salesmate.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalbezo.salesmate.Screens.menu;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.tap;
import static com.zalbezo.salesmate.Screens.top;
import static com.zalbezo.salesmate.Screens.waitFor;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.CustomFilePickerActivity;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.fragments.companies.CompanyDetailFragment;
import com.zalbezo.salesmate.fragments.contact.ContactDetailFragment;
import com.zalbezo.salesmate.fragments.contact.MultipleLookupContactsFragment;
import com.zalbezo.salesmate.fragments.deal.DealDetailFragment;
import com.zalbezo.salesmate.fragments.deal.RelatedDealsFragment;
import com.zalbezo.salesmate.fragments.email.ComposeEmailFragment;
import com.zalbezo.salesmate.fragments.email.EmailDetailThreadFragment;
import com.zalbezo.salesmate.fragments.email.RelatedEmailsFragment;
import com.zalbezo.salesmate.fragments.file.FilesFragment;
import com.zalbezo.salesmate.fragments.task.RelatedTasksFragment;
import com.zalbezo.salesmate.fragments.task.TaskDetailFragment;

import crmserver.Records;
import crmserver.Requests;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The shared parts of a record's detail screen, on a seeded contact reached from the Contacts list:
 * the Related tab's counts and links, the record's files listed, downloaded and deleted,
 * files picked in the system's picker uploaded; on a seeded deal reached from the deals board: its
 * multi-lookup widget's records, a sent e-mail's tracking and thread from the timeline; the
 * record's e-mails; a contact's timeline, deals and tasks lists and a deal's e-mails kept below other records'
 * screens opened on top.
 */
public class RecordDetailTest extends SignedInTest {

    /** Related › Files lists the seeded file; download, upload of a picked file, delete. */
    @Test
    public void relatedFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = openContact("Alice Anders");
        tap("Related");
        assertTrue("the Related tab counts the contact's files", waitFor("Files (1)", 10000));
        assertNotNull("and its notes", Screens.find("Notes (1)"));
        screen(activity, "related");

        tap("Files (1)");
        settle(() -> top(activity, FilesFragment.class) != null && Screens.find("proposal.pdf") != null, 10000);
        assertNotNull("Files lists the seeded file", Screens.find("proposal.pdf"));

        // A tap downloads the file through the system's download manager
        tap("proposal.pdf");
        grantAsked(app);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        settle(() -> shadowOf(downloads).getRequestCount() > 0, 10000);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString().contains("proposal.pdf"));

        // The add button's picker sheet › Choose from files › the app's file picker › a file › OK
        File picked = new File(Environment.getExternalStorageDirectory(), "I11_scope.txt");
        Files.write(picked.toPath(), "scope of the I11 upload".getBytes(StandardCharsets.UTF_8));
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_files_add, 0);
        grantAsked(app);
        tap("Choose from files");
        grantAsked(app);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CustomFilePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        CustomFilePickerActivity picker = Robolectric.buildActivity(CustomFilePickerActivity.class, pick.intent).setup().get();
        settle(() -> Screens.find("I11_scope.txt") != null, 10000);
        tap("I11_scope.txt");
        picker.findViewById(com.nononsenseapps.filepicker.R.id.nnf_button_ok).performClick();
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle(() -> Records.withField(server, "files", "fileName", "I11_scope.txt") != null, 15000);
        assertNotNull("the picked file reaches the server", Records.withField(server, "files", "fileName", "I11_scope.txt"));
        settle(() -> false, 1000);
        tap("Done");
        settle(() -> shows(activity, "I11_scope.txt"), 10000);
        assertTrue("and the list shows it", shows(activity, "I11_scope.txt"));
        screen(activity, "files_uploaded");

        // Delete with its confirmation
        Screens.rowOf("proposal.pdf").findViewById(R.id.r_note_fl_delete).performClick();
        tap("Yes");
        settle(() -> server.store().find("files", "1002") == null, 10000);
        assertNull("the server deleted the file", server.store().find("files", "1002"));
        settle(() -> !shows(activity, "proposal.pdf"), 5000);
        assertFalse("the list no longer shows it", shows(activity, "proposal.pdf"));
    }

    /**
     * Related › the deal's "Stakeholders" widget, counted, lists its contacts, whose row e-mails the contact;
     * Timeline › a sent e-mail's tracking events, then its thread.
     */
    @Test
    public void dealWidgetAndEmailOnTimeline() throws Exception {
        List<String> log = Requests.log(server);
        MainActivity activity = openDeal("Acme renewal");
        tap("Related");
        assertTrue("the widget row with its count", waitFor("Stakeholders (1)", 10000));
        tap("Stakeholders (1)");
        settle(() -> top(activity, MultipleLookupContactsFragment.class) != null && Screens.find("Alice Anders") != null, 10000);
        assertTrue(log.toString(), asked(log, "GET deal/v1/301/lookup-fields/stakeholders/associated-records"));
        screen(activity, "stakeholders");
        Screens.rowOf("Alice Anders").findViewById(R.id.r_contact_card_ib_email).performClick();
        // the composer shows its form once its own request for the senders has come back (a spinner until then)
        settle(() -> top(activity, ComposeEmailFragment.class) != null
                && Screens.texts().toString().contains("alice@acme.example.com"), 10000);
        assertNotNull("the row's e-mail button composes to the contact", top(activity, ComposeEmailFragment.class));
        assertTrue("to her address: " + Screens.texts(), Screens.texts().toString().contains("alice@acme.example.com"));
        activity.onBackPressed();
        settle(() -> top(activity, MultipleLookupContactsFragment.class) != null, 5000);
        activity.onBackPressed();
        settle(() -> top(activity, DealDetailFragment.class) != null, 5000);

        tap("Timeline");
        assertTrue("the sent e-mail's row", waitFor("2 tracking events", 10000));
        tap("2 tracking events");
        assertTrue("its tracking log: " + Screens.texts(), waitFor("Opened by Alice Anders", 10000));
        assertNotNull(Screens.find("Clicked by Alice Anders"));
        screen(activity, "email_tracking");
        tap("Cancel");
        tap("Renewal quote");
        settle(() -> top(activity, EmailDetailThreadFragment.class) != null, 10000);
        assertTrue(log.toString(), asked(log, "GET v3/emails/1204"));
        assertNotNull("the subject opens the e-mail's thread", top(activity, EmailDetailThreadFragment.class));
        assertTrue(waitFor("To Alice Anders", 10000));
    }

    /**
     * The deal's e-mails list, kept below another record's list opened on top, and delete. The Related
     * tab's E-mails row is the only entry, and RelatedFragment removes it for every module, so the list
     * is opened by the activity's own opener.
     */
    @Test
    public void recordEmails() throws Exception {
        MainActivity activity = openDeal("Acme renewal");
        activity.openRelatedEmails("4", "301");
        settle(() -> top(activity, RelatedEmailsFragment.class) != null && Screens.find("Renewal quote") != null, 10000);
        assertNotNull("the e-mails of the deal's threads", Screens.find("Renewal terms"));
        assertNotNull(Screens.find("Renewal quote"));
        screen(activity, "record_emails");
        activity.openRelatedEmails("1", "102");
        assertTrue("another contact's e-mails opened on top", waitFor("Pilot questions", 10000));
        activity.onBackPressed();
        settle(() -> false, 1000);
        assertFalse("back on the deal's list, none of the contact's e-mails", shows(activity, "Pilot questions"));
        Screens.rowOf("Renewal quote").findViewById(R.id.r_related_email_fl_delete).performClick();
        tap("Yes");
        settle(() -> server.store().find("emails", "1204") == null, 10000);
        assertNull("the server deleted the e-mail", server.store().find("emails", "1204"));
    }

    /**
     * The contact's empty timeline, then its deal opened on top with the deal's timeline: back on the contact,
     * its timeline still shows none of the deal's entries.
     */
    @Test
    public void timelineKeepsToItsRecord() throws Exception {
        MainActivity activity = openContact("Alice Anders");
        tap("Timeline");
        assertTrue("the contact's timeline is empty", waitFor("No records found.", 10000));
        tap("Related");
        tap("Deals (1)");
        tap("Acme renewal");
        settle(() -> top(activity, DealDetailFragment.class) != null && Screens.find("Timeline") != null, 10000);
        tap("Timeline");
        assertTrue("the deal's timeline shows its e-mail", waitFor("2 tracking events", 10000));
        activity.onBackPressed();
        activity.onBackPressed();
        settle(() -> top(activity, DealDetailFragment.class) == null && top(activity, RelatedDealsFragment.class) == null, 5000);
        tap("Timeline");
        assertNull("the contact's timeline shows none of the deal's entries", Screens.find("2 tracking events"));
        assertNotNull(Screens.find("No records found."));
    }

    /** The contact's timeline, when the server reports a failed result for its upcoming entries: the server's error shows. */
    @Test
    public void timelineShowsTheServersError() throws Exception {
        Requests.answerFailure(server, "v3/contacts/{objectId}/upcomingTimelineEntries", 5016);
        openContact("Alice Anders");
        tap("Timeline");
        assertTrue("the maintenance message: " + Screens.texts(), waitFor("The CRM is under maintenance. Please try again later.", 10000));
    }

    /**
     * Related › Deals of the contact, then its deal's company and the company's deals opened on top: back on the
     * contact's list, it shows only the contact's own deal.
     */
    @Test
    public void relatedDealsKeepToTheirRecord() throws Exception {
        MainActivity activity = openContact("Alice Anders");
        tap("Related");
        tap("Deals (1)");
        settle(() -> top(activity, RelatedDealsFragment.class) != null && Screens.find("Acme renewal") != null, 10000);
        tap("Acme renewal");
        settle(() -> top(activity, DealDetailFragment.class) != null && Screens.find("Acme Corp") != null, 10000);
        tap("Acme Corp");
        settle(() -> top(activity, CompanyDetailFragment.class) != null && Screens.find("Related") != null, 10000);
        tap("Related");
        tap("Deals (2)");
        assertTrue("the company's deals", waitFor("Acme add-on", 10000));
        activity.onBackPressed();
        activity.onBackPressed();
        activity.onBackPressed();
        settle(() -> top(activity, CompanyDetailFragment.class) == null && top(activity, DealDetailFragment.class) == null, 5000);
        assertNotNull("the contact's list with its deal", top(activity, RelatedDealsFragment.class));
        assertTrue(shows(activity, "Acme renewal"));
        assertFalse("and none of the company's other deals", shows(activity, "Acme add-on"));
    }

    /**
     * Related › Activities of the contact, then its task's company and the company's activities opened on top:
     * back on the contact's list, it shows only the contact's own task.
     */
    @Test
    public void relatedTasksKeepToTheirRecord() throws Exception {
        MainActivity activity = openContact("Alice Anders");
        tap("Related");
        tap("Activities (1)");
        settle(() -> top(activity, RelatedTasksFragment.class) != null && Screens.find("Call Alice") != null, 10000);
        tap("Call Alice");
        settle(() -> top(activity, TaskDetailFragment.class) != null && Screens.find("Acme Corp") != null, 10000);
        tap("Acme Corp");
        settle(() -> top(activity, CompanyDetailFragment.class) != null && Screens.find("Related") != null, 10000);
        tap("Related");
        tap("Activities (2)");
        assertTrue("the company's tasks", waitFor("Kick-off meeting", 10000));
        activity.onBackPressed();
        activity.onBackPressed();
        activity.onBackPressed();
        settle(() -> top(activity, CompanyDetailFragment.class) == null && top(activity, TaskDetailFragment.class) == null, 5000);
        assertNotNull("the contact's list with its task", top(activity, RelatedTasksFragment.class));
        assertTrue(shows(activity, "Call Alice"));
        assertFalse("and none of the company's other tasks", shows(activity, "Kick-off meeting"));
    }

    private static MainActivity openDeal(String title) throws Exception {
        MainActivity activity = Screens.signIn();
        menu(activity, "Deals");
        waitFor(title, 20000);
        tap(title);
        settle(() -> top(activity, DealDetailFragment.class) != null && Screens.find("Related") != null, 10000);
        return activity;
    }

    private static boolean asked(List<String> log, String part) {
        for (String request : new ArrayList<>(log)) {
            if (request.startsWith(part)) {
                return true;
            }
        }
        return false;
    }

    private static MainActivity openContact(String name) throws Exception {
        MainActivity activity = Screens.signIn();
        menu(activity, "Contacts");
        waitFor(name, 20000);
        tap(name);
        settle(() -> top(activity, ContactDetailFragment.class) != null && Screens.find("Related") != null, 10000);
        return activity;
    }

    /** Whether the activity's own window shows this text. */
    private static boolean shows(MainActivity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Brings up the permission screens the app started, as the system shows them; the permissions are granted. */
    private static void grantAsked(Application app) {
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(DexterActivity.class.getName())) {
                Robolectric.buildActivity(DexterActivity.class, next).setup();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
