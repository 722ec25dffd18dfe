/*
 * Binds the label and error text views by ID onto the radio group's fields, and clears them again
 * on unbind.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class RadioGroup_ViewBinding implements Unbinder {
  private RadioGroup target;

  public RadioGroup_ViewBinding(RadioGroup target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the ID is absent or the view has another
    // type.
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.v_rspinner_tv_label, "field 'tvLabel'", AppTextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.v_rspinner_tv_error, "field 'tvError'", AppTextView.class);
  }

  @Override
  public void unbind() {
    RadioGroup target = this.target;
    // Nulling target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabel = null;
    target.tvError = null;
  }
}
