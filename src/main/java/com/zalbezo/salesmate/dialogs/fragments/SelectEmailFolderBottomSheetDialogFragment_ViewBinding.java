/*
 * Binds the folder bottom sheet's toolbar and list views to its fields, and clears them on unbind.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class SelectEmailFolderBottomSheetDialogFragment_ViewBinding implements Unbinder {
    private SelectEmailFolderBottomSheetDialogFragment target;

    @UiThread
    public SelectEmailFolderBottomSheetDialogFragment_ViewBinding(SelectEmailFolderBottomSheetDialogFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, and the quoted name
        // identifies the field in the error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_select_email_toolbar, "field 'toolbar'", Toolbar.class);
        target.rvData = Utils.findRequiredViewAsType(source, R.id.df_select_email_rv_data, "field 'rvData'", SmartRecyclerView.class);
    }

    @Override
    public void unbind() {
        SelectEmailFolderBottomSheetDialogFragment target = this.target;
        // Fails on a second unbind because the target is set to null just after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rvData = null;
    }
}
