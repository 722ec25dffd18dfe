/*
 * Connects the list, empty-state view, toolbar and search view of CannedResponsesDialogFragment to
 * its layout by id. Each lookup is required and typed, so a missing or mismatched view fails when
 * binding. unbind clears those fields and drops the target, and it throws if called a second time.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.ModuleSearchView;

public class CannedResponsesDialogFragment_ViewBinding implements Unbinder {
    private CannedResponsesDialogFragment target;

    @UiThread
    public CannedResponsesDialogFragment_ViewBinding(CannedResponsesDialogFragment target,
                                                     View source) {
        this.target = target;

        target.rvData = Utils.findRequiredViewAsType(source,
                R.id.df_canned_responses_rv_data, "field 'rvData'", SmartRecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source,
                R.id.df_canned_responses_v_empty, "field 'emptyView'", RecyclerStateView.class);
        target.toolbar = Utils.findRequiredViewAsType(source,
                R.id.df_canned_responses_toolbar, "field 'toolbar'", Toolbar.class);
        target.searchView = Utils.findRequiredViewAsType(source,
                R.id.df_canned_responses_v_search, "field 'searchView'", ModuleSearchView.class);
    }

    @Override
    public void unbind() {
        CannedResponsesDialogFragment target = this.target;
        // target is set to null on the first unbind, so this check turns a repeated call into an
        // error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment holds no references to these views.
        target.rvData = null;
        target.emptyView = null;
        target.toolbar = null;
        target.searchView = null;
    }
}
