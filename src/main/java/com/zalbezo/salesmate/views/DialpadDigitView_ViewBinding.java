/*
 * Connects DialpadDigitView's digit and letter text views to children of a source view by id,
 * failing with the field's name if one is missing. unbind clears both fields and throws if it is
 * called a second time.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class DialpadDigitView_ViewBinding implements Unbinder {
  private DialpadDigitView target;

  public DialpadDigitView_ViewBinding(DialpadDigitView target, View source) {
    this.target = target;

    target.tvDigit = Utils.findRequiredViewAsType(source, R.id.v_dialpad_digit_tv_digit, "field 'tvDigit'", AppTextView.class);
    target.tvAlphabets = Utils.findRequiredViewAsType(source, R.id.v_dialpad_digit_tv_alphabets, "field 'tvAlphabets'", AppTextView.class);
  }

  @Override
  public void unbind() {
    DialpadDigitView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting the target to null before clearing the fields makes any later unbind throw.
    this.target = null;

    target.tvDigit = null;
    target.tvAlphabets = null;
  }
}
