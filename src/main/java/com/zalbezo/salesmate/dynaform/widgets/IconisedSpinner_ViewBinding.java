/*
 * Looks up the spinner, label and error views of IconisedSpinner by their layout ids and assigns
 * them to its fields; unbind clears them again. findRequiredViewAsType fails if a view is absent
 * or of another type, naming the field in its message.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class IconisedSpinner_ViewBinding implements Unbinder {
  private IconisedSpinner target;

  public IconisedSpinner_ViewBinding(IconisedSpinner target, View source) {
    this.target = target;

    target.spinner = Utils.findRequiredViewAsType(source, R.id.v_riconised_select_sp_spinner, "field 'spinner'", AppCompatSpinner.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.v_riconised_select_tv_label, "field 'tvLabel'", AppTextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.v_riconised_select_tv_error, "field 'tvError'", AppTextView.class);
  }

  @Override
  public void unbind() {
    IconisedSpinner target = this.target;
    // Guards against unbinding twice; the target reference is dropped before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
    target.tvLabel = null;
    target.tvError = null;
  }
}
