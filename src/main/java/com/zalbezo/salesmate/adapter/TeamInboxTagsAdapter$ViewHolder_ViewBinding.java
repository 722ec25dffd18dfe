/*
 * Wires a TeamInboxTagsAdapter.ViewHolder to its row: the constructor looks up the color swatch,
 * the checkable title and the clickable container by id, and unbind nulls all three fields and the
 * target.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class TeamInboxTagsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TeamInboxTagsAdapter.ViewHolder target;

  public TeamInboxTagsAdapter$ViewHolder_ViewBinding(TeamInboxTagsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required and typed, so a missing id or a view of another class fails here
    // rather than at first use.
    target.ivTagColor = Utils.findRequiredViewAsType(source, R.id.r_team_inbox_tag_iv_tag_color, "field 'ivTagColor'", RoundedImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_team_inbox_tag_tv_title, "field 'tvTitle'", AppCheckedTextView.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.r_team_inbox_tag_rl_container, "field 'rlContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TeamInboxTagsAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTagColor = null;
    target.tvTitle = null;
    target.rlContainer = null;
  }
}
