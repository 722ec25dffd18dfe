/*
 * Binds TextMessageAvailabilityDialogFragment's three views from a root view by id, and clears
 * them again on unbind.
 */
package com.zalbezo.salesmate.dialogs.fragments.textMessage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.views.AppTextView;

public class TextMessageAvailabilityDialogFragment_ViewBinding implements Unbinder {
    private TextMessageAvailabilityDialogFragment target;

    public TextMessageAvailabilityDialogFragment_ViewBinding(TextMessageAvailabilityDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type; the quoted string names the field in that error.
        target.tvViaSalesmate = Utils.findRequiredViewAsType(source, R.id.df_text_message_availability_tv_via_salesmate, "field 'tvViaSalesmate'", AppCheckedTextView.class);
        target.tvViaDevice = Utils.findRequiredViewAsType(source, R.id.df_text_message_availability_tv_via_device, "field 'tvViaDevice'", AppCheckedTextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.df_text_message_availability_tv_cancel, "field 'tvCancel'", AppTextView.class);
    }

    @Override
    public void unbind() {
        TextMessageAvailabilityDialogFragment target = this.target;
        // A second call throws, because the first sets target to null. The fields are then nulled
        // so the fragment holds no views after teardown.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvViaSalesmate = null;
        target.tvViaDevice = null;
        target.tvCancel = null;
    }
}
