/*
 * Connects TrialExpiredView's contact-sales and log-out text views to their layout ids, failing
 * with an error naming the field if either is missing or of another type; unbind() nulls both
 * fields.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class TrialExpiredView_ViewBinding implements Unbinder {
    private TrialExpiredView target;

    public TrialExpiredView_ViewBinding(TrialExpiredView target, View source) {
        this.target = target;

        target.btnContactSales = Utils.findRequiredViewAsType(source, R.id.f_trial_expired_btn_contact_sales, "field 'btnContactSales'", AppTextView.class);
        target.btnLogOut = Utils.findRequiredViewAsType(source, R.id.f_trial_expired_tv_logout, "field 'btnLogOut'", AppTextView.class);
    }

    @Override
    public void unbind() {
        TrialExpiredView target = this.target;
        // A second unbind() call finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnContactSales = null;
        target.btnLogOut = null;
    }
}
