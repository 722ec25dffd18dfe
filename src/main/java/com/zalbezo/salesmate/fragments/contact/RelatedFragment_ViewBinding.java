/*
 * Binds RelatedFragment's rvData to the f_related_rv_data view when constructed and clears it on
 * unbind.
 */
package com.zalbezo.salesmate.fragments.contact;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class RelatedFragment_ViewBinding implements Unbinder {
  private RelatedFragment target;

  public RelatedFragment_ViewBinding(RelatedFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a SmartRecyclerView.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.f_related_rv_data, "field 'rvData'", SmartRecyclerView.class);
  }

  @Override
  public void unbind() {
    RelatedFragment target = this.target;
    // A second unbind throws, since target is nulled right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
  }
}
