/*
 * Ties the participant-selection dialog's view fields to views found inside a given root view, and
 * clears those fields again on unbind.
 */
package com.zalbezo.salesmate.dialogs.fragments.sequence;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.views.AppTextView;

public class SelectParticipantsToEnrollSequenceDialogFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null and uses that to detect a second unbind call.
   */
  private SelectParticipantsToEnrollSequenceDialogFragment target;

  /**
   * Each required view is looked up by id in source and cast to the field's type. A missing or
   * mismatched view throws, with the quoted field name in the message, before the dialog code uses
   * it.
   */
  public SelectParticipantsToEnrollSequenceDialogFragment_ViewBinding(SelectParticipantsToEnrollSequenceDialogFragment target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_select_participant_to_enroll_sequence_toolbar, "field 'toolbar'", Toolbar.class);
    target.llAssociateContact = Utils.findRequiredViewAsType(source, R.id.df_select_participant_to_enroll_sequence_ll_associate_contact, "field 'llAssociateContact'", LinearLayout.class);
    target.llParticipants = Utils.findRequiredViewAsType(source, R.id.df_select_participant_to_enroll_sequence_ll_participants, "field 'llParticipants'", LinearLayout.class);
    target.tvAssociateContactTitle = Utils.findRequiredViewAsType(source, R.id.df_select_participant_to_enroll_sequence_tv_associate_contact_title, "field 'tvAssociateContactTitle'", AppCheckedTextView.class);
    target.ivContact = Utils.findRequiredViewAsType(source, R.id.df_select_participant_to_enroll_sequence_iv_contact, "field 'ivContact'", RoundedImageView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_select_participant_to_enroll_sequence_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.tvSelectContactDesc = Utils.findRequiredViewAsType(source, R.id.df_select_participant_to_enroll_sequence_tv_select_contact_desc, "field 'tvSelectContactDesc'", AppTextView.class);
    target.tvAssociatedContact = Utils.findRequiredViewAsType(source, R.id.df_select_participant_to_enroll_sequence_tv_associate_contact, "field 'tvAssociatedContact'", AppTextView.class);
  }

  @Override
  public void unbind() {
    SelectParticipantsToEnrollSequenceDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.llAssociateContact = null;
    target.llParticipants = null;
    target.tvAssociateContactTitle = null;
    target.ivContact = null;
    target.rvData = null;
    target.tvSelectContactDesc = null;
    target.tvAssociatedContact = null;
  }
}
