/*
 * Finds the toolbar, the list, the search view and the two select-all and clear-all text views by
 * id in the inflated layout, and assigns them to the fragment's package-private fields.
 * findRequiredViewAsType throws if a view is missing or has the wrong type, and the error names
 * the field. unbind nulls all five fields and may run only once.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ModuleSearchView;

public class SelectUsersDialogFragment_ViewBinding implements Unbinder {
    /**
     * The field is set to null in unbind, which marks the bindings as cleared.
     */
    private SelectUsersDialogFragment target;

    public SelectUsersDialogFragment_ViewBinding(SelectUsersDialogFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_select_users_toolbar, "field 'toolbar'", Toolbar.class);
        target.rvValues = Utils.findRequiredViewAsType(source, R.id.df_select_users_rv_values, "field 'rvValues'", SmartRecyclerView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.df_select_users_v_search, "field 'searchView'", ModuleSearchView.class);
        target.tvClearAll = Utils.findRequiredViewAsType(source, R.id.df_select_users_tv_clear_all, "field 'tvClearAll'", AppTextView.class);
        target.tvSelectAll = Utils.findRequiredViewAsType(source, R.id.df_select_users_tv_select_all, "field 'tvSelectAll'", AppTextView.class);
    }

    @Override
    public void unbind() {
        SelectUsersDialogFragment target = this.target;
        // Calling unbind again throws instead of clearing fields that are already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rvValues = null;
        target.searchView = null;
        target.tvClearAll = null;
        target.tvSelectAll = null;
    }
}
