/*
 * Looks up the three views of a mile-option row by id in the source view, casts each to its
 * expected type, and stores them in the matching ViewHolder fields. unbind() clears those fields
 * and can run only once per binding.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class MapMileOptionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MapMileOptionsAdapter.ViewHolder target;

  public MapMileOptionsAdapter$ViewHolder_ViewBinding(MapMileOptionsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_map_miles_opt_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvTitleMile = Utils.findRequiredViewAsType(source, R.id.r_map_miles_opt_tv_title_mile, "field 'tvTitleMile'", AppTextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.r_map_miles_opt_container, "field 'container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MapMileOptionsAdapter.ViewHolder target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind() call finds null
    // here and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTitleMile = null;
    target.container = null;
  }
}
