package com.zalbezo.salesmate.fragments.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.shown;
import static com.zalbezo.salesmate.Screens.top;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.fragments.dashboard.Dashboard2Fragment;

import org.junit.Test;

/**
 * Tasks (H9, H1, H3): a task added through the add-task form (Tasks FAB, title, Save) reaches the
 * replacement server and shows in the task list loaded from it; completing one from the list.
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
