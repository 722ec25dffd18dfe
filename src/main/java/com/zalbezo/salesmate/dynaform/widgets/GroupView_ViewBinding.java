/*
 * Connects GroupView's title field to the view with id v_rgroup_tv_group_title in the inflated
 * layout, and releases that reference on unbind.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class GroupView_ViewBinding implements Unbinder {
  private GroupView target;

  public GroupView_ViewBinding(GroupView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.v_rgroup_tv_group_title, "field 'tvTitle'", AppTextView.class);
  }

  @Override
  public void unbind() {
    GroupView target = this.target;
    // A second unbind fails here because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
