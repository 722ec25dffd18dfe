/*
 * Looks up four child views of an email timeline row by id and stores them on the holder's fields.
 * unbind releases the holder and nulls those fields, and it may run only once.
 */
package com.zalbezo.salesmate.adapter.teaminbox.delegates;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.TeamInboxEmailThreadRow;

public class TeamInboxTimelineEmailDelegate$ViewHolder_ViewBinding implements Unbinder {
  private TeamInboxTimelineEmailDelegate.ViewHolder target;

  public TeamInboxTimelineEmailDelegate$ViewHolder_ViewBinding(TeamInboxTimelineEmailDelegate.ViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming the quoted field, if the row lacks this id or the view has another class. A
    // layout mismatch therefore fails here, at bind time.
    target.emailThreadRow = Utils.findRequiredViewAsType(source, R.id.r_team_inbox_email_timeline_v_team_inbox_email_thread, "field 'emailThreadRow'", TeamInboxEmailThreadRow.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.r_team_inbox_email_timeline_swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.flReply = Utils.findRequiredViewAsType(source, R.id.r_team_inbox_email_timeline_fl_reply, "field 'flReply'", FrameLayout.class);
    target.flDelete = Utils.findRequiredViewAsType(source, R.id.r_team_inbox_email_timeline_fl_delete, "field 'flDelete'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TeamInboxTimelineEmailDelegate.ViewHolder target = this.target;
    // A second call finds the target already gone and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailThreadRow = null;
    target.swipeLayout = null;
    target.flReply = null;
    target.flDelete = null;
  }
}
