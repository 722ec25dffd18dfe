/*
 * Butter Knife binder for DashboardFragment. The constructor looks up the sales summary, agenda
 * and contact suggestion views by id in source and assigns them to the fragment, and unbind nulls
 * them again.
 */
package com.zalbezo.salesmate.fragments.dashboard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.ContactSuggestionsView;
import com.zalbezo.salesmate.views.SalesSummaryView;
import com.zalbezo.salesmate.views.TodaysAgendaView;

public class DashboardFragment_ViewBinding implements Unbinder {
    private DashboardFragment target;

    /**
     * Each id must be present in source and be of the listed class, or the lookup throws.
     */
    public DashboardFragment_ViewBinding(DashboardFragment target, View source) {
        this.target = target;

        target.salesSummaryView = Utils.findRequiredViewAsType(source, R.id.f_dashboard_new_v_salessummary, "field 'salesSummaryView'", SalesSummaryView.class);
        target.todaysAgendaView = Utils.findRequiredViewAsType(source, R.id.f_dashboard_new_v_today_agenda, "field 'todaysAgendaView'", TodaysAgendaView.class);
        target.contactSuggestionsView = Utils.findRequiredViewAsType(source, R.id.f_dashboard__new_v_contact_suggestions, "field 'contactSuggestionsView'", ContactSuggestionsView.class);
    }

    @Override
    public void unbind() {
        DashboardFragment target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of repeating the
        // work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.salesSummaryView = null;
        target.todaysAgendaView = null;
        target.contactSuggestionsView = null;
    }
}
