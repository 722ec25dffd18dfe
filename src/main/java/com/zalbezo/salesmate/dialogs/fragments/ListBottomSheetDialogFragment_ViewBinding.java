/*
 * Looks up the sheet's recycler view in the inflated layout, assigns it to the fragment, and
 * clears it on unbind.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class ListBottomSheetDialogFragment_ViewBinding implements Unbinder {
    private ListBottomSheetDialogFragment target;

    public ListBottomSheetDialogFragment_ViewBinding(ListBottomSheetDialogFragment target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id or it is not a SmartRecyclerView.
        target.rvData = Utils.findRequiredViewAsType(source, R.id.df_list_bottomsheet_rv_data, "field 'rvData'", SmartRecyclerView.class);
    }

    @Override
    public void unbind() {
        ListBottomSheetDialogFragment target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvData = null;
    }
}
