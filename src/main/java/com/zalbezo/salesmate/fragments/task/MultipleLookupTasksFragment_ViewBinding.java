/*
 * Copies the list and state views MultipleLookupTasksFragment needs from its inflated layout into
 * its fields, and clears them again on unbind.
 */
package com.zalbezo.salesmate.fragments.task;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class MultipleLookupTasksFragment_ViewBinding implements Unbinder {
    private MultipleLookupTasksFragment target;

    /**
     * Each lookup is required: a missing view or one of the wrong type fails at bind time rather
     * than later as a null field.
     */
    public MultipleLookupTasksFragment_ViewBinding(MultipleLookupTasksFragment target, View source) {
        this.target = target;

        target.rvData = Utils.findRequiredViewAsType(source, R.id.f_multiple_lookup_tasks_rv_data, "field 'rvData'", SmartRecyclerView.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.f_multiple_lookup_tasks_state_view, "field 'stateView'", RecyclerStateView.class);
    }

    @Override
    public void unbind() {
        MultipleLookupTasksFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvData = null;
        target.stateView = null;
    }
}
