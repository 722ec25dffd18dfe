/*
 * Wires a duration row's checked text view into its view holder and releases it again. The
 * constructor looks the view up by id in the inflated row and fails if it is missing or of another
 * type.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class DurationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DurationAdapter.ViewHolder target;

  public DurationAdapter$ViewHolder_ViewBinding(DurationAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvCheckedTextView = Utils.findRequiredViewAsType(source, R.id.r_duration_chk_duration, "field 'tvCheckedTextView'", AppCheckedTextView.class);
  }

  @Override
  public void unbind() {
    DurationAdapter.ViewHolder target = this.target;
    // The target is null only after an earlier unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCheckedTextView = null;
  }
}
