/*
 * Finds the two row views of a call option holder in the inflated row and stores them in its
 * fields, then nulls them on unbind so the holder stops holding the views.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class CallOptionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CallOptionAdapter.ViewHolder target;

  public CallOptionAdapter$ViewHolder_ViewBinding(CallOptionAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws with this field name in its message if the id is missing or the view has another
    // type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_filter_tv_title, "field 'tvTitle'", AppCheckedTextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.f_filter_ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CallOptionAdapter.ViewHolder target = this.target;
    // A second unbind call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.llContainer = null;
  }
}
