/*
 * Connects each view field of DashboardFiltersTabDialogFragment to its view in the fragment's
 * layout by resource id, and sets those fields back to null on unbind. The constructor fills
 * twenty-four fields: three spinners, the date-range detail views, a header row with text and a
 * selection indicator for each of the four filters, and one recycler view each for users, teams
 * and pipeline. Any id missing from source, or bound to a view of another class, makes
 * construction fail. unbind succeeds only once; a later call throws IllegalStateException.
 */
package com.zalbezo.salesmate.dialogs.fragments.dashboardFilter.filterTab;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.DateRangeCustomView;
import com.zalbezo.salesmate.views.DateRangeNoOfDaysView;

public class DashboardFiltersTabDialogFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled. It is set to null by unbind so a repeated unbind can be
     * detected.
     */
    private DashboardFiltersTabDialogFragment target;

    public DashboardFiltersTabDialogFragment_ViewBinding(DashboardFiltersTabDialogFragment target, View source) {
        this.target = target;

        // The three spinners are looked up by id and cast to AppCompatSpinner. The quoted field
        // description appears in the exception message if the view is absent or has another type.
        target.spFrequency = Utils.findRequiredViewAsType(source, R.id.df_dashboard_filters_tab_sp_frequency, "field 'spFrequency'", AppCompatSpinner.class);
        target.spDateRange = Utils.findRequiredViewAsType(source, R.id.df_dashboard_filters_tab_sp_date_range, "field 'spDateRange'", AppCompatSpinner.class);
        target.spDateFixSelect = Utils.findRequiredViewAsType(source, R.id.df_dashboard_filters_tab_sp_date_fix_select, "field 'spDateFixSelect'", AppCompatSpinner.class);
        target.rlFixDateRange = Utils.findRequiredViewAsType(source, R.id.df_dashboard_filters_tab_rl_fix_date_range, "field 'rlFixDateRange'", RelativeLayout.class);
        target.tvNoOfDays = Utils.findRequiredViewAsType(source, R.id.df_dashboard_filters_tab_tv_select_no_of_days, "field 'tvNoOfDays'", AppTextView.class);
        // The number-of-days and custom-range fields use the app's own view classes. The layout
        // must declare exactly those classes, or the cast check fails here.
        target.vDateRangeNoOfDays = Utils.findRequiredViewAsType(source, R.id.df_dashboard_filters_tab_no_of_days, "field 'vDateRangeNoOfDays'", DateRangeNoOfDaysView.class);
        target.vCustomRange = Utils.findRequiredViewAsType(source, R.id.df_dashboard_filters_tab_custom, "field 'vCustomRange'", DateRangeCustomView.class);
        target.llDateRange = Utils.findRequiredViewAsType(source, R.id.df_dashboard_filters_tab_ll_date_range, "field 'llDateRange'", LinearLayout.class);
        target.tvDateRange = Utils.findRequiredViewAsType(source, R.id.df_dashboard_filters_tab_tv_date_range, "field 'tvDateRange'", AppTextView.class);
        // Selection indicators are plain View fields, so no type is checked for them.
        target.vDateRangeSelectIndicator = Utils.findRequiredView(source, R.id.df_dashboard_filters_tab_v_date_range_select_indicator, "field 'vDateRangeSelectIndicator'");
        target.llUsers = Utils.findRequiredViewAsType(source, R.id.df_dashboard_filters_tab_ll_users, "field 'llUsers'", LinearLayout.class);
        target.tvUsers = Utils.findRequiredViewAsType(source, R.id.df_dashboard_filters_tab_tv_users, "field 'tvUsers'", AppTextView.class);
        target.vUsersSelectIndicator = Utils.findRequiredView(source, R.id.df_dashboard_filters_tab_v_users_select_indicator, "field 'vUsersSelectIndicator'");
        target.llTeams = Utils.findRequiredViewAsType(source, R.id.df_dashboard_filters_tab_ll_teams, "field 'llTeams'", LinearLayout.class);
        // vTeamsDivider is the only divider bound for this fragment.
        target.vTeamsDivider = Utils.findRequiredView(source, R.id.df_dashboard_filters_tab_v_teams_divider, "field 'vTeamsDivider'");
        target.tvTeams = Utils.findRequiredViewAsType(source, R.id.df_dashboard_filters_tab_tv_teams, "field 'tvTeams'", AppTextView.class);
        target.vTeamsSelectIndicator = Utils.findRequiredView(source, R.id.df_dashboard_filters_tab_v_teams_select_indicator, "field 'vTeamsSelectIndicator'");
        target.llPipeline = Utils.findRequiredViewAsType(source, R.id.df_dashboard_filters_tab_ll_pipeline, "field 'llPipeline'", LinearLayout.class);
        target.tvPipeline = Utils.findRequiredViewAsType(source, R.id.df_dashboard_filters_tab_tv_pipeline, "field 'tvPipeline'", AppTextView.class);
        target.vPipelineSelectIndicator = Utils.findRequiredView(source, R.id.df_dashboard_filters_tab_v_pipeline_select_indicator, "field 'vPipelineSelectIndicator'");
        target.llDateRangeDetail = Utils.findRequiredViewAsType(source, R.id.df_dashboard_filters_tab_ll_date_range_detail, "field 'llDateRangeDetail'", LinearLayout.class);
        // The users, teams and pipeline lists are all SmartRecyclerView, so the layout must use
        // that class for each.
        target.rvUsers = Utils.findRequiredViewAsType(source, R.id.df_dashboard_filters_tab_rv_users, "field 'rvUsers'", SmartRecyclerView.class);
        target.rvTeams = Utils.findRequiredViewAsType(source, R.id.df_dashboard_filters_tab_rv_teams, "field 'rvTeams'", SmartRecyclerView.class);
        target.rvPipeline = Utils.findRequiredViewAsType(source, R.id.df_dashboard_filters_tab_rv_pipeline, "field 'rvPipeline'", SmartRecyclerView.class);
    }

    @Override
    public void unbind() {
        DashboardFiltersTabDialogFragment target = this.target;
        // A second unbind finds target already null and throws rather than clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All twenty-four fields are nulled, so the fragment must not touch any of these views
        // after unbind.
        target.spFrequency = null;
        target.spDateRange = null;
        target.spDateFixSelect = null;
        target.rlFixDateRange = null;
        target.tvNoOfDays = null;
        target.vDateRangeNoOfDays = null;
        target.vCustomRange = null;
        target.llDateRange = null;
        target.tvDateRange = null;
        target.vDateRangeSelectIndicator = null;
        target.llUsers = null;
        target.tvUsers = null;
        target.vUsersSelectIndicator = null;
        target.llTeams = null;
        target.vTeamsDivider = null;
        target.tvTeams = null;
        target.vTeamsSelectIndicator = null;
        target.llPipeline = null;
        target.tvPipeline = null;
        target.vPipelineSelectIndicator = null;
        target.llDateRangeDetail = null;
        target.rvUsers = null;
        target.rvTeams = null;
        target.rvPipeline = null;
    }
}
