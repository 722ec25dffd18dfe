/*
 * Binds the three text views of the multi user lookup by ID onto the widget's fields, and clears
 * them again on unbind. ButterKnife.bind in FormWidget's constructor locates this class by name.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class RUserMultipleLookup_ViewBinding implements Unbinder {
  private RUserMultipleLookup target;

  public RUserMultipleLookup_ViewBinding(RUserMultipleLookup target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing from the layout or the view has another
    // type; the message names the field.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.v_user_multiple_lookup_widget_tv_auto_complete, "field 'tvName'", AppTextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.v_user_multiple_lookup_widget_tv_label, "field 'tvLabel'", AppTextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.v_user_multiple_lookup_widget_tv_error, "field 'tvError'", AppTextView.class);
  }

  @Override
  public void unbind() {
    RUserMultipleLookup target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvLabel = null;
    target.tvError = null;
  }
}
