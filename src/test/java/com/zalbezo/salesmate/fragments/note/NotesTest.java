package com.zalbezo.salesmate.fragments.note;

import static org.junit.Assert.assertTrue;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.shown;
import static com.zalbezo.salesmate.Screens.top;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.core.AppPreferences;

import jp.wasabeef.richeditor.RichEditor;

import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * A note added to a seeded contact from its detail screen: saved on the replacement server and
 * listed in the contact's notes.
 */
public class NotesTest extends SignedInTest {
    @Test
    public void addNoteToContact() throws Exception {
        final MainActivity activity = Screens.signIn();
        activity.openContactDetail("101");
        settle(() -> shown(activity, R.id.f_contact_detail_ib_note), 10000);
        activity.findViewById(R.id.f_contact_detail_ib_note).performClick();
        settle(() -> shown(activity, R.id.f_add_note_save), 5000);
        ((RichEditor) activity.findViewById(R.id.f_add_note_rte_editor)).setHtml("Asked for a renewal quote");
        activity.findViewById(R.id.f_add_note_save).performClick();
        settle(() -> top(activity, AddNoteFragment.class) == null, 15000);

        String moduleId = AppPreferences.getInstance().getModuleByName("Contact").getId();
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "https://apis.crm.example/v1/modules/" + moduleId + "/object/101/notes").openConnection();
        connection.setRequestProperty("sessionToken", AppPreferences.getInstance().getLoginRes().getSessionToken());
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            assertTrue("the server has the note", scanner.useDelimiter("\\A").next().contains("Asked for a renewal quote"));
        }

        activity.openNotes(moduleId, "101");
        settle(() -> top(activity, NotesFragment.class) != null, 10000);
        settle(() -> false, 2000);
        assertTrue("the contact's notes list the note", screen(activity, "notes").contains("Asked for a renewal quote"));
    }
}
