/*
 * Checks the app's session lifecycle against the replacement server, with each test starting from
 * the signed-in state of SignedInTest. Before each test the app's declared content providers are
 * created by hand, as a process start would. Every activity a test makes goes through track, so
 * that endProcess can pause, stop and destroy each one still alive and reset Picasso's shared
 * instance before the next test. Tests drive the app by clicks and lifecycle calls, then poll with
 * settle or ticking until the app's asynchronous work lands, and check both the screens and the
 * server's stored records.
 */
package com.zalbezo.salesmate.activities;

import static com.zalbezo.salesmate.Screens.drawerItem;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.shown;
import static com.zalbezo.salesmate.Screens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.TeamInboxFilterListBottomSheetDialogFragment;
import com.zalbezo.salesmate.fragments.LoginFragment;
import com.zalbezo.salesmate.fragments.SettingsFragment;
import com.zalbezo.salesmate.fragments.dashboard.Dashboard2Fragment;
import com.zalbezo.salesmate.fragments.teaminbox.TeamInboxFragment;
import com.zalbezo.salesmate.fragments.textMessageConversation.TextMessageConversationFragment;
import com.zalbezo.salesmate.services.FCMService;
import com.zalbezo.salesmate.views.DrawerItem;
import com.zalbezo.salesmate.webservices.models.PassCodeDuration;
import com.zalbezo.salesmate.webservices.models.TeamInboxFilter;

import crmserver.DataStore;
import crmserver.Requests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ActivityReflector;
import org.robolectric.util.reflector.Reflector;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The app shell's session: push token registered at sign-in and removed at sign-out, sign-out
 * ending the stored session, the app lock after a stay in the background, Google sign-in, and a
 * text-received push opening its conversation.
 */
public class SessionTest extends SignedInTest {
    /**
     * Every activity this test created through track, in creation order; JUnit makes a new test
     * instance per test, so the list starts empty each time.
     */
    private final List<Activity> activities = new ArrayList<>();

    /** Starts the app's declared content providers, as the system does when the app's process starts. */
    @Before
    public void startProviders() throws Exception {
        // The package manager is asked for providers only, which is all the loop below needs.
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        // A package that declares no providers reports null rather than an empty array, so null is
        // read as zero providers.
        for (ProviderInfo provider : info.providers == null ? new ProviderInfo[0] : info.providers) {
            // Each provider class is loaded by its declared name and created with its own
            // ProviderInfo; a declared class that isn't a ContentProvider fails here with a
            // ClassCastException.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    /** Ends this test's screens and the image loader's process-wide instance, as a new process would. */
    @After
    public void endProcess() throws Exception {
        for (Activity activity : activities) {
            // The reflector reaches the activity's package-private lifecycle methods, the same
            // route lockShowsAfterBackground uses to move an activity between states.
            ActivityReflector lifecycle = Reflector.reflector(ActivityReflector.class, activity);
            // Activities the test already destroyed are skipped; destroying one twice is not
            // attempted.
            if (!activity.isDestroyed()) {
                try {
                    lifecycle.performPause();
                    lifecycle.performStop(true, "stop");
                } catch (RuntimeException alreadyStopped) {
                    // stopped by the test
                }
                // Destroy runs even when pause or stop threw, so every tracked activity ends
                // destroyed.
                lifecycle.performDestroy();
            }
        }
        // Picasso keeps its shared instance in this static field; clearing it makes the next
        // test's first image load build a new one.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    @Test
    public void signOutEndsTheSessionAndItsPushToken() throws Exception {
        MainActivity activity = signIn();
        // The push token is registered after sign-in returns, so the test polls up to 5 s for it
        // to be stored.
        settle(() -> !AppPreferences.getInstance().getFcmToken().isEmpty(), 5000);
        String token = AppPreferences.getInstance().getFcmToken();
        assertFalse("the registered token is stored for sign-out", token.isEmpty());
        // Presence is checked on the server's deviceTokens records, not just in the app's
        // preferences.
        assertTrue("sign-in registers the device's push token", registered(token));

        activity.openSettings(Dashboard2Fragment.class.getName());
        // The log-out row must be visible as well, since the click below needs the view laid out.
        settle(() -> top(activity, SettingsFragment.class) != null && shown(activity, R.id.f_settings_siv_log_out), 10000);
        activity.findViewById(R.id.f_settings_siv_log_out).performClick();
        settle(() -> top(activity, LoginFragment.class) != null, 10000);
        assertNotNull("sign-out shows the login screen", top(activity, LoginFragment.class));
        // Removal from the server can finish after the login screen shows, so it is polled rather
        // than checked at once.
        settle(() -> !registered(token), 5000);
        assertFalse("sign-out removes the push token from the server", registered(token));
        activity.onBackPressed();
        assertTrue("Back on the login leaves the app, not the signed-out screen under it", activity.isFinishing());

        // A brand-new activity reads only what sign-out left in the stored preferences; it is
        // tracked so endProcess destroys it too.
        MainActivity again = track(Robolectric.buildActivity(MainActivity.class).setup().get());
        settle(() -> top(again, LoginFragment.class) != null, 10000);
        screen(again, "session_after_sign_out");
        assertNotNull("the next start asks for sign-in", top(again, LoginFragment.class));
        assertNull("the next start does not resume the account", top(again, Dashboard2Fragment.class));
    }

    @Test
    public void lockShowsAfterBackground() throws Exception {
        MainActivity activity = signIn();
        // With a PIN set and the IMMEDIATELY duration, any stay in the background, however short,
        // must bring the lock.
        AppPreferences.getInstance().setPasscodePin("2580");
        AppPreferences.getInstance().setPasscodeDuration(PassCodeDuration.IMMEDIATELY);
        // Empties the started-activity queue so the search below sees only what the return to the
        // foreground starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drops what sign-in started
        }

        ActivityReflector lifecycle = Reflector.reflector(ActivityReflector.class, activity);
        // Pause then stop, in that order, as the framework does when the app leaves the screen.
        lifecycle.performPause();
        lifecycle.performStop(true, "stop");
        // ProcessLifecycleOwner reports a stop only after a short delay on the main looper; idling
        // one second of looper time lets that delay pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // CREATED is the process state after every activity has stopped, that is, the app is in
        // the background.
        assertEquals("the app went to the background", Lifecycle.State.CREATED,
                ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        // Real time passes as well, which the looper's idleFor does not move.
        Thread.sleep(1500);
        // Restart then resume brings the activity back to the foreground, again in framework
        // order.
        lifecycle.performRestart(true);
        lifecycle.performResume(false, "resume");
        // Gives the process start and any lock start the app posts two seconds of looper time to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent lock = null;
        // The loop ends at the first lock intent or when the queue is empty; other started
        // activities are passed over.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null && lock == null;
                next = shadowOf(activity).getNextStartedActivity()) {
            if (BiometricAuthActivity.class.getName().equals(next.getComponent().getClassName())) {
                lock = next;
            }
        }
        assertNotNull("returning to the app shows the lock screen", lock);
    }

    /** The lock's "Forgot" says that Ok signs out; it signs out and the passcode goes with the session: signing in again shows no lock. */
    @Test
    public void forgotPasscodeSignsOutWithoutTheLock() throws Exception {
        MainActivity activity = signIn();
        AppPreferences.getInstance().setPasscodePin("2580");
        // The lock screen is built directly here rather than reached through the background, so
        // the test goes straight to a wrong code.
        BiometricAuthActivity lock = track(Robolectric.buildActivity(BiometricAuthActivity.class).setup().get());
        // Four presses of the 1 key make 1111, which doesn't match the 2580 PIN set above, so the
        // attempt fails.
        for (int i = 0; i < 4; i++) {
            lock.findViewById(R.id.a_biometric_auth_keycode_1).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the miss shows "Forgot"; throttled links take taps after 600 ms
        lock.findViewById(R.id.a_biometric_auth_tv_forgot).performClick();
        assertTrue("the dialog says what Ok does", Screens.waitFor("You will be signed out. Sign in again with your email and password to use the app.", 5000));
        Screens.view(R.id.df_forgot_passcode_btn_ok).performClick();
        settle(() -> top(activity, LoginFragment.class) != null, 10000);
        ((EditText) activity.findViewById(R.id.f_login_et_email)).setText("demo@crm.example");
        ((EditText) activity.findViewById(R.id.f_login_et_password)).setText("demo1234");
        // The same credentials the seeded account accepts; signing in again must not bring the old
        // PIN back.
        activity.findViewById(R.id.f_login_btn_login).performClick();
        settle(() -> top(activity, Dashboard2Fragment.class) != null, 20000);
        assertNotNull("signing in again opens the dashboard", top(activity, Dashboard2Fragment.class));
        // The PIN was cleared by the forced sign-out itself, since nothing here removes it.
        assertFalse("no lock until a new passcode is set", AppPreferences.getInstance().hasPasscodePin());
    }

    /** Google's account chooser starts; the account it hands back signs in to the dashboard. */
    @Test
    public void googleSignIn() throws Exception {
        // The request log is taken before any activity starts, so it holds every request of this
        // Google sign-in.
        List<String> log = Requests.log(server);
        // No prior sign-in: the start shows the onboarding view, and Sign in leads to the login
        // form with the Google button.
        MainActivity activity = track(Robolectric.buildActivity(MainActivity.class).setup().get());
        settle(() -> shown(activity, R.id.f_login_v_on_boarding), 10000);
        activity.findViewById(R.id.v_on_boarding_tv_sign_in).performClick();
        settle(() -> shown(activity, R.id.f_login_btn_sign_in_with_google), 5000);
        activity.findViewById(R.id.f_login_btn_sign_in_with_google).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertNotNull("Google's account chooser is started", started);
        assertTrue(started.getComponent().getClassName(), started.getComponent().getClassName().contains("SignInHubActivity"));

        // the chooser's answer, as Google's sign-in activity returns it
        Intent account = new Intent();
        // The account's tokenId, google-id-token-1, is the value later looked for in the get-links
        // request.
        account.putExtra("googleSignInAccount", GoogleSignInAccount.zab("{\"id\":\"g-1\",\"tokenId\":\"google-id-token-1\","
                + "\"email\":\"demo@crm.example\",\"displayName\":\"Dana Demo\",\"expirationTime\":\"4102444800\","
                + "\"obfuscatedIdentifier\":\"g-1\",\"grantedScopes\":[\"email\",\"profile\"]}"));
        account.putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        // Hands the result back for the very intent that was started, so the activity matches it
        // to its own request code.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, account);
        settle(() -> top(activity, Dashboard2Fragment.class) != null, 20000);
        assertNotNull("the Google account signs in", top(activity, Dashboard2Fragment.class));
        String links = Requests.first(log, "POST auth/get-links");
        // The message carries the logged request, or null, to show what reached the server on
        // failure.
        assertTrue("the account's token reached the server: " + links, links != null && links.contains("google-id-token-1"));
        // The stored login response proves the session is the Google account's, not only that the
        // dashboard showed.
        assertEquals("demo@crm.example", AppPreferences.getInstance().getLoginRes().getEmail());
    }

    @Test
    public void textReceivedPushOpensItsConversation() throws Exception {
        MainActivity activity = signIn();
        Map<String, String> data = new HashMap<>();
        data.put("title", "New text from Alice");
        // With alertUser true the service posts a visible notification, which the check below
        // counts.
        data.put("alertUser", "true");
        data.put("message", "{\"_id\":\"n2\",\"message\":{\"moduleId\":\"0\",\"notificationType\":\"MessageReceived\","
                + "\"contactNumber\":\"+15551110001\",\"objectId\":\"101\"}}");
        // The service is created and fed the message directly; no push service is contacted.
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification: the text push must post one and only one.
        assertEquals(1, posted.size());

        // The notification's PendingIntent is unwrapped to the intent it would launch when tapped.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        // Delivered as a new intent to the already running activity, as a tap does while the app
        // is open.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, tap);
        ticking(() -> top(activity, TextMessageConversationFragment.class) != null, 10000);
        screen(activity, "push_text_received");
        assertNotNull("the tap opens the text conversation", top(activity, TextMessageConversationFragment.class));
    }

    /** Reading an unread conversation takes one off the side menu's text-message badge. */
    @Test
    public void textBadgeCountsDown() throws Exception {
        JsonObject text = new JsonObject();
        text.addProperty("to", "+15550009999");
        text.addProperty("from", "+15551110003");
        text.addProperty("body", "L14 second unread");
        text.addProperty("message", "L14 second unread");
        text.addProperty("direction", "incoming");
        text.addProperty("status", "received");
        text.addProperty("result", "received");
        text.addProperty("isRead", false);
        text.addProperty("contactNumber", "+15551110003");
        text.addProperty("createdAt", "2024-05-13T10:00:00.000Z");
        // DataStore.insert is private, so reflection is the only way the test adds the record.
        Method insert = DataStore.class.getDeclaredMethod("insert", String.class, JsonObject.class);
        insert.setAccessible(true);
        // Inserted before sign-in, so the first badge count already includes this unread text.
        insert.invoke(server.store(), "textMessages", text);

        MainActivity activity = signIn();
        DrawerItem texts = drawerItem(activity.getWindow().getDecorView(), "TEXT_MESSAGE_ITEM");
        assertNotNull("the side menu has a text messages item", texts);
        // Two unread texts: the one inserted above and one in the seeded data.
        settle(() -> texts.getBadgeCount() == 2, 10000);
        assertEquals("the badge shows the unread texts", 2, texts.getBadgeCount());

        texts.performClick();
        settle(() -> shown(activity, R.id.r_text_messages_tv_title), 10000);
        RecyclerView list = activity.findViewById(R.id.f_text_messages_rv_data);
        // Opens the first conversation in the list, which must be an unread one for the count to
        // drop.
        list.getChildAt(0).findViewById(R.id.r_text_messages_rl_main).performClick();
        // Checked right after the click with no settle: the badge must drop on the tap itself, not
        // after a server reply.
        assertEquals("reading one conversation leaves one unread", 1, texts.getBadgeCount());
        assertEquals("the badge still shows", View.VISIBLE, texts.findViewById(R.id.r_drawer_item_badge_container).getVisibility());
    }

    /** The team inbox's filter button lists the saved filters loaded with the session. */
    @Test
    public void savedTeamInboxFilters() throws Exception {
        MainActivity activity = signIn();
        activity.openTeamInbox(Dashboard2Fragment.class.getName());
        settle(() -> top(activity, TeamInboxFragment.class) != null && shown(activity, R.id.v_filter_iv_icon), 10000);
        activity.findViewById(R.id.v_filter_iv_icon).performClick();
        TeamInboxFragment inbox = top(activity, TeamInboxFragment.class);
        // Runs the pending child transactions, so the sheet the click added is in the list read
        // next.
        inbox.getChildFragmentManager().executePendingTransactions();
        List<Fragment> shown = inbox.getChildFragmentManager().getFragments();
        // Exactly one child fragment: the filter sheet and nothing else.
        assertEquals("the filter button opens the saved filters", 1, shown.size());
        DialogFragment sheet = (DialogFragment) shown.get(0);
        List<String> filters = new ArrayList<>();
        // The sheet's filters arrive as a serializable list in its arguments; each entry is a
        // TeamInboxFilter.
        for (Object filter : (List<?>) sheet.getArguments().getSerializable("EXTRA_FILTER_LIST")) {
            filters.add(((TeamInboxFilter) filter).getName());
        }
        // Dismissed before the assertion, so the sheet is closed even when the check fails.
        sheet.dismissAllowingStateLoss();
        assertTrue("the sheet lists the saved filters: " + filters, filters.contains("Open") && filters.contains("Closed"));
    }

    private MainActivity signIn() throws InterruptedException {
        // Wraps the shared sign-in so that its activity is tracked for endProcess.
        return track(Screens.signIn());
    }

    /**
     * Returns its argument, so creating and tracking fit in one expression.
     */
    private <T extends Activity> T track(T activity) {
        activities.add(activity);
        return activity;
    }

    /** Screens.settle, with the main looper's clock moving on, for the app's delayed posts. */
    private static void ticking(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        settle(() -> {
            // Each poll first moves the main looper's clock on 100 ms, then tests the condition,
            // so delayed posts run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        }, timeoutMs);
    }

    /** Whether the replacement server holds this device token. */
    private static boolean registered(String token) {
        // True when the token appears anywhere in the text form of all deviceTokens records, so it
        // shows presence but not which field holds it.
        return crmserver.Records.all(server, "deviceTokens").toString().contains(token);
    }
}
