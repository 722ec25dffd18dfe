/*
 * Binds RetryView's retry button by id when ButterKnife binds the view, and clears it on unbind.
 * The lookup throws if the id is missing or the view is not an AppButton.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class RetryView_ViewBinding implements Unbinder {
  private RetryView target;

  public RetryView_ViewBinding(RetryView target, View source) {
    this.target = target;

    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.v_retry_btn_error_retry, "field 'btnRetry'", AppButton.class);
  }

  @Override
  public void unbind() {
    RetryView target = this.target;
    // Clearing target first makes a repeated unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRetry = null;
  }
}
