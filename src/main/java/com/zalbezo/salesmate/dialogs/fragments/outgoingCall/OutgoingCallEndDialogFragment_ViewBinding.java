/*
 * Binds twelve views of OutgoingCallEndDialogFragment: an outcome spinner, a note field, three
 * AppButton actions, three AppTextView controls, the profile image and three text views. Each
 * lookup checks both the id and the class, and fails with the quoted field name when the layout
 * doesn't match. unbind nulls every field and the target, and a second call throws
 * IllegalStateException.
 */
package com.zalbezo.salesmate.dialogs.fragments.outgoingCall;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;

public class OutgoingCallEndDialogFragment_ViewBinding implements Unbinder {
  private OutgoingCallEndDialogFragment target;

  public OutgoingCallEndDialogFragment_ViewBinding(OutgoingCallEndDialogFragment target,
      View source) {
    this.target = target;

    target.spOutcome = Utils.findRequiredViewAsType(source, R.id.df_end_call_log_sp_outcome, "field 'spOutcome'", AppCompatSpinner.class);
    target.edtNote = Utils.findRequiredViewAsType(source, R.id.df_end_call_log_tv_notes, "field 'edtNote'", AppEditText.class);
    target.btnLogNewActivity = Utils.findRequiredViewAsType(source, R.id.df_call_log_btn_log_as_new_activity, "field 'btnLogNewActivity'", AppButton.class);
    target.btnAddContact = Utils.findRequiredViewAsType(source, R.id.df_call_log_btn_add_contact, "field 'btnAddContact'", AppButton.class);
    target.btnAddCompany = Utils.findRequiredViewAsType(source, R.id.df_call_log_btn_add_company, "field 'btnAddCompany'", AppButton.class);
    // btnLogManually and btnLogExistingActivity are typed AppTextView, not AppButton, so their
    // layout views must be AppTextView for the cast to pass.
    target.btnLogManually = Utils.findRequiredViewAsType(source, R.id.df_end_call_log_tv_log_manually_activity, "field 'btnLogManually'", AppTextView.class);
    target.btnLogExistingActivity = Utils.findRequiredViewAsType(source, R.id.df_end_call_log_tv_log_with_existing_activity, "field 'btnLogExistingActivity'", AppTextView.class);
    target.ivContactImage = Utils.findRequiredViewAsType(source, R.id.df_end_call_log_iv_profile_pic, "field 'ivContactImage'", RoundedImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.df_end_call_log_tv_name, "field 'tvTitle'", AppTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.df_end_call_log_tv_desc, "field 'tvDesc'", AppTextView.class);
    // tvDuration uses an id from the df_outgoing_call group rather than df_end_call_log like its
    // neighbours; the bound layout must still contain it.
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.df_outgoing_call_tv_duration, "field 'tvDuration'", AppTextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.df_end_call_log_btn_cancel, "field 'btnCancel'", AppTextView.class);
  }

  @Override
  public void unbind() {
    OutgoingCallEndDialogFragment target = this.target;
    // Throws when this binding was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spOutcome = null;
    target.edtNote = null;
    target.btnLogNewActivity = null;
    target.btnAddContact = null;
    target.btnAddCompany = null;
    target.btnLogManually = null;
    target.btnLogExistingActivity = null;
    target.ivContactImage = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvDuration = null;
    target.btnCancel = null;
  }
}
