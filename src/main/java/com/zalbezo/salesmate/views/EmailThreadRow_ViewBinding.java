/*
 * Links an EmailThreadRow to the views of its layout: the constructor finds each of thirty-seven
 * ids under source, casts each view to its field's type and assigns it, and unbind nulls the same
 * fields in the same order. The bound views include header and content containers, a WebView for
 * the body, a SmartRecyclerView for attachments, reply and forward action containers, and From,
 * To, Cc and Bcc recipient containers.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class EmailThreadRow_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the binding as cleared.
   */
  private EmailThreadRow target;

  /**
   * Each lookup throws at once if its id is missing under source or has a different view class, so
   * the layout must contain all thirty-seven ids with these types.
   */
  public EmailThreadRow_ViewBinding(EmailThreadRow target, View source) {
    this.target = target;

    // The two top containers differ in class: cvHeader is a RelativeLayout and cvContent a
    // LinearLayout, and the fields in EmailThreadRow must be declared with types these views can
    // be assigned to.
    target.cvHeader = Utils.findRequiredViewAsType(source, R.id.r_email_thread_cv_header, "field 'cvHeader'", RelativeLayout.class);
    target.cvContent = Utils.findRequiredViewAsType(source, R.id.r_email_thread_cv_content, "field 'cvContent'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_email_thread_tv_title, "field 'tvTitle'", AppTextView.class);
    target.ivAttachment = Utils.findRequiredViewAsType(source, R.id.r_email_thread_iv_attachment, "field 'ivAttachment'", AppCompatImageView.class);
    target.tvSnippet = Utils.findRequiredViewAsType(source, R.id.r_email_thread_tv_snippet, "field 'tvSnippet'", AppTextView.class);
    // Two RoundedImageView avatars are bound, ivImage and ivDetailImage, from separate ids.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_email_thread_iv_image, "field 'ivImage'", RoundedImageView.class);
    target.ivDetailImage = Utils.findRequiredViewAsType(source, R.id.r_email_thread_iv_detail_image, "field 'ivDetailImage'", RoundedImageView.class);
    target.tvThreadDate = Utils.findRequiredViewAsType(source, R.id.r_email_thread_date, "field 'tvThreadDate'", AppTextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.r_email_thread_tv_to, "field 'tvTo'", AppTextView.class);
    target.tvToCcBccInfo = Utils.findRequiredViewAsType(source, R.id.r_email_thread_tv_detail_to_cc_bcc_info, "field 'tvToCcBccInfo'", AppTextView.class);
    target.tvDetailTime = Utils.findRequiredViewAsType(source, R.id.r_email_thread_tv_detail_time, "field 'tvDetailTime'", AppTextView.class);
    target.tvFullDate = Utils.findRequiredViewAsType(source, R.id.r_email_thread_tv_full_date, "field 'tvFullDate'", AppTextView.class);
    // llToCCBCCInfo and its icon ivToCCInfoDropDown are bound separately from the per-field From,
    // To, Cc and Bcc containers further down.
    target.llToCCBCCInfo = Utils.findRequiredViewAsType(source, R.id.r_email_thread_ll_to_cc_bcc_info, "field 'llToCCBCCInfo'", LinearLayout.class);
    target.ivToCCInfoDropDown = Utils.findRequiredViewAsType(source, R.id.r_email_thread_iv_to_cc_info_dropdown, "field 'ivToCCInfoDropDown'", AppCompatImageView.class);
    // The body WebView and the attachment list use r_email_detail_thread ids, unlike the
    // r_email_thread prefix of the rest, so renaming ids in the layout must keep both sets in
    // step.
    target.wvContent = Utils.findRequiredViewAsType(source, R.id.r_email_detail_thread_wv_email_content, "field 'wvContent'", WebView.class);
    target.tvReadMore = Utils.findRequiredViewAsType(source, R.id.r_email_thread_tv_read_more, "field 'tvReadMore'", AppTextView.class);
    // Bound as SmartRecyclerView, the app's own list class, not as a plain RecyclerView.
    target.rvAttachment = Utils.findRequiredViewAsType(source, R.id.r_email_detail_thread_rv_attachment, "field 'rvAttachment'", SmartRecyclerView.class);
    target.tvScheduleEmailTime = Utils.findRequiredViewAsType(source, R.id.r_email_thread_tv_detail_scheduled_email_time, "field 'tvScheduleEmailTime'", AppTextView.class);
    target.tvFailureMessage = Utils.findRequiredViewAsType(source, R.id.r_email_thread_tv_detail_failure_message, "field 'tvFailureMessage'", AppTextView.class);
    target.tvViewCount = Utils.findRequiredViewAsType(source, R.id.r_email_thread_tv_detail_view_count, "field 'tvViewCount'", AppTextView.class);
    target.ivTopReply = Utils.findRequiredViewAsType(source, R.id.r_email_thread_iv_top_reply, "field 'ivTopReply'", AppCompatImageView.class);
    target.ivMoreOption = Utils.findRequiredViewAsType(source, R.id.r_email_thread_iv_more_option, "field 'ivMoreOption'", AppCompatImageView.class);
    // Despite the iv prefix, the reply, reply-all, forward, re-schedule and re-send fields are
    // LinearLayout containers, found by ids containing _ll_.
    target.ivReply = Utils.findRequiredViewAsType(source, R.id.r_email_thread_expand_ll_reply, "field 'ivReply'", LinearLayout.class);
    target.ivReplyAll = Utils.findRequiredViewAsType(source, R.id.r_email_thread_expand_ll_reply_all, "field 'ivReplyAll'", LinearLayout.class);
    target.ivForward = Utils.findRequiredViewAsType(source, R.id.r_email_thread_expand_ll_forward, "field 'ivForward'", LinearLayout.class);
    target.ivReSchedule = Utils.findRequiredViewAsType(source, R.id.r_email_thread_expand_ll_re_schedule, "field 'ivReSchedule'", LinearLayout.class);
    target.ivReSend = Utils.findRequiredViewAsType(source, R.id.r_email_thread_expand_ll_re_send, "field 'ivReSend'", LinearLayout.class);
    // Recipient views come as one parent container plus two groups of four LinearLayouts,
    // llRecipientInfo* and ll*, each covering From, To, Cc and Bcc.
    target.llToCCParentContainer = Utils.findRequiredViewAsType(source, R.id.r_email_thread_ll_to_cc_parent_container, "field 'llToCCParentContainer'", LinearLayout.class);
    target.llRecipientInfoFrom = Utils.findRequiredViewAsType(source, R.id.r_email_thread_ll_recipient_info_from, "field 'llRecipientInfoFrom'", LinearLayout.class);
    target.llRecipientInfoTo = Utils.findRequiredViewAsType(source, R.id.r_email_thread_ll_recipient_info_to, "field 'llRecipientInfoTo'", LinearLayout.class);
    target.llRecipientInfoCc = Utils.findRequiredViewAsType(source, R.id.r_email_thread_ll_recipient_info_cc, "field 'llRecipientInfoCc'", LinearLayout.class);
    target.llRecipientInfoBcc = Utils.findRequiredViewAsType(source, R.id.r_email_thread_ll_recipient_info_bcc, "field 'llRecipientInfoBcc'", LinearLayout.class);
    target.llFrom = Utils.findRequiredViewAsType(source, R.id.r_email_thread_ll_from, "field 'llFrom'", LinearLayout.class);
    target.llTo = Utils.findRequiredViewAsType(source, R.id.r_email_thread_ll_to, "field 'llTo'", LinearLayout.class);
    target.llCc = Utils.findRequiredViewAsType(source, R.id.r_email_thread_ll_cc, "field 'llCc'", LinearLayout.class);
    target.llBcc = Utils.findRequiredViewAsType(source, R.id.r_email_thread_ll_bcc, "field 'llBcc'", LinearLayout.class);
    // Last lookup; if an earlier lookup threw, the fields assigned before it stay set, since the
    // constructor undoes nothing.
    target.rlDetailHeader = Utils.findRequiredViewAsType(source, R.id.r_email_thread_rl_detail_header, "field 'rlDetailHeader'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EmailThreadRow target = this.target;
    // Calling unbind twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy lets the fields be nulled after the binding has dropped its own reference.
    this.target = null;

    // Every field set in the constructor is nulled, so the row keeps no view references after
    // unbind, and calls made on them afterwards throw NullPointerException.
    target.cvHeader = null;
    target.cvContent = null;
    target.tvTitle = null;
    target.ivAttachment = null;
    target.tvSnippet = null;
    target.ivImage = null;
    target.ivDetailImage = null;
    target.tvThreadDate = null;
    target.tvTo = null;
    target.tvToCcBccInfo = null;
    target.tvDetailTime = null;
    target.tvFullDate = null;
    target.llToCCBCCInfo = null;
    target.ivToCCInfoDropDown = null;
    // Only the field is cleared; unbind does not destroy the WebView.
    target.wvContent = null;
    target.tvReadMore = null;
    target.rvAttachment = null;
    target.tvScheduleEmailTime = null;
    target.tvFailureMessage = null;
    target.tvViewCount = null;
    target.ivTopReply = null;
    target.ivMoreOption = null;
    target.ivReply = null;
    target.ivReplyAll = null;
    target.ivForward = null;
    target.ivReSchedule = null;
    target.ivReSend = null;
    target.llToCCParentContainer = null;
    target.llRecipientInfoFrom = null;
    target.llRecipientInfoTo = null;
    target.llRecipientInfoCc = null;
    target.llRecipientInfoBcc = null;
    target.llFrom = null;
    target.llTo = null;
    target.llCc = null;
    target.llBcc = null;
    target.rlDetailHeader = null;
  }
}
