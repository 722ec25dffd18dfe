package com.zalbezo.salesmate.fragments.task;

import static org.junit.Assert.assertEquals;
import static com.zalbezo.salesmate.Screens.editText;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.top;

import android.widget.TextView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.dynaform.DynamicForm;

import org.junit.Test;

/**
 * The task detail screen: an edit saved from its menu shows on the detail (H11).
 */
public class TaskDetailTest extends SignedInTest {
    @Test
    public void editShowsOnTheDetail() throws Exception {
        MainActivity activity = Screens.signIn();
        activity.openTaskDetail("402");
        settle(() -> top(activity, TaskDetailFragment.class) != null && "Send proposal to Globex".equals(title(activity)), 10000);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_task_details_edit, 0);
        settle(() -> top(activity, EditTaskFragment.class) != null && form(activity) != null
                && form(activity).getWidget("title") != null, 10000);
        settle(() -> false, 2000);
        editText(form(activity).getWidget("title").getView()).setText("Send the signed proposal");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_edit_task_save, 0);
        settle(() -> top(activity, TaskDetailFragment.class) != null && "Send the signed proposal".equals(title(activity)), 10000);
        screen(activity, "task_edited");
        assertEquals("Send the signed proposal", server.store().find("tasks", "402").get("title").getAsString());
        assertEquals("the detail shows the saved title", "Send the signed proposal", title(activity));
    }

    private static String title(MainActivity activity) {
        TextView view = activity.findViewById(R.id.f_task_details_tv_title);
        return view == null ? null : view.getText().toString();
    }

    private static DynamicForm form(MainActivity activity) {
        return activity.findViewById(R.id.f_add_task_form_df_form);
    }
}
