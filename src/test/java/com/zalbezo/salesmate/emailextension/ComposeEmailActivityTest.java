/*
 * Runs ComposeEmailActivity under Robolectric against the test server: a share intent starts it,
 * text goes into its fields, its menu items are clicked through the shadow, and the request log
 * shows what was sent. send clicks Send, sets up any Dexter permission activity that was started,
 * then idles the main looper. schedule opens the schedule dialog and waits for it. Storage
 * permissions are granted on the application before each composer opens.
 */
package com.zalbezo.salesmate.emailextension;

import static com.zalbezo.salesmate.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.views.EMailAutoCompleteTagView;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;

import crmserver.Requests;

import jp.wasabeef.richeditor.RichEditor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * A file shared from another app opens the composer with the sender and the file; Send first asks for a
 * recipient, then sends what was typed with the file attached; a send refused offline keeps the draft open.
 */
public class ComposeEmailActivityTest extends SignedInTest {
    /**
     * The first send has no recipient and must stop with an error. The second, after a recipient,
     * a body and a custom schedule, must reach the server with the file's content.
     */
    @Test
    public void sharedFileIsSentWithWhatWasTyped() throws Exception {
        Screens.signIn();
        List<String> log = Requests.log(server);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A real temp file, whose content can then be found in the sent request body.
        File file = new File(System.getProperty("java.io.tmpdir"), "j18-quote.txt");
        Files.write(file.toPath(), "J18 file content".getBytes(StandardCharsets.UTF_8));
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

        ComposeEmailActivity compose = Robolectric.buildActivity(ComposeEmailActivity.class, share).setup().get();
        // The From spinner filling up shows that the sender accounts have loaded.
        settle(() -> ((Spinner) compose.findViewById(R.id.f_compose_email_sp_from)).getCount() > 0, 10000);
        assertEquals("the composer's toolbar is its action bar", "Compose", compose.getSupportActionBar().getTitle().toString());
        assertEquals("the shared file shows", 1,
                ((RecyclerView) compose.findViewById(R.id.f_compose_email_rv_attachments)).getAdapter().getItemCount());

        ((EditText) compose.findViewById(R.id.f_compose_email_et_subject)).setText("J18 shared quote");
        send(compose);
        assertEquals("Send without a recipient asks for one", "Please enter a recipient.", String.valueOf(compose.autoCompleteTo.getError()));
        assertFalse("the composer stays open", compose.isFinishing());

        TextView to = compose.findViewById(R.id.f_compose_email_v_auto_complete_to);
        to.append("bob@example.com");
        to.append(",");
        ((RichEditor) compose.findViewById(R.id.f_compose_email_rte_editor)).setHtml("The quote is attached.");
        TextView label = compose.findViewById(R.id.f_compose_email_tv_scheduled_label);
        // Scheduling for an hour later shows the label first; the custom schedule that follows
        // replaces it.
        schedule(compose);
        Screens.view(R.id.df_schedule_rl_after_an_hour_container).performClick();
        settle(() -> label.isShown() && label.getText().toString().startsWith("Scheduled at "), 5000);
        schedule(compose);
        Screens.view(R.id.df_schedule_rl_custom_container).performClick();
        // Month 11 arrives as December: the label reads 12/20/2031 and the request 2031-12-20, at
        // +01:00, Central European Time's winter offset.
        Screens.pickZoneAndDate("Central European Time", 2031, 11, 20);
        Screens.view(R.id.df_custom_schedule_btn_save).performClick();
        settle(() -> label.getText().toString().startsWith("Scheduled at 12/20/2031 "), 5000);
        send(compose);
        // Polls the log for the raw-attachments send. Its text must hold the recipient, subject,
        // body and file content.
        settle(() -> Requests.first(log, "POST v3/emails/sendEmail/withRawAttachments") != null, 10000);
        String sent = Requests.first(log, "POST v3/emails/sendEmail/withRawAttachments");
        assertTrue("the server gets what was typed, with the file: " + sent, sent != null && sent.contains("bob@example.com")
                && sent.contains("J18 shared quote") && sent.contains("The quote is attached.") && sent.contains("J18 file content"));
        assertTrue("with the schedule picked in Central European Time: " + sent, sent.contains("\"scheduledDate\":\"2031-12-20T")
                && sent.contains("+01:00"));
    }

    /** Confirming a send without a subject while offline is refused, and the draft stays open. */
    @Test
    public void offlineSendWithoutSubjectKeepsTheDraft() throws Exception {
        Screens.signIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A share with no stream opens a draft with nothing attached.
        ComposeEmailActivity compose = Robolectric.buildActivity(ComposeEmailActivity.class, new Intent(Intent.ACTION_SEND).setType("text/plain")).setup().get();
        settle(() -> ((Spinner) compose.findViewById(R.id.f_compose_email_sp_from)).getCount() > 0, 10000);
        TextView to = compose.findViewById(R.id.f_compose_email_v_auto_complete_to);
        to.append("bob@example.com");
        to.append(",");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is reported as disconnected Wi-Fi, so the send runs offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        send(compose);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the confirm before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the unsent draft stays open", compose.isFinishing());
    }

    /** The recipient tag field builds from its layout; Done on a typed address tags it. */
    @Test
    public void tagFieldTagsTypedAddress() throws Exception {
        // The view is built on the signed-in activity with no attribute set.
        EMailAutoCompleteTagView field = new EMailAutoCompleteTagView(Screens.signIn(), null);
        // An empty adapter is enough here, since the address is typed and not picked from
        // suggestions.
        field.setAdapter(new ArrayAdapter<EmailAddressContact>(field.getContext(), android.R.layout.simple_list_item_1));
        TextView to = field.findViewById(R.id.v_autocomplete_tag_et_to);
        to.setText("ann@example.com");
        // IME_ACTION_DONE turns the typed text into the first address.
        to.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("ann@example.com", field.getEmailAddresses().get(0).getAddress());
    }

    /** Taps ⋮ Schedule and waits for its dialog. */
    private static void schedule(ComposeEmailActivity compose) throws InterruptedException {
        // The dialog counts as shown once its custom-schedule row can be found.
        shadowOf(compose).clickMenuItem(R.id.a_compose_email_menu_schedule);
        settle(() -> Screens.view(R.id.df_schedule_rl_custom_container) != null, 10000);
    }

    /** Taps Send and grants the storage permission that it asks for, as the permission screen does. */
    private static void send(ComposeEmailActivity compose) {
        Application app = RuntimeEnvironment.getApplication();
        // Clicking Send may start Dexter's permission activity. Every started activity is taken
        // off the queue, and only Dexter ones are set up.
        shadowOf(compose).clickMenuItem(R.id.a_compose_email_menu_send);
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(DexterActivity.class.getName())) {
                // setup drives the activity through its lifecycle so its permission request runs,
                // with the permissions already granted.
                Robolectric.buildActivity(DexterActivity.class, next).setup();
            }
        }
        // Idling runs the work that Send posted on the main looper, such as its dialogs or the
        // send request.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
