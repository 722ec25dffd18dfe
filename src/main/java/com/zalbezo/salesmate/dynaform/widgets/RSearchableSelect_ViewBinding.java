/*
 * Binds the value text, progress bar, label and error views of the searchable-select layout into
 * RSearchableSelect's fields by id, failing at bind time if a view is missing or of another type.
 * unbind nulls those four fields and drops the target, so calling it twice throws.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class RSearchableSelect_ViewBinding implements Unbinder {
    private RSearchableSelect target;

    public RSearchableSelect_ViewBinding(RSearchableSelect target, View source) {
        this.target = target;

        target.tvValue = Utils.findRequiredViewAsType(source, R.id.v_rsearchable_spinner_tv_spinner, "field 'tvValue'", AppTextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.v_rsearchable_spinner_pb_progress, "field 'progressBar'", ProgressBar.class);
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.v_rsearchable_spinner_tv_label, "field 'tvLabel'", AppTextView.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.v_rsearchable_spinner_tv_error, "field 'tvError'", AppTextView.class);
    }

    @Override
    public void unbind() {
        RSearchableSelect target = this.target;
        // A cleared target marks an earlier unbind, so a repeat call throws rather than silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvValue = null;
        target.progressBar = null;
        target.tvLabel = null;
        target.tvError = null;
    }
}
