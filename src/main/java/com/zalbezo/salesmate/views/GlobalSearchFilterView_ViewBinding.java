/*
 * Assigns GlobalSearchFilterView's two annotated text views from a source view and clears them on
 * unbind. Each lookup throws if the id is missing or the view is not of the expected type.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class GlobalSearchFilterView_ViewBinding implements Unbinder {
  private GlobalSearchFilterView target;

  public GlobalSearchFilterView_ViewBinding(GlobalSearchFilterView target, View source) {
    this.target = target;

    // Both lookups are required: the layout must contain both ids.
    target.tvCurrentFilter = Utils.findRequiredViewAsType(source, R.id.v_global_search_filter_tv_current_filter, "field 'tvCurrentFilter'", AppTextView.class);
    target.tvMyRecord = Utils.findRequiredViewAsType(source, R.id.v_global_search_filter_tv_my_record, "field 'tvMyRecord'", AppTextView.class);
  }

  @Override
  public void unbind() {
    GlobalSearchFilterView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call is caught by the check above.
    this.target = null;

    target.tvCurrentFilter = null;
    target.tvMyRecord = null;
  }
}
