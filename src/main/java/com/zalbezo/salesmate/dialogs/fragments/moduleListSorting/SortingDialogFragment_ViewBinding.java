/*
 * Connects the sorting dialog fragment to its layout. The constructor finds the two direction
 * rows, the toolbar and the field list inside the given root view and stores them in the
 * fragment's fields, and unbind sets those fields back to null.
 */
package com.zalbezo.salesmate.dialogs.fragments.moduleListSorting;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class SortingDialogFragment_ViewBinding implements Unbinder {
    private SortingDialogFragment target;

    public SortingDialogFragment_ViewBinding(SortingDialogFragment target, View source) {
        this.target = target;

        // findRequiredView throws with the quoted field description if the id is missing from
        // source. The toolbar and list lookups also check the view's type.
        target.viewAsc = Utils.findRequiredView(source, R.id.df_sorting_sort_order_asc, "field 'viewAsc'");
        target.viewDesc = Utils.findRequiredView(source, R.id.df_sorting_sort_order_desc, "field 'viewDesc'");
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_sorting_toolbar, "field 'toolbar'", Toolbar.class);
        target.rvData = Utils.findRequiredViewAsType(source, R.id.df_sorting_sort_rv_data, "field 'rvData'", SmartRecyclerView.class);
    }

    @Override
    public void unbind() {
        SortingDialogFragment target = this.target;
        // A second unbind call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewAsc = null;
        target.viewDesc = null;
        target.toolbar = null;
        target.rvData = null;
    }
}
