/*
 * Wires a TeamInboxTagAdapter.ViewHolder to its item view: the constructor looks up the required
 * tag view by id and stores it in the holder, and unbind nulls that field and the target.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.TeamInboxTagView;

public class TeamInboxTagAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TeamInboxTagAdapter.ViewHolder target;

  public TeamInboxTagAdapter$ViewHolder_ViewBinding(TeamInboxTagAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.teamInboxTagView = Utils.findRequiredViewAsType(source, R.id.r_team_inbox_tag_v_tag, "field 'teamInboxTagView'", TeamInboxTagView.class);
  }

  @Override
  public void unbind() {
    TeamInboxTagAdapter.ViewHolder target = this.target;
    // A second unbind call fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teamInboxTagView = null;
  }
}
