/*
 * Assigns the one checked text view field of an RCheckedTextView by looking up its id in the given
 * view tree, and clears that field again in unbind.
 */
package com.zalbezo.salesmate.dynaform.widgets.read;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class RCheckedTextView_ViewBinding implements Unbinder {
  private RCheckedTextView target;

  public RCheckedTextView_ViewBinding(RCheckedTextView target, View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.v_rchecked_textview_tv_text, "field 'tvText'", AppCheckedTextView.class);
  }

  @Override
  public void unbind() {
    RCheckedTextView target = this.target;
    // Clearing target first makes any later unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
  }
}
