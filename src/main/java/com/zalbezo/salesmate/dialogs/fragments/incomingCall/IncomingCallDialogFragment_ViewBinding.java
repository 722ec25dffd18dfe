/*
 * Binds the six view fields of IncomingCallDialogFragment from a view tree and clears them again:
 * the constructor looks each one up by id under source, and unbind sets every field to null and
 * drops the target.
 */
package com.zalbezo.salesmate.dialogs.fragments.incomingCall;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.TransferredFromView;

public class IncomingCallDialogFragment_ViewBinding implements Unbinder {
    private IncomingCallDialogFragment target;

    /**
     * The target reference is kept so that unbind can later clear the same fragment's fields.
     */
    public IncomingCallDialogFragment_ViewBinding(IncomingCallDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or its view is not of the expected
        // class, so a layout lacking any of these six ids fails here rather than later.
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.df_incoming_call_tv_number, "field 'tvNumber'", AppTextView.class);
        target.tvToNumber = Utils.findRequiredViewAsType(source, R.id.df_incoming_call_tv_to_number, "field 'tvToNumber'", AppTextView.class);
        target.ivReject = Utils.findRequiredViewAsType(source, R.id.df_incoming_call_iv_reject, "field 'ivReject'", AppCompatImageView.class);
        target.ivAccept = Utils.findRequiredViewAsType(source, R.id.df_incoming_call_iv_accept, "field 'ivAccept'", AppCompatImageView.class);
        target.ivContactImage = Utils.findRequiredViewAsType(source, R.id.df_incoming_call_iv_profile_pic, "field 'ivContactImage'", RoundedImageView.class);
        target.vTransferredFrom = Utils.findRequiredViewAsType(source, R.id.df_incoming_call_v_transferred, "field 'vTransferredFrom'", TransferredFromView.class);
    }

    @Override
    public void unbind() {
        IncomingCallDialogFragment target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNumber = null;
        target.tvToNumber = null;
        target.ivReject = null;
        target.ivAccept = null;
        target.ivContactImage = null;
        target.vTransferredFrom = null;
    }
}
