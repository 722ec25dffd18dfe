/*
 * Drives the text message list through its screens against the test server and checks the server's
 * records afterwards. The delete test opens the list from the side menu, long-presses a
 * conversation's row to start the list fragment's selection mode, picks Delete from that mode's
 * menu and confirms the dialog. It then polls the textMessages records until the contact's number
 * is in no from or to field, while another number's texts remain. The voicemail test shows the
 * drop picker directly and waits for a drop's name. The helpers read the fragment's private action
 * mode by reflection and press a dialog's positive button.
 */
package com.zalbezo.salesmate.fragments.textMessages;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zalbezo.salesmate.Screens.drawerItem;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.shown;
import static com.zalbezo.salesmate.Screens.top;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ActionMode;
import android.view.View;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.dialogs.fragments.VoiceMailDropSelectionDialogFragment;
import com.zalbezo.salesmate.views.DrawerItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * A text conversation deleted from the list's selection: the app names it by the contact's
 * number, and the replacement server deletes that number's texts (and no other's); the voicemail
 * drops listed by name.
 */
public class TextCallServerTest extends SignedInTest {
    @Test
    public void deleteConversationByNumber() throws Exception {
        MainActivity activity = Screens.signIn();
        DrawerItem menuItem = drawerItem(activity.getWindow().getDecorView(), "TEXT_MESSAGE_ITEM");
        settle(() -> menuItem.getVisibility() == View.VISIBLE, 5000);
        menuItem.performClick();
        settle(() -> shown(activity, R.id.r_text_messages_rl_main), 10000);
        // The seeded texts are checked first, so their later absence shows the delete worked and
        // does not merely reflect an empty store.
        assertTrue(hasTexts("+15551110001"));
        // The long press goes to the row's main layout, which starts the selection mode that the
        // next wait looks for.
        Screens.rowOf("Alice Anders").findViewById(R.id.r_text_messages_rl_main).performLongClick();
        settle(() -> actionMode(activity) != null, 5000);
        actionMode(activity).getMenu().performIdentifierAction(R.id.f_text_messages_context_menu_delete, 0);
        // Waits until the latest dialog is one that is showing, so the positive button pressed
        // next belongs to the confirmation.
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        positive(ShadowDialog.getLatestDialog());
        settle(() -> !hasTexts("+15551110001"), 10000);
        assertFalse("the conversation's texts are deleted on the server", hasTexts("+15551110001"));
        // The second number's texts must survive, so a delete that wiped every text would fail
        // here.
        assertTrue("other numbers' texts stay", hasTexts("+15551110002"));
    }

    /**
     * The voicemail drops list each drop by its name. The list opens from the in-call screen, whose call needs
     * Twilio's native library (not run here); it is shown as that screen's voicemail button shows it.
     */
    @Test
    public void voicemailDropNames() throws Exception {
        MainActivity activity = Screens.signIn();
        // Shown straight through the activity's fragment manager, as the in-call screen's
        // voicemail button shows it.
        VoiceMailDropSelectionDialogFragment.notifyWhenLaidOut().showDialog(activity.getSupportFragmentManager());
        assertTrue("the drop's row shows its name", Screens.waitFor("Sorry I missed you", 10000));
    }

    private static void positive(Dialog dialog) {
        assertNotNull("a confirmation shows", dialog);
        // Either AlertDialog class is handled by its own cast; a dialog of any other type fails
        // the second cast.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    private static ActionMode actionMode(MainActivity activity) {
        try {
            // Reads the fragment's private actionMode field; it is null until a long press starts
            // the selection.
            java.lang.reflect.Field f = TextMessagesFragment.class.getDeclaredField("actionMode");
            f.setAccessible(true);
            // Null while no list fragment is on top, so the polling caller keeps waiting instead
            // of failing.
            TextMessagesFragment texts = top(activity, TextMessagesFragment.class);
            return texts == null ? null : (ActionMode) f.get(texts);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become assertion errors, so the test fails with the cause
            // attached.
            throw new AssertionError(e);
        }
    }

    private static boolean hasTexts(String number) {
        for (JsonObject m : crmserver.Records.all(server, "textMessages")) {
            // True as soon as any record has the number as sender or recipient.
            if (number.equals(m.get("from").getAsString()) || number.equals(m.get("to").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
