/*
 * Binds the single username text view of TransferredFromView by id from the given root, failing
 * with an error naming 'tvUsername' if it is absent or of another type; unbind() clears that field
 * and may be called only once.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class TransferredFromView_ViewBinding implements Unbinder {
  private TransferredFromView target;

  public TransferredFromView_ViewBinding(TransferredFromView target, View source) {
    this.target = target;

    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.v_transferred_from_tv_username, "field 'tvUsername'", AppTextView.class);
  }

  @Override
  public void unbind() {
    TransferredFromView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUsername = null;
  }
}
