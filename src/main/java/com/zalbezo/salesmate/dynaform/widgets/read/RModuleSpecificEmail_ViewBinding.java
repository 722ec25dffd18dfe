/*
 * Binds the e-mail text view of an RModuleSpecificEmail by id from a view tree and releases it in
 * unbind, which throws if called a second time.
 */
package com.zalbezo.salesmate.dynaform.widgets.read;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class RModuleSpecificEmail_ViewBinding implements Unbinder {
  private RModuleSpecificEmail target;

  public RModuleSpecificEmail_ViewBinding(RModuleSpecificEmail target, View source) {
    this.target = target;

    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.v_rtask_email_tv_email, "field 'tvEmail'", AppTextView.class);
  }

  @Override
  public void unbind() {
    RModuleSpecificEmail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmail = null;
  }
}
