/*
 * Attaches the related-email list and its state view to a RelatedEmailsFragment by id, and clears
 * both fields on unbind. A lookup throws when a required view is missing or of a different type.
 * unbind throws IllegalStateException once the target has already been cleared.
 */
package com.zalbezo.salesmate.fragments.email;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class RelatedEmailsFragment_ViewBinding implements Unbinder {
    private RelatedEmailsFragment target;

    public RelatedEmailsFragment_ViewBinding(RelatedEmailsFragment target, View source) {
        this.target = target;

        target.rvData = Utils.findRequiredViewAsType(source, R.id.f_related_emails_rv_data, "field 'rvData'", SmartRecyclerView.class);
        target.recyclerStateView = Utils.findRequiredViewAsType(source, R.id.f_related_emails_rv_state, "field 'recyclerStateView'", RecyclerStateView.class);
    }

    @Override
    public void unbind() {
        RelatedEmailsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields releases the fragment's hold on the old view tree.
        target.rvData = null;
        target.recyclerStateView = null;
    }
}
