/*
 * Butter Knife binder for Dashboard2Fragment. The constructor fills twelve of the fragment's view
 * fields from a root view, and unbind sets the same fields back to null so the fragment no longer
 * holds those views. Each binder instance serves one fragment and can be unbound only once.
 */
package com.zalbezo.salesmate.fragments.dashboard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.AdapterState;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.SalesSummaryView;
import com.zalbezo.salesmate.views.TodaysAgendaView;

public class Dashboard2Fragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already gone.
     */
    private Dashboard2Fragment target;

    /**
     * source must contain every id below. findRequiredViewAsType looks each one up and casts it to
     * the given class, and throws with the quoted field description if a view is missing or of
     * another type.
     */
    public Dashboard2Fragment_ViewBinding(Dashboard2Fragment target, View source) {
        this.target = target;

        target.rlFilter = Utils.findRequiredViewAsType(source, R.id.f_dashboard_new_rl_filter_container, "field 'rlFilter'", RelativeLayout.class);
        target.ivFilter = Utils.findRequiredViewAsType(source, R.id.f_dashboard_new_iv_filter, "field 'ivFilter'", AppCompatImageView.class);
        target.salesSummaryView = Utils.findRequiredViewAsType(source, R.id.f_dashboard_new_v_salessummary, "field 'salesSummaryView'", SalesSummaryView.class);
        target.todaysAgendaView = Utils.findRequiredViewAsType(source, R.id.f_dashboard_new_v_today_agenda, "field 'todaysAgendaView'", TodaysAgendaView.class);
        target.llWidgets = Utils.findRequiredViewAsType(source, R.id.f_dashboard_new_ll_widgets, "field 'llWidgets'", LinearLayout.class);
        target.tvDateRange = Utils.findRequiredViewAsType(source, R.id.f_dashboard_new_tv_filter_date_range, "field 'tvDateRange'", AppTextView.class);
        target.tvUsers = Utils.findRequiredViewAsType(source, R.id.f_dashboard_new_tv_filter_users, "field 'tvUsers'", AppTextView.class);
        target.tvTeams = Utils.findRequiredViewAsType(source, R.id.f_dashboard_new_tv_filter_teams, "field 'tvTeams'", AppTextView.class);
        target.tvPipeline = Utils.findRequiredViewAsType(source, R.id.f_dashboard_new_tv_filter_pipeline, "field 'tvPipeline'", AppTextView.class);
        target.tvNoFilterApplied = Utils.findRequiredViewAsType(source, R.id.f_dashboard_new_tv_no_filter_applied, "field 'tvNoFilterApplied'", AppTextView.class);
        // Any layout used with this binder needs all twelve ids, including the empty-state view
        // and the full-view container.
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.f_dashboard_new_adv_empty, "field 'emptyView'", AdapterState.class);
        target.llFullViewContainer = Utils.findRequiredViewAsType(source, R.id.f_dashboard_new_widget_ll_full, "field 'llFullViewContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        Dashboard2Fragment target = this.target;
        // The stored target is cleared before the fields, so a second unbind call fails here
        // instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields nulled here mirror the constructor. A field added there needs a matching null
        // here, or its view stays referenced after unbind.
        target.rlFilter = null;
        target.ivFilter = null;
        target.salesSummaryView = null;
        target.todaysAgendaView = null;
        target.llWidgets = null;
        target.tvDateRange = null;
        target.tvUsers = null;
        target.tvTeams = null;
        target.tvPipeline = null;
        target.tvNoFilterApplied = null;
        target.emptyView = null;
        target.llFullViewContainer = null;
    }
}
