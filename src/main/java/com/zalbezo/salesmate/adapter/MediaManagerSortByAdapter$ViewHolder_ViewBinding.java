/*
 * Fills the two view fields of a MediaManagerSortByAdapter row holder from its item view. unbind
 * nulls those fields and drops the target, so the binding can be released only once.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;

/**
 * Binds the views of MediaManagerSortByAdapter's ViewHolder by id. Each lookup throws if the id is
 * missing or the view has another type.
 */
public class MediaManagerSortByAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MediaManagerSortByAdapter.ViewHolder target;

    public MediaManagerSortByAdapter$ViewHolder_ViewBinding( MediaManagerSortByAdapter.ViewHolder target, View source ) {
        this.target = target;

        // Each lookup needs its id in source; the quoted field name is used in the error when a
        // lookup fails.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.r_sorting_tv_name, "field 'tvName'", AppCheckedTextView.class);
        target.rlSorting = Utils.findRequiredViewAsType(source, R.id.r_sorting_rl_sorting, "field 'rlSorting'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MediaManagerSortByAdapter.ViewHolder target = this.target;
        // A second unbind throws here, because the first already set target to null.
        if ( target == null ) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.rlSorting = null;
    }
}
