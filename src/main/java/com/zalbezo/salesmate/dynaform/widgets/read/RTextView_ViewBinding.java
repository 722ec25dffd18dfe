/*
 * Binds the value and title text views of an RTextView by id from a view tree and sets them to
 * null in unbind. A missing view makes the constructor fail, and a second unbind throws.
 */
package com.zalbezo.salesmate.dynaform.widgets.read;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class RTextView_ViewBinding implements Unbinder {
  private RTextView target;

  public RTextView_ViewBinding(RTextView target, View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.v_rtextview_tv_text, "field 'tvText'", AppTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.v_rtextview_tv_title, "field 'tvTitle'", AppTextView.class);
  }

  @Override
  public void unbind() {
    RTextView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first is what makes a repeated unbind hit the exception above.
    this.target = null;

    target.tvText = null;
    target.tvTitle = null;
  }
}
