/*
 * Binds the received-message row's image, message text, date and attachment container into the
 * fields of a TextMessageReceiveDelegate.ViewHolder. unbind nulls those fields again and throws if
 * it is called a second time.
 */
package com.zalbezo.salesmate.adapter.textMessageConversation.delegates;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class TextMessageReceiveDelegate$ViewHolder_ViewBinding implements Unbinder {
  private TextMessageReceiveDelegate.ViewHolder target;

  public TextMessageReceiveDelegate$ViewHolder_ViewBinding(
      TextMessageReceiveDelegate.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing from the row layout or the
    // view has a different class.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_text_message_receive_iv_image, "field 'ivImage'", RoundedImageView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.r_text_message_receive_message, "field 'tvMessage'", AppTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.r_text_message_receive_date, "field 'tvDate'", AppTextView.class);
    target.llAttachment = Utils.findRequiredViewAsType(source, R.id.r_text_message_receive_ll_attachment, "field 'llAttachment'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TextMessageReceiveDelegate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored holder before the fields is what makes a second unbind throw above.
    this.target = null;

    target.ivImage = null;
    target.tvMessage = null;
    target.tvDate = null;
    target.llAttachment = null;
  }
}
