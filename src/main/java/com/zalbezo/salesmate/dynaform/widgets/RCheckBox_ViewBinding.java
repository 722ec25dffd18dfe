/*
 * Fills RCheckBox's switch and error text fields from the inflated layout by their ids and clears
 * them on unbind. Each lookup throws, naming the field, if the view is missing or not of the
 * expected class. Unbinding twice throws IllegalStateException.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppSwitch;
import com.zalbezo.salesmate.views.AppTextView;

public class RCheckBox_ViewBinding implements Unbinder {
  private RCheckBox target;

  public RCheckBox_ViewBinding(RCheckBox target, View source) {
    this.target = target;

    target.chkCheckBox = Utils.findRequiredViewAsType(source, R.id.v_rcheckbox_chk_checkbox, "field 'chkCheckBox'", AppSwitch.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.v_rcheckbox_tv_error, "field 'tvError'", AppTextView.class);
  }

  @Override
  public void unbind() {
    RCheckBox target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chkCheckBox = null;
    target.tvError = null;
  }
}
