/*
 * Binds the dialog's three option rows and its cancel text onto the fragment's fields by view id
 * and expected type, and clears them on unbind. A missing view or a view of the wrong type makes
 * the lookup fail during binding. unbind nulls the stored fragment first, so a second call finds
 * null and throws IllegalStateException instead of clearing again.
 */
package com.zalbezo.salesmate.dialogs.fragments.outgoingCallSettings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.views.AppTextView;

public class AvailabilityDialogFragment_ViewBinding implements Unbinder {
    private AvailabilityDialogFragment target;

    public AvailabilityDialogFragment_ViewBinding(AvailabilityDialogFragment target, View source) {
        this.target = target;

        target.tvViaSalesmate = Utils.findRequiredViewAsType(source, R.id.df_availability_tv_via_salesmate, "field 'tvViaSalesmate'", AppCheckedTextView.class);
        target.tvViaDevice = Utils.findRequiredViewAsType(source, R.id.df_availability_tv_via_device, "field 'tvViaDevice'", AppCheckedTextView.class);
        target.tvViaDoNotDisturb = Utils.findRequiredViewAsType(source, R.id.df_availability_tv_do_not_disturb, "field 'tvViaDoNotDisturb'", AppCheckedTextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.df_availability_tv_cancel, "field 'tvCancel'", AppTextView.class);
    }

    @Override
    public void unbind() {
        AvailabilityDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference here is what makes any later unbind call throw.
        this.target = null;

        target.tvViaSalesmate = null;
        target.tvViaDevice = null;
        target.tvViaDoNotDisturb = null;
        target.tvCancel = null;
    }
}
