/*
 * Shows the filters currently set on the parent dashboard filter dialog as up to four rows: date
 * range, users, teams and pipeline. Each row has a remove icon that calls back into the parent to
 * clear that filter. The parent dialog owns all filter state. Each update...View method reads the
 * parent's fields, shows or hides its own row and divider, then calls updateVisibility, which
 * recounts the visible rows, toggles the add-field and clear-all links and asks the parent to
 * refresh its adapter. filterDialog is set only in onViewCreated, so the update methods and click
 * handlers must not run before the view exists.
 */
package com.zalbezo.salesmate.dialogs.fragments.dashboardFilter.filterTab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dialogs.fragments.dashboardFilter.DashboardFilterDialogFragment;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ThrottledClickListener;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.DateRangeFixed;
import com.zalbezo.salesmate.webservices.models.Team;
import com.garlevia.uicomponents.fragments.BaseTabFragment;

import java.util.List;

import org.joda.time.DateTime;

public class DashboardAppliedFilterTabDialogFragment extends BaseTabFragment {

    /**
     * Parent fragment cast to the dialog type, holding all filter state. It is null until
     * onViewCreated, and that cast fails with ClassCastException if this tab is hosted under any
     * other parent.
     */
    private DashboardFilterDialogFragment filterDialog;
    @BindView(R.id.df_dashboard_applied_filter_tab_tv_add_field)
    AppTextView tvAddFields;
    @BindView(R.id.df_dashboard_applied_filter_tab_tv_clear_all)
    AppTextView tvClearAll;
    @BindView(R.id.df_dashboard_applied_filter_tab_rl_date_range)
    RelativeLayout rlDateRange;
    @BindView(R.id.df_dashboard_applied_filter_tab_v_date_range_divider)
    View vDateRangeDivider;
    @BindView(R.id.df_dashboard_applied_filter_tab_rl_users)
    RelativeLayout rlUsers;
    @BindView(R.id.df_dashboard_applied_filter_tab_v_users_divider)
    View vUsersDivider;
    @BindView(R.id.df_dashboard_applied_filter_tab_rl_teams)
    RelativeLayout rlTeams;
    @BindView(R.id.df_dashboard_applied_filter_tab_v_teams_divider)
    View vTeamsDivider;
    @BindView(R.id.df_dashboard_applied_filter_tab_rl_pipeline)
    RelativeLayout rlPipeline;
    @BindView(R.id.df_dashboard_applied_filter_tab_v_pipeline_divider)
    View vPipelineDivider;
    @BindView(R.id.df_dashboard_applied_filter_tab_tv_date_range)
    public AppTextView tvDateRange;
    @BindView(R.id.df_dashboard_applied_filter_tab_tv_users)
    AppTextView tvUsers;
    @BindView(R.id.df_dashboard_applied_filter_tab_tv_teams)
    AppTextView tvTeams;
    @BindView(R.id.df_dashboard_applied_filter_tab_tv_pipeline)
    AppTextView tvPipeline;
    @BindView(R.id.df_dashboard_applied_filter_tab_iv_date_range_remove)
    AppCompatImageView ivDataRangeRemove;
    @BindView(R.id.df_dashboard_applied_filter_tab_iv_user_remove)
    AppCompatImageView ivUsersRemove;
    @BindView(R.id.df_dashboard_applied_filter_tab_iv_teams_remove)
    AppCompatImageView ivTeamsRemove;
    @BindView(R.id.df_dashboard_applied_filter_tab_iv_pipeline_remove)
    AppCompatImageView ivPipelineRemove;

    /**
     * Number of filter rows currently visible, from 0 to 4. It is recomputed only in
     * updateVisibility and is read by getTitle.
     */
    private int appliedCount = 0;

    @Override
    public String getTitle() {
        // With the date range and users rows visible, appliedCount is 2 and this returns "Applied
        // Filters (2)". The text only changes on screen once the parent redraws whatever shows
        // this title.
        return "Applied Filters" + " (" + appliedCount + ")";
    }

    /**
     * Uses the standard fragment-arguments route, so the bundle is attached to the fragment rather
     * than passed to a constructor.
     */
    public static DashboardAppliedFilterTabDialogFragment newInstance(Bundle args) {
        DashboardAppliedFilterTabDialogFragment fragment = new DashboardAppliedFilterTabDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.df_dashboard_applied_filter_tab, container, false);
        // Fills every @BindView field from the inflated layout; the returned unbinder is not kept
        // here.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any click or update method, since they all dereference filterDialog.
        filterDialog = (DashboardFilterDialogFragment) getParentFragment();
        setClickListeners();
    }

    private void setClickListeners() {
        tvAddFields.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Switches the parent's pager to page index 1 with smooth scrolling, so this
                // relies on the parent's page order.
                filterDialog.viewPager.setCurrentItem(1, true);
            }
        });

        tvClearAll.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                clearAllFilters();
            }
        });

        ivDataRangeRemove.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                filterDialog.resetFrequencyAndDateRange();
            }
        });

        ivUsersRemove.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                filterDialog.clearUserSelection();
            }
        });

        ivTeamsRemove.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                filterDialog.clearTeamSelection();
            }
        });

        ivPipelineRemove.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                filterDialog.clearPipelineSelection();
            }
        });
    }

    /**
     * performClick invokes each icon's listener as a user tap would, regardless of whether the row
     * is visible. All four parent clear methods therefore run in the order date range, users,
     * teams, pipeline, even for filters that are not shown.
     */
    private void clearAllFilters() {
        ivDataRangeRemove.performClick();
        ivUsersRemove.performClick();
        ivTeamsRemove.performClick();
        ivPipelineRemove.performClick();
    }


    /**
     * Builds the date-range label from the parent's dateRangeType, frequency, days, fromDate,
     * toDate and dateRangeFixed. A null type hides the row outright. Otherwise the row is shown
     * only if the chosen case produces non-empty text. frequency, and for X_NO_OF_DAYS days, are
     * dereferenced without null checks.
     */
    public void updateDateRangeView() {
        DashboardFilterDialogFragment.DateRangeType type = filterDialog.dateRangeType;
        if (type == null) {
            rlDateRange.setVisibility(View.GONE);
            vDateRangeDivider.setVisibility(View.GONE);
        } else {
            String text = "";
            String frequency = filterDialog.frequency;
            String noOfDays = filterDialog.days;
            DateTime startDate = filterDialog.fromDate;
            DateTime endDate = filterDialog.toDate;
            DateRangeFixed selectDateFix = filterDialog.dateRangeFixed;

            // There is no default branch, so any other enum value leaves text empty and hides the
            // row.
            switch (type) {
                case FIXED:
                    if (selectDateFix != null) {
                        text = selectDateFix.getTitle();
                    }
                    break;
                // Every "x" in the fixed title is replaced by the day count. For example, a title
                // "Last x days" with days "7" gives "Last 7 days". An empty day count leaves text
                // empty.
                case X_NO_OF_DAYS:
                    if (selectDateFix != null) {
                        String title = selectDateFix.getTitle();
                        if (!noOfDays.isEmpty()) {
                            text = title.replace("x", noOfDays);
                        }
                    }
                    break;
                // A start date alone gives just the start date. Both dates give "start - end". No
                // dates, or an end date alone, give empty text.
                case CUSTOM:
                    String startD = "";
                    if (startDate != null) {
                        startD = DateTimeHelper.getInstance().formatDate(startDate);
                    }
                    if (endDate != null) {
                        String endD = DateTimeHelper.getInstance().formatDate(endDate);
                        // An end date is only shown together with a start date
                        if (!startD.isEmpty()) {
                            text = startD + " - " + endD;
                        }
                    } else {
                        text = startD;
                    }
                    break;
            }

            // Frequency is appended only to non-empty text. For example, "Last 7 days" with
            // frequency "Monthly" becomes "Last 7 days | Frequency: Monthly".
            if (!text.isEmpty()) {
                if (!frequency.isEmpty()) {
                    text += " | Frequency: " + frequency;
                }
                tvDateRange.setText(text);
                rlDateRange.setVisibility(View.VISIBLE);
                vDateRangeDivider.setVisibility(View.VISIBLE);
            } else {
                rlDateRange.setVisibility(View.GONE);
                vDateRangeDivider.setVisibility(View.GONE);
            }
        }

        // Called on both the shown and hidden paths, so the count and links always reflect this
        // row's new state.
        updateVisibility();
    }

    /**
     * Derives the shared state from the four rows' visibility. The add-field link is hidden only
     * when all four rows are visible. Clear-all is shown when at least one row is visible.
     * appliedCount becomes the number of visible rows; with date range and pipeline shown, for
     * example, it is 2.
     */
    private void updateVisibility() {
        //Update add fields
        if (rlDateRange.getVisibility() == View.VISIBLE && rlUsers.getVisibility() == View.VISIBLE && rlTeams.getVisibility() == View.VISIBLE && rlPipeline.getVisibility() == View.VISIBLE) {
            tvAddFields.setVisibility(View.GONE);
        } else {
            tvAddFields.setVisibility(View.VISIBLE);
        }

        //Update clear all
        if (rlDateRange.getVisibility() == View.VISIBLE || rlUsers.getVisibility() == View.VISIBLE
                || rlTeams.getVisibility() == View.VISIBLE
                || rlPipeline.getVisibility() == View.VISIBLE) {
            tvClearAll.setVisibility(View.VISIBLE);
        } else {
            tvClearAll.setVisibility(View.GONE);
        }

        int count = 0;
        if (rlDateRange.getVisibility() == View.VISIBLE) {
            count++;
        }
        if (rlUsers.getVisibility() == View.VISIBLE) {
            count++;
        }
        if (rlTeams.getVisibility() == View.VISIBLE) {
            count++;
        }
        if (rlPipeline.getVisibility() == View.VISIBLE) {
            count++;
        }
        appliedCount = count;
        // Called after appliedCount is stored, so anything the parent reads through getTitle
        // during the refresh sees the new count.
        filterDialog.refreshAdapter();
    }


    /**
     * Joins the parent's selected user names with ", "; users named "Alpha" and "Beta" give
     * "Alpha, Beta". A null or empty list hides the row.
     */
    public void updateUsersView() {
        List<ActiveUser> users = filterDialog.users;
        if (users != null && users.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < users.size(); i++) {
                ActiveUser item = users.get(i);
                if (i != 0) {
                    builder.append(", ");
                    builder.append(item.getName());
                } else {
                    builder.append(item.getName());
                }
            }
            tvUsers.setText(builder.toString());
            rlUsers.setVisibility(View.VISIBLE);
            vUsersDivider.setVisibility(View.VISIBLE);
        } else {
            rlUsers.setVisibility(View.GONE);
            vUsersDivider.setVisibility(View.GONE);
        }

        updateVisibility();
    }

    /**
     * Same joining rule as updateUsersView, applied to the parent's selected teams. A null or
     * empty list hides the row.
     */
    public void updateTeamsView() {
        List<Team> teams = filterDialog.teams;
        if (teams != null && teams.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < teams.size(); i++) {
                Team item = teams.get(i);
                if (i != 0) {
                    builder.append(", ");
                    builder.append(item.getName());
                } else {
                    builder.append(item.getName());
                }
            }
            tvTeams.setText(builder.toString());
            rlTeams.setVisibility(View.VISIBLE);
            vTeamsDivider.setVisibility(View.VISIBLE);
        } else {
            rlTeams.setVisibility(View.GONE);
            vTeamsDivider.setVisibility(View.GONE);
        }

        updateVisibility();
    }

    /**
     * The row is shown whenever selectedPipeline is non-empty. The string is dereferenced without
     * a null check, so the parent must hold at least an empty string.
     */
    public void updatePipelineView() {
        String pipeline = filterDialog.selectedPipeline;
        if (!pipeline.isEmpty()) {
            tvPipeline.setText(pipeline);
            rlPipeline.setVisibility(View.VISIBLE);
            vPipelineDivider.setVisibility(View.VISIBLE);
        } else {
            rlPipeline.setVisibility(View.GONE);
            vPipelineDivider.setVisibility(View.GONE);
        }

        updateVisibility();
    }

}
