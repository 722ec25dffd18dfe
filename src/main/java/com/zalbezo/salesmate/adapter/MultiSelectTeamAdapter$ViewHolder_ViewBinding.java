/*
 * Wires a team row's holder to its single checkable title view on construction and detaches it in
 * unbind. The lookup throws if the view is missing or of another type, and a second unbind throws
 * because target is already null.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class MultiSelectTeamAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MultiSelectTeamAdapter.ViewHolder target;

  public MultiSelectTeamAdapter$ViewHolder_ViewBinding(MultiSelectTeamAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_multiselect_active_team_tv_title, "field 'tvTitle'", AppCheckedTextView.class);
  }

  @Override
  public void unbind() {
    MultiSelectTeamAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
