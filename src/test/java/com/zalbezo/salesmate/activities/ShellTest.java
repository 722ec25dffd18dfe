package com.zalbezo.salesmate.activities;

import static com.zalbezo.salesmate.Screens.elapse;
import static com.zalbezo.salesmate.Screens.find;
import static com.zalbezo.salesmate.Screens.menu;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.shown;
import static com.zalbezo.salesmate.Screens.signIn;
import static com.zalbezo.salesmate.Screens.tap;
import static com.zalbezo.salesmate.Screens.top;
import static com.zalbezo.salesmate.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.fragments.companies.CompaniesFragment;
import com.zalbezo.salesmate.fragments.contact.AddContactFragment;
import com.zalbezo.salesmate.fragments.contact.ContactDetailFragment;
import com.zalbezo.salesmate.fragments.contact.ContactsFragment;
import com.zalbezo.salesmate.fragments.dashboard.Dashboard2Fragment;
import com.zalbezo.salesmate.fragments.deal.DealDetailFragment;
import com.zalbezo.salesmate.fragments.deal.DealsFragment;
import com.zalbezo.salesmate.fragments.task.TaskDetailFragment;
import com.zalbezo.salesmate.fragments.task.TasksFragment;
import com.zalbezo.salesmate.services.FCMService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * App shell (A2, A3, A10, A11, A12, A13): a second start resumes the stored session, an offline start
 * retries, the side menu opens each module, and deep links, launcher shortcuts and notification taps
 * open their screens.
 */
public class ShellTest extends SignedInTest {
    private static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static <T extends Fragment> T await(MainActivity activity, Class<T> type) throws InterruptedException {
        elapse(() -> top(activity, type) != null, 15000);
        return top(activity, type);
    }

    /** A2: a new start with the stored login refreshes the session and lands on the dashboard, no login form. */
    @Test
    public void resumesStoredSession() throws Exception {
        signIn();
        MainActivity again = start(new Intent(Intent.ACTION_MAIN));
        assertNotNull(await(again, Dashboard2Fragment.class));
        assertTrue("no login form", !shown(again, R.id.f_login_btn_login));
    }

    /** A3: offline at start the retry view shows; with the network back, Retry starts the session. */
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

    /** A10: the side menu opens each module's screen. */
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

    /** A11: a link to a record of the user's own account opens it; another account's link goes to the login. */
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

    /** A12: the launcher shortcuts that sign-in publishes open the add screens. */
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

    /** A13: tapping a pushed notification marks it read on the server and opens its task. */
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
}
