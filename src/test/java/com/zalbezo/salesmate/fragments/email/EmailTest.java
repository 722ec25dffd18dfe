package com.zalbezo.salesmate.fragments.email;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.top;

import android.webkit.WebView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.fragments.dashboard.Dashboard2Fragment;

import jp.wasabeef.richeditor.RichEditor;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The mailbox (J1, J7, J9; J13's recipient check) as the user works it: the emails list, a seeded thread opened from it with its
 * message, and a reply sent from the thread that the replacement server then holds in the thread; a new email without recipient.
 */
public class EmailTest extends SignedInTest {
    @Test
    public void readThreadAndReply() throws Exception {
        MainActivity activity = Screens.signIn();
        activity.openEmails(Dashboard2Fragment.class.getName());
        settle(() -> activity.findViewById(R.id.f_mailbox_rv_data) != null
                && ((RecyclerView) activity.findViewById(R.id.f_mailbox_rv_data)).getChildCount() > 0, 10000);
        assertTrue("the inbox lists the seeded threads", screen(activity, "emails").contains("Renewal terms"));

        ((RecyclerView) activity.findViewById(R.id.f_mailbox_rv_data)).getChildAt(0).performClick();
        settle(() -> top(activity, EmailDetailThreadFragment.class) != null
                && activity.findViewById(R.id.r_email_detail_thread_wv_email_content) != null
                && shadowOf((WebView) activity.findViewById(R.id.r_email_detail_thread_wv_email_content)).getLastLoadDataWithBaseURL() != null, 10000);
        WebView message = activity.findViewById(R.id.r_email_detail_thread_wv_email_content);
        screen(activity, "email_thread");
        assertTrue("the thread shows its message", message.isShown()
                && shadowOf(message).getLastLoadDataWithBaseURL().data.contains("Can we talk about the renewal?"));

        activity.findViewById(R.id.r_email_thread_expand_ll_reply).performClick();
        settle(() -> top(activity, ComposeEmailFragment.class) != null
                && ((Spinner) activity.findViewById(R.id.f_compose_email_sp_from)).getCount() > 0, 10000);
        screen(activity, "email_reply");
        ((RichEditor) activity.findViewById(R.id.f_compose_email_rte_editor)).setHtml("Monday works for me.");
        activity.findViewById(R.id.f_compose_email_menu_send).performClick();
        settle(() -> top(activity, ComposeEmailFragment.class) == null, 10000);
        screen(activity, "email_sent");
        assertNotNull("the reply is sent and the thread shows again", top(activity, EmailDetailThreadFragment.class));
        String threadEmails = get("https://apis.crm.example/v3/emails/thread/1101/emails");
        assertTrue("the server holds the reply in the thread: " + threadEmails,
                threadEmails.contains("Re: Renewal terms") && threadEmails.contains("Monday works for me."));
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** J13's check: a new email with no recipient is refused, with the To field's message. */
    @Test
    public void composeWithoutRecipientIsRefused() throws Exception {
        MainActivity activity = Screens.signIn();
        Screens.menu(activity, "Inbox");
        settle(() -> Screens.shown(activity, R.id.f_mailbox_btn_floating_action), 10000);
        activity.findViewById(R.id.f_mailbox_btn_floating_action).performClick();
        settle(() -> Screens.shown(activity, R.id.f_compose_email_et_subject), 10000);
        ((android.widget.EditText) activity.findViewById(R.id.f_compose_email_et_subject)).setText("Quarterly plan");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_compose_email_menu_send, 0);
        assertTrue("no recipient is refused", Screens.waitFor("Please enter a recipient.", 5000));
    }
}
