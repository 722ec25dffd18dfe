/*
 * Wires the twelve views of the end-of-call log dialog into the fragment. They cover the contact
 * title, picture and description, the note field, the outcome spinner, the duration, and the
 * cancel, log and add buttons. The constructor fills them in this order and unbind nulls the same
 * twelve, after which the fragment holds no view references.
 */
package com.zalbezo.salesmate.dialogs.fragments.outgoingCall.network;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;

/**
 * Binds the views of OutgoingCallEndNetworkDialogFragment by id. Each lookup throws if the id is
 * missing or the view has another type.
 */
public class OutgoingCallEndNetworkDialogFragment_ViewBinding implements Unbinder {
    private OutgoingCallEndNetworkDialogFragment target;

    public OutgoingCallEndNetworkDialogFragment_ViewBinding( OutgoingCallEndNetworkDialogFragment target, View source ) {
        // The target is stored first; a failing lookup stops the constructor and leaves the later
        // fields unset.
        this.target = target;

        // The title field reads the view with id df_end_call_log_tv_name, and the editable note
        // reads the one with id df_end_call_log_tv_notes; the fields keep their own names.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.df_end_call_log_tv_name, "field 'tvTitle'", AppTextView.class);
        target.ivContactImage = Utils.findRequiredViewAsType(source, R.id.df_end_call_log_iv_profile_pic, "field 'ivContactImage'", RoundedImageView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.df_end_call_log_tv_desc, "field 'tvDesc'", AppTextView.class);
        target.edtNote = Utils.findRequiredViewAsType(source, R.id.df_end_call_log_tv_notes, "field 'edtNote'", AppEditText.class);
        target.spOutcome = Utils.findRequiredViewAsType(source, R.id.df_end_call_log_sp_outcome, "field 'spOutcome'", AppCompatSpinner.class);
        // Ids here come from three prefixes, df_end_call_log, df_call_log and df_outgoing_call,
        // yet all must be found under the one source view.
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.df_outgoing_call_tv_duration, "field 'tvDuration'", AppTextView.class);
        // Cancel, log with existing activity and log manually are AppTextView views, while log as
        // new, add contact and add company are AppButton views.
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.df_end_call_log_btn_cancel, "field 'btnCancel'", AppTextView.class);
        target.btnLogNewActivity = Utils.findRequiredViewAsType(source, R.id.df_call_log_btn_log_as_new_activity, "field 'btnLogNewActivity'", AppButton.class);
        target.btnLogExistingActivity = Utils.findRequiredViewAsType(source, R.id.df_end_call_log_tv_log_with_existing_activity, "field 'btnLogExistingActivity'", AppTextView.class);
        target.btnLogManually = Utils.findRequiredViewAsType(source, R.id.df_end_call_log_tv_log_manually_activity, "field 'btnLogManually'", AppTextView.class);
        target.btnAddContact = Utils.findRequiredViewAsType(source, R.id.df_call_log_btn_add_contact, "field 'btnAddContact'", AppButton.class);
        target.btnAddCompany = Utils.findRequiredViewAsType(source, R.id.df_call_log_btn_add_company, "field 'btnAddCompany'", AppButton.class);
    }

    @Override
    public void unbind() {
        OutgoingCallEndNetworkDialogFragment target = this.target;
        if ( target == null ) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first makes a repeat unbind throw.
        this.target = null;

        target.tvTitle = null;
        target.ivContactImage = null;
        target.tvDesc = null;
        target.edtNote = null;
        target.spOutcome = null;
        target.tvDuration = null;
        target.btnCancel = null;
        target.btnLogNewActivity = null;
        target.btnLogExistingActivity = null;
        target.btnLogManually = null;
        target.btnAddContact = null;
        target.btnAddCompany = null;
    }
}
