/*
 * Checks the task detail against the test server. One test opens task 402 and waits for the Info
 * tab's owner field to carry a user's full name. The other seeds task 402 with a daily recurrence
 * and a recurrence id, stops it from the toolbar menu, and waits for the stored task to lose both
 * fields. owner() reads the owner widget of the read-only form, and texts() gathers the text of
 * its view tree.
 */
package com.zalbezo.salesmate.fragments.task;

import static org.junit.Assert.assertEquals;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.signIn;
import static com.zalbezo.salesmate.Screens.top;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.dynaform.ReadOnlyDynamicForm;
import com.zalbezo.salesmate.dynaform.widgets.FormWidget;
import com.zalbezo.salesmate.SignedInTest;

import org.junit.Test;

/**
 * A task's detail as the replacement server answers it: its owner named as the user, not an id; a
 * recurring task offers Stop recurrence, which ends the recurrence on the server.
 */
public class TaskDetailServerTest extends SignedInTest {
    @Test
    public void ownerShowsByName() throws Exception {
        MainActivity activity = signIn();
        activity.openTaskDetail("402");
        settle(() -> top(activity, TaskDetailFragment.class) != null, 10000);
        // Waits on a partial match first, because the owner's name can arrive after the fragment
        // is on top; the exact comparison follows the screenshot.
        settle(() -> owner(activity).contains("Sam"), 10000);
        screen(activity, "task_owner");
        // trim() drops any spacing that texts() picks up when it joins several text views of the
        // widget.
        assertEquals("the Info tab names the task's owner, not its id", "Sam Seller", owner(activity).trim());
    }

    @Test
    public void stopRecurrence() throws Exception {
        com.google.gson.JsonObject daily = new com.google.gson.JsonObject();
        daily.addProperty("repeats", "Daily");
        daily.addProperty("repeatEvery", "1");
        // The recurrence is seeded before signing in, so the detail loads a task that recurs and
        // can offer the stop action.
        server.store().find("tasks", "402").add("recurrence", daily);
        server.store().find("tasks", "402").addProperty("recurrenceId", 7402);
        MainActivity activity = signIn();
        activity.openTaskDetail("402");
        // findItem() gives null until the toolbar menu is inflated, and the item may exist while
        // hidden, so both are polled before it is invoked.
        settle(() -> top(activity, TaskDetailFragment.class) != null
                && activity.getToolbar().getMenu().findItem(R.id.f_task_details_stop_recurrence) != null
                && activity.getToolbar().getMenu().findItem(R.id.f_task_details_stop_recurrence).isVisible(), 10000);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_task_details_stop_recurrence, 0);
        com.zalbezo.salesmate.Screens.tap("Yes");
        // Polls only on the recurrence id being removed; the assertion then requires that the
        // recurrence object went with it.
        settle(() -> !server.store().find("tasks", "402").has("recurrenceId"), 10000);
        assertEquals("the server ends the recurrence", false, server.store().find("tasks", "402").has("recurrence"));
    }

    /** The text of the Info tab's Owner field. */
    private static String owner(MainActivity activity) {
        ReadOnlyDynamicForm form = activity.findViewById(R.id.f_task_info_df_form);
        // Returns "" rather than throwing while the form or its owner widget is not built yet, so
        // settle conditions keep polling.
        FormWidget widget = form == null ? null : form.getWidget("owner");
        return widget == null ? "" : texts(widget.getView());
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // The widget's title text view is left out, so only the value text is compared.
        if (view instanceof TextView && view.getId() != R.id.v_rtextview_tv_title) {
            sb.append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth-first, so child texts are joined in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
