/*
 * Binds the field picker's toolbar, recycler list and search view from its layout and nulls them
 * again on unbind. Any missing or wrongly typed view makes construction throw, and only the first
 * unbind succeeds.
 */
package com.zalbezo.salesmate.dialogs.fragments.advanceFilterSelectField;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.ModuleSearchView;

public class AdvanceFilterSelectFieldDialogFragment_ViewBinding implements Unbinder {
    private AdvanceFilterSelectFieldDialogFragment target;

    public AdvanceFilterSelectFieldDialogFragment_ViewBinding(AdvanceFilterSelectFieldDialogFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_advance_filter_select_field_toolbar, "field 'toolbar'", Toolbar.class);
        target.rvData = Utils.findRequiredViewAsType(source, R.id.df_advance_filter_select_field_rv_data, "field 'rvData'", SmartRecyclerView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.df_advance_filter_select_field_v_search, "field 'searchView'", ModuleSearchView.class);
    }

    @Override
    public void unbind() {
        AdvanceFilterSelectFieldDialogFragment target = this.target;
        // Clearing the target first makes a second unbind throw rather than run twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rvData = null;
        target.searchView = null;
    }
}
