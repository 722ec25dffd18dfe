package com.zalbezo.salesmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.shown;

import android.widget.EditText;

import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.core.AppPreferences;

import crmserver.CrmServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start: the launcher activity, through the real App and MainActivity, against the
 * replacement server (stubs/crmserver) that the hosts file in the JVM options points the app at.
 * {@link #start()} is the README's start command: it prints the texts of each screen and writes
 * target/screens/start.png (the first screen: the login screen's onboarding), login.png (the login
 * form) and session.png (after signing in: the subscription gate, an expired trial by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStartTest {
    private static CrmServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = CrmServer.startHttps(443);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void trackStarts() {
        Screens.trackStarts();
    }

    @After
    public void stopTimers() throws Exception {
        Screens.stopTimers();
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(() -> shown(activity, R.id.f_login_v_on_boarding), 10000);
        screen(activity, "start");
        assertTrue("a new user first sees the onboarding of the login screen", shown(activity, R.id.f_login_v_on_boarding));

        activity.findViewById(R.id.v_on_boarding_tv_sign_in).performClick();
        settle(() -> !shown(activity, R.id.f_login_v_on_boarding), 5000);
        screen(activity, "login");
        assertTrue("the login screen shows", shown(activity, R.id.f_login_btn_login) && !shown(activity, R.id.f_login_v_on_boarding));

        ((EditText) activity.findViewById(R.id.f_login_et_email)).setText("demo@crm.example");
        ((EditText) activity.findViewById(R.id.f_login_et_password)).setText("demo1234");
        activity.findViewById(R.id.f_login_btn_login).performClick();
        settle(() -> shown(activity, R.id.a_main_trial_expired), 20000);
        screen(activity, "session");
        assertEquals("demo@crm.example", AppPreferences.getInstance().getLoginRes().getEmail());
        assertTrue("the session starts and the subscription gate shows the expired trial", shown(activity, R.id.a_main_trial_expired));
    }

    /** A stored login the app can't read (cut short, as when the app was stopped while saving it): the app starts signed out. */
    @Test
    @Config(application = CutLoginApp.class)
    public void unreadableStoredLoginStartsSignedOut() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(() -> shown(activity, R.id.f_login_v_on_boarding), 10000);
        assertTrue("the login screen shows", shown(activity, R.id.f_login_v_on_boarding));
        assertEquals("the unreadable login is cleared", "", AppPreferences.getInstance().getLoginInfo());
    }

    /** The app with its stored login cut short. */
    public static class CutLoginApp extends com.zalbezo.salesmate.core.App {
        @Override
        public void onCreate() {
            getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE).edit()
                    .putString("LOGIN_INFO", "{\"email\":\"demo@crm.example\",\"sessionTo").commit();
            super.onCreate();
        }
    }

    /** Sign-in checks: an empty form is refused with no call; a wrong password keeps the login form with its message. */
    @Test
    public void loginRefusesEmptyFormAndWrongPassword() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(() -> shown(activity, R.id.f_login_v_on_boarding), 10000);
        activity.findViewById(R.id.v_on_boarding_tv_sign_in).performClick();
        settle(() -> shown(activity, R.id.f_login_btn_login), 5000);
        activity.findViewById(R.id.f_login_btn_login).performClick();
        settle(() -> false, 500);
        assertEquals("Enter email and password", String.valueOf(ShadowToast.getTextOfLatestToast()));

        ((EditText) activity.findViewById(R.id.f_login_et_email)).setText("demo@crm.example");
        ((EditText) activity.findViewById(R.id.f_login_et_password)).setText("wrong-pass");
        activity.findViewById(R.id.f_login_btn_login).performClick();
        settle(() -> "Invalid email or password".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        assertEquals("Invalid email or password", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue("the login form stays", shown(activity, R.id.f_login_btn_login));
        assertTrue("no session", AppPreferences.getInstance().getLoginRes() == null);
    }
}
