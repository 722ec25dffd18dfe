/*
 * Binds the seventeen views of OutgoingCallDialogFragment to its fields: nine call controls, the
 * profile image, four text views, a container, the dial pad and the transferred-from view. The
 * constructor resolves each id in the source view and casts it to the declared class, so a layout
 * that lacks an id or uses another view class fails right there with an exception naming the
 * field. unbind sets every field and the target reference back to null, and it can run only once
 * per binding.
 */
package com.zalbezo.salesmate.dialogs.fragments.outgoingCall;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.CallOptionView;
import com.zalbezo.salesmate.views.DialpadView;
import com.zalbezo.salesmate.views.TransferredFromView;

public class OutgoingCallDialogFragment_ViewBinding implements Unbinder {
  private OutgoingCallDialogFragment target;

  public OutgoingCallDialogFragment_ViewBinding(OutgoingCallDialogFragment target, View source) {
    this.target = target;

    // btnCallEnd is a plain AppCompatImageView, while the eight controls after it are all
    // CallOptionView instances.
    target.btnCallEnd = Utils.findRequiredViewAsType(source, R.id.df_outgoing_call_iv_call_end, "field 'btnCallEnd'", AppCompatImageView.class);
    target.btnVM = Utils.findRequiredViewAsType(source, R.id.df_outgoing_call_iv_vm, "field 'btnVM'", CallOptionView.class);
    target.btnCallRecording = Utils.findRequiredViewAsType(source, R.id.df_outgoing_call_iv_recording, "field 'btnCallRecording'", CallOptionView.class);
    target.btnSpeaker = Utils.findRequiredViewAsType(source, R.id.df_outgoing_call_cov_speaker, "field 'btnSpeaker'", CallOptionView.class);
    target.btnDialpad = Utils.findRequiredViewAsType(source, R.id.df_outgoing_call_cov_dial_pad, "field 'btnDialpad'", CallOptionView.class);
    target.btnMute = Utils.findRequiredViewAsType(source, R.id.df_outgoing_call_cov_mute, "field 'btnMute'", CallOptionView.class);
    target.btnCallTransfer = Utils.findRequiredViewAsType(source, R.id.df_outgoing_call_cov_transfer, "field 'btnCallTransfer'", CallOptionView.class);
    target.btnAddNote = Utils.findRequiredViewAsType(source, R.id.df_outgoing_call_cov_note, "field 'btnAddNote'", CallOptionView.class);
    target.btnHold = Utils.findRequiredViewAsType(source, R.id.df_outgoing_call_cov_hold, "field 'btnHold'", CallOptionView.class);
    // The image is a RoundedImageView from the makeramen library; the four text fields after it
    // are AppTextView.
    target.ivContactImage = Utils.findRequiredViewAsType(source, R.id.df_outgoing_call_iv_profile, "field 'ivContactImage'", RoundedImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.df_outgoing_call_tv_name, "field 'tvTitle'", AppTextView.class);
    target.tvSeconds = Utils.findRequiredViewAsType(source, R.id.df_outgoing_call_tv_call_timer, "field 'tvSeconds'", AppTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.df_outgoing_call_tv_designation_company_name, "field 'tvDesc'", AppTextView.class);
    target.tvToAlias = Utils.findRequiredViewAsType(source, R.id.df_outgoing_call_tv_to_alias, "field 'tvToAlias'", AppTextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.df_outgoing_call_ll_container, "field 'llContainer'", LinearLayout.class);
    // The last two fields use the app's own DialpadView and TransferredFromView classes.
    target.dialpadView = Utils.findRequiredViewAsType(source, R.id.df_outgoing_call_v_dialpadview, "field 'dialpadView'", DialpadView.class);
    target.vTransferredView = Utils.findRequiredViewAsType(source, R.id.df_outgoing_call_v_transferred_from, "field 'vTransferredView'", TransferredFromView.class);
  }

  @Override
  public void unbind() {
    OutgoingCallDialogFragment target = this.target;
    // Throws on a second unbind, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference means the fragment no longer holds these views once unbind has run.
    target.btnCallEnd = null;
    target.btnVM = null;
    target.btnCallRecording = null;
    target.btnSpeaker = null;
    target.btnDialpad = null;
    target.btnMute = null;
    target.btnCallTransfer = null;
    target.btnAddNote = null;
    target.btnHold = null;
    target.ivContactImage = null;
    target.tvTitle = null;
    target.tvSeconds = null;
    target.tvDesc = null;
    target.tvToAlias = null;
    target.llContainer = null;
    target.dialpadView = null;
    target.vTransferredView = null;
  }
}
