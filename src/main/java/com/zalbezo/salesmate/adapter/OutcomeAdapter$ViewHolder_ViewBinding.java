/*
 * Binds an OutcomeAdapter.ViewHolder to its row view. The constructor finds the checked text view
 * by id and stores it in the holder, and unbind later clears that reference.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class OutcomeAdapter$ViewHolder_ViewBinding implements Unbinder {
    private OutcomeAdapter.ViewHolder target;

    public OutcomeAdapter$ViewHolder_ViewBinding(OutcomeAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvCheckedTextView = Utils.findRequiredViewAsType(source, R.id.r_outcome_chk_duration, "field 'tvCheckedTextView'", AppCheckedTextView.class);
    }

    @Override
    public void unbind() {
        OutcomeAdapter.ViewHolder target = this.target;
        // Only one unbind call is allowed; the first sets target to null, so a second call throws
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCheckedTextView = null;
    }
}
