/*
 * Drives the login screens of a newly built MainActivity against the `server` inherited from
 * SignedInTest, and checks each step by what the server stored or what AppPreferences holds
 * afterwards. Every test starts from loginForm, which passes the onboarding screen. It then
 * alternates a click with a settle call that waits for the next screen or record. The SSO path
 * plays two activities: the intent the login screen starts is built into an SSOLoginActivity, the
 * redirect its web view would follow is fetched over HTTP by hand, and the page's result is handed
 * back to the login screen. After each test the image loader's static instance is cleared.
 */
package com.zalbezo.salesmate.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalbezo.salesmate.Screens.elapse;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.shown;
import static com.zalbezo.salesmate.Screens.top;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.activities.SSOLoginActivity;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.ForgotPasswordDialogFragment;
import com.zalbezo.salesmate.fragments.dashboard.Dashboard2Fragment;
import com.zalbezo.salesmate.fragments.deal.DealDetailFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/**
 * Sign-in paths that the seeded accounts reach: a reset link asked for a seeded address, a user
 * with accounts in two organizations choosing one from the list, and a user with two-factor
 * sign-in giving a wrong and then the right code.
 */
public class LoginServerTest extends SignedInTest {
    /**
     * Opens the forgot-password dialog, submits the seeded address and passes once the server
     * holds a passwordResets record for it. The dialog is polled for with settle because it may
     * not exist yet when the click returns.
     */
    @Test
    public void forgotPasswordSendsResetLink() throws Exception {
        MainActivity activity = loginForm();
        activity.findViewById(R.id.f_login_tv_forgot_password).performClick();
        settle(() -> dialog(activity) != null, 5000);
        DialogFragment dialog = dialog(activity);
        ((EditText) dialog.getDialog().findViewById(R.id.df_forgot_password_email)).setText("sam@example.com");
        dialog.getDialog().findViewById(R.id.df_forgot_password_btn_reset_password).performClick();
        // resetFor scans the server's records on every poll. The wait ends on the first stored
        // reset for this address, or after 10000 ms, which leaves the assert to fail.
        settle(() -> resetFor("sam@example.com"), 10000);
        assertTrue("the server sends a reset link to the seeded address", resetFor("sam@example.com"));
    }

    /**
     * Signs in with an e-mail that has two organizations, picks the row titled partner and checks
     * that the session's host follows that choice.
     */
    @Test
    public void accountListOpensChosenOrganization() throws Exception {
        MainActivity activity = loginForm();
        submit(activity, "sam@example.com", "sam12345");
        // Waits for both the selection view and exactly two bound rows, so the loop below sees
        // every row; with fewer rows it could click nothing.
        settle(() -> shown(activity, R.id.f_login_v_account_selection) && accounts(activity).getChildCount() == 2, 10000);
        assertTrue("the list shows both organizations of the e-mail",
                screen(activity, "login_accounts").containsAll(java.util.Arrays.asList("demo", "partner")));
        RecyclerView list = accounts(activity);
        // Clicks the container of each row whose title is exactly partner. If no row matches,
        // nothing is clicked, the dashboard never appears, and the wait below runs out into a
        // failing assert.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.r_account_selection_tv_title)).getText().toString().equals("partner")) {
                list.getChildAt(i).findViewById(R.id.ll_container).performClick();
            }
        }
        settle(() -> top(activity, Dashboard2Fragment.class) != null, 20000);
        assertNotNull("choosing an account signs in", top(activity, Dashboard2Fragment.class));
        assertEquals("the session is the chosen organization's", "partner.crm.example", AppPreferences.getInstance().getServerHost());
    }

    /**
     * Submits a two-factor account, enters a wrong code and checks that no dashboard is on top. It
     * then enters the right code and checks both the dashboard and the stored login e-mail.
     */
    @Test
    public void twoFactorNeedsTheCode() throws Exception {
        MainActivity activity = loginForm();
        submit(activity, "eve@example.com", "eve12345");
        settle(() -> shown(activity, R.id.v_two_factor_authentication_code_et_code), 10000);
        screen(activity, "login_two_factor");
        ((EditText) activity.findViewById(R.id.v_two_factor_authentication_code_et_code)).setText("111111");
        activity.findViewById(R.id.v_two_factor_authentication_code_tv_sign_in).performClick();
        // The condition never holds, so the whole 3000 ms pass. This gives a wrong code time to
        // reach the dashboard if it were accepted.
        settle(() -> false, 3000);
        assertNull("a wrong code does not sign in", top(activity, Dashboard2Fragment.class));
        ((EditText) activity.findViewById(R.id.v_two_factor_authentication_code_et_code)).setText("246810");
        activity.findViewById(R.id.v_two_factor_authentication_code_tv_sign_in).performClick();
        settle(() -> top(activity, Dashboard2Fragment.class) != null, 20000);
        assertNotNull("the right code signs in", top(activity, Dashboard2Fragment.class));
        assertEquals("eve@example.com", AppPreferences.getInstance().getLoginRes().getEmail());
    }

    /**
     * SSO: the domain's status is asked, the SAML page opens, and its redirect with a code
     * (the test plays the web view, which loads the replacement server's page) starts the session.
     */
    @Test
    public void ssoSignsIn() throws Exception {
        MainActivity activity = ssoSignIn();
        assertNotNull("the SSO code signs in", top(activity, Dashboard2Fragment.class));
        assertEquals("demo@crm.example", AppPreferences.getInstance().getLoginRes().getEmail());
    }

    /** After an SSO sign-in a link to a record of the user's own workspace opens the record. */
    @Test
    public void ssoSignInOpensOwnRecordLink() throws Exception {
        ssoSignIn();
        // A second MainActivity is built from a view intent for a deal link. The wait ends on
        // either the deal detail or the login button, so the assert, not a time-out, tells which
        // screen opened.
        MainActivity deal = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://demo.crm-app.example/app/deals/view/302"))).setup().get();
        elapse(() -> top(deal, DealDetailFragment.class) != null || shown(deal, R.id.f_login_btn_login), 15000);
        assertNotNull("the link opens the deal, not the login", top(deal, DealDetailFragment.class));
    }

    /** Signs in through the SSO view, playing the SAML page's web view against the replacement server. */
    public static MainActivity ssoSignIn() throws Exception {
        // Returns the login MainActivity with the dashboard on top, so callers can go on from a
        // signed-in SSO state.
        MainActivity activity = loginForm();
        activity.findViewById(R.id.f_login_btn_sign_in_with_sso).performClick();
        settle(() -> shown(activity, R.id.v_sso_login_tv_sign_in), 5000);
        screen(activity, "login_sso");
        ((EditText) activity.findViewById(R.id.v_sso_login_et_email)).setText("demo");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the throttled button drops taps in the clock's first 600 ms
        activity.findViewById(R.id.v_sso_login_tv_sign_in).performClick();
        // peek leaves the started intent queued so the next line can take it with get. The wait
        // ends as soon as the login screen starts any activity for a result.
        settle(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, 10000);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SSOLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("the domain joins the field and the chosen suffix", "demo.crm.example", started.intent.getStringExtra("EXTRA_DOMAIN"));

        // The SSO page is built from the very intent MainActivity started, so it reads the same
        // EXTRA_DOMAIN extra checked above.
        SSOLoginActivity page = Robolectric.buildActivity(SSOLoginActivity.class, started.intent).setup().get();
        WebView web = page.findViewById(R.id.a_sso_login_webview);
        // Fetches the URL the web view last loaded over a real HTTP connection. Redirects are
        // turned off before getHeaderField sends the request, so the redirect's own Location
        // header is read rather than followed.
        HttpURLConnection login = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        login.setInstanceFollowRedirects(false);
        String redirect = login.getHeaderField("Location");
        assertTrue("the SAML page redirects with a code: " + redirect, redirect.contains("code="));
        // The redirect is handed to the page's WebViewClient as the web view would on navigation.
        // The asserts below require the page to finish with RESULT_OK in response.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
        assertTrue("the page closes with its result", page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // Hands the page's result intent back to MainActivity under the intent it started; the
        // wait then ends once the dashboard is on top.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        settle(() -> top(activity, Dashboard2Fragment.class) != null, 20000);
        return activity;
    }

    /** Back on the SSO view returns to the form; Back on the form leaves the app rather than blanking it. */
    @Test
    public void backReturnsToTheFormThenLeaves() throws Exception {
        MainActivity activity = loginForm();
        activity.findViewById(R.id.f_login_btn_sign_in_with_sso).performClick();
        settle(() -> shown(activity, R.id.v_sso_login_tv_sign_in), 5000);
        // The first Back must close the SSO view, and the 500 ms let the form show before it is
        // checked. The second Back must finish the activity itself.
        activity.onBackPressed();
        settle(() -> false, 500);
        assertTrue("Back on the SSO view shows the form", shown(activity, R.id.f_login_btn_login));
        activity.onBackPressed();
        assertTrue("Back on the form leaves the app", activity.isFinishing());
    }

    /** The app sets the image loader's one instance on each start; the next test's start sets it again. */
    @After
    public void releaseImageLoader() throws Exception {
        // Reads Picasso's private static field by reflection. A static field takes null as its
        // target object, and setting it to null leaves no instance from this test for the next
        // start.
        java.lang.reflect.Field singleton = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /**
     * Builds and starts MainActivity, waits up to 10000 ms for onboarding, taps its sign-in, then
     * waits for the login button so the form is ready for submit.
     */
    private static MainActivity loginForm() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(() -> shown(activity, R.id.f_login_v_on_boarding), 10000);
        activity.findViewById(R.id.v_on_boarding_tv_sign_in).performClick();
        settle(() -> shown(activity, R.id.f_login_btn_login), 5000);
        return activity;
    }

    /**
     * Fills e-mail and password and taps login without waiting; callers settle on whichever screen
     * they expect next.
     */
    private static void submit(MainActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.f_login_et_email)).setText(email);
        ((EditText) activity.findViewById(R.id.f_login_et_password)).setText(password);
        activity.findViewById(R.id.f_login_btn_login).performClick();
    }

    private static RecyclerView accounts(MainActivity activity) {
        return activity.findViewById(R.id.v_account_selection_rv_data);
    }

    /**
     * Looks for a ForgotPasswordDialogFragment with a built dialog among the activity's fragments
     * and the child fragments of each added one, and returns null if there is none. The isAdded
     * check avoids asking a detached fragment for its child manager, which throws. The dialog
     * check skips a fragment whose dialog views cannot be searched yet.
     */
    private static DialogFragment dialog(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment inner : f.isAdded() ? f.getChildFragmentManager().getFragments() : new java.util.ArrayList<Fragment>()) {
                if (inner instanceof ForgotPasswordDialogFragment && ((DialogFragment) inner).getDialog() != null) {
                    return (DialogFragment) inner;
                }
            }
            if (f instanceof ForgotPasswordDialogFragment && ((DialogFragment) f).getDialog() != null) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /**
     * True on the first passwordResets record whose email equals the given address exactly; false
     * when none does or the store is empty.
     */
    private static boolean resetFor(String email) {
        for (JsonObject r : crmserver.Records.all(server, "passwordResets")) {
            if (r.get("email").getAsString().equals(email)) {
                return true;
            }
        }
        return false;
    }
}
