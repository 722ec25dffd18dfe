package com.zalbezo.salesmate.fragments.task;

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
 * Tasks: a task added through the add-task form (Tasks FAB, title, Save) reaches the replacement
 * server and shows in the task list loaded from it.
 */
public class TasksTest extends SignedInTest {
    @Test
    public void addTask() throws Exception {
        MainActivity activity = Screens.signIn();
        activity.openTasks(Dashboard2Fragment.class.getName());
        settle(() -> shown(activity, R.id.f_task_btn_floating_action), 10000);

        activity.findViewById(R.id.f_task_btn_floating_action).performClick();
        settle(() -> top(activity, AddTaskFragment.class) != null && shown(activity, R.id.v_redit_text_tv_text), 10000);
        settle(() -> false, 3000);
        screen(activity, "task_add");
        ((EditText) activity.findViewById(R.id.v_redit_text_tv_text)).setText("Call the new lead");
        activity.findViewById(R.id.f_add_task_save).performClick();
        settle(() -> top(activity, TaskDetailFragment.class) != null, 10000);
        assertNotNull("saving opens the new task's detail", top(activity, TaskDetailFragment.class));

        activity.openTasks(Dashboard2Fragment.class.getName());
        settle(() -> listed(activity, "Call the new lead"), 10000);
        screen(activity, "task_list");
        assertTrue("the task list loaded from the server shows the new task", listed(activity, "Call the new lead"));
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
