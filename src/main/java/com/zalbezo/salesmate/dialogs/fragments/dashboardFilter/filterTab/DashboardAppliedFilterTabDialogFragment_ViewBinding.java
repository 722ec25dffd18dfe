/*
 * Connects each view field of DashboardAppliedFilterTabDialogFragment to its view in the
 * fragment's layout by resource id, and clears those fields again on unbind. The constructor looks
 * up all eighteen views inside source. A missing id, or a view of a different type, makes
 * construction fail, so the layout must contain every id listed. unbind can succeed only once; a
 * second call throws IllegalStateException.
 */
package com.zalbezo.salesmate.dialogs.fragments.dashboardFilter.filterTab;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class DashboardAppliedFilterTabDialogFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled. It is set to null by unbind, which is how a repeated
     * unbind is detected.
     */
    private DashboardAppliedFilterTabDialogFragment target;

    public DashboardAppliedFilterTabDialogFragment_ViewBinding(DashboardAppliedFilterTabDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType finds the view by id and casts it to the given class. The quoted
        // field description is used in the exception message when the view is absent or has the
        // wrong type.
        target.tvAddFields = Utils.findRequiredViewAsType(source, R.id.df_dashboard_applied_filter_tab_tv_add_field, "field 'tvAddFields'", AppTextView.class);
        target.tvClearAll = Utils.findRequiredViewAsType(source, R.id.df_dashboard_applied_filter_tab_tv_clear_all, "field 'tvClearAll'", AppTextView.class);
        target.rlDateRange = Utils.findRequiredViewAsType(source, R.id.df_dashboard_applied_filter_tab_rl_date_range, "field 'rlDateRange'", RelativeLayout.class);
        // Divider fields are plain View, so they are looked up without a type cast.
        target.vDateRangeDivider = Utils.findRequiredView(source, R.id.df_dashboard_applied_filter_tab_v_date_range_divider, "field 'vDateRangeDivider'");
        target.rlUsers = Utils.findRequiredViewAsType(source, R.id.df_dashboard_applied_filter_tab_rl_users, "field 'rlUsers'", RelativeLayout.class);
        target.vUsersDivider = Utils.findRequiredView(source, R.id.df_dashboard_applied_filter_tab_v_users_divider, "field 'vUsersDivider'");
        target.rlTeams = Utils.findRequiredViewAsType(source, R.id.df_dashboard_applied_filter_tab_rl_teams, "field 'rlTeams'", RelativeLayout.class);
        target.vTeamsDivider = Utils.findRequiredView(source, R.id.df_dashboard_applied_filter_tab_v_teams_divider, "field 'vTeamsDivider'");
        target.rlPipeline = Utils.findRequiredViewAsType(source, R.id.df_dashboard_applied_filter_tab_rl_pipeline, "field 'rlPipeline'", RelativeLayout.class);
        target.vPipelineDivider = Utils.findRequiredView(source, R.id.df_dashboard_applied_filter_tab_v_pipeline_divider, "field 'vPipelineDivider'");
        target.tvDateRange = Utils.findRequiredViewAsType(source, R.id.df_dashboard_applied_filter_tab_tv_date_range, "field 'tvDateRange'", AppTextView.class);
        target.tvUsers = Utils.findRequiredViewAsType(source, R.id.df_dashboard_applied_filter_tab_tv_users, "field 'tvUsers'", AppTextView.class);
        target.tvTeams = Utils.findRequiredViewAsType(source, R.id.df_dashboard_applied_filter_tab_tv_teams, "field 'tvTeams'", AppTextView.class);
        target.tvPipeline = Utils.findRequiredViewAsType(source, R.id.df_dashboard_applied_filter_tab_tv_pipeline, "field 'tvPipeline'", AppTextView.class);
        // The field named ivDataRangeRemove is bound to the date-range remove id.
        target.ivDataRangeRemove = Utils.findRequiredViewAsType(source, R.id.df_dashboard_applied_filter_tab_iv_date_range_remove, "field 'ivDataRangeRemove'", AppCompatImageView.class);
        target.ivUsersRemove = Utils.findRequiredViewAsType(source, R.id.df_dashboard_applied_filter_tab_iv_user_remove, "field 'ivUsersRemove'", AppCompatImageView.class);
        target.ivTeamsRemove = Utils.findRequiredViewAsType(source, R.id.df_dashboard_applied_filter_tab_iv_teams_remove, "field 'ivTeamsRemove'", AppCompatImageView.class);
        target.ivPipelineRemove = Utils.findRequiredViewAsType(source, R.id.df_dashboard_applied_filter_tab_iv_pipeline_remove, "field 'ivPipelineRemove'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        DashboardAppliedFilterTabDialogFragment target = this.target;
        // Reading target into a local before nulling the field lets the rest of the method clear
        // the fragment's fields while still marking this binding as spent.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment's update methods and click handlers would hit null fields, so
        // they must not run once the bindings are cleared.
        target.tvAddFields = null;
        target.tvClearAll = null;
        target.rlDateRange = null;
        target.vDateRangeDivider = null;
        target.rlUsers = null;
        target.vUsersDivider = null;
        target.rlTeams = null;
        target.vTeamsDivider = null;
        target.rlPipeline = null;
        target.vPipelineDivider = null;
        target.tvDateRange = null;
        target.tvUsers = null;
        target.tvTeams = null;
        target.tvPipeline = null;
        target.ivDataRangeRemove = null;
        target.ivUsersRemove = null;
        target.ivTeamsRemove = null;
        target.ivPipelineRemove = null;
    }
}
