/*
 * Binds TeamInboxTagView's tvTag to the view with its id under a source view, and nulls it again
 * on unbind.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class TeamInboxTagView_ViewBinding implements Unbinder {
  private TeamInboxTagView target;

  public TeamInboxTagView_ViewBinding(TeamInboxTagView target, View source) {
    this.target = target;

    target.tvTag = Utils.findRequiredViewAsType(source, R.id.v_team_inbox_tv_tag, "field 'tvTag'", AppTextView.class);
  }

  @Override
  public void unbind() {
    TeamInboxTagView target = this.target;
    // Unbinding twice throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTag = null;
  }
}
