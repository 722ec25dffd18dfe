/*
 * Connects the three views of the multiple company lookup layout to RCompanyMultipleLookup's
 * fields: the constructor finds and stores each one, and unbind nulls them again.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class RCompanyMultipleLookup_ViewBinding implements Unbinder {
  private RCompanyMultipleLookup target;

  /**
   * A missing id or a view of another type makes the lookup throw IllegalStateException.
   */
  public RCompanyMultipleLookup_ViewBinding(RCompanyMultipleLookup target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.v_company_multiple_lookup_widget_tv_auto_complete, "field 'tvName'", AppTextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.v_company_multiple_lookup_widget_tv_label, "field 'tvLabel'", AppTextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.v_company_multiple_lookup_widget_tv_error, "field 'tvError'", AppTextView.class);
  }

  @Override
  public void unbind() {
    RCompanyMultipleLookup target = this.target;
    // Fails on a second call, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvLabel = null;
    target.tvError = null;
  }
}
