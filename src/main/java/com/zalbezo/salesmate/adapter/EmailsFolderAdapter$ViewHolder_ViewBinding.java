/*
 * Fills the two view fields of an EmailsFolderAdapter row holder from its item view in the
 * constructor, and nulls them again in unbind. The target reference is dropped too, so a second
 * unbind fails.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;

/**
 * Binds the views of EmailsFolderAdapter's ViewHolder by id. Each lookup throws if the id is
 * missing or the view has another type.
 */
public class EmailsFolderAdapter$ViewHolder_ViewBinding implements Unbinder {
    private EmailsFolderAdapter.ViewHolder target;

    public EmailsFolderAdapter$ViewHolder_ViewBinding( EmailsFolderAdapter.ViewHolder target, View source ) {
        this.target = target;

        // The ids must exist in the source view; the quoted name identifies the field in the error
        // message.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.r_sorting_tv_name, "field 'tvName'", AppCheckedTextView.class);
        target.rlSorting = Utils.findRequiredViewAsType(source, R.id.r_sorting_rl_sorting, "field 'rlSorting'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        EmailsFolderAdapter.ViewHolder target = this.target;
        // Thrown on a second unbind, because the first one already nulled target.
        if ( target == null ) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.rlSorting = null;
    }
}
