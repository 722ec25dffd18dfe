/*
 * Finds the single conversation row view of a team inbox row holder by id and throws if it is
 * missing or of another type. unbind nulls that field again.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.TeamInboxConversationRowView;

public class TeamInboxAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TeamInboxAdapter.ViewHolder target;

  public TeamInboxAdapter$ViewHolder_ViewBinding(TeamInboxAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.vConversation = Utils.findRequiredViewAsType(source, R.id.r_team_inbox_conversation_v_team_inbox_conversation, "field 'vConversation'", TeamInboxConversationRowView.class);
  }

  @Override
  public void unbind() {
    TeamInboxAdapter.ViewHolder target = this.target;
    // Unbinding twice throws because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vConversation = null;
  }
}
