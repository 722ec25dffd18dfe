/*
 * Binds a filter rule row holder's four fields from the row view by id: container, title,
 * description and remove icon. Unbind sets the same four fields to null. The first unbind clears
 * the target reference, so a second call throws IllegalStateException and leaves the holder as it
 * is.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class AdvanceFilterAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AdvanceFilterAdapter.ViewHolder target;

    public AdvanceFilterAdapter$ViewHolder_ViewBinding( AdvanceFilterAdapter.ViewHolder target, View source ) {
        this.target = target;

        // Each lookup throws when the id is absent or its view is not of the requested class, and
        // the field's name appears in the message.
        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.r_advance_filter_field_rl_container, "field 'rlContainer'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_advance_filter_field_tv_title, "field 'tvTitle'", AppTextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.r_advance_filter_field_tv_desc, "field 'tvDesc'", AppTextView.class);
        target.ivRemove = Utils.findRequiredViewAsType(source, R.id.r_advance_filter_field_iv_remove, "field 'ivRemove'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        AdvanceFilterAdapter.ViewHolder target = this.target;
        if ( target == null ) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlContainer = null;
        target.tvTitle = null;
        target.tvDesc = null;
        target.ivRemove = null;
    }
}
