/*
 * Signs in against the replacement server and checks the home dashboard, its sales summary, its
 * agenda and a saved dashboard, through both the views and the server. Several tests first edit
 * the server's store, such as a deal's dates or pipeline or the seeded dashboard's saved filter,
 * so the app loads that input after sign-in. Requests.log gives a growing list of the requests the
 * app sends. The asked and summaryAsked helpers scan copies of that list for part of a request
 * line. The filter tests take a subList from a size noted just before Apply, so only later
 * requests count. openSavedDashboard is the shared path into the saved "Sales dashboard".
 */
package com.zalbezo.salesmate.fragments.dashboard;

import static com.zalbezo.salesmate.Screens.find;
import static com.zalbezo.salesmate.Screens.rowOf;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.signIn;
import static com.zalbezo.salesmate.Screens.tap;
import static com.zalbezo.salesmate.Screens.texts;
import static com.zalbezo.salesmate.Screens.top;
import static com.zalbezo.salesmate.Screens.view;
import static com.zalbezo.salesmate.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.fragments.deal.DealsFragment;
import com.zalbezo.salesmate.fragments.reports.ReportsFragment;
import com.zalbezo.salesmate.fragments.task.TaskDetailFragment;
import com.zalbezo.salesmate.views.DashboardWidgetView;
import com.zalbezo.salesmate.views.DashboardWidgetViewFullScreen;
import com.zalbezo.salesmate.webservices.models.DateRangeFixed;

import crmserver.Requests;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Dashboard: the home screen after sign-in, its summary's filter, its agenda and its jumps; a saved
 * dashboard's widgets and filters.
 */
public class DashboardTest extends SignedInTest {
    /** The sales summary and today's agenda load from the server. */
    @Test
    public void showsSalesSummaryAndAgenda() throws Exception {
        MainActivity activity = signIn();
        waitFor("Call Alice", 10000);
        screen(activity, "dashboard");
        // The summary's open-pipeline value must reach $15,000 within the wait; the message lists
        // the screen's texts when it does not.
        assertTrue("open deals' value of the pipeline: " + texts(), waitFor("$15,000", 10000));
        assertNotNull("today's task in the agenda", find("Call Alice"));
    }

    /** Today's agenda leaves out the open task due in 2030. */
    @Test
    public void agendaListsTodaysTasksOnly() throws Exception {
        MainActivity activity = signIn();
        assertTrue("the task due today: " + texts(), waitFor("Call Alice", 10000));
        screen(activity, "dashboard_agenda");
        assertNull("no task of another day", find("Send proposal to Globex"));
        // No line of the form "No ... today." may show while a task is listed, so the empty-state
        // text must stay hidden.
        assertTrue("no empty message over the tasks: " + texts(), texts().stream().noneMatch(t -> t.startsWith("No ") && t.endsWith(" today.")));
    }

    /** Ticking an agenda task and choosing an outcome completes it on the server. */
    @Test
    public void completeTaskFromAgenda() throws Exception {
        MainActivity activity = signIn();
        waitFor("Call Alice", 10000);
        // Ticking the row's complete checkbox opens the outcome choice; Connected is picked and
        // Save submits it.
        rowOf("Call Alice").findViewById(R.id.r_activity_chk_activity_complete).performClick();
        tap("Connected");
        screen(activity, "dashboard_outcome");
        tap("Save");
        // Task 401 is the agenda's Call Alice row; the poll waits for the server's isCompleted to
        // become true.
        settle(() -> server.store().find("tasks", "401").get("isCompleted").getAsBoolean(), 10000);
        assertTrue(server.store().find("tasks", "401").get("isCompleted").getAsBoolean());
        assertTrue("the schedule-next snackbar", waitFor("Schedule Next", 5000));
    }

    /** "View Deals pipeline" opens the deals board; an agenda row opens the task. */
    @Test
    public void jumpsToDealsAndTask() throws Exception {
        MainActivity activity = signIn();
        waitFor("Call Alice", 10000);
        tap("Call Alice");
        settle(() -> top(activity, TaskDetailFragment.class) != null, 10000);
        assertNotNull("the agenda row opens the task", top(activity, TaskDetailFragment.class));

        // Back leaves the task detail so that the dashboard's View Deals pipeline link can be
        // tapped.
        activity.onBackPressed();
        tap("View Deals pipeline");
        settle(() -> top(activity, DealsFragment.class) != null, 10000);
        assertNotNull("the summary opens the deals board", top(activity, DealsFragment.class));
    }

    /** The summary's duration "Last Year" asks the server for last year's summary and shows its label and numbers. */
    @Test
    public void filterSummaryByDuration() throws Exception {
        // Test input: the won deal was closed today.
        server.store().find("deals", "303").addProperty("closedDate", LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy")));
        // Taking the log before signIn records the sign-in requests as well as the later summary
        // request.
        List<String> log = Requests.log(server);
        MainActivity activity = signIn();
        waitFor("Call Alice", 10000);
        // Deal 303, closed today, makes this year's won count read "1 Deals"; the summary must
        // show it before the duration changes.
        settle(() -> "1 Deals".equals(won(activity)), 10000);
        assertEquals("this year's won deal", "1 Deals", won(activity));
        activity.findViewById(R.id.v_sales_summary_duration).performClick();
        tap("Last Year");
        // Last year's first and last days are written MM/dd/yyyy to match the summary request. If
        // the current year is Y, the request must hold 01/01/ and 12/31/ each followed by Y-1.
        int year = LocalDate.now().getYear() - 1;
        settle(() -> summaryAsked(log, "01/01/" + year, "12/31/" + year), 10000);
        screen(activity, "dashboard_last_year");
        assertTrue("the summary is asked for last year: " + log, summaryAsked(log, "01/01/" + year, "12/31/" + year));
        assertEquals("Last Year", ((TextView) activity.findViewById(R.id.v_sales_summary_duration)).getText().toString());
        // No deal was won last year, so the count drops to "0 Deals" once the new summary arrives.
        settle(() -> "0 Deals".equals(won(activity)), 10000);
        assertEquals("no deal won last year", "0 Deals", won(activity));
    }

    /**
     * Reads the won-deals count label of the sales summary as shown, for example "1 Deals".
     */
    private static String won(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.v_sales_summary_tv_won_deal_total_count)).getText().toString();
    }

    /** The saved dashboard chosen from the title's sheet draws its summary and chart widgets from the counted deals. */
    @Test
    public void savedDashboardWidgets() throws Exception {
        // Test input: the deals were created today, in the saved range "This Month".
        for (String id : new String[] {"301", "302", "303"}) {
            server.store().find("deals", id).addProperty("createdAt", java.time.Instant.now().toString());
        }
        List<String> log = Requests.log(server);
        MainActivity activity = openSavedDashboard();
        assertTrue("the widget's title: " + texts(), waitFor("Deals by stage", 10000));
        settle(() -> find("Proposal") != null, 10000);
        screen(activity, "dashboard_saved");
        // The widget's data must be fetched for user 1's saved dashboard 801, widget 902.
        assertTrue("its data is asked: " + log, asked(log, "GET dashboard-and-report/v1/users/1/dashboards/801/widgets/902/data"));
        for (String stage : new String[] {"Proposal", "Qualified", "Won"}) {
            View row = rowOf(stage);
            assertNotNull("a row per stage: " + texts(), row);
            // Each of the three stage rows must show 1, one deal per stage.
            assertEquals("one deal in " + stage, "1", ((TextView) row.findViewById(R.id.r_summary_report_tv_value)).getText().toString());
        }
        assertNull("no empty-state text beside the rows", find("No data"));

        // the chart widget draws its chart, which opens full screen
        assertTrue("the chart widget: " + texts(), waitFor("Deal stages", 10000));
        View chart = widgetOf("Deal stages");
        // The chart view can appear only after its data arrives, so its visibility is polled.
        settle(() -> chart.findViewById(R.id.v_dashboard_widget_v_chart).isShown(), 10000);
        assertTrue("its chart shows", chart.findViewById(R.id.v_dashboard_widget_v_chart).isShown());
        chart.findViewById(R.id.v_dashboard_widget_iv_full_screen).performClick();
        settle(() -> false, 500);
        ViewGroup full = activity.findViewById(R.id.f_dashboard_new_widget_ll_full);
        // The full-screen container's first child must be a DashboardWidgetViewFullScreen that
        // shows the same title.
        assertTrue("the full-screen view", full.isShown() && full.getChildAt(0) instanceof DashboardWidgetViewFullScreen);
        assertEquals("Deal stages", ((TextView) full.getChildAt(0).findViewById(R.id.v_dashboard_widget_tv_title)).getText().toString());
        // If the captured screen no longer contains the stage label Qualified, the full-screen
        // view hides the widget list.
        assertFalse("it covers the widget list", screen(activity, "dashboard_full_screen").contains("Qualified"));
    }

    /** The saved range "This Month" and pipeline "Sales" count only this month's deals of that pipeline. */
    @Test
    public void widgetCountsItsRangeAndPipeline() throws Exception {
        // Test input: the Proposal deal was created today, the Qualified one too but in another pipeline.
        server.store().find("deals", "301").addProperty("createdAt", java.time.Instant.now().toString());
        server.store().find("deals", "302").addProperty("createdAt", java.time.Instant.now().toString());
        // Moving deal 302 into the Partners pipeline puts it outside the saved pipeline Sales, so
        // its Qualified row must be absent.
        server.store().find("deals", "302").addProperty("pipeline", "Partners");
        MainActivity activity = openSavedDashboard();
        settle(() -> find("Proposal") != null, 10000);
        screen(activity, "dashboard_saved_range");
        assertEquals("1", ((TextView) rowOf("Proposal").findViewById(R.id.r_summary_report_tv_value)).getText().toString());
        assertNull("the other pipeline's deal: " + texts(), find("Qualified"));
        assertNull("the deal of 2024: " + texts(), find("Won"));
    }

    /** The reports list (no menu entry, so opened directly) keeps the server's folders beside "All", selects "All" and loads its reports. */
    @Test
    public void reportsKeepServerFolders() throws Exception {
        MainActivity activity = signIn();
        List<String> log = Requests.log(server);
        // The log taken before this call catches the request for the reports of the All folder.
        activity.openFragment(new ReportsFragment());
        settle(() -> asked(log, "GET dashboard-and-report/v1/reports/all"), 10000);
        screen(activity, "reports");
        assertTrue("the All folder's reports are asked: " + log, asked(log, "GET dashboard-and-report/v1/reports/all"));
        assertEquals("All", ((TextView) view(R.id.v_filter_tv_current_filter)).getText().toString());
        // Reads the fragment's private folders list by reflection: All plus the server's two
        // folders makes three.
        java.lang.reflect.Field folders = ReportsFragment.class.getDeclaredField("folders");
        folders.setAccessible(true);
        assertEquals("All and the server's two folders", 3, ((List<?>) folders.get(top(activity, ReportsFragment.class))).size());
        assertTrue("a report is listed by its name: " + texts(), waitFor("Contacts by owner", 10000));
    }

    /** The dashboard widget that shows this title. */
    private static View widgetOf(String title) {
        View view = find(title);
        // Climbs from the title's view through its parents until one is a DashboardWidgetView; a
        // title not on screen yields null.
        while (view != null && !(view instanceof DashboardWidgetView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A fixed date range applied in the filter dialog is saved on the server, reloads the widgets and shows. */
    @Test
    public void filterSavedDashboard() throws Exception {
        List<String> log = Requests.log(server);
        MainActivity activity = openSavedDashboard();
        waitFor("Deals by stage", 10000);
        activity.findViewById(R.id.f_dashboard_new_iv_filter).performClick();
        assertTrue("the saved range shows as applied: " + texts(), waitFor("This Month", 5000));
        tap("Filters");
        ((Spinner) view(R.id.df_dashboard_filters_tab_sp_date_range)).setSelection(1);
        settle(() -> false, 300);
        Spinner fixed = (Spinner) view(R.id.df_dashboard_filters_tab_sp_date_fix_select);
        // Selects the fixed range titled Last 7 Days by scanning the items; if no item has that
        // title, the selection stays as it was.
        for (int i = 0; i < fixed.getCount(); i++) {
            if (((DateRangeFixed) fixed.getItemAtPosition(i)).getTitle().equals("Last 7 Days")) {
                fixed.setSelection(i);
            }
        }
        settle(() -> false, 300);
        screen(activity, "dashboard_filter");
        // Requests logged before this size came from opening the dashboard, so the checks below
        // look only at what Apply sends.
        int before = log.size();
        tap("Apply");
        settle(() -> asked(log.subList(before, log.size()), "/widgets/902/data"), 10000);
        // Apply must PATCH the dashboard's preferences with a dateDimensionValue whose range is
        // LAST_7_DAYS, and must ask widget 902 for its data again.
        assertTrue("the dashboard's range is saved: " + log,
                asked(log.subList(before, log.size()), "PATCH dashboard-and-report/v1/users/1/dashboards/801/preferences {\"dateDimensionValue\":{\"range\":\"LAST_7_DAYS\""));
        assertTrue("the widget is asked again: " + log, asked(log.subList(before, log.size()), "/widgets/902/data"));
        assertTrue("the filter bar shows it: " + texts(), waitFor("Date Range: Last 7 Days", 5000));

        // the dialog opens again on the applied range (a tap after the icon's throttle interval)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Reopening the filter must show the applied Last 7 Days instead of the saved This Month.
        activity.findViewById(R.id.f_dashboard_new_iv_filter).performClick();
        assertTrue("the applied range: " + texts(), waitFor("Last 7 Days", 5000));
        screen(activity, "dashboard_filter_again");
    }

    /** A saved frequency with no date range shows in the filter tab and is kept when a range is then applied. */
    @Test
    public void filterKeepsSavedFrequency() throws Exception {
        // Test input: the saved dashboard has a monthly frequency and no range.
        com.google.gson.JsonObject saved = new com.google.gson.JsonObject();
        // This object replaces the seeded dashboard's dateDimensionValue and holds the monthly
        // frequency.
        saved.addProperty("range", "");
        saved.addProperty("days", "");
        saved.addProperty("frequency", "monthly");
        // The store's private seed JSON is edited by reflection before sign-in, so the first
        // dashboard the app loads carries the saved frequency.
        java.lang.reflect.Field seed = server.store().getClass().getDeclaredField("seed");
        seed.setAccessible(true);
        ((com.google.gson.JsonObject) seed.get(server.store())).getAsJsonArray("dashboards").get(0).getAsJsonObject().add("dateDimensionValue", saved);
        List<String> log = Requests.log(server);
        MainActivity activity = openSavedDashboard();
        waitFor("Deals by stage", 10000);
        activity.findViewById(R.id.f_dashboard_new_iv_filter).performClick();
        waitFor("Filters", 5000);
        tap("Filters");
        settle(() -> false, 300);
        // The spinner shows the stored value monthly as Monthly.
        assertEquals("the saved frequency", "Monthly", ((Spinner) view(R.id.df_dashboard_filters_tab_sp_frequency)).getSelectedItem());
        ((Spinner) view(R.id.df_dashboard_filters_tab_sp_date_range)).setSelection(1);
        settle(() -> false, 300);
        int before = log.size();
        tap("Apply");
        settle(() -> asked(log.subList(before, log.size()), "/preferences"), 10000);
        // The preferences request sent after Apply must still carry "frequency":"monthly" beside
        // the new range.
        assertTrue("the frequency is saved with the range: " + log,
                asked(log.subList(before, log.size()), "\"frequency\":\"monthly\""));
    }

    /**
     * Signs in and waits for the agenda so the home dashboard has loaded, then taps the Dashboard
     * legacy title and the Sales dashboard entry of its sheet.
     */
    private static MainActivity openSavedDashboard() throws Exception {
        MainActivity activity = signIn();
        waitFor("Call Alice", 10000);
        tap("Dashboard legacy");
        tap("Sales dashboard");
        return activity;
    }

    private static boolean asked(List<String> log, String part) {
        // Iterates a copy of the log so that requests added during the scan do not disturb the
        // loop; it returns true at the first request line containing part.
        for (String request : new ArrayList<>(log)) {
            if (request.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static boolean summaryAsked(List<String> log, String from, String to) {
        for (String request : new ArrayList<>(log)) {
            // Only the sales-pipeline widget POST counts, and it must contain both the from date
            // and the to date.
            if (request.startsWith("POST v3/deals/salesPipeline/widget") && request.contains(from) && request.contains(to)) {
                return true;
            }
        }
        return false;
    }
}
