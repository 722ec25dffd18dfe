package com.zalbezo.salesmate.activities;

import static com.zalbezo.salesmate.Screens.drawerItem;
import static com.zalbezo.salesmate.Screens.elapse;
import static com.zalbezo.salesmate.Screens.find;
import static com.zalbezo.salesmate.Screens.menu;
import static com.zalbezo.salesmate.Screens.rowOf;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.shown;
import static com.zalbezo.salesmate.Screens.signIn;
import static com.zalbezo.salesmate.Screens.tap;
import static com.zalbezo.salesmate.Screens.top;
import static com.zalbezo.salesmate.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.LoginFragment;
import com.zalbezo.salesmate.fragments.companies.CompaniesFragment;
import com.zalbezo.salesmate.fragments.contact.AddContactFragment;
import com.zalbezo.salesmate.fragments.contact.ContactDetailFragment;
import com.zalbezo.salesmate.fragments.contact.ContactsFragment;
import com.zalbezo.salesmate.fragments.dashboard.Dashboard2Fragment;
import com.zalbezo.salesmate.fragments.deal.DealDetailFragment;
import com.zalbezo.salesmate.fragments.deal.DealsFragment;
import com.zalbezo.salesmate.fragments.task.AddTaskFragment;
import com.zalbezo.salesmate.fragments.task.TaskDetailFragment;
import com.zalbezo.salesmate.fragments.task.TasksFragment;
import com.zalbezo.salesmate.services.FCMService;
import com.zalbezo.salesmate.views.DrawerItem;

import crmserver.Requests;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App shell: a second start resumes the stored session, an offline start
 * retries, sign-in fetches the session's data and sets up calling, a required update stops the start,
 * the side menu opens each module, deep links, launcher shortcuts, call-log intents and notification
 * taps open their screens, a completed task's follow-up snackbar opens the next task, and links hand off to
 * other apps.
 */
public class ShellTest extends SignedInTest {
    private static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static <T extends Fragment> T await(MainActivity activity, Class<T> type) throws InterruptedException {
        elapse(() -> top(activity, type) != null, 15000);
        return top(activity, type);
    }

    /**
     * A new start with the stored login refreshes the session and lands on the dashboard, no login form;
     * its call-status timer fetches the call status at once, before the session's refresh.
     */
    @Test
    public void resumesStoredSession() throws Exception {
        List<String> log = Requests.log(server);
        signIn();
        Requests.quiet(log);
        int started = log.size();
        MainActivity again = start(new Intent(Intent.ACTION_MAIN));
        assertNotNull(await(again, Dashboard2Fragment.class));
        assertTrue("no login form", !shown(again, R.id.f_login_btn_login));
        List<String> requests = new ArrayList<>(log.subList(started, log.size()));
        int status = Requests.indexOf(requests, "GET v1/telephony/twilio/numbers/assigned");
        assertTrue("the call status is fetched first: " + requests, status >= 0 && status < Requests.indexOf(requests, "PUT v1/users/refresh"));
    }

    /**
     * Error paths: a session refresh that can't reach the server offers a retry, which resumes once the server
     * is back; a refresh the server refuses (401, the account is gone) asks for a sign-in.
     */
    @Test
    public void sessionRefreshErrors() throws Exception {
        signIn();
        server.stop();
        MainActivity unreachable = start(new Intent(Intent.ACTION_MAIN));
        elapse(() -> find("Can you please check internet and retry...") != null, 30000);
        assertNotNull("an unreachable server offers a retry", find("Can you please check internet and retry..."));
        startServer();
        tap("Retry");
        assertNotNull("the retry resumes the session", await(unreachable, Dashboard2Fragment.class));

        server.stop();
        startServer();
        Requests.user(server, "demo@crm.example").addProperty("email", "moved@crm.example");
        try {
            MainActivity refused = start(new Intent(Intent.ACTION_MAIN));
            elapse(() -> top(refused, LoginFragment.class) != null, 20000);
            assertNotNull("a refused session asks for a sign-in", top(refused, LoginFragment.class));
        } finally {
            // the next test takes the server as started here: seeded afresh
            server.stop();
            startServer();
        }
    }

    /** Offline at start the retry view shows; with the network back, Retry starts the session. */
    @Test
    public void offlineStartRetries() throws Exception {
        signIn();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        MainActivity again = start(new Intent(Intent.ACTION_MAIN));
        elapse(() -> find("No internet connection.") != null, 10000);
        assertNotNull(find("No internet connection."));
        screen(again, "offline_start");
        shadowOf(cm).setActiveNetworkInfo(online);
        tap("Retry");
        assertNotNull(await(again, Dashboard2Fragment.class));
    }

    /** The side menu opens each module's screen. */
    @Test
    public void sideMenuOpensModules() throws Exception {
        MainActivity activity = signIn();
        menu(activity, "Contacts");
        assertNotNull(await(activity, ContactsFragment.class));
        menu(activity, "Companies");
        assertNotNull(await(activity, CompaniesFragment.class));
        menu(activity, "Activities");
        assertNotNull(await(activity, TasksFragment.class));
        menu(activity, "Deals");
        assertNotNull(await(activity, DealsFragment.class));
        menu(activity, "Dashboard");
        assertNotNull(await(activity, Dashboard2Fragment.class));
    }

    /** A link to a record of the user's own account opens it; another account's link goes to the login. */
    @Test
    public void deepLinks() throws Exception {
        signIn();
        MainActivity deal = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://demo.crm-app.example/app/deals/view/302")));
        assertNotNull(await(deal, DealDetailFragment.class));
        assertTrue(waitFor("Globex pilot", 10000));

        MainActivity other = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.crm-app.example/app/deals/view/302")));
        elapse(() -> shown(other, R.id.f_login_btn_login) || shown(other, R.id.f_login_v_on_boarding), 15000);
        assertNull(top(other, DealDetailFragment.class));
        assertTrue("another account's link asks for a sign-in", shown(other, R.id.f_login_btn_login) || shown(other, R.id.f_login_v_on_boarding));
    }

    /** The launcher shortcuts that sign-in publishes open the add screens. */
    @Test
    public void launcherShortcuts() throws Exception {
        signIn();
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        Map<String, Intent> byAction = new HashMap<>();
        for (ShortcutInfo info : shortcuts.getDynamicShortcuts()) {
            byAction.put(info.getIntent().getAction(), info.getIntent());
        }
        MainActivity contact = start(byAction.get("com.zalbezo.salesmate.appshortcuts.ADD_CONTACT"));
        assertNotNull(await(contact, AddContactFragment.class));
        assertEquals(4, byAction.size());
    }

    /** Tapping a pushed notification marks it read on the server and opens its task. */
    @Test
    public void notificationTapOpensRecord() throws Exception {
        signIn();
        Map<String, String> data = new HashMap<>();
        data.put("title", "Task Call Alice is due");
        data.put("alertUser", "true");
        data.put("message", "{\"id\":1602,\"message\":{\"notificationType\":\"TaskUpdated\",\"moduleId\":\"3\",\"moduleName\":\"Task\","
                + "\"objectId\":\"401\",\"objectName\":\"Call Alice\",\"activityIcon\":\"activityType1\"}}");
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        MainActivity activity = start(tap);
        assertNotNull(await(activity, TaskDetailFragment.class));
        settle(() -> server.store().find("notifications", "1602").get("isRead").getAsBoolean(), 5000);
        assertTrue(server.store().find("notifications", "1602").get("isRead").getAsBoolean());
    }

    /** A call-log intent opens the dashboard with the "Log call" choice; "Log as new activity" opens the add-task screen. */
    @Test
    public void callLogIntentOffersToLogTheCall() throws Exception {
        signIn();
        MainActivity again = start(new Intent("ACTION_CALL_LOG"));
        elapse(() -> find("Log as new activity") != null, 15000);
        assertNotNull("the dashboard is under the dialog", top(again, Dashboard2Fragment.class));
        assertNotNull(find("Log call"));
        View choice = find("Log as new activity");
        ((ListView) choice.getParent()).performItemClick(choice, 1, 1);
        tap("OK");
        assertNotNull("the call is logged as a new activity", await(again, AddTaskFragment.class));
    }

    /**
     * Sign-in fetches the session's data (team inboxes, teams, activity types, ClearBit, blocked
     * numbers, messenger conversations) and sets up calling: the assigned numbers, the voice token stored for
     * incoming calls, and the voice and text items in the side menu.
     */
    @Test
    public void signInFetchesSessionDataAndSetsUpCalling() throws Exception {
        List<String> log = Requests.log(server);
        MainActivity activity = signIn();
        List<String> expected = Arrays.asList("GET v3/users/teamInboxes", "GET core/v1/teams", "GET v1/activityTypes",
                "GET v3/apps/clearbit", "GET text-and-calling/v1/block-numbers", "GET messenger/v1/inboxes/conversations",
                "GET v1/telephony/twilio/numbers/assigned", "GET v1/telephony/twilio/numbers",
                "GET v1/telephony/twilio/token/demo_crm_app_example_mobile_1");
        settle(() -> new ArrayList<>(log).containsAll(expected) && !AppPreferences.getInstance().getTwilioAccessToken().isEmpty(), 40000);
        for (String request : expected) {
            assertTrue(request + " in " + log, log.contains(request));
        }
        assertFalse("the voice token is stored for incoming calls", AppPreferences.getInstance().getTwilioAccessToken().isEmpty());
        View menu = activity.getWindow().getDecorView();
        for (String item : new String[] {"VOICE_CALL_ITEM", "TEXT_MESSAGE_ITEM", "TEAM_INBOX_ITEM"}) {
            settle(() -> drawerItem(menu, item) != null && drawerItem(menu, item).getVisibility() == View.VISIBLE, 5000);
            assertTrue(item, drawerItem(menu, item) != null && drawerItem(menu, item).getVisibility() == View.VISIBLE);
        }
    }

    /** An account that requires a newer app shows the update screen in place of the dashboard; Update opens the store and ends the session. */
    @Test
    public void requiredUpdateStopsTheStart() throws Exception {
        Requests.user(server, "demo@crm.example").addProperty("requiredAndroidAppVersion", 2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(() -> shown(activity, R.id.f_login_v_on_boarding), 10000);
        activity.findViewById(R.id.v_on_boarding_tv_sign_in).performClick();
        settle(() -> shown(activity, R.id.f_login_btn_login), 5000);
        ((EditText) activity.findViewById(R.id.f_login_et_email)).setText("demo@crm.example");
        ((EditText) activity.findViewById(R.id.f_login_et_password)).setText("demo1234");
        activity.findViewById(R.id.f_login_btn_login).performClick();
        assertTrue(waitFor("A new version of CRM is available. Please update to continue.", 20000));
        screen(activity, "update_required");
        assertNull("no dashboard", top(activity, Dashboard2Fragment.class));
        assertNull("a required update can't be put off", find("Later"));

        tap("Update");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.zalbezo.salesmate", store.getDataString());
        assertTrue("the session is cleared", AppPreferences.getInstance().getLoginInfo().isEmpty());
    }

    /**
     * Completing a task offers "Schedule Next", which opens the add-task screen; saving the next task
     * reaches the server and, after ten starts on this version, asks for a rating.
     */
    @Test
    public void scheduleNextAddsTheFollowUpAndAsksForRating() throws Exception {
        server.store().find("tasks", "401").remove("deal");
        MainActivity activity = signIn();
        // ten starts of this version since the last rating
        while (AppPreferences.getInstance().getAfterLogInAppOpenedCount() < 10) {
            AppPreferences.getInstance().incrementAfterLogInAppOpenedCount();
        }
        waitFor("Call Alice", 10000);
        rowOf("Call Alice").findViewById(R.id.r_activity_chk_activity_complete).performClick();
        tap("Connected");
        tap("Save");
        tap("Schedule Next");
        AddTaskFragment next = await(activity, AddTaskFragment.class);
        assertNotNull("the follow-up opens the add-task screen", next);
        settle(() -> shown(activity, R.id.v_redit_text_tv_text), 10000);
        // the form's lookups fill in after its first field shows
        settle(() -> false, 3000);
        ((EditText) activity.findViewById(R.id.v_redit_text_tv_text)).setText("A16 next step");
        activity.findViewById(R.id.f_add_task_save).performClick();
        settle(() -> crmserver.Records.withField(server, "tasks", "title", "A16 next step") != null
                && "12.25.0".equals(AppPreferences.getInstance().getLastRateVersionName()), 20000);
        assertNotNull("the next task reaches the server", crmserver.Records.withField(server, "tasks", "title", "A16 next step"));
        assertEquals("the rating prompt ran for this version", "12.25.0", AppPreferences.getInstance().getLastRateVersionName());
    }

    /** A web link in a text opens the browser; a number in it is copied through its actions. */
    @Test
    public void linksInATextHandOff() throws Exception {
        String body = "Quote at https://www.crm.example/quote or call +15551110009";
        server.store().find("textMessages", "1401").addProperty("body", body);
        server.store().find("textMessages", "1401").addProperty("message", body);
        MainActivity activity = signIn();
        DrawerItem texts = drawerItem(activity.getWindow().getDecorView(), "TEXT_MESSAGE_ITEM");
        settle(() -> texts.getVisibility() == View.VISIBLE, 5000);
        texts.performClick();
        settle(() -> shown(activity, R.id.r_text_messages_tv_title), 10000);
        rowOf("Alice Anders").findViewById(R.id.r_text_messages_rl_main).performClick();
        settle(() -> find(body) != null, 10000);
        TextView message = find(body);

        touch(message, body.indexOf("crm.example"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.crm.example/quote", browser.getDataString());

        touch(message, body.indexOf("5551110009"));
        tap("Copy");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("+15551110009", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A finger's tap on the character at this place of the text view's text. */
    private static void touch(TextView view, int offset) throws InterruptedException {
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = layout.getPrimaryHorizontal(offset) + view.getTotalPaddingLeft() + 2;
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop();
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(() -> false, 500);
    }
}
