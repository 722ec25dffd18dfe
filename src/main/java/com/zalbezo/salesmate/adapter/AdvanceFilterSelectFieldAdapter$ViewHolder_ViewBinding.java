/*
 * Binds a field-choice row holder's title and container from the row view by id, and clears both
 * on unbind. A missing id or a view of another class makes the constructor throw. After the first
 * unbind the target is gone, so a second unbind throws IllegalStateException.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class AdvanceFilterSelectFieldAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AdvanceFilterSelectFieldAdapter.ViewHolder target;

    public AdvanceFilterSelectFieldAdapter$ViewHolder_ViewBinding( AdvanceFilterSelectFieldAdapter.ViewHolder target, View source ) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_advance_filter_select_field_tv_title, "field 'tvTitle'", AppTextView.class);
        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.r_advance_filter_select_field_rl_container, "field 'rlContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AdvanceFilterSelectFieldAdapter.ViewHolder target = this.target;
        if ( target == null ) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.rlContainer = null;
    }
}
