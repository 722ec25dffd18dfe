package com.zalbezo.salesmate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.fragments.dashboard.Dashboard2Fragment;
import com.zalbezo.salesmate.views.DrawerItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

/** Drives the app's screens in tests: signing in, waiting for the background calls, and what shows. */
public final class Screens {
    private static final List<MainActivity> started = new ArrayList<>();

    private Screens() {
    }

    /** Notes each launcher activity that the test starts, for {@link #stopTimers()}. */
    public static void trackStarts() {
        started.clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) {
                if (activity instanceof MainActivity) {
                    started.add((MainActivity) activity);
                }
            }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    /**
     * Stops the refresh timers of the test's launcher activities, as the end of its process would: the tests
     * never destroy them, and a later tick would fetch the assigned numbers into a later test of the JVM.
     */
    public static void stopTimers() throws ReflectiveOperationException {
        Field refreshTimer = MainActivity.class.getDeclaredField("refreshTimer");
        refreshTimer.setAccessible(true);
        for (MainActivity activity : started) {
            Timer timer = (Timer) refreshTimer.get(activity);
            if (timer != null) {
                timer.cancel();
            }
        }
        started.clear();
    }

    /** Starts the launcher activity and signs in as the seeded user through the login screen. */
    public static MainActivity signIn() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(() -> shown(activity, R.id.f_login_v_on_boarding), 10000);
        activity.findViewById(R.id.v_on_boarding_tv_sign_in).performClick();
        settle(() -> shown(activity, R.id.f_login_btn_login), 5000);
        ((EditText) activity.findViewById(R.id.f_login_et_email)).setText("demo@crm.example");
        ((EditText) activity.findViewById(R.id.f_login_et_password)).setText("demo1234");
        activity.findViewById(R.id.f_login_btn_login).performClick();
        settle(() -> shown(activity, R.id.a_main_trial_expired) || top(activity, Dashboard2Fragment.class) != null, 20000);
        // The session data (modules, pipelines) that the screens read arrives after the dashboard shows.
        if (top(activity, Dashboard2Fragment.class) != null) {
            settle(() -> com.zalbezo.salesmate.core.AppPreferences.getInstance().getModuleByName("Deal") != null
                    && com.zalbezo.salesmate.core.AppPreferences.getInstance().getDealPipelines() != null, 20000);
        }
        return activity;
    }

    /** Opens the side menu from the toolbar and taps the item with this label. */
    public static void menu(MainActivity activity, String label) throws InterruptedException {
        for (int i = 0; i < 5 && find(label) == null; i++) {
            activity.openMenu();
            waitFor(label, 3000);
        }
        if (find(label) == null) {
            throw new AssertionError("the side menu has no \"" + label + "\": " + texts());
        }
        tap(label);
        settle(() -> false, 1000);
    }

    /** The shown fragment of the given class, or null. */
    public static <T extends Fragment> T top(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Prints the texts on the screen and writes it to target/screens/NAME.png. */
    public static List<String> screen(MainActivity activity, String name) throws Exception {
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
        return texts;
    }

    /** The side-menu item with the given id inside the view, or null. */
    public static DrawerItem drawerItem(View view, String itemId) {
        if (view instanceof DrawerItem && itemId.equals(((DrawerItem) view).getItemId())) {
            return (DrawerItem) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DrawerItem item = drawerItem(((ViewGroup) view).getChildAt(i), itemId);
                if (item != null) {
                    return item;
                }
            }
        }
        return null;
    }

    /** The root views of the app's windows (activity, dialogs, sheets, popups), the topmost last. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> roots = new ArrayList<>();
            for (View root : (List<View>) views.get(instance)) {
                if (root.isShown()) {
                    roots.add(root);
                }
            }
            return roots;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown view with this text in the topmost window that has one, or null. */
    public static TextView find(String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView found = find(roots.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until a view with this text shows in any window. */
    public static boolean waitFor(String text, long timeoutMs) throws InterruptedException {
        settle(() -> find(text) != null, timeoutMs);
        return find(text) != null;
    }

    /** Taps the shown view with this text: the view itself if it takes clicks, else its nearest ancestor that does. */
    public static void tap(String text) throws InterruptedException {
        waitFor(text, 5000);
        View view = find(text);
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\"");
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle(() -> false, 300);
    }

    /** The list row (a RecyclerView's or ListView's child) that shows this text, or null. */
    public static View rowOf(String text) {
        View view = find(text);
        while (view != null && view.getParent() instanceof View
                && !(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof android.widget.AbsListView)) {
            view = (View) view.getParent();
        }
        return view != null && view.getParent() instanceof View ? view : null;
    }

    /** The view itself if it is an EditText, else its first EditText inside (a search view's, a form widget's). */
    public static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view with this id in the topmost window that has one (dialogs and sheets included), or null. */
    public static View view(int id) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = roots.get(i).findViewById(id);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    /** The texts in all windows (as {@link #screen} collects them). */
    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            collectTexts(root, texts);
        }
        return texts;
    }

    public static boolean shown(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** In the open Custom schedule dialog, picks the time zone by its name and the date (month from 0), as a user taps them. */
    public static void pickZoneAndDate(String zone, int year, int month, int day) throws InterruptedException {
        settle(() -> view(R.id.df_custom_schedule_rl_timezone) != null, 10000);
        view(R.id.df_custom_schedule_rl_timezone).performClick();
        tap(zone);
        view(R.id.df_custom_schedule_rl_date).performClick();
        settle(() -> view(R.id.df_datepicker_dt_datepicker) != null, 5000);
        ((DatePicker) view(R.id.df_datepicker_dt_datepicker)).updateDate(year, month, day);
        view(R.id.df_datepicker_btn_done).performClick();
        settle(() -> view(R.id.df_datepicker_dt_datepicker) == null, 5000);
    }

    /** Runs the main looper until the condition holds, while the app's background calls finish. */
    public static void settle(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
    }

    /**
     * As {@link #settle}, and moves the main looper's clock with the real time, so that delayed work runs
     * (the splash of a start with a stored login, delayed screen changes).
     */
    public static void elapse(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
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
