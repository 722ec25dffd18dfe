/*
 * Connects the sent-message row holder to its views. The constructor looks up five child views of
 * the row by id and stores each one into a field of the holder. unbind later nulls those same
 * fields and drops the holder reference, so one binding can be released only once.
 */
package com.zalbezo.salesmate.adapter.textMessageConversation.delegates;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class TextMessageSentDelegate$ViewHolder_ViewBinding implements Unbinder {
  private TextMessageSentDelegate.ViewHolder target;

  /**
   * Each lookup fails at once, through ButterKnife's Utils, if the layout lacks the id or the view
   * has another type. The quoted field name is used in that error message.
   */
  public TextMessageSentDelegate$ViewHolder_ViewBinding(TextMessageSentDelegate.ViewHolder target,
                                          View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_text_message_sent_iv_image, "field 'ivImage'", RoundedImageView.class);
    target.ivImageFail = Utils.findRequiredViewAsType(source, R.id.r_text_message_sent_iv_image_fail, "field 'ivImageFail'", RoundedImageView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.r_text_message_sent_tv_message, "field 'tvMessage'", AppTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.r_text_message_sent_tv_date, "field 'tvDate'", AppTextView.class);
    target.llAttachment = Utils.findRequiredViewAsType(source, R.id.r_text_message_sent_ll_attachment, "field 'llAttachment'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TextMessageSentDelegate.ViewHolder target = this.target;
    // target is set to null first, so a second call to unbind throws instead of repeating. The
    // fields are then nulled so the holder no longer keeps the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.ivImageFail = null;
    target.tvMessage = null;
    target.tvDate = null;
    target.llAttachment = null;
  }
}
