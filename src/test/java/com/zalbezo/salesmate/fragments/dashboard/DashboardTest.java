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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.fragments.deal.DealsFragment;
import com.zalbezo.salesmate.fragments.task.TaskDetailFragment;

import crmserver.Requests;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Dashboard (D1, D2, D6, D7): the home screen after sign-in, its summary's filter, its agenda and its jumps. */
public class DashboardTest extends SignedInTest {
    /** D1: the sales summary and today's agenda load from the server. */
    @Test
    public void showsSalesSummaryAndAgenda() throws Exception {
        MainActivity activity = signIn();
        waitFor("Call Alice", 10000);
        screen(activity, "dashboard");
        assertTrue("open deals' value of the pipeline: " + texts(), waitFor("$15,000", 10000));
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

    /** D2: the summary's duration "Last Year" asks the server for last year's summary and shows its label. */
    @Test
    public void filterSummaryByDuration() throws Exception {
        List<String> log = Requests.log(server);
        MainActivity activity = signIn();
        waitFor("Call Alice", 10000);
        activity.findViewById(R.id.v_sales_summary_duration).performClick();
        tap("Last Year");
        int year = LocalDate.now().getYear() - 1;
        settle(() -> summaryAsked(log, "01/01/" + year, "12/31/" + year), 10000);
        screen(activity, "dashboard_last_year");
        assertTrue("the summary is asked for last year: " + log, summaryAsked(log, "01/01/" + year, "12/31/" + year));
        assertEquals("Last Year", ((TextView) activity.findViewById(R.id.v_sales_summary_duration)).getText().toString());
    }

    private static boolean summaryAsked(List<String> log, String from, String to) {
        for (String request : new ArrayList<>(log)) {
            if (request.startsWith("POST v3/deals/salesPipeline/widget") && request.contains(from) && request.contains(to)) {
                return true;
            }
        }
        return false;
    }
}
