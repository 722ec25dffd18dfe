/*
 * Looks up the title of ActionView by id when constructed, failing if it is missing or not an
 * AppTextView, and nulls it on unbind, which may run once before throwing IllegalStateException.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class ActionView_ViewBinding implements Unbinder {
  private ActionView target;

  public ActionView_ViewBinding(ActionView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.v_action_tv_title, "field 'tvTitle'", AppTextView.class);
  }

  @Override
  public void unbind() {
    ActionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
