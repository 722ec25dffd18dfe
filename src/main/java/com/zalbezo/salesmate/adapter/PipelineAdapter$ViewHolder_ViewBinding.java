/*
 * Binds a PipelineAdapter.ViewHolder to its row view. The constructor finds the title, a checked
 * text view, and the row container, a LinearLayout, by id. unbind clears both references.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class PipelineAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PipelineAdapter.ViewHolder target;

    public PipelineAdapter$ViewHolder_ViewBinding(PipelineAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_pipeline_tv_title, "field 'tvTitle'", AppCheckedTextView.class);
        // The container is the view PipelineAdapter gives a click listener, so it must be present
        // in the row layout.
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.r_pipeline_ll_container, "field 'llContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PipelineAdapter.ViewHolder target = this.target;
        // Only one unbind call is allowed; a repeated call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.llContainer = null;
    }
}
