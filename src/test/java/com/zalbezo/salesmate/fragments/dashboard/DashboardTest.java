package com.zalbezo.salesmate.fragments.dashboard;

import static com.zalbezo.salesmate.Screens.find;
import static com.zalbezo.salesmate.Screens.rowOf;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.signIn;
import static com.zalbezo.salesmate.Screens.tap;
import static com.zalbezo.salesmate.Screens.texts;
import static com.zalbezo.salesmate.Screens.top;
import static com.zalbezo.salesmate.Screens.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.fragments.deal.DealsFragment;
import com.zalbezo.salesmate.fragments.task.TaskDetailFragment;

import org.junit.Test;

/** Dashboard (D1, D6, D7): the home screen after sign-in, its agenda and its jumps. */
public class DashboardTest extends SignedInTest {
    /** D1: the sales summary and today's agenda load from the server. */
    @Test
    public void showsSalesSummaryAndAgenda() throws Exception {
        MainActivity activity = signIn();
        waitFor("Call Alice", 10000);
        screen(activity, "dashboard");
        assertTrue("open deals' value of the pipeline", texts().contains("$15,000"));
        assertNotNull("today's task in the agenda", find("Call Alice"));
    }

    /** D6: ticking an agenda task and choosing an outcome completes it on the server. */
    @Test
    public void completeTaskFromAgenda() throws Exception {
        MainActivity activity = signIn();
        waitFor("Call Alice", 10000);
        rowOf("Call Alice").findViewById(R.id.r_activity_chk_activity_complete).performClick();
        tap("Connected");
        screen(activity, "dashboard_outcome");
        tap("Save");
        settle(() -> server.store().find("tasks", "401").get("isCompleted").getAsBoolean(), 10000);
        assertTrue(server.store().find("tasks", "401").get("isCompleted").getAsBoolean());
        assertTrue("the schedule-next snackbar", waitFor("Schedule Next", 5000));
    }

    /** D7: "View Deals pipeline" opens the deals board; an agenda row opens the task. */
    @Test
    public void jumpsToDealsAndTask() throws Exception {
        MainActivity activity = signIn();
        waitFor("Call Alice", 10000);
        tap("Call Alice");
        settle(() -> top(activity, TaskDetailFragment.class) != null, 10000);
        assertNotNull("the agenda row opens the task", top(activity, TaskDetailFragment.class));

        activity.onBackPressed();
        tap("View Deals pipeline");
        settle(() -> top(activity, DealsFragment.class) != null, 10000);
        assertNotNull("the summary opens the deals board", top(activity, DealsFragment.class));
    }
}
