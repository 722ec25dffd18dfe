/*
 * Binds four views of the related-teammates layout into fields of its fragment when constructed,
 * and nulls those fields again on unbind. The fragment's fields are only usable between these two
 * calls.
 */
package com.zalbezo.salesmate.fragments.task;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;

public class RelatedTeamMatesFragment_ViewBinding implements Unbinder {
  private RelatedTeamMatesFragment target;

  public RelatedTeamMatesFragment_ViewBinding(RelatedTeamMatesFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the layout or the view has
    // another type, so a layout that drops one of these ids fails here at bind time.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.f_related_team_mates_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.f_related_team_mates_state_view, "field 'emptyView'", RecyclerStateView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.f_related_team_mates_tv_name, "field 'tvUserName'", AppTextView.class);
    target.llFormContainer = Utils.findRequiredViewAsType(source, R.id.f_related_team_mates_ll_form_container, "field 'llFormContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RelatedTeamMatesFragment target = this.target;
    // Nulling target before clearing the fields marks this binding as spent, so a second unbind
    // throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.emptyView = null;
    target.tvUserName = null;
    target.llFormContainer = null;
  }
}
