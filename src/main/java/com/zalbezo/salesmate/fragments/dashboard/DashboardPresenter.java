/*
 * Drives the sales dashboard screen: it loads pipelines and active users, restores the saved
 * pipeline, user and period filters, then requests today's tasks and a sales summary for those
 * filters and passes the results to the view. The dashboard, summary and task requests each carry
 * one of three per-instance UUIDs, and their main-thread EventBus handlers drop any response
 * tagged with another UUID. The setters change the filter fields only in memory. The save methods
 * copy them into AppPreferences, where the next dashboard response reads them back. getDateRange
 * turns a period label from the nested DateRange enum into formatted start and end dates, and task
 * completion and contact creation go through their own services, with list positions kept in
 * fields until the view needs them.
 */
package com.zalbezo.salesmate.fragments.dashboard;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.listeners.TitledSelectable;
import com.zalbezo.salesmate.utils.CurrencyFormatter;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.api.ContactService;
import com.zalbezo.salesmate.webservices.api.DashboardApi;
import com.zalbezo.salesmate.webservices.api.TaskWebService;
import com.zalbezo.salesmate.webservices.events.AddContactResEvent;
import com.zalbezo.salesmate.webservices.events.DashboardResEvent;
import com.zalbezo.salesmate.webservices.events.SalesSummaryResEvent;
import com.zalbezo.salesmate.webservices.events.TaskSearchResEvent;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.ContactSuggestion;
import com.zalbezo.salesmate.webservices.models.DealPipeline;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.SalesSummary;
import com.zalbezo.salesmate.webservices.models.Task;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

public class DashboardPresenter extends BasePresenter<DashboardContract.View2> {
    /**
     * Tags for the three requests this presenter issues; each is fresh per instance, so a handler
     * can tell its own response from one that another presenter asked for on the shared bus.
     */
    private String dashboardUuid = UUID.randomUUID().toString();
    private String salesSummaryUuid = UUID.randomUUID().toString();
    private String taskSearchUuid = UUID.randomUUID().toString();

    /**
     * Null until the first successful dashboard response; showPipelines guards against that, and
     * isPipelineSelectable is only called after it is set.
     */
    private List<DealPipeline> pipelines;
    /**
     * Starts as an empty list rather than null, so showUsers can run before the dashboard loads.
     */
    private List<ActiveUser> allActiveUsers = new ArrayList<>();
    /**
     * Null until the dashboard response; fetchSalesSummary skips its request while it is null, and
     * getSelectedUserIds needs it set.
     */
    private List<ActiveUser> selectedUsers;
    private List<String> durationOptions;
    private String pipelineName;
    private String duration;
    private Task selectedTask;
    /**
     * List positions kept so that a later dialog result or asynchronous reply can be matched back
     * to its row in the view.
     */
    private int selectedTaskPosition;
    private int pendingContactPosition;
    /**
     * Both modules are looked up once when the presenter is built; the deal plural name labels
     * counts and the task singular name builds the completion message.
     */
    private Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
    private Module taskModule = AppPreferences.getInstance().getModuleByName("Task");

    public DashboardPresenter(DashboardContract.View2 view) {
        super(view);
    }

    public void refresh() {
        // The loading state is ended by the DashboardResEvent handler through showContent, whether
        // or not the request failed.
        view.showLoading();
        fetchDashboard();
    }

    private void fetchDashboard() {
        addSubscription(DashboardApi.getInstance().loadDashboard(dashboardUuid));
    }

    @Override
    public void register2() {
        super.register2();
        view.updateIntercomUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SalesSummaryResEvent event) {
        if (!event.getUuid().equals(salesSummaryUuid)) {
            return;
        }
        if (!event.isError()) {
            SalesSummary salesSummary = event.getSalesSummaryRes().getSalesSummary();
            String moduleName = dealModule.getPluralName();

            // Read from the stored login response, so this handler expects a logged-in session.
            String symbol = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencySymbol();
            double openDealsValue = salesSummary.getOpenDealTotalValue();
            String openDealsText = CurrencyFormatter.getInstance().formatDouble(openDealsValue);
            view.showDateRange(symbol + openDealsText);
            String openDealCountVal = salesSummary.getOpenDealCount() + " " + moduleName;
            view.showUsersFilter(openDealCountVal);

            double wonDealsVal = salesSummary.getWonDealTotalValue();
            String wonDealsMsg = CurrencyFormatter.getInstance().formatDouble(wonDealsVal);
            view.showTeamsFilter(symbol + wonDealsMsg);
            String wonDealCountMessage = salesSummary.getWonDealCount() + " " + moduleName;
            view.showPipelineFilter(wonDealCountMessage);

            double lostDealValue = salesSummary.getLostDealTotalValue();
            String lostDealMessage = CurrencyFormatter.getInstance().formatDouble(lostDealValue);
            view.showNoFilterApplied(symbol + lostDealMessage);
            String lostDealCountVal = salesSummary.getLostDealCount() + " " + moduleName;
            view.showFilterSummary(lostDealCountVal);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DashboardResEvent event) {
        if (!event.getUuid().equals(dashboardUuid)) {
            return;
        }
        view.showContent();
        if (!event.isError()) {
            pipelines = event.getPipelineRes().getDealPipelineList();
            AppPreferences.getInstance().setDealPipelines(pipelines);
            allActiveUsers = event.getActiveUsersRes().getActiveUserList();
            AppPreferences.getInstance().setActiveUsers(allActiveUsers);
            // With no pipelines, pipelineName keeps its previous value, which is null on the first
            // load.
            if (pipelines.size() > 0) {
                // A saved name is kept only while it is still in the list; an empty or stale name
                // falls back to the first pipeline, e.g. saved B with pipelines [A, C] gives A.
                pipelineName = AppPreferences.getInstance().getSelectedPipeline();
                if (pipelineName.equals("")) {
                    pipelineName = pipelines.get(0).getPipeline();
                } else if (!isPipelineSelectable()) {
                    pipelineName = pipelines.get(0).getPipeline();
                }
            }
            // A null list means no choice was ever saved: every active user is selected and that
            // full set is written back. Otherwise only active users whose id was saved are
            // selected, so saved ids of users no longer active drop out of the selection while the
            // stored list keeps them.
            List<String> selectedUserIds = AppPreferences.getInstance().getSelectedUserIds();
            selectedUsers = new ArrayList<>();
            if (selectedUserIds == null) {
                List<String> userIds = new ArrayList<>();
                for (int i = 0; i < allActiveUsers.size(); i++) {
                    ActiveUser item = allActiveUsers.get(i);
                    selectedUsers.add(item);
                    userIds.add(item.getId());
                }
                AppPreferences.getInstance().setSelectedUserIds(userIds);
            } else {
                for (int i = 0; i < allActiveUsers.size(); i++) {
                    ActiveUser item = allActiveUsers.get(i);
                    if (selectedUserIds.contains(item.getId())) {
                        selectedUsers.add(item);
                    }
                }
            }
            durationOptions = DateRange.getLabels();
            duration = AppPreferences.getInstance().getSelectedDuration();
            // An empty saved duration falls back to the This Year label.
            if (duration.equals("")) {
                duration = DateRange.THIS_YEAR.duration;
            }
            view.showSalesCount(selectedUsers.size());
            view.showDealFilter(pipelineName);
            view.showFilterSelection(duration);
            // Both requests start only after the filters above are set, since fetchSalesSummary
            // reads pipelineName, selectedUsers and duration.
            fetchTasks();
            fetchSalesSummary();
        } else {
            view.showNoInternet();
        }
    }

    /**
     * Linear search for pipelineName by exact, case-sensitive match; requires pipelines to be
     * non-null.
     */
    private boolean isPipelineSelectable() {
        boolean isSelectable = false;
        for (int i = 0; i < pipelines.size(); i++) {
            if (pipelines.get(i).getPipeline().equals(pipelineName)) {
                isSelectable = true;
                break;
            }
        }
        return isSelectable;
    }

    /**
     * Does nothing without a login response. The first-time flag is cleared before the permission
     * check, so that path asks at most once; afterwards the check runs only while call monitoring
     * is on.
     */
    public void checkPendingUpdate() {
        if (AppPreferences.getInstance().getLoginRes() != null) {
            if (AppPreferences.getInstance().getAskedCallLogFirstTime()) {
                AppPreferences.getInstance().setAskedCallLogFirstTime(false);
                view.checkCallLogPermission();
            } else if (AppPreferences.getInstance().isCallMonitoring()) {
                view.checkCallLogPermission();
            }
        }
    }

    /**
     * Restarts the view's session and sets the call monitoring flag that checkPendingUpdate reads.
     */
    public void showProgress() {
        view.restartSession();
        AppPreferences.getInstance().setCallMonitoring(true);
    }

    /**
     * Clearing the flag stops checkPendingUpdate from asking for call log permission after the
     * first time.
     */
    public void hideProgress() {
        AppPreferences.getInstance().setCallMonitoring(false);
    }

    public void showUsers() {
        // Both lists become titled selectables; a null selectedUsers before the first load yields
        // an empty selection.
        view.showUserSelectionDialog(toSelectableUsers(allActiveUsers), toSelectableUsers(selectedUsers));
    }

    public void showPipelines() {
        // Skipped until the dashboard response has filled pipelines.
        if (pipelines != null) {
            view.showPipelineDialog(pipelines, pipelineName);
        }
    }

    public void showDurations() {
        // Fills the labels lazily if the dialog opens before the dashboard response; duration may
        // then still be null.
        if (durationOptions == null) {
            durationOptions = DateRange.getLabels();
        }
        view.showDurationDialog(durationOptions, duration);
    }

    public void fetchSalesSummary() {
        // getDateRange runs before the selectedUsers check, so duration must already hold a
        // DateRange label. The request is skipped while selectedUsers is null, that is before the
        // first dashboard response.
        AbstractMap.SimpleEntry<String, String> dateRange = getDateRange(duration);
        String startDate = dateRange.getKey();
        String endDate = dateRange.getValue();
        if (selectedUsers != null) {
            addSubscription(DashboardApi.getInstance().loadSalesSummary(salesSummaryUuid, pipelineName, selectedUsers, startDate, endDate));
        }
    }

    private void fetchTasks() {
        addSubscription(DashboardApi.getInstance().loadTodayTasks(taskSearchUuid));
    }

    /**
     * Stores the task and position for completeTask. A task with outcomes only opens the outcome
     * dialog; one without is completed at once with an empty outcome, and then the view is given
     * the position.
     */
    public void selectTask(Task task, int position) {
        this.selectedTask = task;
        selectedTaskPosition = position;
        List<String> options = task.getOutcomeList();
        if (options != null && options.size() > 0) {
            view.showOutcomeDialog(task);
        } else {
            String outCome = "";
            completeTask(outCome, 0);
            view.showTodaysAgendaCount(position);
        }
    }

    public int getSelectedTaskPosition() {
        return selectedTaskPosition;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskSearchResEvent event) {
        if (!event.getUuid().equals(taskSearchUuid)) {
            return;
        }
        // Failures leave the agenda as it was.
        if (!event.isError()) {
            List<Task> taskList = event.getTaskSearchRes().getTaskList();
            view.showTodaysAgenda(taskList);
        }
    }

    /**
     * The position is stored because the reply carries only the new contact id; the progress
     * indicator shown here is hidden by the AddContactResEvent handler.
     */
    public void addContact(ContactSuggestion contact, int position) {
        this.pendingContactPosition = position;
        JsonObject request = new JsonObject();
        request.addProperty("email", contact.getEmail());
        request.addProperty("name", contact.getName());
        request.addProperty("owner", contact.getOwner());
        view.showProgress();
        addSubscription(ContactService.getInstance().addContactAsync(request));
    }

    /**
     * Persists the ids of the in-memory selection; without this, the next dashboard response
     * restores the previously saved choice.
     */
    public void saveSelectedUsers() {
        List<String> saveSelectedUserIds = getSelectedUserIds();
        AppPreferences.getInstance().setSelectedUserIds(saveSelectedUserIds);
    }

    /**
     * Persists the in-memory duration so the next dashboard response restores it instead of the
     * old one.
     */
    public void saveDuration() {
        AppPreferences.getInstance().setSelectedDuration(duration);
    }

    /**
     * Persists the in-memory pipeline name; the next dashboard response keeps it only if it is
     * still in the pipeline list.
     */
    public void savePipeline() {
        AppPreferences.getInstance().setSelectedPipeline(pipelineName);
    }

    /**
     * Requires selectedUsers to be non-null; ids keep the selection's order.
     */
    private List<String> getSelectedUserIds() {
        List<String> userIds = new ArrayList<>();
        for (int i = 0; i < selectedUsers.size(); i++) {
            userIds.add(selectedUsers.get(i).getId());
        }
        return userIds;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddContactResEvent event) {
        view.hideProgress();
        if (!event.isError()) {
            String selectedContactId = event.getAddContactRes().getContactId();
            view.showContactEdit(selectedContactId, pendingContactPosition);
        } else {
            com.zalbezo.salesmate.webservices.models.Error error = event.getRestError().getError();
            if (error.getCode() == 4001) {
                view.showSnackbar((CharSequence) error.getMessage());
            }
        }
    }

    private void updateTaskStatus(String taskId, boolean status, String outCome) {
        // Passes an empty string as the first argument with the task id, status and outcome
        // unchanged; no reply to this request is handled in this class.
        addSubscription(TaskWebService.getInstance().completeTask("", taskId, status, outCome));
    }

    /**
     * A null list gives an empty list; each title is the user's first and last name joined by one
     * space.
     */
    public List<TitledSelectable<ActiveUser>> toSelectableUsers(List<ActiveUser> activeUsers) {
        List<TitledSelectable<ActiveUser>> selectableUsers = new ArrayList<>();
        if (activeUsers != null) {
            for (int i = 0; i < activeUsers.size(); i++) {
                ActiveUser activeUser = activeUsers.get(i);
                TitledSelectable<ActiveUser> selectableUser = new TitledSelectable<>();
                selectableUser.setValue(activeUser);
                selectableUser.setTitle(activeUser.getFirstName() + " " + activeUser.getLastName());
                selectableUsers.add(selectableUser);
            }
        }
        return selectableUsers;
    }

    /**
     * Needs selectTask to have stored selectedTask first. The view opens the task right after the
     * request is sent, without waiting for a reply, with the title-cased singular task name
     * followed by " completed".
     */
    public void completeTask(String outcome, int positionInList) {
        updateTaskStatus(selectedTask.getId(), true, outcome);
        String message = StringUtils.toTitleCase(taskModule.getSingularName()) + " completed";
        view.openTask(message, selectedTask);
    }

    /**
     * These setters change only the in-memory filters; fetchSalesSummary uses them at once and the
     * save methods persist them.
     */
    public void setSelectedUsers(List<ActiveUser> selectedUserList) {
        this.selectedUsers = selectedUserList;
    }

    public void setPipeline(String pipeline) {
        this.pipelineName = pipeline;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Maps a period label to start and end dates, both formatted with the user's date format
     * setting and measured from DateTimeHelper's current time. The label must match a DateRange
     * label ignoring case: fromLabel returns null otherwise, and switching on a null enum throws a
     * NullPointerException.
     */
    public AbstractMap.SimpleEntry<String, String> getDateRange(String timePeriod) {
        String startDate, endDate;
        startDate = endDate = "";
        String selectedFormat = AppPreferences.getInstance().getDateTimeSettings().getDateFormat();
        DateTime dateTime = DateTimeHelper.getInstance().now();
        DateRange dateRange = DateRange.fromLabel(timePeriod);
        switch (dateRange) {
            case TODAY:
                // Both ends are the same day.
                startDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime);
                endDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime);
                break;
            case YESTERDAY:
                startDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.minusDays(1));
                endDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.minusDays(1));
                break;
            case THIS_WEEK:
                // Weeks run from Sunday to Saturday
                startDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.plusDays(1).dayOfWeek().withMinimumValue().minusDays(1));
                // Joda weeks start on Monday, so moving its Monday and Sunday back one day gives
                // Sunday to Saturday. The Joda week of the following day is used, so a Sunday
                // falls in the week it starts. For Wednesday the 17th (Monday the 15th) this
                // yields the 14th to the 20th.
                endDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.plusDays(1).dayOfWeek().withMaximumValue().minusDays(1));
                break;
            // The same Sunday-to-Saturday week as This Week, moved back seven more days: for
            // Wednesday the 17th, Monday the 15th minus eight is Sunday the 7th, and Sunday the
            // 21st minus eight is Saturday the 13th.
            case LAST_WEEK:
                startDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.plusDays(1).dayOfWeek().withMinimumValue().minusDays(8));
                endDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.plusDays(1).dayOfWeek().withMaximumValue().minusDays(8));
                break;
            case THIS_MONTH:
                // withMaximumValue follows the month's length, e.g. the 30th for April.
                startDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.dayOfMonth().withMinimumValue());
                endDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.dayOfMonth().withMaximumValue());
                break;
            case LAST_MONTH:
                // Joda clamps the day when subtracting a month, so March 31st becomes February
                // 28th or 29th before that month's first and last days are taken.
                startDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.minusMonths(1).dayOfMonth().withMinimumValue());
                endDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.minusMonths(1).dayOfMonth().withMaximumValue());
                break;
            case THIS_QUARTER:
                // Each branch starts from January 1st of the current year and adds months to reach
                // the quarter: for August, plusMonths(6) gives July 1st, and plusMonths(8)
                // followed by the month end gives September 30th.
                switch (dateTime.getMonthOfYear()) {
                    case 1:
                    case 2:
                    case 3:
                        startDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.dayOfYear().withMinimumValue().dayOfMonth().withMinimumValue());
                        endDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.dayOfYear().withMinimumValue().plusMonths(2).dayOfMonth().withMaximumValue());
                        break;
                    case 4:
                    case 5:
                    case 6:
                        startDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.dayOfYear().withMinimumValue().plusMonths(3).dayOfMonth().withMinimumValue());
                        endDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.dayOfYear().withMinimumValue().plusMonths(5).dayOfMonth().withMaximumValue());
                        break;
                    case 7:
                    case 8:
                    case 9:
                        startDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.dayOfYear().withMinimumValue().plusMonths(6).dayOfMonth().withMinimumValue());
                        endDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.dayOfYear().withMinimumValue().plusMonths(8).dayOfMonth().withMaximumValue());
                        break;
                    case 10:
                    case 11:
                    case 12:
                        startDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.dayOfYear().withMinimumValue().plusMonths(9).dayOfMonth().withMinimumValue());
                        endDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.dayOfYear().withMinimumValue().plusMonths(11).dayOfMonth().withMaximumValue());
                        break;
                }
                break;
            case LAST_QUARTER:
                // In the first quarter, the last quarter belongs to the previous year
                switch (dateTime.getMonthOfYear() - 3) {
                    case -2:
                    case -1:
                    case 0:
                        // January 1st minus one year, plus nine months, is October 1st of the
                        // previous year; plus eleven months and then the month end is December
                        // 31st.
                        startDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.dayOfYear().withMinimumValue().minusYears(1).plusMonths(9).dayOfMonth().withMinimumValue());
                        endDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.dayOfYear().withMinimumValue().minusYears(1).plusMonths(11).dayOfMonth().withMaximumValue());
                        break;
                    case 1:
                    case 2:
                    case 3:
                        startDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.dayOfYear().withMinimumValue().dayOfMonth().withMinimumValue());
                        endDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.dayOfYear().withMinimumValue().plusMonths(2).dayOfMonth().withMaximumValue());
                        break;
                    case 4:
                    case 5:
                    case 6:
                        startDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.dayOfYear().withMinimumValue().plusMonths(3).dayOfMonth().withMinimumValue());
                        endDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.dayOfYear().withMinimumValue().plusMonths(5).dayOfMonth().withMaximumValue());
                        break;
                    case 7:
                    case 8:
                    case 9:
                        startDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.dayOfYear().withMinimumValue().plusMonths(6).dayOfMonth().withMinimumValue());
                        endDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.dayOfYear().withMinimumValue().plusMonths(8).dayOfMonth().withMaximumValue());
                        break;
                }
                break;
            case THIS_YEAR:
                // dayOfYear's maximum is 366 in a leap year, which is still December 31st.
                startDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.dayOfYear().withMinimumValue());
                endDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.dayOfYear().withMaximumValue());
                break;
            case LAST_YEAR:
                // The year is subtracted after picking the first or last day of the year, which
                // stay January 1st and December 31st.
                startDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.dayOfYear().withMinimumValue().minusYears(1));
                endDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.dayOfYear().withMaximumValue().minusYears(1));
                break;
            // Every DateRange constant is handled above, so this branch is not reached by the
            // current constants; it repeats the This Year range.
            default:
                startDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.dayOfYear().withMinimumValue());
                endDate = DateTimeHelper.getInstance().formatWithPattern(selectedFormat, dateTime.dayOfYear().withMaximumValue());
                break;
        }
        return new AbstractMap.SimpleEntry<>(startDate, endDate);
    }

    /**
     * Period choices for the duration dialog; each constant's duration field holds its display
     * label, which is also the value saved in AppPreferences and passed to getDateRange.
     */
    public enum DateRange {
        TODAY("Today"),
        YESTERDAY("Yesterday"),
        THIS_WEEK("This Week"),
        LAST_WEEK("Last Week"),
        THIS_MONTH("This Month"),
        LAST_MONTH("Last Month"),
        THIS_QUARTER("This Quarter"),
        LAST_QUARTER("Last Quarter"),
        THIS_YEAR("This Year"),
        LAST_YEAR("Last Year");

        /**
         * Filled once by the static block in declaration order; getLabels hands out this same
         * list, so a caller that changes it changes the labels everywhere.
         */
        private static final List<String> dataList = new ArrayList<>();

        static {
            for (DateRange type : DateRange.values()) {
                dataList.add(type.duration);
            }
        }

        private String duration;

        DateRange(String duration) {
            this.duration = duration;
        }

        /**
         * Matches ignoring case, e.g. "this week" gives THIS_WEEK, and returns null when nothing
         * matches; label itself must be non-null.
         */
        public static DateRange fromLabel(String label) {
            for (DateRange type : DateRange.values()) {
                if (type.duration.toLowerCase().equals(label.toLowerCase())) {
                    return type;
                }
            }
            return null;
        }

        public static List<String> getLabels() {
            return dataList;
        }
    }
}
