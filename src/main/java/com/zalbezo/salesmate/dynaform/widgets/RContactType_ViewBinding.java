/*
 * Binds three text views of an RContactType widget from an inflated layout and releases them
 * again. The constructor looks each one up by resource id and fails if a view is missing or has
 * another type. unbind clears those fields and may run only once; a second call throws
 * IllegalStateException.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class RContactType_ViewBinding implements Unbinder {
  private RContactType target;

  public RContactType_ViewBinding(RContactType target, View source) {
    this.target = target;

    target.tvType = Utils.findRequiredViewAsType(source, R.id.v_rcontact_type_tv_type, "field 'tvType'", AppTextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.v_rcontact_type_tv_label, "field 'tvLabel'", AppTextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.v_rcontact_type_tv_type_error, "field 'tvError'", AppTextView.class);
  }

  @Override
  public void unbind() {
    RContactType target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.tvLabel = null;
    target.tvError = null;
  }
}
