/*
 * Binds the dialog's four view fields to views looked up by id in the given root, and clears them
 * again on unbind. The constructor fails if any view is missing or has the wrong type, naming the
 * field in the message.
 */
package com.zalbezo.salesmate.dialogs.fragments.teamInboxTag.tagList;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.ModuleSearchView;

public class TeamInboxTagsDialogFragment_ViewBinding implements Unbinder {
  private TeamInboxTagsDialogFragment target;

  public TeamInboxTagsDialogFragment_ViewBinding(TeamInboxTagsDialogFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_team_inbox_tags_toolbar, "field 'toolbar'", Toolbar.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_team_inbox_tags_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.df_team_inbox_tags_v_search, "field 'searchView'", ModuleSearchView.class);
    target.fabAddTag = Utils.findRequiredViewAsType(source, R.id.df_team_inbox_tags_fab_add_tag, "field 'fabAddTag'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    TeamInboxTagsDialogFragment target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvData = null;
    target.searchView = null;
    target.fabAddTag = null;
  }
}
