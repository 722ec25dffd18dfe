/*
 * Binds the three views of the multi-select layout into RMultiSelect's fields by id, failing at
 * bind time if a view is missing or is not an AppTextView. unbind nulls those fields and drops the
 * target, so a second unbind throws.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class RMultiSelect_ViewBinding implements Unbinder {
    private RMultiSelect target;

    public RMultiSelect_ViewBinding(RMultiSelect target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the view cannot be
        // bound.
        target.tvMultiSelectedValues = Utils.findRequiredViewAsType(source, R.id.v_rmulti_spinner_ms_spinner, "field 'tvMultiSelectedValues'", AppTextView.class);
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.v_rmulti_spinner_tv_label, "field 'tvLabel'", AppTextView.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.v_rmulti_spinner_tv_error, "field 'tvError'", AppTextView.class);
    }

    @Override
    public void unbind() {
        RMultiSelect target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMultiSelectedValues = null;
        target.tvLabel = null;
        target.tvError = null;
    }
}
