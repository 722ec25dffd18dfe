package com.zalbezo.salesmate.fragments.task;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.shown;
import static com.zalbezo.salesmate.Screens.top;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.fragments.dashboard.Dashboard2Fragment;

import org.junit.Test;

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
}
