/*
 * ButterKnife view binding for ParticipantsFragment. The constructor finds the three views that
 * the fragment declares with @BindView and assigns them to its package-private fields, and unbind
 * clears those fields again.
 */
package com.zalbezo.salesmate.fragments.task;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;

public class ParticipantsFragment_ViewBinding implements Unbinder {
    private ParticipantsFragment target;

    /**
     * Each lookup fails with an exception naming the field if the layout lacks that id or the view
     * there has a different type.
     */
    public ParticipantsFragment_ViewBinding(ParticipantsFragment target, View source) {
        this.target = target;

        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.f_loop_in_contacts_tv_name, "field 'tvUserName'", AppTextView.class);
        target.rvData = Utils.findRequiredViewAsType(source, R.id.f_loop_in_contacts_rv_data, "field 'rvData'", SmartRecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.f_loop_in_contacts_state_view, "field 'emptyView'", RecyclerStateView.class);
    }

    @Override
    public void unbind() {
        ParticipantsFragment target = this.target;
        // Nulling target on the first unbind makes a second call throw rather than pass silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the views be collected while the fragment itself stays
        // alive.
        target.tvUserName = null;
        target.rvData = null;
        target.emptyView = null;
    }
}
