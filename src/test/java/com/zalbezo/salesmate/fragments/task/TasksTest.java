package com.zalbezo.salesmate.fragments.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.shown;
import static com.zalbezo.salesmate.Screens.top;

import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.fragments.dashboard.Dashboard2Fragment;

import org.junit.Test;

/**
 * Tasks (H9, H1, H3, H2, H4): a task added through the add-task form (Tasks FAB, title, Save) reaches the
 * replacement server and shows in the task list loaded from it; completing one from the list; search and
 * reschedule.
 */
public class TasksTest extends SignedInTest {
    @Test
    public void addTask() throws Exception {
        MainActivity activity = Screens.signIn();
        activity.openTasks(Dashboard2Fragment.class.getName());
        settle(() -> shown(activity, R.id.f_task_btn_floating_action), 20000);

        activity.findViewById(R.id.f_task_btn_floating_action).performClick();
        settle(() -> top(activity, AddTaskFragment.class) != null && shown(activity, R.id.v_redit_text_tv_text), 20000);
        settle(() -> false, 3000);
        screen(activity, "task_add");
        ((EditText) activity.findViewById(R.id.v_redit_text_tv_text)).setText("Call the new lead");
        activity.findViewById(R.id.f_add_task_save).performClick();
        settle(() -> top(activity, TaskDetailFragment.class) != null, 20000);
        assertNotNull("saving opens the new task's detail", top(activity, TaskDetailFragment.class));

        activity.openTasks(Dashboard2Fragment.class.getName());
        settle(() -> listed(activity, "Call the new lead"), 20000);
        screen(activity, "task_list");
        assertTrue("the task list loaded from the server shows the new task", listed(activity, "Call the new lead"));
    }

    /** H3: a row's complete button with an outcome completes the task on the server. */
    @Test
    public void completeFromList() throws Exception {
        MainActivity activity = openList();
        Screens.rowOf("Call Alice").findViewById(R.id.r_task_fl_complete).performClick();
        Screens.tap("No Answer");
        Screens.tap("Save");
        settle(() -> server.store().find("tasks", "401").get("isCompleted").getAsBoolean(), 20000);
        assertEquals("No Answer", server.store().find("tasks", "401").get("outcome").getAsString());
        assertTrue(Screens.waitFor("Schedule Next", 5000));
    }

    /** H2, H4: the search field narrows the list; a row's reschedule takes the picked date and time to the server. */
    @Test
    public void searchAndReschedule() throws Exception {
        MainActivity activity = openList();
        Screens.editText(activity.findViewById(R.id.f_tasks_et_search)).setText("Globex");
        settle(() -> Screens.find("Call Alice") == null && Screens.find("Send proposal to Globex") != null, 20000);
        screen(activity, "tasks_search");
        assertNull(Screens.find("Call Alice"));

        Screens.rowOf("Send proposal to Globex").findViewById(R.id.r_task_fl_reschedule).performClick();
        settle(() -> Screens.view(R.id.df_datepicker_dt_datepicker) != null, 5000);
        ((DatePicker) Screens.view(R.id.df_datepicker_dt_datepicker)).updateDate(2031, 6, 4);
        Screens.view(R.id.df_datepicker_btn_done).performClick();
        settle(() -> Screens.view(R.id.df_timepicker_tp_timepicker) != null, 5000);
        ((TimePicker) Screens.view(R.id.df_timepicker_tp_timepicker)).setHour(9);
        ((TimePicker) Screens.view(R.id.df_timepicker_tp_timepicker)).setMinute(30);
        Screens.view(R.id.df_timepicker_btn_done).performClick();
        settle(() -> server.store().find("tasks", "402").get("dueDate").getAsString().startsWith("07/04/2031"), 20000);
        assertEquals("07/04/2031 09:30 AM", server.store().find("tasks", "402").get("dueDate").getAsString());
        settle(() -> Screens.texts().toString().contains("07/04/2031 09:30 AM"), 5000);
        assertTrue("the row shows the new due date", Screens.texts().toString().contains("07/04/2031 09:30 AM"));
    }

    private static MainActivity openList() throws Exception {
        MainActivity activity = Screens.signIn();
        Screens.menu(activity, "Activities");
        Screens.waitFor("Call Alice", 20000);
        return activity;
    }

    /** Whether a row of the shown task list has this title, scrolling the list through its rows. */
    private static boolean listed(MainActivity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.f_tasks_rv_contacts);
        for (int p = 0; list != null && list.isShown() && p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView row = list.getChildAt(i).findViewById(R.id.r_task_tv_title);
                if (row != null && row.isShown() && title.equals(row.getText().toString())) {
                    return true;
                }
            }
        }
        return false;
    }
}
