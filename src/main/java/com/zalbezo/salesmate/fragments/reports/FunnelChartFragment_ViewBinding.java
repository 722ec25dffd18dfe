/*
 * Looks up the funnel chart view in the given layout and stores it on the fragment, and clears
 * that field again on unbind.
 */
package com.zalbezo.salesmate.fragments.reports;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.highsoft.highcharts.core.HIChartView;
import com.zalbezo.salesmate.R;

public class FunnelChartFragment_ViewBinding implements Unbinder {
    private FunnelChartFragment target;

    public FunnelChartFragment_ViewBinding(FunnelChartFragment target, View source) {
        this.target = target;

        target.funnelChartView = Utils.findRequiredViewAsType(source, R.id.f_funnel_chart_reports, "field 'funnelChartView'",
                HIChartView.class);
    }

    @Override
    public void unbind() {
        FunnelChartFragment target = this.target;
        // Clearing target on the first call makes any second unbind throw, so a binding can be
        // unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.funnelChartView = null;
    }
}
