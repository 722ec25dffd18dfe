/*
 * Connects the list field of CannedResponsesFoldersBottomSheet to its recycler view by id, failing
 * when binding if that view is missing or of another type. unbind clears the field again and
 * throws on a second call.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class CannedResponsesFoldersBottomSheet_ViewBinding implements Unbinder {
    private CannedResponsesFoldersBottomSheet target;

    @UiThread
    public CannedResponsesFoldersBottomSheet_ViewBinding(CannedResponsesFoldersBottomSheet target,
                                                         View source) {
        this.target = target;

        target.rvData = Utils.findRequiredViewAsType(source,
                R.id.df_canned_responses_folders_rv_data, "field 'rvData'", SmartRecyclerView.class);
    }

    @Override
    public void unbind() {
        CannedResponsesFoldersBottomSheet target = this.target;
        // Guards against a repeated unbind once the target has been dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvData = null;
    }
}
