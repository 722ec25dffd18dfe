/*
 * Binds the TimelineFragment's filter label, recycler view, state view and insight container from
 * the inflated layout. unbind nulls them again and throws if called a second time.
 */
package com.zalbezo.salesmate.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;

public class TimelineFragment_ViewBinding implements Unbinder {
    private TimelineFragment target;

    public TimelineFragment_ViewBinding(TimelineFragment target, View source) {
        this.target = target;

        // Every lookup is required, so the layout must contain all four ids with matching view
        // types.
        target.tvFilter = Utils.findRequiredViewAsType(source, R.id.f_timeline_tv_filter, "field 'tvFilter'", AppTextView.class);
        target.rvData = Utils.findRequiredViewAsType(source, R.id.f_timeline_rv_data, "field 'rvData'", SmartRecyclerView.class);
        target.rsvData = Utils.findRequiredViewAsType(source, R.id.f_timeline_rsv_data, "field 'rsvData'", RecyclerStateView.class);
        target.llSmartInsightContainer = Utils.findRequiredViewAsType(source, R.id.f_timeline_ll_smart_insight_container, "field 'llSmartInsightContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TimelineFragment target = this.target;
        // Calling unbind() twice throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFilter = null;
        target.rvData = null;
        target.rsvData = null;
        target.llSmartInsightContainer = null;
    }
}
