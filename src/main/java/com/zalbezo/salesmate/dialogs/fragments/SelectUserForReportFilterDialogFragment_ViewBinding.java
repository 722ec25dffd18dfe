/*
 * Finds the toolbar, the list and the search view by id in the inflated layout and assigns them to
 * the fragment's package-private fields, then nulls them again on unbind. findRequiredViewAsType
 * throws if a view is missing or has the wrong type, and the error names the field. Unbinding
 * works once; a second call throws.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.ModuleSearchView;

public class SelectUserForReportFilterDialogFragment_ViewBinding implements Unbinder {
    /**
     * The field is nulled by unbind, which marks the bindings as cleared.
     */
    private SelectUserForReportFilterDialogFragment target;

    public SelectUserForReportFilterDialogFragment_ViewBinding(SelectUserForReportFilterDialogFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_select_user_for_report_filter_toolbar, "field 'toolbar'", Toolbar.class);
        target.rvValues = Utils.findRequiredViewAsType(source, R.id.df_select_user_for_report_filter_rv_values, "field 'rvValues'", SmartRecyclerView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.df_select_user_for_report_filter_v_search, "field 'searchView'", ModuleSearchView.class);
    }

    @Override
    public void unbind() {
        SelectUserForReportFilterDialogFragment target = this.target;
        // A second unbind finds target already null and fails rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rvValues = null;
        target.searchView = null;
    }
}
