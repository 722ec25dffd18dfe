/*
 * Fills the voice call detail fragment's view fields by looking up each id under a root view, then
 * sets all of them back to null on unbind. The constructor binds every field at once, so the
 * layout must contain every listed id with a compatible view type. unbind clears the stored target
 * first and then drops each view reference. A second call therefore throws instead of running
 * twice.
 */
package com.zalbezo.salesmate.fragments.voiceCall;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.ActionView;
import com.zalbezo.salesmate.views.AppImageButton;
import com.zalbezo.salesmate.views.AppTextView;

public class VoiceCallDetailFragment_ViewBinding implements Unbinder {
  private VoiceCallDetailFragment target;

  /**
   * Each required lookup searches source for the id and casts the view to the field's type. If a
   * view is missing or of the wrong type, the call fails with an exception that uses the quoted
   * field description.
   */
  public VoiceCallDetailFragment_ViewBinding(VoiceCallDetailFragment target, View source) {
    this.target = target;

    target.avCreateContactAndLogCall = Utils.findRequiredViewAsType(source, R.id.f_voice_call_detail_av_create_contact_and_log_call, "field 'avCreateContactAndLogCall'", ActionView.class);
    target.avCreateCompanyAndLogCall = Utils.findRequiredViewAsType(source, R.id.f_voice_call_detail_av_create_company_and_log_call, "field 'avCreateCompanyAndLogCall'", ActionView.class);
    target.avRelatedDeal = Utils.findRequiredViewAsType(source, R.id.f_voice_call_detail_av_related_deal, "field 'avRelatedDeal'", ActionView.class);
    target.avRelatedTask = Utils.findRequiredViewAsType(source, R.id.f_voice_call_detail_av_related_task, "field 'avRelatedTask'", ActionView.class);
    // avLogActivity is bound to the log-call action id, so this action view is the one the layout
    // defines for logging the call.
    target.avLogActivity = Utils.findRequiredViewAsType(source, R.id.f_voice_call_detail_av_log_call, "field 'avLogActivity'", ActionView.class);
    target.avViewContactCompanyDetail = Utils.findRequiredViewAsType(source, R.id.f_voice_call_detail_av_view_contact_company_detail, "field 'avViewContactCompanyDetail'", ActionView.class);
    target.avDelete = Utils.findRequiredViewAsType(source, R.id.f_voice_call_detail_av_delete, "field 'avDelete'", ActionView.class);
    target.ibCall = Utils.findRequiredViewAsType(source, R.id.f_voice_call_detail_ib_call, "field 'ibCall'", AppImageButton.class);
    target.ibText = Utils.findRequiredViewAsType(source, R.id.f_voice_call_detail_ib_text, "field 'ibText'", AppImageButton.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.f_voice_call_detail_tv_date, "field 'tvDate'", AppTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.f_voice_call_detail_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.f_voice_call_detail_tv_from, "field 'tvFrom'", AppTextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.f_voice_call_detail_tv_to, "field 'tvTo'", AppTextView.class);
    // The image view is the rounded type from the imported library, so the layout's view at this
    // id must be that type or a subclass of it.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.f_voice_call_detail_iv_image, "field 'ivImage'", RoundedImageView.class);
    target.ivRecording = Utils.findRequiredViewAsType(source, R.id.f_voice_call_detail_iv_recording, "field 'ivRecording'", AppCompatImageView.class);
    // The duration and direction fields use the ids that carry the call prefix, unlike their field
    // names.
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.f_voice_call_detail_tv_call_duration, "field 'tvDuration'", AppTextView.class);
    target.tvDirection = Utils.findRequiredViewAsType(source, R.id.f_voice_call_detail_tv_call_direction, "field 'tvDirection'", AppTextView.class);
    target.llRelated = Utils.findRequiredViewAsType(source, R.id.f_voice_call_detail_ll_related, "field 'llRelated'", LinearLayout.class);
    // The block-number action and the three block-number text views, for the to, from and unknown
    // variants, are bound like the rest. A layout without any one of them fails the whole binding.
    target.avBlockNumber = Utils.findRequiredViewAsType(source, R.id.f_voice_call_detail_av_block_number, "field 'avBlockNumber'", ActionView.class);
    target.tvToBlockNumber = Utils.findRequiredViewAsType(source, R.id.f_voice_call_detail_tv_to_block_number, "field 'tvToBlockNumber'", AppTextView.class);
    target.tvFromBlockNumber = Utils.findRequiredViewAsType(source, R.id.f_voice_call_detail_tv_from_block_number, "field 'tvFromBlockNumber'", AppTextView.class);
    target.tvUnKnownBlockNumber = Utils.findRequiredViewAsType(source, R.id.f_voice_call_detail_tv_unknown_block_number, "field 'tvUnKnownBlockNumber'", AppTextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied locally before the field is cleared, so the views can still be reset
    // through the copy.
    VoiceCallDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first is what makes a repeated unbind hit the check above.
    this.target = null;

    // Nulling every view field lets the fragment outlive its view hierarchy without keeping those
    // views reachable. The list must match the fields bound in the constructor.
    target.avCreateContactAndLogCall = null;
    target.avCreateCompanyAndLogCall = null;
    target.avRelatedDeal = null;
    target.avRelatedTask = null;
    target.avLogActivity = null;
    target.avViewContactCompanyDetail = null;
    target.avDelete = null;
    target.ibCall = null;
    target.ibText = null;
    target.tvDate = null;
    target.tvTitle = null;
    target.tvFrom = null;
    target.tvTo = null;
    target.ivImage = null;
    target.ivRecording = null;
    target.tvDuration = null;
    target.tvDirection = null;
    target.llRelated = null;
    target.avBlockNumber = null;
    target.tvToBlockNumber = null;
    target.tvFromBlockNumber = null;
    target.tvUnKnownBlockNumber = null;
  }
}
