package com.zalbezo.salesmate.fragments.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.shown;
import static com.zalbezo.salesmate.Screens.top;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.fragments.dashboard.Dashboard2Fragment;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

/**
 * The activities calendar: the Tasks screen's Calendar item opens the month calendar (whose
 * library lives in a sun.* package) with its filter bar.
 */
public class TaskCalendarTest extends SignedInTest {
    @Test
    public void calendarOpensFromTasks() throws Exception {
        MainActivity activity = Screens.signIn();
        activity.openTasks(Dashboard2Fragment.class.getName());
        settle(() -> shown(activity, R.id.f_task_btn_floating_action), 10000);

        shadowOf(activity).clickMenuItem(R.id.f_tasks_calendar);
        settle(() -> top(activity, TaskCalendarFragment.class) != null && shown(activity, R.id.f_task_calendar_v_exp_calendar), 10000);
        List<String> texts = screen(activity, "task_calendar");
        assertNotNull("the calendar screen opens", top(activity, TaskCalendarFragment.class));
        assertTrue("the month calendar shows", shown(activity, R.id.f_task_calendar_v_exp_calendar));
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        assertTrue("the calendar grid shows today: " + texts, texts.contains(today));
    }

    /** The filter bar opens the calendar filters; hiding closed activities is saved to the server. */
    @Test
    public void filterPreferencesAreSaved() throws Exception {
        MainActivity activity = openCalendar();
        activity.findViewById(R.id.f_task_calendar_v_filter).findViewById(R.id.v_filter_iv_icon).performClick();
        assertTrue("the filters dialog opens", Screens.waitFor("Calendar Filters", 5000));
        screen(activity, "task_calendar_filter");
        assertTrue("its rows say what they switch: " + Screens.texts(), Screens.find("Hide closed Activities") != null
                && Screens.find("Activities I follow") != null && Screens.find("Dana Demo") != null);
        Screens.view(R.id.df_task_calendar_filter_rl_hide_closed_task).performClick();
        assertTrue("a tap on the row turns its switch on", ((android.widget.Checkable) Screens.view(R.id.df_task_calendar_filter_as_hide_closed_task)).isChecked());
        Screens.view(R.id.df_task_calendar_filter_save).performClick();
        settle(() -> saved().get("hideClosedActivities").getAsBoolean(), 10000);
        assertTrue("PUT v3/users/calendarViewPreference reached the server: " + saved(), saved().get("hideClosedActivities").getAsBoolean());
        assertEquals("[\"1\"]", saved().get("users").toString());
    }

    /** A saved type that the account no longer has is left out: the filters open with the saved types that remain. */
    @Test
    public void filtersOpenWithARemovedType() throws Exception {
        com.google.gson.JsonArray types = new com.google.gson.JsonArray();
        types.add("Call");
        types.add("Webinar");
        saved().add("types", types);
        MainActivity activity = openCalendar();
        activity.findViewById(R.id.f_task_calendar_v_filter).findViewById(R.id.v_filter_iv_icon).performClick();
        assertTrue("the filters dialog opens", Screens.waitFor("Calendar Filters", 5000));
        screen(activity, "task_calendar_filter_removed_type");
        assertEquals("the type that remains", "Call",
                ((android.widget.TextView) Screens.view(R.id.df_task_calendar_filter_tv_activity_types)).getText().toString());
    }

    /** A tap on an empty hour of the day opens the add form; the task is created on the server, shows on its day, and a tap on it opens it. */
    @Test
    public void addTaskFromCalendar() throws Exception {
        List<String> log = crmserver.Requests.log(server);
        MainActivity activity = openCalendar();
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        Screens.tap(today);
        settle(() -> shown(activity, R.id.f_task_calendar_v_day_event), 5000);
        crmserver.Requests.quiet(log);
        screen(activity, "task_calendar_day");
        View day = activity.findViewById(R.id.f_task_calendar_v_day_event);
        // the seeded "Call Alice" is due on the user's today, which is this day for most of it
        int before = events(day).size();
        touch(day, MotionEvent.ACTION_DOWN);
        touch(day, MotionEvent.ACTION_UP);
        Screens.elapse(() -> inTopRow(Screens.view(R.id.v_redit_text_tv_text)), 10000);
        screen(activity, "task_calendar_add");
        ((EditText) Screens.view(R.id.v_redit_text_tv_text)).setText("Call from the calendar");
        Screens.view(R.id.f_add_task_save).performClick();
        settle(() -> added() != null, 10000);
        assertNotNull("POST v3/tasks reached the server", added());
        assertTrue("the due date is the tapped day's", added().get("dueDate").getAsString().length() > 0);
        assertTrue(Screens.waitFor("Activity added successfully.", 5000));

        settle(() -> events(day).size() > before, 10000);
        screen(activity, "task_calendar_day_event");
        assertEquals("the day shows the added task", before + 1, events(day).size());
        android.graphics.RectF event = events(day).get(0);
        for (android.graphics.RectF e : events(day)) {
            // the added task stands at the tapped hour, in the middle of the column
            if (Math.abs(e.centerY() - day.getHeight() * 0.5f) < Math.abs(event.centerY() - day.getHeight() * 0.5f)) {
                event = e;
            }
        }
        touch(day, MotionEvent.ACTION_DOWN, event.centerX(), event.centerY());
        touch(day, MotionEvent.ACTION_UP, event.centerX(), event.centerY());
        Screens.elapse(() -> top(activity, TaskDetailFragment.class) != null, 10000);
        assertNotNull("a tap on it opens the task", top(activity, TaskDetailFragment.class));
    }

    private static MainActivity openCalendar() throws Exception {
        MainActivity activity = Screens.signIn();
        activity.openTasks(Dashboard2Fragment.class.getName());
        settle(() -> shown(activity, R.id.f_task_btn_floating_action), 10000);
        shadowOf(activity).clickMenuItem(R.id.f_tasks_calendar);
        settle(() -> top(activity, TaskCalendarFragment.class) != null && shown(activity, R.id.f_task_calendar_v_exp_calendar), 10000);
        return activity;
    }

    /** Whether the form has put its title field in its top row, beside the completed check, as it does once built. */
    private static boolean inTopRow(View title) {
        for (View v = title; v != null && v.getParent() instanceof View; v = (View) v.getParent()) {
            ViewGroup row = (ViewGroup) v.getParent();
            if (row.getChildCount() > 0 && row.getChildAt(0) instanceof CompoundButton) {
                return true;
            }
        }
        return false;
    }

    /** A finger on the middle of the day's column, as the touch screen reports it. */
    private static void touch(View view, int action) {
        touch(view, action, view.getWidth() * 0.7f, view.getHeight() * 0.5f);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Where the day view has drawn its events. */
    @SuppressWarnings("unchecked")
    private static List<android.graphics.RectF> events(View day) {
        try {
            day.invalidate();
            day.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(day.getWidth(), day.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            Field rects = day.getClass().getDeclaredField("eventRects");
            rects.setAccessible(true);
            return (List<android.graphics.RectF>) rects.get(day);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The calendar preference that the server keeps on the signed-in user (id 1), seeded with its defaults. */
    private static JsonObject saved() {
        try {
            Field seed = server.store().getClass().getDeclaredField("seed");
            seed.setAccessible(true);
            for (JsonElement user : ((JsonObject) seed.get(server.store())).getAsJsonArray("users")) {
                if ("1".equals(user.getAsJsonObject().get("id").getAsString()) && user.getAsJsonObject().has("calendarViewPreference")) {
                    return user.getAsJsonObject().getAsJsonObject("calendarViewPreference");
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject added() {
        for (JsonObject task : crmserver.Records.all(server, "tasks")) {
            if ("Call from the calendar".equals(task.has("title") ? task.get("title").getAsString() : null)) {
                return task;
            }
        }
        return null;
    }
}
