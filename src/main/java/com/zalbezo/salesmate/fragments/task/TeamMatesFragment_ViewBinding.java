/*
 * Assigns TeamMatesFragment's list, state view and name view from the source layout, and fails
 * while this object is built if any of them is missing or of the wrong class. restoreArguments and
 * loadData in that fragment use these fields, so they rely on this binding having run. Unbind
 * nulls all three fields and may be called only once.
 */
package com.zalbezo.salesmate.fragments.task;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;

public class TeamMatesFragment_ViewBinding implements Unbinder {
  private TeamMatesFragment target;

  public TeamMatesFragment_ViewBinding(TeamMatesFragment target, View source) {
    this.target = target;

    target.rvData = Utils.findRequiredViewAsType(source, R.id.f_team_mates_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.f_team_mates_state_view, "field 'emptyView'", RecyclerStateView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.f_team_mates_tv_name, "field 'tvUserName'", AppTextView.class);
  }

  @Override
  public void unbind() {
    TeamMatesFragment target = this.target;
    // Clearing the stored target first makes any later unbind hit the null check above, while the
    // local copy still lets the three fields be nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.emptyView = null;
    target.tvUserName = null;
  }
}
