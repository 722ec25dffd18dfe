/*
 * Connects RSelect's spinner, label and error views to the views with the matching IDs in the
 * given layout, and unbind releases them. Each lookup is required, so a layout missing one of
 * these IDs, or holding a view of another type, makes the constructor throw. unbind may run only
 * once; a second call throws.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class RSelect_ViewBinding implements Unbinder {
  private RSelect target;

  public RSelect_ViewBinding(RSelect target, View source) {
    this.target = target;

    target.spinner = Utils.findRequiredViewAsType(source, R.id.v_rselect_sp_spinner, "field 'spinner'", AppCompatSpinner.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.v_rselect_tv_label, "field 'tvLabel'", AppTextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.v_rselect_tv_error, "field 'tvError'", AppTextView.class);
  }

  @Override
  public void unbind() {
    RSelect target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
    target.tvLabel = null;
    target.tvError = null;
  }
}
