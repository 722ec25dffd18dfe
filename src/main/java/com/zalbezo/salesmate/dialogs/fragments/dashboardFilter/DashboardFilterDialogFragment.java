/*
 * Shows a full-screen dialog with two tabs in a ViewPager, an applied-filters tab and a filters
 * tab, for editing dashboard date, user, team and pipeline filters. onActivityCreated reads the
 * incoming values from the arguments. It resolves user and team IDs to objects through
 * AppPreferences and decodes the date range string into DateRangeType, dates, day count and
 * frequency, all stored in public fields that hold the working selection. The update and clear
 * methods forward to the two tab fragments. Apply rebuilds a DateDimensionValue and ID lists from
 * those fields, hands them to FilterAppliedListener and dismisses; Cancel only dismisses.
 */
package com.zalbezo.salesmate.dialogs.fragments.dashboardFilter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.TabItemPagerAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.dashboardFilter.filterTab.DashboardAppliedFilterTabDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.dashboardFilter.filterTab.DashboardFiltersTabDialogFragment;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ThrottledClickListener;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.DateDimensionValue;
import com.zalbezo.salesmate.webservices.models.DateRangeFixed;
import com.zalbezo.salesmate.webservices.models.Team;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

@ToolbarConfig(titleRes = R.layout.df_dashboard2_filter)
public class DashboardFilterDialogFragment extends BaseDialogFragment {

    /**
     * Range bounds used for the CUSTOM and FIXED types; they are parsed from, and written back as,
     * UTC strings through DateTimeHelper.
     */
    public DateTime fromDate, toDate;
    @BindView(R.id.df_dashboard2_filter_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.df_dashboard2_filter_viewpager)
    public ViewPager viewPager;
    @BindView(R.id.df_dashboard2_filter_tv_cancel)
    AppTextView tvCancel;
    @BindView(R.id.df_dashboard2_filter_tv_apply)
    AppTextView tvApply;
    /**
     * Resolved from the incoming user IDs; an ID that AppPreferences cannot find is skipped
     * without any error.
     */
    public List<ActiveUser> users = new ArrayList<>();
    public List<Team> teams = new ArrayList<>();
    /**
     * A single pipeline ID; the empty string means no pipeline filter.
     */
    public String selectedPipeline = "";
    /**
     * Passed through StringUtils.toTitleCase when read and lower-cased when sent, so "weekly"
     * comes back out as "weekly"; the empty string means no frequency.
     */
    public String frequency = "";
    /**
     * Day count as text, used only for the X_NO_OF_DAYS type.
     */
    public String days = "";
    /**
     * The chosen range entry; its ID is sent as the range for both the FIXED and X_NO_OF_DAYS
     * types.
     */
    public DateRangeFixed dateRangeFixed;
    /**
     * Null means no date range, and applyFilters then sends an empty DateDimensionValue.
     */
    public DateRangeType dateRangeType = null;
    private FilterAppliedListener filterAppliedListener;
    /**
     * These dimension fields hold the incoming values after onActivityCreated and are replaced
     * with the outgoing values in applyFilters.
     */
    private DateDimensionValue dateDimensionValue;
    private List<String> userIds;
    private List<String> teamIds;
    private List<String> pipelineIds;
    /**
     * The adapter and both tabs are only created in onActivityCreated; refreshAdapter and the
     * forwarding methods throw NullPointerException if called earlier.
     */
    private TabItemPagerAdapter pagerAdapter;
    private DashboardAppliedFilterTabDialogFragment appliedFilterTab;
    private DashboardFiltersTabDialogFragment filtersTab;

    public void setFilterAppliedListener(FilterAppliedListener filterAppliedListener) {
        this.filterAppliedListener = filterAppliedListener;
    }

    public void refreshAdapter() {
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    /**
     * onActivityCreated reads the keys EXTRA_DATE_DIMENSION, EXTRA_USER_DIMENSION,
     * EXTRA_TEAM_DIMENSION and EXTRA_PIPELINE_DIMENSION from these arguments.
     */
    public static DashboardFilterDialogFragment newInstance(Bundle args) {
        DashboardFilterDialogFragment fragment = new DashboardFilterDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Builds every outgoing value from the working fields, so nothing from the incoming arguments
     * is reused.
     */
    private void applyFilters() {
        // Preparing date range for filtering
        dateDimensionValue = new DateDimensionValue();
        if (null != dateRangeType) {
            switch (dateRangeType) {
                case CUSTOM:
                    // A CUSTOM range without both dates still reaches the listener, but as an
                    // empty DateDimensionValue.
                    if (fromDate != null && toDate != null) {
                        String fromDateStr = DateTimeHelper.getInstance().toUtcString(fromDate);
                        String toDateStr = DateTimeHelper.getInstance().toUtcString(toDate);
                        dateDimensionValue.setFrom(fromDateStr);
                        dateDimensionValue.setTo(toDateStr);
                        dateDimensionValue.setRange("CUSTOM");
                        if (!frequency.isEmpty())
                            dateDimensionValue.setFrequency(frequency.toLowerCase());
                    }
                    break;
                case FIXED:
                    // FIXED sends both dates together with the fixed range ID, for example
                    // "LAST_30_DAYS".
                    String fromDateStr = DateTimeHelper.getInstance().toUtcString(fromDate);
                    String toDateStr = DateTimeHelper.getInstance().toUtcString(toDate);
                    String dateRangeFixedStr = dateRangeFixed.getId();
                    dateDimensionValue.setFrom(fromDateStr);
                    dateDimensionValue.setTo(toDateStr);
                    dateDimensionValue.setRange(dateRangeFixedStr);
                    if (!frequency.isEmpty())
                        dateDimensionValue.setFrequency(frequency.toLowerCase());
                    break;
                case X_NO_OF_DAYS:
                    // X_NO_OF_DAYS sends the days and the range ID but no dates; with empty days
                    // nothing is set at all.
                    dateRangeFixedStr = dateRangeFixed.getId();
                    if (!days.isEmpty()) {
                        dateDimensionValue.setDays(days);
                        dateDimensionValue.setRange(dateRangeFixedStr);
                        if (!frequency.isEmpty())
                            dateDimensionValue.setFrequency(frequency.toLowerCase());
                    }
                    break;
            }
        }

        // Preparing team ids for filtering
        teamIds = new ArrayList<>();
        // One ID per team, in list order, with any duplicates kept.
        if (null != teams) {
            for (Team team : teams) {
                teamIds.add(team.getId());
            }
        }

        // Preparing user ids for filtering
        userIds = new ArrayList<>();
        if (null != users) {
            for (ActiveUser user : users) {
                userIds.add(user.getId());
            }
        }

        // Preparing pipeline ids for filtering
        pipelineIds = new ArrayList<>();
        // Produces at most one pipeline ID, and an empty list when no pipeline is chosen.
        if (null != selectedPipeline && !selectedPipeline.isEmpty()) {
            pipelineIds.add(selectedPipeline);
        }

        // Apply filters
        if (null != filterAppliedListener) {
            // The listener is optional, and the dialog is dismissed whether or not one is set.
            filterAppliedListener.onFilterApplied(dateDimensionValue, userIds, teamIds, pipelineIds);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing key gives null here; the null checks below treat that as no filter for that
        // dimension.
        dateDimensionValue = (DateDimensionValue) getArguments().getSerializable("EXTRA_DATE_DIMENSION");
        userIds = (List<String>) getArguments().getSerializable("EXTRA_USER_DIMENSION");
        teamIds = (List<String>) getArguments().getSerializable("EXTRA_TEAM_DIMENSION");
        pipelineIds = (List<String>) getArguments().getSerializable("EXTRA_PIPELINE_DIMENSION");

        if (null != userIds && userIds.size() > 0) {
            for (int i = 0; i < userIds.size(); i++) {
                String id = userIds.get(i);
                ActiveUser user = AppPreferences.getInstance().getActiveUserById(id);
                if (null != user)
                    users.add(user);
            }
        }

        if (null != teamIds && teamIds.size() > 0) {
            for (int i = 0; i < teamIds.size(); i++) {
                String id = teamIds.get(i);
                Team team = AppPreferences.getInstance().getTeamById(id);
                if (null != team)
                    teams.add(team);
            }
        }

        if (null != pipelineIds && pipelineIds.size() > 0) {
            // Only the first pipeline ID is kept; any further IDs are ignored.
            selectedPipeline = pipelineIds.get(0);
        }

        // Prepare date range data
        if (null != dateDimensionValue) {
            String range = dateDimensionValue.getRange();
            // Decoding: "CUSTOM" gives CUSTOM, an ID found in the fixed table gives FIXED, and any
            // other ID gives X_NO_OF_DAYS. Example: "LAST_WEEK" becomes FIXED and
            // "LESS_THAN_X_DAYS_AGO" becomes X_NO_OF_DAYS. An ID found in neither table still
            // becomes X_NO_OF_DAYS, with dateRangeFixed left null.
            if (null != range && !range.equals("")) {
                if (range.equals("CUSTOM")) {
                    dateRangeType = DateRangeType.CUSTOM;
                } else {
                    dateRangeFixed = findFixedDateRange(range);
                    if (dateRangeFixed == null) {
                        dateRangeFixed = findXNoOfDaysRange(range);
                        dateRangeType = DateRangeType.X_NO_OF_DAYS;
                    } else {
                        dateRangeType = DateRangeType.FIXED;
                    }
                }
            }

            String fromDateStr = dateDimensionValue.getFrom();
            String toDateStr = dateDimensionValue.getTo();
            frequency = dateDimensionValue.getFrequency();
            // A null frequency is turned into "" so the isEmpty checks in applyFilters cannot meet
            // null.
            if (null != frequency && !frequency.isEmpty())
                frequency = StringUtils.toTitleCase(frequency);
            else
                frequency = "";
            String dayStr = dateDimensionValue.getDays();

            // Uses the same three-way split as above: dates are parsed for CUSTOM and fixed
            // ranges, and days are copied for all other ranges.
            if (null != range && !range.isEmpty()) {
                if (range.equals("CUSTOM")) {
                    fromDate = DateTimeHelper.getInstance().parseUtcString(fromDateStr);
                    toDate = DateTimeHelper.getInstance().parseUtcString(toDateStr);
                } else {
                    DateRangeFixed fixedRange = findFixedDateRange(range);
                    if (null != fixedRange) {
                        fromDate = DateTimeHelper.getInstance().parseUtcString(fromDateStr);
                        toDate = DateTimeHelper.getInstance().parseUtcString(toDateStr);
                    } else {
                        days = dayStr;
                    }
                }
            }
        }

        // Both tabs start with no arguments; the applied-filters tab is added first, so it is the
        // first page.
        appliedFilterTab = DashboardAppliedFilterTabDialogFragment.newInstance(null);
        filtersTab = DashboardFiltersTabDialogFragment.newInstance((Bundle) null);
        pagerAdapter = new TabItemPagerAdapter(getChildFragmentManager());
        pagerAdapter.addItem(appliedFilterTab);
        pagerAdapter.addItem(filtersTab);
        viewPager.setAdapter(pagerAdapter);
        // The TabLayout is linked after the pager has its adapter, so the tabs are built from the
        // two added pages.
        tabLayout.setupWithViewPager(viewPager);
        setClickListeners();
    }

    private void setClickListeners() {
        tvApply.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                applyFilters();
            }
        });

        tvCancel.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * These methods forward requests to the tab fragments without changing any state here.
     */
    public void updateDateRangeView() {
        appliedFilterTab.updateDateRangeView();
    }

    public void updateUsersView() {
        appliedFilterTab.updateUsersView();
    }

    public void updateTeamsView() {
        appliedFilterTab.updateTeamsView();
    }

    public void updatePipelineView() {
        appliedFilterTab.updatePipelineView();
    }

    public void resetFrequencyAndDateRange() {
        filtersTab.resetFrequencyAndDateRange();
    }

    public void clearUserSelection() {
        filtersTab.clearUserSelection();
    }

    public void clearTeamSelection() {
        filtersTab.clearTeamSelection();
    }

    public void clearPipelineSelection() {
        filtersTab.clearPipelineSelection();
    }

    /**
     * Rebuilds the fixed-range table on each call and returns the entry whose ID equals range
     * exactly, with case counting, or null if there is none.
     */
    private DateRangeFixed findFixedDateRange(String range) {
        List<DateRangeFixed> fixedDateRangeList = new ArrayList<>();
        fixedDateRangeList.add(DateRangeFixed.create("LAST_7_DAYS", "Last 7 Days"));
        fixedDateRangeList.add(DateRangeFixed.create("LAST_14_DAYS", "Last 14 Days"));
        fixedDateRangeList.add(DateRangeFixed.create("LAST_30_DAYS", "Last 30 Days"));
        fixedDateRangeList.add(DateRangeFixed.create("TODAY", "Today"));
        fixedDateRangeList.add(DateRangeFixed.create("YESTERDAY", "Yesterday"));
        fixedDateRangeList.add(DateRangeFixed.create("THIS_WEEK", "This Week"));
        fixedDateRangeList.add(DateRangeFixed.create("LAST_WEEK", "Last Week"));
        fixedDateRangeList.add(DateRangeFixed.create("NEXT_WEEK", "Next Week"));
        fixedDateRangeList.add(DateRangeFixed.create("THIS_MONTH", "This Month"));
        fixedDateRangeList.add(DateRangeFixed.create("LAST_MONTH", "Last Month"));
        fixedDateRangeList.add(DateRangeFixed.create("NEXT_MONTH", "Next Month"));
        fixedDateRangeList.add(DateRangeFixed.create("THIS_QUARTER", "This Quarter"));
        fixedDateRangeList.add(DateRangeFixed.create("LAST_QUARTER", "Last Quarter"));
        fixedDateRangeList.add(DateRangeFixed.create("NEXT_QUARTER", "Next Quarter"));
        fixedDateRangeList.add(DateRangeFixed.create("THIS_YEAR", "This Year"));
        fixedDateRangeList.add(DateRangeFixed.create("LAST_YEAR", "Last Year"));
        fixedDateRangeList.add(DateRangeFixed.create("NEXT_YEAR", "Next Year"));

        for (DateRangeFixed dateRangeFixed : fixedDateRangeList) {
            if (dateRangeFixed.getId().equals(range)) {
                return dateRangeFixed;
            }
        }
        return null;
    }

    /**
     * Does the same lookup over the four x-days range IDs, returning null when nothing matches.
     */
    private DateRangeFixed findXNoOfDaysRange(String range) {
        List<DateRangeFixed> XNoOfDaysRangeList = new ArrayList<>();
        XNoOfDaysRangeList.add(DateRangeFixed.create("MORE_THAN_X_DAYS_AGO", "More than x days ago"));
        XNoOfDaysRangeList.add(DateRangeFixed.create("LESS_THAN_X_DAYS_AGO", "Less than x days ago"));
        XNoOfDaysRangeList.add(DateRangeFixed.create("MORE_THAN_X_UPCOMING_DAYS", "More than x upcoming days"));
        XNoOfDaysRangeList.add(DateRangeFixed.create("LESS_THAN_X_UPCOMING_DAYS", "Less than x upcoming days"));

        for (DateRangeFixed dateRangeFixed : XNoOfDaysRangeList) {
            if (dateRangeFixed.getId().equals(range)) {
                return dateRangeFixed;
            }
        }
        return null;
    }

    public enum DateRangeType {
        FIXED, X_NO_OF_DAYS, CUSTOM,
    }

    /**
     * Called from applyFilters, where the date value and all three lists are non-null, though the
     * lists may be empty.
     */
    public interface FilterAppliedListener {
        void onFilterApplied(DateDimensionValue dateDimensionValue, List<String> userIds, List<String> teamIds, List<String> pipelineIds);
    }
}
