/*
 * Assigns OutgoingCallOptionView's title text view and check-mark image from the inflated layout
 * when ButterKnife binds it, and nulls both on unbind. A missing view, or one of the wrong class,
 * makes the lookup throw with the quoted field text in the message.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class OutgoingCallOptionView_ViewBinding implements Unbinder {
  private OutgoingCallOptionView target;

  public OutgoingCallOptionView_ViewBinding(OutgoingCallOptionView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.v_outgoing_call_option_tv_text, "field 'tvTitle'", AppTextView.class);
    target.ivCheckMark = Utils.findRequiredViewAsType(source, R.id.v_outgoing_call_option_iv_check, "field 'ivCheckMark'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    OutgoingCallOptionView target = this.target;
    // Because target is cleared first, a repeated unbind hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivCheckMark = null;
  }
}
