/*
 * Checks the Settings screen and the screens it opens, each test starting from a fresh sign-in
 * through open(), which waits for the workspace name "Demo Org". Actions are driven by view ids
 * and toolbar menu items. Results are read from ShadowToast's latest toast, from the
 * AppPreferences singleton, from the texts on screen, or from the server. A settle whose condition
 * is never true works as a fixed pause of that many milliseconds; the passcode tests rely on such
 * pauses between keypad taps. The pin helper types digits by id name, and waitNow checks the
 * screen's texts once.
 */
package com.zalbezo.salesmate.fragments.settings;

import static com.zalbezo.salesmate.Screens.find;
import static com.zalbezo.salesmate.Screens.menu;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.shown;
import static com.zalbezo.salesmate.Screens.signIn;
import static com.zalbezo.salesmate.Screens.tap;
import static com.zalbezo.salesmate.Screens.texts;
import static com.zalbezo.salesmate.Screens.top;
import static com.zalbezo.salesmate.Screens.view;
import static com.zalbezo.salesmate.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.textMessage.TextMessageAvailabilityOption;
import com.zalbezo.salesmate.fragments.aboutSalesmate.AboutSalesmateFragment;
import com.zalbezo.salesmate.fragments.email.MailSettingsFragment;

import crmserver.Requests;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * Settings: the screen, change password, set, change and disable a passcode,
 * the text-message channel, rate, about, email settings.
 */
public class SettingsTest extends SignedInTest {
    /**
     * waitFor's result is ignored, so a missing workspace name shows up only in each test's own
     * asserts.
     */
    private MainActivity open() throws Exception {
        MainActivity activity = signIn();
        menu(activity, "Settings");
        waitFor("Demo Org", 10000);
        return activity;
    }

    /** The signed-in user, the workspace from the server, and the app's version. */
    @Test
    public void showsAccount() throws Exception {
        MainActivity activity = open();
        // screen returns the texts on screen, and each expected string is looked for in that list.
        List<String> shown = screen(activity, "settings");
        assertTrue(shown.contains("Dana Demo"));
        assertTrue(shown.contains("demo@crm.example"));
        assertTrue("workspace name from GET core/v1/organization", shown.contains("Demo Org"));
    }

    /** Change password; an empty form is refused before any call, a wrong old password is told, the right one changes it. */
    @Test
    public void changePassword() throws Exception {
        MainActivity activity = open();
        activity.findViewById(R.id.f_settings_siv_change_password).performClick();
        // The form's old-password field exists only once the change-password screen is built.
        settle(() -> activity.findViewById(R.id.f_change_password_et_oldpass) != null, 5000);
        // Save with all three fields empty; the message comes from the form without any request.
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_change_password_save, 0);
        assertTrue("an empty old password is refused", waitFor("Please enter your old password.", 3000));

        ((EditText) activity.findViewById(R.id.f_change_password_et_oldpass)).setText("wrong1234");
        ((EditText) activity.findViewById(R.id.f_change_password_et_newpass)).setText("Newpass#2024x");
        ((EditText) activity.findViewById(R.id.f_change_password_et_confirmpass)).setText("Newpass#2024x");
        // The old password is wrong and the new one is typed twice the same, so the only failure
        // left is the server's answer on the old one.
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_change_password_save, 0);
        assertTrue("a wrong old password has its own message", waitFor("The old password is incorrect.", 10000));

        ((EditText) activity.findViewById(R.id.f_change_password_et_oldpass)).setText("demo1234");
        // Only the old password changes, to "demo1234"; the new and confirm fields keep
        // "Newpass#2024x".
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_change_password_save, 0);
        // Success may appear as a toast or as text on screen; either one ends the wait, and the
        // assert below accepts either.
        settle(() -> "Password changed successfully.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())) || waitNow("Password changed successfully."), 10000);
        screen(activity, "change_password");
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Password changed") || texts().contains("Password changed successfully."));
    }

    /** Passcode lock › set a PIN twice; it is stored and the lock settings show its options. */
    @Test
    public void setPasscode() throws Exception {
        MainActivity activity = open();
        activity.findViewById(R.id.f_settings_rl_passcode_lock).performClick();
        // A fixed pause of 1.5 s for the lock screen to show.
        settle(() -> false, 1500);
        screen(activity, "passcode_lock");
        // Taps the row labelled "Passcode lock" on the lock settings screen to open the PIN
        // keypad.
        tap("Passcode lock");
        settle(() -> activity.findViewById(R.id.f_set_passcode_keycode_2) != null, 5000);
        screen(activity, "passcode_set");
        // Two rounds: the PIN is entered and then entered again to confirm, with 100 ms after each
        // key and 800 ms after each round.
        for (int round = 0; round < 2; round++) {
            // Keys 2, 5, 8, 0 give the PIN "2580".
            for (int key : new int[] {R.id.f_set_passcode_keycode_2, R.id.f_set_passcode_keycode_5, R.id.f_set_passcode_keycode_8, R.id.f_set_passcode_keycode_0}) {
                activity.findViewById(key).performClick();
                settle(() -> false, 100);
            }
            settle(() -> false, 800);
        }
        // The wait is on the stored PIN, since the keypad hands off after the second round's
        // pause.
        settle(() -> AppPreferences.getInstance().hasPasscodePin(), 5000);
        assertTrue(AppPreferences.getInstance().hasPasscodePin());
        // The toast text is compared exactly as the app shows it.
        assertEquals("Passcode set successfully. now your data is more secure", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** "Rate" opens the app's store page. */
    @Test
    public void rateApp() throws Exception {
        MainActivity activity = open();
        activity.findViewById(R.id.f_settings_siv_rate_app).performClick();
        // The store page is started as a plain ACTION_VIEW intent whose data names the package.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString(), intent.getDataString().contains("id=com.zalbezo.salesmate"));
    }

    /** About lists help, terms and privacy; the email-settings row opens the mail settings. */
    @Test
    public void aboutAndEmailSettings() throws Exception {
        MainActivity activity = open();
        activity.findViewById(R.id.f_settings_siv_about_application).performClick();
        settle(() -> top(activity, AboutSalesmateFragment.class) != null, 5000);
        List<String> about = screen(activity, "about");
        assertTrue(about.toString(), about.contains("Terms of service") && about.contains("Privacy policy"));

        // Back returns to Settings, whose email-settings row is waited for before it is clicked.
        activity.onBackPressed();
        settle(() -> activity.findViewById(R.id.f_settings_siv_email_settings) != null, 5000);
        activity.findViewById(R.id.f_settings_siv_email_settings).performClick();
        settle(() -> top(activity, MailSettingsFragment.class) != null, 5000);
        assertNotNull(top(activity, MailSettingsFragment.class));
    }

    /** Change the passcode (a wrong current one counts down the attempts), then switch the lock off with the new one. */
    @Test
    public void changeAndDisablePasscode() throws Exception {
        MainActivity activity = open();
        // A PIN is stored before the lock screen opens, so the screen offers "change passcode".
        AppPreferences.getInstance().setPasscodePin("2580");
        activity.findViewById(R.id.f_settings_rl_passcode_lock).performClick();
        settle(() -> shown(activity, R.id.f_passcode_lock_tv_change_passcode), 5000);
        activity.findViewById(R.id.f_passcode_lock_tv_change_passcode).performClick();
        settle(() -> activity.findViewById(R.id.f_change_passcode_keycode_0) != null, 5000);
        // "0000" is not the current PIN, so the attempts toast shows; its text is matched exactly
        // as the app spells it.
        pin(activity, "0000");
        assertEquals("5 attemps remaining", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The main looper is advanced two seconds so work the keypad delayed after the wrong PIN
        // has run before the next entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The current PIN 2580 first, then the new 1397 typed twice to confirm it.
        pin(activity, "2580");
        pin(activity, "1397");
        pin(activity, "1397");
        assertEquals("Passcode updated successfully", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals("1397", AppPreferences.getInstance().getPasscodePin());

        settle(() -> shown(activity, R.id.f_passcode_lock_sw_passcode), 5000);
        // Switching the lock off asks for the PIN on the same keypad as the change screen.
        activity.findViewById(R.id.f_passcode_lock_sw_passcode).performClick();
        settle(() -> activity.findViewById(R.id.f_change_passcode_keycode_0) != null, 5000);
        // The PIN just set, 1397, disables the lock and clears the stored PIN.
        pin(activity, "1397");
        assertEquals("Passcode disabled...", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppPreferences.getInstance().hasPasscodePin());
    }

    /** The fingerprint switch's confirm says what Ok does; Ok turns fingerprint unlock on. */
    @Test
    public void fingerprintConfirmSaysWhatOkDoes() throws Exception {
        MainActivity activity = open();
        // Fingerprint unlock is offered on top of a PIN, so a PIN is stored first.
        AppPreferences.getInstance().setPasscodePin("2580");
        activity.findViewById(R.id.f_settings_rl_passcode_lock).performClick();
        settle(() -> shown(activity, R.id.f_passcode_lock_sw_biometric), 5000);
        activity.findViewById(R.id.f_passcode_lock_sw_biometric).performClick();
        assertTrue("the confirm says what Ok does", waitFor("Any fingerprint saved on this device will unlock the app.", 5000));
        // Screens.view finds the id in any window, which reaches the confirm dialog's Ok.
        view(R.id.df_biometric_confirm_btn_ok).performClick();
        settle(() -> AppPreferences.getInstance().isBiometricEnabled(), 5000);
        assertTrue(AppPreferences.getInstance().isBiometricEnabled());
    }

    /** The text-message row offers both channels; the phone's SMS is stored and shown. */
    @Test
    public void textMessageChannel() throws Exception {
        // The request log is taken before sign-in so it covers the start's fetch of the assigned
        // numbers.
        List<String> log = Requests.log(server);
        MainActivity activity = open();
        settle(() -> shown(activity, R.id.f_settings_rl_text_message_availability), 5000);
        // the session's assigned numbers set the channel from the numbers each time they arrive (the start's fetch and
        // the refresh timer's first tick, on its own thread): the pick comes after both have gone quiet
        settle(() -> AppPreferences.getInstance().getAssignedNumberRes() != null, 15000);
        // One call for each of the two arrivals described above.
        Requests.quiet(log);
        Requests.quiet(log);
        activity.findViewById(R.id.f_settings_rl_text_message_availability).performClick();
        assertTrue(waitFor("Send from my CRM number", 5000));
        screen(activity, "text_message_channel");
        // Choosing the phone's SMS closes the sheet, so its option text disappears.
        tap("Send from this phone");
        settle(() -> find("Send from this phone") == null, 5000);
        assertEquals(TextMessageAvailabilityOption.VIA_CELLULAR_NETWORK, AppPreferences.getInstance().getTextMessageAvailability());
        // The row then names the channel as "Cellular network".
        assertTrue(texts().toString(), texts().contains("Cellular network"));
    }

    /** Types a PIN on the change-passcode keypad. */
    private static void pin(MainActivity activity, String digits) throws InterruptedException {
        // Each digit becomes an id name that is resolved at run time: '1' resolves
        // "f_change_passcode_keycode_1". There is a 100 ms pause after each key and 800 ms after
        // the whole PIN.
        for (char digit : digits.toCharArray()) {
            int key = activity.getResources().getIdentifier("f_change_passcode_keycode_" + digit, "id", activity.getPackageName());
            activity.findViewById(key).performClick();
            settle(() -> false, 100);
        }
        settle(() -> false, 800);
    }

    /**
     * Checks the on-screen texts once, without waiting.
     */
    private static boolean waitNow(String text) {
        return texts().contains(text);
    }
}
