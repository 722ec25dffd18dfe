/*
 * Binds the title text view of a time zone row holder by id from the row's root view, and clears
 * it on unbind. A second unbind throws.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class RTimeZoneSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RTimeZoneSelectAdapter.ViewHolder target;

  public RTimeZoneSelectAdapter$ViewHolder_ViewBinding(RTimeZoneSelectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Fails with an exception naming the field when the view is missing or of another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_timezone_select_tv_title, "field 'tvTitle'", AppTextView.class);
  }

  @Override
  public void unbind() {
    RTimeZoneSelectAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
