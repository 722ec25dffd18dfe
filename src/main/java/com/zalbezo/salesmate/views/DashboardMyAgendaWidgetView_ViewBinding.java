/*
 * Connects DashboardMyAgendaWidgetView's title, info icon and list fields to child views found by
 * id inside a source view, and detaches them on unbind. The constructor fills all three fields,
 * and unbind nulls them and forgets the target, so each binding can be released only once.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class DashboardMyAgendaWidgetView_ViewBinding implements Unbinder {
    private DashboardMyAgendaWidgetView target;

    public DashboardMyAgendaWidgetView_ViewBinding(DashboardMyAgendaWidgetView target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted field name appears
        // in that message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.v_dashboard_my_agenda_widget_tv_title, "field 'tvTitle'", AppTextView.class);
        target.ivInfo = Utils.findRequiredViewAsType(source, R.id.v_dashboard_my_agenda_widget_iv_info, "field 'ivInfo'", AppCompatImageView.class);
        target.rvData = Utils.findRequiredViewAsType(source, R.id.v_dashboard_my_agenda_widget_rv_data, "field 'rvData'", SmartRecyclerView.class);
    }

    @Override
    public void unbind() {
        DashboardMyAgendaWidgetView target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivInfo = null;
        target.rvData = null;
    }
}
