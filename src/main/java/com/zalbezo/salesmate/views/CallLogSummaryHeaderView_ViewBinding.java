/*
 * Looks up each of CallLogSummaryHeaderView's four text views by id inside a source view and
 * stores them in the target's fields, then nulls them all again on unbind. The constructor does
 * all the work, so a binding is usable as soon as it exists, and unbind may be called only once.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class CallLogSummaryHeaderView_ViewBinding implements Unbinder {
    private CallLogSummaryHeaderView target;

    public CallLogSummaryHeaderView_ViewBinding(CallLogSummaryHeaderView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is not found under source or the view found is
        // not an AppTextView. The quoted field name is used in that error message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.v_call_log_header_tv_title, "field 'tvTitle'", AppTextView.class);
        target.tvPrimaryContact = Utils.findRequiredViewAsType(source, R.id.v_call_log_header_tv_primary_contact, "field 'tvPrimaryContact'", AppTextView.class);
        target.tvPrimaryCompany = Utils.findRequiredViewAsType(source, R.id.v_call_log_header_tv_primary_company, "field 'tvPrimaryCompany'", AppTextView.class);
        target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.v_call_log_header_date_time, "field 'tvDateTime'", AppTextView.class);
    }

    @Override
    public void unbind() {
        CallLogSummaryHeaderView target = this.target;
        // A second unbind finds target already null and throws here, so each binding must be
        // unbound exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields so that the binding is marked spent. The local copy
        // is still used to null the four views below.
        this.target = null;

        target.tvTitle = null;
        target.tvPrimaryContact = null;
        target.tvPrimaryCompany = null;
        target.tvDateTime = null;
    }
}
