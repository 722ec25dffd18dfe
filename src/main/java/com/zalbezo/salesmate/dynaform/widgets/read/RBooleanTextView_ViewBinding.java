/*
 * Fills the two text view fields of an RBooleanTextView from a view tree and clears them again.
 * The constructor looks up each id in source and fails when a view is missing or has another type.
 */
package com.zalbezo.salesmate.dynaform.widgets.read;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class RBooleanTextView_ViewBinding implements Unbinder {
  private RBooleanTextView target;

  public RBooleanTextView_ViewBinding(RBooleanTextView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.v_rboolean_textview_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.v_rboolean_textview_tv_text, "field 'tvText'", AppTextView.class);
  }

  @Override
  public void unbind() {
    RBooleanTextView target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvText = null;
  }
}
