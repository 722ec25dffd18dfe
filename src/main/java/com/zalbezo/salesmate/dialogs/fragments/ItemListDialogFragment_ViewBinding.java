/*
 * Binds the list dialog's recycler view and header frame into the fragment's fields, and nulls
 * both in unbind. The binding works on the raw ItemListDialogFragment type, so it serves every
 * subclass. A second unbind throws.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class ItemListDialogFragment_ViewBinding implements Unbinder {
    private ItemListDialogFragment target;

    public ItemListDialogFragment_ViewBinding(ItemListDialogFragment target, View source) {
        this.target = target;

        // Throws, naming the field, if the layout lacks this id or the view is not a
        // SmartRecyclerView.
        target.rvData = Utils.findRequiredViewAsType(source, R.id.df_list_rv_data, "field 'rvData'", SmartRecyclerView.class);
        target.flHeader = Utils.findRequiredViewAsType(source, R.id.df_list_fl_header, "field 'flHeader'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ItemListDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvData = null;
        target.flHeader = null;
    }
}
