/*
 * Binds the activity-types dialog's six annotated view fields to views in the inflated layout, and
 * clears them again on unbind. The constructor fills the fields, and unbind may be called only
 * once.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ModuleSearchView;

public class SelectActivityTypesDialogFragment_ViewBinding implements Unbinder {
    private SelectActivityTypesDialogFragment target;

    @UiThread
    public SelectActivityTypesDialogFragment_ViewBinding(SelectActivityTypesDialogFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, and the quoted
        // field name identifies the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_select_activity_types_toolbar, "field 'toolbar'", Toolbar.class);
        target.rvValues = Utils.findRequiredViewAsType(source, R.id.df_select_activity_types_rv_values, "field 'rvValues'", SmartRecyclerView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.df_select_activity_types_v_search, "field 'searchView'", ModuleSearchView.class);
        target.tvClearAll = Utils.findRequiredViewAsType(source, R.id.df_select_activity_types_tv_clear_all, "field 'tvClearAll'", AppTextView.class);
        target.tvSelectAll = Utils.findRequiredViewAsType(source, R.id.df_select_activity_types_tv_select_all, "field 'tvSelectAll'", AppTextView.class);
        target.tvSelectTitle = Utils.findRequiredViewAsType(source, R.id.df_select_activity_type_tv_select_title, "field 'tvSelectTitle'", AppTextView.class);
    }

    @Override
    public void unbind() {
        SelectActivityTypesDialogFragment target = this.target;
        // A second unbind fails here because the target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the fragment's references to the views.
        target.toolbar = null;
        target.rvValues = null;
        target.searchView = null;
        target.tvClearAll = null;
        target.tvSelectAll = null;
        target.tvSelectTitle = null;
    }
}
