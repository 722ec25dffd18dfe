/*
 * Binds the fragment's list field and state-view field to their layout views by id, and clears
 * both fields again on unbind.
 */
package com.zalbezo.salesmate.fragments.contact;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class MultipleLookupContactsFragment_ViewBinding implements Unbinder {
    private MultipleLookupContactsFragment target;

    public MultipleLookupContactsFragment_ViewBinding(MultipleLookupContactsFragment target,
                                                      View source) {
        this.target = target;

        // Each lookup fails if the view is missing from the layout or has a different type; the
        // field name is used in the message.
        target.rvData = Utils.findRequiredViewAsType(source, R.id.f_multiple_lookup_contacts_rv_data, "field 'rvData'", SmartRecyclerView.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.f_multiple_lookup_contacts_state_view, "field 'stateView'", RecyclerStateView.class);
    }

    @Override
    public void unbind() {
        MultipleLookupContactsFragment target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvData = null;
        target.stateView = null;
    }
}
