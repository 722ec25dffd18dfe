/*
 * Binds ReviewDataFragment's recycler view and releases it again. The constructor looks up
 * f_review_rv_data in the given root view and assigns it to rvData, and unbind clears both that
 * field and the stored target.
 */
package com.zalbezo.salesmate.fragments.cardscanner;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class ReviewDataFragment_ViewBinding implements Unbinder {
  private ReviewDataFragment target;

  public ReviewDataFragment_ViewBinding(ReviewDataFragment target, View source) {
    this.target = target;

    target.rvData = Utils.findRequiredViewAsType(source, R.id.f_review_rv_data, "field 'rvData'", SmartRecyclerView.class);
  }

  @Override
  public void unbind() {
    ReviewDataFragment target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
  }
}
