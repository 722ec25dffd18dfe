package com.zalbezo.salesmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.core.AppPreferences;

import crmserver.CrmServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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

    /** Prints the texts on the screen and writes it to target/screens/NAME.png. */
    private static void screen(MainActivity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen '" + name + "' texts: " + texts);
        File png = new File("target/screens/" + name + ".png");
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen '" + name + "' written to " + png.getAbsolutePath());
    }

    private static boolean shown(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** Runs the main looper until the condition holds, while the app's background calls finish. */
    private static void settle(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
    }

    /** The texts of the views drawn on screen: shown, inside the window, and not under an opaque sibling that covers them. */
    private static void collectTexts(View view, List<String> texts) {
        Rect visible = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(visible)) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int first = 0;
            for (int i = group.getChildCount() - 1; i > 0 && first == 0; i--) {
                View child = group.getChildAt(i);
                boolean opaque = child.getBackground() != null && child.getBackground().getOpacity() == PixelFormat.OPAQUE;
                if (child.isShown() && opaque && child.getWidth() >= group.getWidth() && child.getHeight() >= group.getHeight()) {
                    first = i;
                }
            }
            for (int i = first; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
