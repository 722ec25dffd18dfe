/*
 * Renders the sales dashboard. restoreArguments fetches the user's saved dashboards, showTextTab
 * prepends a legacy entry, and refreshDashboard draws either the legacy layout (sales summary plus
 * today's agenda) or the widgets of the active saved dashboard. Network replies arrive as EventBus
 * events on the main thread, and each onEvent handler drops events whose UUID differs from the ID
 * this instance sent. Pickers opened with setTargetFragment report back through onActivityResult
 * by request code, which stores the choice in AppPreferences and reloads the summary. Startup also
 * requests record-audio, overlay and phone-state permissions.
 */
package com.zalbezo.salesmate.fragments.dashboard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.DashboardListBottomSheetDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.DashboardQuickActionDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.PipelineListBottomSheetDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.SalesDurationListBottomSheetDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.SelectOutcomeDialog;
import com.zalbezo.salesmate.dialogs.fragments.SelectedUsersDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.dashboardFilter.DashboardFilterDialogFragment;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.reyclerview.listeners.Selectable;
import com.zalbezo.salesmate.reyclerview.listeners.TitledSelectable;
import com.zalbezo.salesmate.reyclerview.views.AdapterState;
import com.zalbezo.salesmate.utils.CurrencyFormatter;
import com.zalbezo.salesmate.utils.DateRangeUtils;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.PermissionDeniedDialog;
import com.zalbezo.salesmate.utils.PermissionHelper;
import com.zalbezo.salesmate.utils.SelectionUtils;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.DashboardWidgetView;
import com.zalbezo.salesmate.views.DashboardWidgetViewFullScreen;
import com.zalbezo.salesmate.views.SalesSummaryView;
import com.zalbezo.salesmate.views.TodaysAgendaView;
import com.zalbezo.salesmate.views.ToolbarDropdownView;
import com.zalbezo.salesmate.views.ViewClickListener;
import com.zalbezo.salesmate.webservices.api.ApiSubscriber;
import com.zalbezo.salesmate.webservices.api.DashboardApi;
import com.zalbezo.salesmate.webservices.api.TaskWebService;
import com.zalbezo.salesmate.webservices.events.DashboardResEvent;
import com.zalbezo.salesmate.webservices.events.DashboardWidgetResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.SalesSummaryResEvent;
import com.zalbezo.salesmate.webservices.events.TaskSearchResEvent;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.Dashboard;
import com.zalbezo.salesmate.webservices.models.DateDimensionValue;
import com.zalbezo.salesmate.webservices.models.DateRangeFixed;
import com.zalbezo.salesmate.webservices.models.DealPipeline;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ReportData;
import com.zalbezo.salesmate.webservices.models.ReportDetail;
import com.zalbezo.salesmate.webservices.models.SalesSummary;
import com.zalbezo.salesmate.webservices.models.Task;
import com.zalbezo.salesmate.webservices.reqres.DashboardRes;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

/**
 * Sales dashboard fragment
 */
@MenuConfig(menuRes = R.menu.f_dashboard)
@ScreenConfig(layout = R.layout.f_dashboard2_new, keepAlive = true)
public class Dashboard2Fragment extends ErrorHandlingFragment {

    /**
     * Takes no arguments; everything the screen shows is read later from AppPreferences or fetched
     * by the network calls below.
     */
    public static Dashboard2Fragment newInstance() {
        return new Dashboard2Fragment();
    }

    /**
     * Legacy-layout panels; showSavedDashboard hides both, and only a successful legacy
     * DashboardResEvent makes them visible again.
     */
    @BindView(R.id.f_dashboard_new_v_salessummary)
    SalesSummaryView salesSummaryView;
    @BindView(R.id.f_dashboard_new_v_today_agenda)
    TodaysAgendaView todaysAgendaView;
    /**
     * Holds one DashboardWidgetView per rendered report; it is emptied at the start of every
     * render and when the legacy layout is shown.
     */
    @BindView(R.id.f_dashboard_new_ll_widgets)
    LinearLayout llWidgets;
    /**
     * Full-screen overlay for a single widget; it is emptied before any child is added, so it
     * never holds more than one.
     */
    @BindView(R.id.f_dashboard_new_widget_ll_full)
    LinearLayout llFullViewContainer;
    @BindView(R.id.f_dashboard_new_iv_filter)
    AppCompatImageView ivFilter;
    /**
     * Shown with a no-reports message when a saved dashboard returns an empty widget list; both
     * layouts hide it again before loading.
     */
    @BindView(R.id.f_dashboard_new_adv_empty)
    AdapterState emptyView;
    /**
     * Built in onCreate ahead of the superclass call; onRequestPermissionsResult forwards results
     * to it for the request made in requestRecordAudioPermission.
     */
    private PermissionHelper permissionHelper;


    // Current user selections for summary
    private String pipelineName;
    /**
     * Stored duration label of the legacy summary; DateRangeUtils.getDateRange turns it into the
     * from/to pair sent with the summary request.
     */
    private String durationFilter;
    /**
     * Users the legacy summary is computed for; it stays null until the legacy dashboard response
     * arrives, and showTextTabSummary sends nothing while it is null.
     */
    private List<ActiveUser> activeUsers;

    // Modules info
    private Module dealModule;
    /**
     * Both are looked up by name in restoreArguments; dealModule's plural name labels the summary
     * counts and taskModule's singular name builds the completion snackbar title.
     */
    private Module taskModule;

    // Ids for callback identification
    private final String widgetRequestId = UUID.randomUUID().toString();
    /**
     * Each ID is created once per fragment instance and sent with its request; the matching
     * onEvent compares it with the event's UUID and ignores events carrying any other UUID.
     */
    private final String dashboardRequestId = UUID.randomUUID().toString();
    private final String salesSummaryRequestId = UUID.randomUUID().toString();
    private final String taskSearchRequestId = UUID.randomUUID().toString();

    // Request codes
    private final int userRequestCode = 123;
    /**
     * Codes passed to setTargetFragment and used as case labels in onActivityResult; they are
     * constant expressions because the fields are final with literal initializers, and they must
     * stay distinct.
     */
    private final int pipelineRequestCode = 234;
    private final int durationRequestCode = 345;
    private final int outcomeRequestCode = 456;
    private final int quickActionRequestCode = 789;
    /**
     * Task being completed and its agenda row; selectTask sets both, and completeTask and the
     * outcome-dialog result read them later, so a second selection before the dialog returns
     * overwrites them.
     */
    private Task selectedTask;
    private int selectedPosition;
    /**
     * Toolbar title that opens the dashboard picker; created in initViews, attached in
     * onToolbarReady, and its text is set by both layouts.
     */
    private ToolbarDropdownView titleView;

    /**
     * Bar listing the applied filters; refreshDashboard hides it and only showSavedDashboard shows
     * it.
     */
    @BindView(R.id.f_dashboard_new_rl_filter_container)
    RelativeLayout rlFilter;


    /**
     * Dashboards from the server with the legacy entry at index 0; null until showTextTab
     * succeeds, which keeps the picker closed and makes refreshDashboard fall back to the legacy
     * layout.
     */
    private List<Dashboard> dashboards;
    @BindView(R.id.f_dashboard_new_tv_filter_date_range)
    AppTextView tvDateRange;
    @BindView(R.id.f_dashboard_new_tv_filter_users)
    AppTextView tvUsers;
    @BindView(R.id.f_dashboard_new_tv_filter_teams)
    AppTextView tvTeams;
    @BindView(R.id.f_dashboard_new_tv_filter_pipeline)
    AppTextView tvPipeline;
    @BindView(R.id.f_dashboard_new_tv_no_filter_applied)
    AppTextView tvNoFilterApplied;

    // applied filter
    private DateDimensionValue dateRange;
    /**
     * Applied filters of the saved dashboard; copied from the active Dashboard in
     * showSavedDashboard, replaced by the filter dialog, and read by hideAttachmentPanel.
     */
    private List<String> userFilter;
    private List<String> teamFilter;
    private List<String> pipelineFilter;

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);

        // The toolbar is changed only while the fragment is visible, so a kept-alive instance out
        // of view leaves it alone.
        if (isVisible()) {

            // A View can have only one parent, so it is detached from the previous toolbar first;
            // adding it while still attached would throw IllegalStateException.
            if (titleView.getParent() != null) {
                ((ViewGroup) titleView.getParent()).removeView(titleView);
            }
            addViewToToolbar(titleView);

            // The stored name is the one the last showSavedDashboard or showLegacyDashboard wrote,
            // so the title survives the toolbar being rebuilt.
            titleView.getTitle().setText(AppPreferences.getInstance().getDashboardName());
            getToolbar().setNavigationIcon(R.drawable.menu_icon);
            // The navigation button calls activateExtendedHost instead of navigating up.
            getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activateExtendedHost();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        permissionHelper = new PermissionHelper(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Built here but added to the toolbar only in onToolbarReady; WRAP_CONTENT keeps it sized
        // to its content.
        titleView = new ToolbarDropdownView(getActivity());
        titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        MainActivity activity = getMainActivity();
        getMainActivity().getSideMenuView();
        // Highlights the dashboard entry in the side menu.
        activity.selectSideMenuItem("DASHBOARD_ITEM");
        AppPreferences.getInstance().updateIntercomUser();
    }

    @Override
    public void restoreArguments(Bundle arguments) {
        // Runs the startup sequence: onboarding flag, module lookup, permission prompts, then the
        // dashboard list or, offline, the retry view.
        AppPreferences.getInstance().setOnBoardingVisited(true);

        dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        taskModule = AppPreferences.getInstance().getModuleByName("Task");

        checkCallLogPermission();
        requestRecordAudioPermission();

        // The retry view re-checks connectivity and calls showTextTab, so the list is loaded only
        // once a connection is present.
        if (isNetworkConnected()) {
            showTextTab();
        } else {
            showLoadError();
        }
    }

    @Override
    public void loadData() {

        // The picker opens only after the dashboard list has loaded; choosing an entry stores it
        // as active in AppPreferences, and refreshDashboard then redraws from that stored value.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dashboards != null) {
                    Dashboard active_dashboard = AppPreferences.getInstance().getDashboard();
                    // The active dashboard's id marks the current entry in the sheet.
                    DashboardListBottomSheetDialogFragment bsdf = DashboardListBottomSheetDialogFragment.newInstance(dashboards, active_dashboard.getId());
                    bsdf.setListener(new DashboardListBottomSheetDialogFragment.OnDashboardSelectedListener() {
                        @Override
                        public void onDashboardSelected(Dashboard dashboard, int pos) {

                            registerFragment(Dashboard2Fragment.this, AnalyticsEvent.DASHBOARD_CHAGE);

                            AppPreferences.getInstance().setDashboard(dashboard);
                            refreshDashboard();
                        }
                    });
                    bsdf.showSheet(getFragmentManager());
                }
            }
        });

        salesSummaryView.setOnSalesSummaryListener(new SalesSummaryView.SalesSummaryListener() {
            @Override
            public void onSelectedUsersClick() {
                // Opens the user picker only when there are active users; both the full list and
                // the current selection are turned into selectables, and the choice comes back
                // under userRequestCode.
                List<ActiveUser> activeUserList = AppPreferences.getInstance().getActiveUsers();
                if (activeUserList != null && activeUserList.size() > 0) {
                    List<TitledSelectable<ActiveUser>> activeUserSelectables = SelectionUtils.toSelectables(activeUserList);
                    List<TitledSelectable<ActiveUser>> prevSelectedSelectables = SelectionUtils.toSelectables(activeUsers);
                    showSelectedUsers(activeUserSelectables, prevSelectedSelectables);
                }
            }

            @Override
            public void onDealPipelineClick() {
                // Without stored pipelines nothing opens; the current pipelineName is passed
                // along, and the choice returns under pipelineRequestCode.
                List<DealPipeline> dealPipelines = AppPreferences.getInstance().getDealPipelines();
                if (dealPipelines != null) {
                    showPipelineList(dealPipelines, pipelineName);
                }
            }

            @Override
            public void onDurationClick() {
                // The duration choice returns under durationRequestCode.
                List<String> durationList = DateRangeUtils.DateRange.getLabels();
                showDurationList(durationList, durationFilter);
            }

            @Override
            public void onViewDealPipelineClick() {

                // Navigation to other screens is blocked offline here and in the agenda listeners
                // below, with an error shown instead.
                if (isNetworkConnected()) {
                    registerFragment(Dashboard2Fragment.this, AnalyticsEvent.VIEW_DETAIL);
                    getMainActivity().openDeals(Dashboard2Fragment.class.getName());
                } else {
                    showInternetNotAvailableError();
                }
            }
        });

        todaysAgendaView.setTaskAdapterListener(new TodaysAgendaView.TaskListener() {
            @Override
            public void onTaskSelected(Object item, int position) {
                onTaskChecked((Task) item, position);
            }

            @Override
            public void onItemClick(Object item, int position) {
                onTaskClicked((Task) item, position);
            }

            public void onTaskChecked(Task task, int position) {

                // Checking a task completes it online; offline the row is marked incomplete again,
                // since no completion request is sent.
                if (isNetworkConnected()) {
                    selectTask(task, position);
                } else {
                    todaysAgendaView.markIncomplete(position);
                    showInternetNotAvailableError();
                }
            }

            public void onTaskClicked(Task task, int position) {
                if (isNetworkConnected()) {
                    registerFragment(Dashboard2Fragment.this, AnalyticsEvent.VIEW_DETAIL);
                    getMainActivity().openTaskDetail(task.getId());
                } else {
                    showInternetNotAvailableError();
                }
            }
        });

        todaysAgendaView.setAddActivtyButtonClickListener(new TodaysAgendaView.AddActivityListener() {
            @Override
            public void onAddActivityClick() {

                if (isNetworkConnected()) {
                    registerFragment(Dashboard2Fragment.this, AnalyticsEvent.VIEW_DETAIL);
                    getMainActivity().openTasks(DashboardFragment.class.getName());
                } else {
                    showInternetNotAvailableError();
                }
            }
        });

        ivFilter.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                showFilterDialog();
            }
        });
    }

    public void showTextTab() {
        final String userId = AppPreferences.getInstance().getUserId();
        showProgress();
        // Loads the saved dashboards for the stored user id; progress shows until either callback
        // hides it, and failures go to handleRestError.
        addSubscription(DashboardApi.getInstance().loadDashboardPage(userId, new ApiSubscriber<DashboardRes>() {
            @Override
            public void onFailure(RestError e) {
                hideProgress();
                handleRestError(e);
            }

            @Override
            public void onSuccess(DashboardRes res) {

                hideProgress();

                // Synthetic entry for the legacy layout; refreshDashboard treats any null or empty
                // id as legacy, which is how this entry is recognised when picked.
                Dashboard default_dashboard = new Dashboard();
                default_dashboard.setName("Dashboard legacy");
                default_dashboard.setId("");

                // show dashboards
                dashboards = res.getDashboards();
                // Inserted at index 0 so the legacy layout is listed first in the picker.
                dashboards.add(0, default_dashboard);

                refreshDashboard();
            }
        }));
    }

    private void showFilterDialog() {

        // Current filters go in as Serializable extras so the dialog receives the present
        // selection; the casts assume the lists are Serializable, as ArrayList is.
        registerFragment(this, AnalyticsEvent.DASHBOARD_FILTER_CLICK);

        Bundle args = new Bundle();
        args.putSerializable("EXTRA_DATE_DIMENSION", dateRange);
        args.putSerializable("EXTRA_USER_DIMENSION", (Serializable) userFilter);
        args.putSerializable("EXTRA_TEAM_DIMENSION", (Serializable) teamFilter);
        args.putSerializable("EXTRA_PIPELINE_DIMENSION", (Serializable) pipelineFilter);

        DashboardFilterDialogFragment filterDialogFragment = DashboardFilterDialogFragment.newInstance(args);
        filterDialogFragment.setFilterAppliedListener(new DashboardFilterDialogFragment.FilterAppliedListener() {
            @Override
            public void onFilterApplied(DateDimensionValue dateDimension, List<String> userDimension, List<String> teamDimension, List<String> pipelineDimension) {

                registerFragment(Dashboard2Fragment.this, AnalyticsEvent.DASHBOARD_FILTER_APPLIED);

                // Fields are updated first because hideAttachmentPanel, called below, builds its
                // labels from them.
                dateRange = dateDimension;
                userFilter = userDimension;
                teamFilter = teamDimension;
                pipelineFilter = pipelineDimension;

                // The same values go onto the Dashboard from getDashboard, since refreshDashboard
                // reloads the filter fields from there through showSavedDashboard.
                Dashboard dashboard = AppPreferences.getInstance().getDashboard();
                dashboard.setDateDimensionValue(dateDimension);
                dashboard.setUserDimensionValueList(userDimension);
                dashboard.setTeamDimensionValueList(teamDimension);
                dashboard.setPipelineDimensionValueList(pipelineDimension);

                String dashboardId = dashboard.getId();
                // Request body: dateDimensionValue holds the date dimension's own JSON and each
                // list becomes a string array, null turning into an empty one; users ["u1","u2"]
                // and teams null give userDimensionValue ["u1","u2"] and teamDimensionValue [].
                JsonObject json = new JsonObject();
                json.add("dateDimensionValue", dateDimension.toJson());
                JsonArray userArray = new JsonArray();
                if (userDimension != null) {
                    for (String user_id : userDimension) {
                        userArray.add(user_id);
                    }
                }
                json.add("userDimensionValue", userArray);

                JsonArray teamArray = new JsonArray();
                if (teamDimension != null) {
                    for (String team_id : teamDimension) {
                        teamArray.add(team_id);
                    }
                }
                json.add("teamDimensionValue", teamArray);

                JsonArray pipelineArray = new JsonArray();
                if (pipelineDimension != null) {
                    for (String pipeline_id : pipelineDimension) {
                        pipelineArray.add(pipeline_id);
                    }
                }
                json.add("pipelineDimensionValue", pipelineArray);

                // The screen is redrawn right after this call from the local values above, not
                // from a server reply.
                DashboardApi.getInstance().postData(dashboardId, json);

                hideAttachmentPanel();
                refreshDashboard();
            }
        });
        filterDialogFragment.showDialog(getFragmentManager());
    }

    private String buildDateRangeLabel() {

        // Stays empty, which makes hideAttachmentPanel hide the date label, when there is no
        // range, the range id is empty or unknown, or a days-based range has no days value.
        String dash_date_range = "";
        if (dateRange != null) {

            String rangeId = dateRange.getRange();
            String from = dateRange.getFrom();
            String to = dateRange.getTo();
            String frequency = dateRange.getFrequency();
            String daysStr = dateRange.getDays();

            // Three cases: CUSTOM formats the from and to dates, a fixed id such as LAST_7_DAYS
            // uses its title, and a days-based id fills in the count; a non-empty frequency is
            // appended title-cased after " | Frequency: ".
            if (rangeId != null && !rangeId.isEmpty()) {

                DateRangeFixed fixed_dr = null;

                // from and to are parsed with the API date-time format and reformatted for
                // display, giving "Date Range: <from> - <to>".
                if (rangeId.equals("CUSTOM")) {
                    DateTime dt = DateTimeHelper.getInstance().parseApiDateTime(from);
                    DateTime dt1 = DateTimeHelper.getInstance().parseApiDateTime(to);
                    String formatted_from = DateTimeHelper.getInstance().formatDate(dt);
                    String formatted_to = DateTimeHelper.getInstance().formatDate(dt1);

                    dash_date_range = "Date Range: " + formatted_from + " - " + formatted_to;
                    if (frequency != null && !frequency.isEmpty()) {
                        dash_date_range += " | Frequency: " + StringUtils.toTitleCase(frequency);
                    }
                } else {

                    // Fixed ranges are searched first; the days-based list is tried only when none
                    // matches.
                    fixed_dr = findFixedRange(rangeId);
                    if (fixed_dr == null) {
                        fixed_dr = findCustomRange(rangeId);
                        if (fixed_dr != null) {
                            String title = fixed_dr.getTitle();
                            if (daysStr != null) {
                                // Every lowercase x in the title is replaced, so days-based titles
                                // must contain no other x; with days "10", "More than x days ago"
                                // becomes "More than 10 days ago".
                                title = title.replace("x", daysStr);
                                dash_date_range = "Date Range: " + title;

                                if (frequency != null && !frequency.isEmpty()) {
                                    dash_date_range += " | Frequency: " + StringUtils.toTitleCase(frequency);
                                }
                            }
                        }

                    } else {
                        dash_date_range = "Date Range: " + fixed_dr.getTitle();

                        if (frequency != null && !frequency.isEmpty()) {
                            dash_date_range += " | Frequency: " + StringUtils.toTitleCase(frequency);
                        }

                    }
                }
            }
        }

        return dash_date_range;
    }

    private DateRangeFixed findFixedRange(String rangeId) {
        // Lookup table of fixed range ids and display titles, rebuilt on every call; the id match
        // is exact and case-sensitive, and null means no match.
        List<DateRangeFixed> ranges = new ArrayList<>();
        ranges.add(DateRangeFixed.create("LAST_7_DAYS", "Last 7 Days"));
        ranges.add(DateRangeFixed.create("LAST_14_DAYS", "Last 14 Days"));
        ranges.add(DateRangeFixed.create("LAST_30_DAYS", "Last 30 Days"));
        ranges.add(DateRangeFixed.create("TODAY", "Today"));
        ranges.add(DateRangeFixed.create("YESTERDAY", "Yesterday"));
        ranges.add(DateRangeFixed.create("THIS_WEEK", "This Week"));
        ranges.add(DateRangeFixed.create("LAST_WEEK", "Last Week"));
        ranges.add(DateRangeFixed.create("NEXT_WEEK", "Next Week"));
        ranges.add(DateRangeFixed.create("THIS_MONTH", "This Month"));
        ranges.add(DateRangeFixed.create("LAST_MONTH", "Last Month"));
        ranges.add(DateRangeFixed.create("NEXT_MONTH", "Next Month"));
        ranges.add(DateRangeFixed.create("THIS_QUARTER", "This Quarter"));
        ranges.add(DateRangeFixed.create("LAST_QUARTER", "Last Quarter"));
        ranges.add(DateRangeFixed.create("NEXT_QUARTER", "Next Quarter"));
        ranges.add(DateRangeFixed.create("THIS_YEAR", "This Year"));
        ranges.add(DateRangeFixed.create("LAST_YEAR", "Last Year"));
        ranges.add(DateRangeFixed.create("NEXT_YEAR", "Next Year"));

        for (DateRangeFixed dr : ranges) {
            if (dr.getId().equals(rangeId)) {
                return dr;
            }
        }

        return null;
    }

    private DateRangeFixed findCustomRange(String rangeId) {
        // Titles use a lowercase x as the placeholder for the day count that buildDateRangeLabel
        // replaces.
        List<DateRangeFixed> ranges = new ArrayList<>();
        ranges.add(DateRangeFixed.create("MORE_THAN_X_DAYS_AGO", "More than x days ago"));
        ranges.add(DateRangeFixed.create("LESS_THAN_X_DAYS_AGO", "Less than x days ago"));
        ranges.add(DateRangeFixed.create("MORE_THAN_X_UPCOMING_DAYS", "More than x upcoming days"));
        ranges.add(DateRangeFixed.create("LESS_THAN_X_UPCOMING_DAYS", "Less than x upcoming days"));

        for (DateRangeFixed dr : ranges) {
            if (dr.getId().equals(rangeId)) {
                return dr;
            }
        }

        return null;
    }

    public void hideAttachmentPanel() {

        // Fills the filter bar: each label is shown only when its filter has a value, and the
        // no-filter text only when all four are hidden.
        String dash_date_range = buildDateRangeLabel();

        //Date Range
        if (!dash_date_range.isEmpty()) {
            tvDateRange.setText(dash_date_range);
            tvDateRange.setVisibility(View.VISIBLE);
        } else {
            tvDateRange.setVisibility(View.GONE);
        }

        //Users
        int usersCount = userFilter.size();
        // Users and teams show a count; three user ids give "Users: 3".
        if (usersCount == 0) {
            tvUsers.setVisibility(View.GONE);
        } else {
            String label = "Users: " + usersCount;
            tvUsers.setText(label);
            tvUsers.setVisibility(View.VISIBLE);
        }

        //Teams
        int teamsCount = teamFilter.size();
        if (teamsCount == 0) {
            tvTeams.setVisibility(View.GONE);
        } else {
            String label = "Teams: " + teamsCount;
            tvTeams.setText(label);
            tvTeams.setVisibility(View.VISIBLE);
        }

        //Pipeline
        int pipelineCount = pipelineFilter.size();
        if (pipelineCount == 0) {
            tvPipeline.setVisibility(View.GONE);
        } else {
            // Only the first pipeline is named; with ["Sales","Renewals"] the label reads
            // "Pipeline: Sales".
            String pipes = pipelineFilter.get(0);
            String label = "Pipeline: " + pipes;
            tvPipeline.setText(label);
            tvPipeline.setVisibility(View.VISIBLE);
        }

        // Reads back the visibility just set above, so this check must stay after those four
        // blocks.
        if (tvDateRange.getVisibility() == View.VISIBLE
                || tvUsers.getVisibility() == View.VISIBLE
                || tvTeams.getVisibility() == View.VISIBLE
                || tvPipeline.getVisibility() == View.VISIBLE) {
            tvNoFilterApplied.setVisibility(View.GONE);
        } else {
            tvNoFilterApplied.setVisibility(View.VISIBLE);
        }
    }

    public void selectTask(Task task, int position) {
        selectedTask = task;
        selectedPosition = position;
        List<String> outcomeList = task.getOutcomeList();
        // Tasks with outcomes wait for SelectOutcomeDialog, whose result comes back under
        // outcomeRequestCode; otherwise the task is completed with an empty outcome and its row
        // removed at once.
        if (outcomeList != null && outcomeList.size() > 0) {
            showOutcomeDialog(task);
        } else {
            completeTask("", 0);
            refreshAgendaItem(position);
        }
    }

    public void refreshAgendaItem(int position) {
        todaysAgendaView.removeTask(position);
    }

    public void showOutcomeDialog(Task task) {
        // Repeats the outcome check so that a task without outcomes opens nothing when this is
        // called directly.
        List<String> outcomeList = task.getOutcomeList();
        if (outcomeList != null && outcomeList.size() > 0) {
            SelectOutcomeDialog dialog = SelectOutcomeDialog.newInstance(outcomeList);
            dialog.setTargetFragment(this, outcomeRequestCode);
            dialog.showDialog(getFragmentManager());
        }
    }

    public void completeTask(String outcomeText, int position) {
        // Completes selectedTask rather than a passed task, so selectTask must have set it first;
        // the snackbar title is the task module's singular name title-cased, followed by "
        // completed".
        TaskWebService.getInstance().completeTask("", selectedTask.getId(), true, outcomeText);
        String title = StringUtils.toTitleCase(taskModule.getSingularName()) + " completed";
        onTaskAction(title, selectedTask);
    }

    public void onTaskAction(String title, Task task) {
        // Hands the title and task to MainActivity's schedule-next snackbar.
        getMainActivity().showScheduleNextSnackbar(title, task);
    }

    public void showSelectedUsers(List<TitledSelectable<ActiveUser>> userSelectables, List<TitledSelectable<ActiveUser>> prevSelectables) {
        // The selectables are copied into ArrayList<Selectable> lists to match the dialog's
        // parameter types; the choice returns under userRequestCode.
        SelectedUsersDialogFragment dialog = SelectedUsersDialogFragment.newInstance(new ArrayList<Selectable<ActiveUser>>(userSelectables), new ArrayList<Selectable<ActiveUser>>(prevSelectables));
        dialog.setTargetFragment(this, userRequestCode);
        dialog.showDialog(getFragmentManager());
    }

    public void showPipelineList(List<DealPipeline> dealPipelineList, String pipelineName) {
        PipelineListBottomSheetDialogFragment dialog = PipelineListBottomSheetDialogFragment.newInstance(dealPipelineList, pipelineName);
        dialog.setTargetFragment(this, pipelineRequestCode);
        dialog.showSheet(getFragmentManager());
    }

    public void showDurationList(List<String> durationList, String filter) {
        SalesDurationListBottomSheetDialogFragment dialog = SalesDurationListBottomSheetDialogFragment.newInstance(durationList, filter);
        dialog.setTargetFragment(this, durationRequestCode);
        dialog.showSheet(getFragmentManager());
    }

    private void refreshDashboard() {

        // The filter bar is hidden up front; only showSavedDashboard turns it back on.
        rlFilter.setVisibility(View.GONE);

        if (dashboards != null) {
            Dashboard active_dashboard = AppPreferences.getInstance().getDashboard();
            String activeDashId = active_dashboard.getId();

            // A non-empty active id selects the saved layout; a null or empty id, or no loaded
            // list, selects the legacy one, so picking the prepended entry leads to
            // showLegacyDashboard.
            if (activeDashId != null && !activeDashId.isEmpty()) {

                showSavedDashboard();
            } else {
                showLegacyDashboard();
            }
        } else {
            showLegacyDashboard();
        }
    }

    private void showSavedDashboard() {
        // Closes any full-screen widget and hides the legacy panels before drawing the saved
        // dashboard.
        llFullViewContainer.removeAllViews();
        llFullViewContainer.setVisibility(View.GONE);

        rlFilter.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        salesSummaryView.setVisibility(View.GONE);
        todaysAgendaView.setVisibility(View.GONE);

        Dashboard active_dashboard = AppPreferences.getInstance().getDashboard();
        final String activeDashId = active_dashboard.getId();

        // Filters are copied from the active Dashboard, so the bar and the filter dialog start
        // from its saved values.
        dateRange = active_dashboard.getDateDimensionValue();
        userFilter = active_dashboard.getUserDimensionValueList();
        teamFilter = active_dashboard.getTeamDimensionValueList();
        pipelineFilter = active_dashboard.getPipelineDimensionValueList();

        // The name is looked up in the loaded list by id and stored so onToolbarReady can restore
        // the title; an id missing from the list gives an empty name.
        String dashboardName = dashboardNameFor(activeDashId);
        AppPreferences.getInstance().setDashboardName(dashboardName);

        titleView.getTitle().setText(dashboardName);

        // Widgets load asynchronously, while the filter bar below is filled at once from the
        // copied filters.
        loadWidgets();

        hideAttachmentPanel();
    }

    private String dashboardNameFor(String dashboardId) {
        // Called with the non-empty id that refreshDashboard checked, so equals runs on a non-null
        // value.
        if (dashboards != null) {
            for (Dashboard dashboard : dashboards) {
                if (dashboardId.equals(dashboard.getId())) {
                    return dashboard.getName();
                }
            }
        }
        return "";
    }

    private void loadWidgets() {
        // Loading stays on until the DashboardWidgetResEvent tagged with widgetRequestId arrives.
        showLoading();
        String active_dashboard_id = AppPreferences.getInstance().getDashboard().getId();
        addSubscription(DashboardApi.getInstance().loadDashboardWidget(widgetRequestId, active_dashboard_id));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final DashboardWidgetResEvent dashboardWidgetResEvent) {
        if (!dashboardWidgetResEvent.getUuid().equals(widgetRequestId)) {
            return;
        }

        // Content is shown even on error, so the loading state ends; on error the widget list is
        // left as it was.
        showContent();
        if (!dashboardWidgetResEvent.isError()) {
            List<ReportDetail> reports = dashboardWidgetResEvent.getDashboardWidgetRes().getWidgets();
            // canView comes from the event and is passed to every widget's bindReport.
            final boolean canView = dashboardWidgetResEvent.isCanView();

            if (reports != null) {
                renderWidgets(canView, reports);
            }
        }
    }

    private void renderWidgets(boolean canView, List<ReportDetail> reports) {

        List<String> reportWidgetKeys = AppPreferences.reportWidgetKeys;

        // Old widgets are removed before the new set is added in list order.
        llWidgets.removeAllViews();

        // Grid reports and the welcome and agenda components are skipped; a non-empty list whose
        // reports are all skipped leaves the area blank without the empty view.
        if (reports.size() > 0) {
            for (ReportDetail report : reports) {
                final String uiComponent = report.getUiComponent();
                final String renderAs = report.getRenderAs();

                // skip grid reports, the welcome widget and the agenda
                if ((renderAs != null && renderAs.equals("grid"))
                        || (uiComponent != null && (uiComponent.equals("welcomeWidget") || uiComponent.equals("myAgenda")))) {
                    continue;
                }

                //Custom reports are shown only for the supported widget types
                if (report.isCustomReport()) {
                    // Custom reports are added only when their component key is in
                    // AppPreferences.reportWidgetKeys; other reports are added unconditionally.
                    if (uiComponent != null && reportWidgetKeys.contains(uiComponent)) {
                        DashboardWidgetView dashboardWidget = new DashboardWidgetView(getContext());
                        dashboardWidget.bindReport(canView, report);
                        dashboardWidget.setWidgetActionListener(widgetActionListener);
                        llWidgets.addView(dashboardWidget);
                    }
                } else {
                    DashboardWidgetView dashboardWidget = new DashboardWidgetView(getContext());
                    dashboardWidget.bindReport(canView, report);
                    dashboardWidget.setWidgetActionListener(widgetActionListener);
                    llWidgets.addView(dashboardWidget);
                }
            }
        } else {
            // An empty list shows the no-reports view and hides the filter bar.
            emptyView.setIcon(R.drawable.ic_no_reports);
            emptyView.setMessage("No data found");
            emptyView.setVisibility(View.VISIBLE);
            rlFilter.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by every widget; a full-screen request replaces any open full-screen widget, and the
     * full-screen view's own click closes it.
     */
    DashboardWidgetView.WidgetActionListener widgetActionListener = new DashboardWidgetView.WidgetActionListener() {
        @Override
        public void onFullScreenRequested(ReportDetail report, ReportData reportData) {

            registerFragment(Dashboard2Fragment.this, AnalyticsEvent.DASHBOARD_WIDGET_FULL_SCREEN);

            DashboardWidgetViewFullScreen fullScreenWidget = new DashboardWidgetViewFullScreen(getContext());
            fullScreenWidget.bindReport(report, reportData);
            fullScreenWidget.setWidgetActionListener(new DashboardWidgetViewFullScreen.WidgetActionListener() {
                @Override
                public void onFullScreenClick() {
                    llFullViewContainer.removeAllViews();
                    llFullViewContainer.setVisibility(View.GONE);
                }
            });

            llFullViewContainer.removeAllViews();
            llFullViewContainer.addView(fullScreenWidget);

            llFullViewContainer.setVisibility(View.VISIBLE);
        }
    };

    private void showLegacyDashboard() {

        // Clears everything the saved layout drew before the legacy request starts.
        rlFilter.setVisibility(View.GONE);
        llFullViewContainer.removeAllViews();
        llFullViewContainer.setVisibility(View.GONE);

        llWidgets.removeAllViews();
        emptyView.setVisibility(View.GONE);

        String dashboardName = "Dashboard legacy";
        AppPreferences.getInstance().setDashboardName(dashboardName);

        titleView.getTitle().setText(dashboardName);

        showLoading();
        // The reply arrives as DashboardResEvent tagged with dashboardRequestId.
        addSubscription(DashboardApi.getInstance().loadDashboard(dashboardRequestId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final DashboardResEvent dashboardResEvent) {
        if (!dashboardResEvent.getUuid().equals(dashboardRequestId)) {
            return;
        }

        // Loading ends either way; error replies show the retry view.
        showContent();
        if (!dashboardResEvent.isError()) {
            List<ActiveUser> activeUserList = dashboardResEvent.getActiveUsersRes().getActiveUserList();
            List<DealPipeline> dealPipelineList = dashboardResEvent.getPipelineRes().getDealPipelineList();
            // With no pipelines in the reply, pipelineName keeps its earlier value; otherwise an
            // empty or no-longer-listed stored pipeline falls back to the first one in the reply.
            if (dealPipelineList.size() > 0) {
                pipelineName = AppPreferences.getInstance().getSelectedPipeline();
                // Validity is checked against the pipelines stored in AppPreferences, not the ones
                // in this reply.
                if (pipelineName.equals("") || !isPipelineValid()) {
                    pipelineName = dealPipelineList.get(0).getPipeline();
                }
            }

            List<String> selectedUserIds = AppPreferences.getInstance().getSelectedUserIds();
            activeUsers = new ArrayList<>();
            // With no saved selection, every active user is selected and their ids saved;
            // otherwise only saved ids present in the reply are kept, so saved u1 and u9 with
            // reply users u1 and u2 give activeUsers [u1].
            if (selectedUserIds == null) {
                List<String> ids = new ArrayList<>();
                for (int i = 0; i < activeUserList.size(); i++) {
                    ActiveUser activeUser = activeUserList.get(i);
                    activeUsers.add(activeUser);
                    ids.add(activeUser.getId());
                }
                AppPreferences.getInstance().setSelectedUserIds(ids);
            } else {
                for (int i = 0; i < activeUserList.size(); i++) {
                    ActiveUser activeUser = activeUserList.get(i);
                    if (selectedUserIds.contains(activeUser.getId())) {
                        activeUsers.add(activeUser);
                    }
                }
            }

            DateRangeUtils.DateRange.getLabels();
            durationFilter = AppPreferences.getInstance().getSelectedDuration();
            // An empty stored duration defaults to THIS_YEAR's duration; the default is not
            // written back to AppPreferences.
            if (durationFilter.equals("")) {
                durationFilter = DateRangeUtils.DateRange.THIS_YEAR.duration;
            }

            salesSummaryView.setVisibility(View.VISIBLE);
            todaysAgendaView.setVisibility(View.VISIBLE);

            salesSummaryView.setSelectedUserCount(activeUsers.size());
            salesSummaryView.setDealPipeline(pipelineName);
            salesSummaryView.setDuration(durationFilter);

            // Tasks and summary are requested independently; each reply is matched by its own ID,
            // so their order does not matter.
            loadTodaysTasks();
            showTextTabSummary();
        } else {
            showLoadError();
        }
    }

    public void showTextTabSummary() {

        // The duration label becomes the from/to pair sent with the summary request.
        AbstractMap.SimpleEntry<String, String> dateRanges = DateRangeUtils.getDateRange(durationFilter);
        final String from = dateRanges.getKey();
        final String to = dateRanges.getValue();

        // Nothing is requested until the legacy data has set activeUsers.
        if (activeUsers != null) {
            addSubscription(DashboardApi.getInstance().loadSalesSummary(salesSummaryRequestId, pipelineName, activeUsers, from, to));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final SalesSummaryResEvent salesSummaryResEvent) {
        if (!salesSummaryResEvent.getUuid().equals(salesSummaryRequestId)) {
            return;
        }

        // Error replies leave the previous totals on screen.
        if (!salesSummaryResEvent.isError()) {

            SalesSummary salesSummary = salesSummaryResEvent.getSalesSummaryRes().getSalesSummary();
            String dealPluralName = dealModule.getPluralName();
            String currency = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencySymbol();

            double dealTotal = salesSummary.getOpenDealTotalValue();
            // Each status gets a total with the currency symbol prefixed and a count followed by
            // the deal plural name; four open deals with plural "Deals" give "4 Deals".
            String openTotalTitle = currency + CurrencyFormatter.getInstance().format(dealTotal);
            String openCountTitle = salesSummary.getOpenDealCount() + " " + dealPluralName;

            dealTotal = salesSummary.getWonDealTotalValue();
            String wonTotalTitle = currency + CurrencyFormatter.getInstance().format(dealTotal);
            String wonCountTitle = salesSummary.getWonDealCount() + " " + dealPluralName;

            dealTotal = salesSummary.getLostDealTotalValue();
            String lostTotalTitle = currency + CurrencyFormatter.getInstance().format(dealTotal);
            String lostCountTitle = salesSummary.getLostDealCount() + " " + dealPluralName;

            salesSummaryView.setDealTotals(openTotalTitle, openCountTitle, wonTotalTitle, wonCountTitle, lostTotalTitle, lostCountTitle);
        }
    }

    private void loadTodaysTasks() {
        addSubscription(DashboardApi.getInstance().loadTodayTasks(taskSearchRequestId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final TaskSearchResEvent taskSearchResEvent) {
        if (!taskSearchResEvent.getUuid().equals(taskSearchRequestId)) {
            return;
        }

        if (!taskSearchResEvent.isError()) {
            List<Task> taskList = taskSearchResEvent.getTaskSearchRes().getTaskList();
            // Replaces the agenda rows with the returned tasks; errors leave them as they were.
            todaysAgendaView.setTasks(taskList);
        }
    }

    private boolean isPipelineValid() {
        List<DealPipeline> dealPipelineList = AppPreferences.getInstance().getDealPipelines();
        boolean valid = false;
        // Exact string match on the pipeline name; an empty stored list gives false.
        for (int i = 0; i < dealPipelineList.size(); i++) {
            if (dealPipelineList.get(i).getPipeline().equals(pipelineName)) {
                valid = true;
                break;
            }
        }

        return valid;
    }

    public void showLoadError() {
        // Retry re-checks connectivity: online it reloads the dashboard list, offline it shows
        // this view again.
        showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
            @Override
            public void onRetry() {
                if (isNetworkConnected()) {
                    showTextTab();
                } else {
                    showLoadError();
                }
            }
        }, ErrorType.INTERNET_NOT_AVAILABLE);
    }


    private void requestRecordAudioPermission() {

        // Asked only when not yet granted. After a grant on API 23 or later, the overlay settings
        // screen opens if the app cannot draw over other apps; a denial is only logged.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissionHelper.requestPermission(Manifest.permission.RECORD_AUDIO, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {

                    // Check overlay permission
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Check if we already have permission to draw over other apps
                        if (!Settings.canDrawOverlays(getContext())) {
                            // If not, form up an Intent to launch the permission request
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getContext().getPackageName()));

                            // Launch the overlay settings screen
                            startActivity(intent);
                        }
                    }

                }

                @Override
                public void onDenied() {
                    timber.log.Timber.e("Dashboard permission denied");
                }
            });
        }
    }

    public void checkCallLogPermission() {
        if (AppPreferences.getInstance().getLoginRes() != null) {
            // The first-time flag is cleared before asking, so the unprompted request happens
            // once; later launches ask only while call monitoring is on, and nothing happens
            // without a login response.
            if (AppPreferences.getInstance().getAskedCallLogFirstTime()) {
                AppPreferences.getInstance().setAskedCallLogFirstTime(false);
                requestCallLogPermission();
            } else if (AppPreferences.getInstance().isCallMonitoring()) {
                requestCallLogPermission();
            }
        }
    }

    public void requestCallLogPermission() {
        // Only on devices with telephony. On API 23 and later READ_PHONE_STATE is checked through
        // Dexter with a dialog that reports grant or denial; earlier versions grant at install, so
        // monitoring starts directly.
        if (getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionDeniedDialog dialog = PermissionDeniedDialog.Builder
                        .create(getContext())
                        .setTitleRes(R.string.permission_denied)
                        .setMessageRes(R.string.call_log_permission_denied_msg)
                        .setPositiveTextRes(android.R.string.ok)
                        .setIconRes(R.mipmap.ic_launcher)
                        .setSettingsListener(new PermissionDeniedDialog.OnShowDialogListener() {
                            @Override
                            public void onShowDialog(PermissionDeniedDialog dialog) {
                                onCallLogPermissionDenied();
                            }
                        })
                        .setPermissionListener(new PermissionDeniedDialog.OnPermissionResultListener() {
                            @Override
                            public void onPermissionResult(com.karumi.dexter.listener.PermissionGrantedResponse response) {
                                onCallLogPermissionGranted();

                            }
                        }).build();
                // A new check starts only when no Dexter request is already running.
                if (!com.karumi.dexter.Dexter.isRequestOngoing()) {
                    com.karumi.dexter.Dexter.checkPermissions(dialog, Manifest.permission.READ_PHONE_STATE);
                }
            } else {
                getMainActivity().startCallMonitoring();
                AppPreferences.getInstance().setCallMonitoring(true);
            }
        }
    }

    public void onCallLogPermissionGranted() {
        // Starts call monitoring through popBackStack and records the setting as on.
        popBackStack();
        AppPreferences.getInstance().setCallMonitoring(true);

    }

    public void onCallLogPermissionDenied() {
        // With the setting off and the first-time flag already cleared, checkCallLogPermission
        // stops asking on later launches.
        AppPreferences.getInstance().setCallMonitoring(false);

    }

    public void popBackStack() {
        // Starts call monitoring; any exception is caught and ignored so the permission callback
        // does not end the screen.
        try {
            getMainActivity().startCallMonitoring();
        } catch (Exception ex) {
            //Stop crash
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<ActiveUser> users;
        // Outer switch on the result code: OK results are routed by request code, and a cancel
        // matters only for the outcome dialog.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case userRequestCode:
                        // Unchecked cast of the dialog's Serializable extra; the users replace
                        // activeUsers, their ids are saved, and the summary is reloaded.
                        users = (List<ActiveUser>) data.getSerializableExtra("EXTRA_SELECTED_VALUES");
                        salesSummaryView.setSelectedUserCount(users.size());
                        activeUsers = users;
                        List<String> values = SelectionUtils.toValues(users);
                        AppPreferences.getInstance().setSelectedUserIds(values);
                        showTextTabSummary();
                        break;
                    case pipelineRequestCode:
                        // Pipeline and duration picks are shown, stored in AppPreferences, and the
                        // summary reloaded with the new value.
                        String selectedFilter = data.getStringExtra("EXTRA_SELECTED_FILTER");
                        salesSummaryView.setDealPipeline(selectedFilter);
                        pipelineName = selectedFilter;
                        AppPreferences.getInstance().setSelectedPipeline(pipelineName);
                        showTextTabSummary();
                        break;
                    case durationRequestCode:
                        selectedFilter = data.getStringExtra("EXTRA_SELECTED_FILTER");
                        salesSummaryView.setDuration(selectedFilter);
                        durationFilter = selectedFilter;
                        AppPreferences.getInstance().setSelectedDuration(durationFilter);
                        showTextTabSummary();
                        break;
                    case outcomeRequestCode:
                        // Option defaults to 1 when the extra is missing; the row is removed
                        // before the completion request.
                        int option = data.getIntExtra("EXTRA_OUTCOME_OPTION", 1);
                        String outcomeText = data.getStringExtra("EXTRA_OUTCOME_VALUE");
                        todaysAgendaView.removeTask(selectedPosition);
                        completeTask(outcomeText, option);
                        break;
                    case quickActionRequestCode:
                        // The quick-action choice is routed to the matching MainActivity screen.
                        DashboardQuickActionDialogFragment.DashboardAction action = (DashboardQuickActionDialogFragment.DashboardAction) data.getSerializableExtra("EXTRA_QUICK_ACTION");
                        switch (action) {
                            case ADD_CONTACT:
                                getMainActivity().openAddContact();
                                break;
                            case ADD_COMPANY:
                                getMainActivity().openAddCompany();
                                break;
                            case ADD_ACTIVITY:
                                getMainActivity().openAddTask();
                                break;
                            case ADD_DEAL:
                                getMainActivity().openAddDeal();
                                break;
                            case COMPOSE_EMAIL:
                                getMainActivity().openComposeEmail();
                                break;
                            case MAKE_CALL:

                                // A call is not started while one is connected; a warning toast is
                                // shown instead.
                                if (getMainActivity().isCallConnected()) {
                                    showToast(R.string.on_going_call_warning);
                                } else {
                                    getMainActivity().openVoiceCalls(Dashboard2Fragment.class.getName());
                                }
                                break;
                            case SCAN_BUSINESS_CARD:

                                registerFragment(Dashboard2Fragment.this, AnalyticsEvent.SCAN_BUSINESS_CARD_CLICK);

                                getMainActivity().openScanBusinessCard();
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                // Cancelling the outcome dialog puts the checked task back as incomplete.
                if (requestCode == outcomeRequestCode) {
                    todaysAgendaView.markIncomplete(selectedPosition);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The add item opens the quick-action dialog; super still runs for every item.
        if (id == R.id.f_dashboard_add) {
            showQuickActions();
        }

        return super.onOptionsItemSelected(item);
    }

    private void showQuickActions() {
        DashboardQuickActionDialogFragment dialog = DashboardQuickActionDialogFragment.newInstance();
        dialog.setTargetFragment(this, quickActionRequestCode);
        dialog.showDialog(getFragmentManager());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded to permissionHelper, which made the record-audio request.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
