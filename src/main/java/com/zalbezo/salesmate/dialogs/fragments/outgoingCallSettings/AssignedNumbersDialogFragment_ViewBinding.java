/*
 * Looks up the cancel button and the numbers list in the dialog's view by id and type and stores
 * them on the fragment's fields. On unbind it sets those fields back to null.
 */
package com.zalbezo.salesmate.dialogs.fragments.outgoingCallSettings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;

public class AssignedNumbersDialogFragment_ViewBinding implements Unbinder {
    private AssignedNumbersDialogFragment target;

    public AssignedNumbersDialogFragment_ViewBinding(AssignedNumbersDialogFragment target, View source) {
        this.target = target;

        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.df_default_number_btn_cancel, "field 'btnCancel'", AppTextView.class);
        target.rvNumbers = Utils.findRequiredViewAsType(source, R.id.df_default_number_rv_numbers, "field 'rvNumbers'", SmartRecyclerView.class);
    }

    @Override
    public void unbind() {
        AssignedNumbersDialogFragment target = this.target;
        // Unbinding twice throws, because the first call already cleared the stored fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's references to the views.
        target.btnCancel = null;
        target.rvNumbers = null;
    }
}
