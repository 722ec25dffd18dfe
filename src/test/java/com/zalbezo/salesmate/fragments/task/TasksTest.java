/*
 * Exercises the task list against the test server: adding a task, reopening the side menu after
 * Add task, completing a task from a row, a completion on a row just removed, search and
 * reschedule, and the view, sort and type filter. openList() signs in, opens Activities from the
 * side menu and waits for the seeded "Call Alice" row. titles() reads the row titles currently
 * laid out. listed() scrolls through every adapter position to find rows off screen. last() gives
 * the newest search request from the server's log. In viewsSortAndTypeFilter each step works on
 * the list the previous step left, so the expected orders depend on that sequence.
 */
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
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.dialogs.fragments.FormDialogsTest;
import com.zalbezo.salesmate.dialogs.fragments.SelectActivityTypesDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.advanceFilter.AdvanceFilterDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.favoriteViewFilter.ListFilterBottomSheetDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortingDialogFragment;
import com.zalbezo.salesmate.fragments.dashboard.Dashboard2Fragment;
import com.zalbezo.salesmate.fragments.deal.DealsBoardTest;

import org.junit.Test;

/**
 * Tasks: a task added through the add-task form (Tasks FAB, title, Save) reaches the
 * replacement server and shows in the task list loaded from it; completing one from the list; search and
 * reschedule; the list's views, sort and activity-type filter; the side menu again after Add task.
 */
public class TasksTest extends SignedInTest {
    @Test
    public void addTask() throws Exception {
        MainActivity activity = Screens.signIn();
        activity.openTasks(Dashboard2Fragment.class.getName());
        settle(() -> shown(activity, R.id.f_task_btn_floating_action), 20000);

        activity.findViewById(R.id.f_task_btn_floating_action).performClick();
        // The form's title input is awaited as well as the fragment, because it is typed into
        // next.
        settle(() -> top(activity, AddTaskFragment.class) != null && shown(activity, R.id.v_redit_text_tv_text), 20000);
        // Fixed pause so the add form finishes building before it is filled in.
        settle(() -> false, 3000);
        screen(activity, "task_add");
        ((EditText) activity.findViewById(R.id.v_redit_text_tv_text)).setText("Call the new lead");
        activity.findViewById(R.id.f_add_task_save).performClick();
        // Saving is expected to replace the form with the new task's detail.
        settle(() -> top(activity, TaskDetailFragment.class) != null, 20000);
        assertNotNull("saving opens the new task's detail", top(activity, TaskDetailFragment.class));

        // The list is opened again, so its rows come from a fresh load and not from the add form's
        // own state.
        activity.openTasks(Dashboard2Fragment.class.getName());
        // listed() scrolls, because the new row may fall below the visible rows.
        settle(() -> listed(activity, "Call the new lead"), 20000);
        screen(activity, "task_list");
        assertTrue("the task list loaded from the server shows the new task", listed(activity, "Call the new lead"));
    }

    /** Add task locks the side menu while it shows; after Back the list's menu button opens it. */
    @Test
    public void menuOpensAfterAddTask() throws Exception {
        MainActivity activity = openList();
        activity.findViewById(R.id.f_task_btn_floating_action).performClick();
        settle(() -> top(activity, AddTaskFragment.class) != null, 20000);
        // Back leaves the add form, which had locked the side menu.
        activity.onBackPressed();
        // Waits until the list is on top and the add form is gone before the menu button is
        // pressed.
        settle(() -> top(activity, TasksFragment.class) != null && top(activity, AddTaskFragment.class) == null, 5000);
        DealsBoardTest.menuButton(activity).performClick();
        settle(() -> activity.getSlideMenu().isOpen(), 3000);
        assertTrue("the side menu opens", activity.getSlideMenu().isOpen());
    }

    /** A row's complete button with an outcome completes the task on the server. */
    @Test
    public void completeFromList() throws Exception {
        MainActivity activity = openList();
        // The complete button opens the outcome choice; "No Answer" is picked and saved.
        Screens.rowOf("Call Alice").findViewById(R.id.r_task_fl_complete).performClick();
        Screens.tap("No Answer");
        Screens.tap("Save");
        // Polls the stored task until it is marked completed, then checks the outcome it was saved
        // with.
        settle(() -> server.store().find("tasks", "401").get("isCompleted").getAsBoolean(), 20000);
        assertEquals("No Answer", server.store().find("tasks", "401").get("outcome").getAsString());
        // After completing, the screen offers "Schedule Next"; waitFor returns whether that text
        // showed within 5000 ms.
        assertTrue(Screens.waitFor("Schedule Next", 5000));
    }

    /** A row's complete button tapped while a bulk delete has just removed the row (no layout yet) is ignored. */
    @Test
    public void completeOnRowBeingRemovedIsIgnored() throws Exception {
        MainActivity activity = openList();
        // The button is taken before the removal, so the click lands on a view whose task has left
        // the adapter.
        View complete = Screens.rowOf("Call Alice").findViewById(R.id.r_task_fl_complete);
        RecyclerView list = activity.findViewById(R.id.f_tasks_rv_contacts);
        ((com.zalbezo.salesmate.adapter.TaskPinnedAdapter) list.getAdapter()).removeByIds(java.util.Collections.singletonList("401"));
        complete.performClick();
        // Waits for the removed row to leave the screen before checking that no outcome dialog
        // appeared.
        settle(() -> Screens.find("Call Alice") == null, 5000);
        assertNull("no outcome dialog opens for the removed task", Screens.find("No Answer"));
        // Only task 402's row remains.
        assertEquals("[Send proposal to Globex]", titles(activity).toString());
    }

    /** The search field narrows the list; a row's reschedule takes the picked date and time to the server. */
    @Test
    public void searchAndReschedule() throws Exception {
        MainActivity activity = openList();
        // "Globex" matches one seeded title only, so the other row must disappear.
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
        // Polls on the date prefix alone, then asserts the full string with the time.
        settle(() -> server.store().find("tasks", "402").get("dueDate").getAsString().startsWith("07/04/2031"), 20000);
        assertEquals("07/04/2031 09:30 AM", server.store().find("tasks", "402").get("dueDate").getAsString());
        settle(() -> Screens.texts().toString().contains("07/04/2031 09:30 AM"), 5000);
        assertTrue("the row shows the new due date", Screens.texts().toString().contains("07/04/2031 09:30 AM"));
    }

    /**
     * The filter bar's view sheet switches to "All activities" (the closed meeting joins the list), the sort
     * dialog's Title, descending reorders it, the filter's activity type Meeting leaves the meeting only.
     */
    @Test
    public void viewsSortAndTypeFilter() throws Exception {
        // The log is set up before the list opens, so every later search request is recorded; the
        // steps below read its newest entry after each change.
        java.util.List<String> searches = crmserver.Requests.logQueries(server, "v3/tasks/search");
        MainActivity activity = openList();
        // The default view lists two open tasks in this order.
        assertEquals("[Call Alice, Send proposal to Globex]", titles(activity).toString());

        // Tapping the filter bar's "Open activities" text opens the view sheet.
        FormDialogsTest.tap(activity.findViewById(R.id.v_filter_ll_info), "Open activities");
        settle(() -> FormDialogsTest.dialog(activity, ListFilterBottomSheetDialogFragment.class) != null, 10000);
        FormDialogsTest.tap(FormDialogsTest.dialog(activity, ListFilterBottomSheetDialogFragment.class).getView(), "All activities");
        // The third row is the closed meeting, which the open-only view left out.
        settle(() -> titles(activity).size() == 3, 20000);
        assertEquals("[Kick-off meeting, Call Alice, Send proposal to Globex]", titles(activity).toString());
        // The search must carry the chosen view's id, so the list came from the server's filtered
        // answer.
        assertTrue(searches.toString(), last(searches).contains("selectedCustomViewId=607"));

        activity.findViewById(R.id.v_filter_iv_sorting).performClick();
        settle(() -> FormDialogsTest.dialog(activity, SortingDialogFragment.class) != null, 10000);
        View sort = FormDialogsTest.dialog(activity, SortingDialogFragment.class).getView();
        FormDialogsTest.tap(sort, "Title");
        FormDialogsTest.tap(sort, "Descending");
        ((Toolbar) sort.findViewById(R.id.df_sorting_toolbar)).getMenu().performIdentifierAction(R.id.df_sorting_save, 0);
        // Title descending orders S, K, C: "Send proposal to Globex", "Kick-off meeting", "Call
        // Alice".
        settle(() -> titles(activity).toString().equals("[Send proposal to Globex, Kick-off meeting, Call Alice]"), 20000);
        screen(activity, "tasks_sorted");
        assertEquals("[Send proposal to Globex, Kick-off meeting, Call Alice]", titles(activity).toString());
        // Both the sort field and the direction must reach the server's search.
        assertTrue(last(searches), last(searches).contains("sortBy=title") && last(searches).contains("sortOrder=desc"));

        activity.findViewById(R.id.v_filter_iv_icon).performClick();
        settle(() -> FormDialogsTest.dialog(activity, AdvanceFilterDialogFragment.class) != null, 10000);
        AdvanceFilterDialogFragment filter = FormDialogsTest.dialog(activity, AdvanceFilterDialogFragment.class);
        filter.getView().findViewById(R.id.df_advance_filter_ll_activity_type).performClick();
        settle(() -> FormDialogsTest.dialog(activity, SelectActivityTypesDialogFragment.class) != null
                && FormDialogsTest.find(FormDialogsTest.dialog(activity, SelectActivityTypesDialogFragment.class).getView(), "Meeting") != null, 10000);
        View types = FormDialogsTest.dialog(activity, SelectActivityTypesDialogFragment.class).getView();
        // Picks Meeting in the types dialog, which sits on top of the advance filter.
        FormDialogsTest.tap(types, "Meeting");
        ((Toolbar) types.findViewById(R.id.df_select_activity_types_toolbar)).getMenu()
                .performIdentifierAction(R.id.df_select_activity_type_done, 0);
        // The types dialog must close before the advance filter's done action, because the filter
        // dialog is still open beneath it.
        settle(() -> FormDialogsTest.dialog(activity, SelectActivityTypesDialogFragment.class) == null, 5000);
        ((Toolbar) filter.getView().findViewById(R.id.df_advance_filter_toolbar)).getMenu()
                .performIdentifierAction(R.id.df_advance_filter_done, 0);
        // Only the meeting matches the type filter, so one row is left.
        settle(() -> titles(activity).size() == 1, 20000);
        assertEquals("[Kick-off meeting]", titles(activity).toString());
        // The quoted type name must appear in the newest search request.
        assertTrue(last(searches), last(searches).contains("\"Meeting\""));
    }

    private static String last(java.util.List<String> log) {
        // An empty log gives "", so the checks fail on their message rather than throwing an index
        // error.
        return log.isEmpty() ? "" : log.get(log.size() - 1);
    }

    /** The titles of the task list's rows, top to bottom. */
    private static java.util.List<String> titles(MainActivity activity) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.f_tasks_rv_contacts);
        // Counts only the children laid out now, and nothing while the list is missing or hidden.
        for (int i = 0; list != null && list.isShown() && i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.r_task_tv_title);
            // Children without a title view are skipped.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static MainActivity openList() throws Exception {
        MainActivity activity = Screens.signIn();
        Screens.menu(activity, "Activities");
        // The result is not checked; tests that use the list verify the rows themselves.
        Screens.waitFor("Call Alice", 20000);
        return activity;
    }

    /** Whether a row of the shown task list has this title, scrolling the list through its rows. */
    private static boolean listed(MainActivity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.f_tasks_rv_contacts);
        // Walks every adapter position rather than only the visible children, so rows outside the
        // screen are found.
        for (int p = 0; list != null && list.isShown() && p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            // Idling the main looper lets the scroll and its layout run, so the children at that
            // position exist before they are read.
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView row = list.getChildAt(i).findViewById(R.id.r_task_tv_title);
                // A title must be shown as well as equal, so a row laid out but hidden does not
                // count.
                if (row != null && row.isShown() && title.equals(row.getText().toString())) {
                    return true;
                }
            }
        }
        // Also reached when the list is missing or hidden.
        return false;
    }
}
