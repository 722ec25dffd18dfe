/*
 * Binds the three child views of TextMessageAttachmentView (name text, type icon and container) by
 * resource id, and clears them again on unbind. Each lookup requires the view to exist and to be
 * of the stated class.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class TextMessageAttachmentView_ViewBinding implements Unbinder {
  private TextMessageAttachmentView target;

  /**
   * The source view must contain all three ids, or findRequiredViewAsType fails while the binding
   * is being built.
   */
  public TextMessageAttachmentView_ViewBinding(TextMessageAttachmentView target, View source) {
    this.target = target;

    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.v_text_message_attachment_tv_file_name, "field 'tvFileName'", AppTextView.class);
    target.ivAttachmentType = Utils.findRequiredViewAsType(source, R.id.v_text_message_attachment_iv_attachment_type, "field 'ivAttachmentType'", AppCompatImageView.class);
    target.rlAttachmentMain = Utils.findRequiredViewAsType(source, R.id.v_text_message_attachment_rl_attachment, "field 'rlAttachmentMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TextMessageAttachmentView target = this.target;
    // Unbind is allowed once; a repeat call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFileName = null;
    target.ivAttachmentType = null;
    target.rlAttachmentMain = null;
  }
}
