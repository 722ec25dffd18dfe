/*
 * Fills AssignedNumberListAdapter.ViewHolder's container and value text fields from the row view.
 * Binding throws if either id is missing or the view has a different type; the quoted name in each
 * call labels that error.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class AssignedNumberListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AssignedNumberListAdapter.ViewHolder target;

  public AssignedNumberListAdapter$ViewHolder_ViewBinding(AssignedNumberListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.llContainer = Utils.findRequiredViewAsType(source, R.id.r_assigned_number_list_ll_container, "field 'llContainer'", LinearLayout.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.r_assigned_number_list_tv_value, "field 'tvValue'", AppTextView.class);
  }

  @Override
  public void unbind() {
    AssignedNumberListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line a repeated unbind throws IllegalStateException rather than nulling the
    // fields twice.
    this.target = null;

    target.llContainer = null;
    target.tvValue = null;
  }
}
