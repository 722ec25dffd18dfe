/*
 * Binds the note timeline row's views into the fields of a
 * TeamInboxTimelineNoteDelegate.ViewHolder and releases them again. The constructor looks up each
 * of the nine views by id under the given root view and casts it to the type of its field. unbind
 * later nulls the same fields and may run only once for each binding object.
 */
package com.zalbezo.salesmate.adapter.teaminbox.delegates;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;
import com.garlevia.uicomponents.views.htmltextview.HtmlTextView;

public class TeamInboxTimelineNoteDelegate$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  private TeamInboxTimelineNoteDelegate.ViewHolder target;

  public TeamInboxTimelineNoteDelegate$ViewHolder_ViewBinding(
      final TeamInboxTimelineNoteDelegate.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent from the inflated layout or
    // the view is not of the requested class. A layout missing any of these nine ids therefore
    // cannot be bound.
    target.rlNote = Utils.findRequiredViewAsType(source, R.id.r_team_inbox_note_timeline_rl_note, "field 'rlNote'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_team_inbox_note_timeline_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.r_team_inbox_note_timeline_tv_note_text, "field 'tvNote'", HtmlTextView.class);
    target.tvAttachments = Utils.findRequiredViewAsType(source, R.id.r_team_inbox_note_timeline_tv_attachments, "field 'tvAttachments'", AppTextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.r_team_inbox_note_timeline_tv_time, "field 'tvDateTime'", AppTextView.class);
    target.llTextContainer = Utils.findRequiredViewAsType(source, R.id.r_team_inbox_note_timeline_ll_container, "field 'llTextContainer'", LinearLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.r_team_inbox_note_timeline_swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.flEditNote = Utils.findRequiredViewAsType(source, R.id.r_team_inbox_email_timeline_fl_note_edit, "field 'flEditNote'", FrameLayout.class);
    target.flDeleteNote = Utils.findRequiredViewAsType(source, R.id.r_team_inbox_email_timeline_fl_note_delete, "field 'flDeleteNote'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TeamInboxTimelineNoteDelegate.ViewHolder target = this.target;
    // The holder is copied to a local and the stored reference cleared before the views are
    // nulled, so a repeated call throws here instead of reaching the holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlNote = null;
    target.tvTitle = null;
    target.tvNote = null;
    target.tvAttachments = null;
    target.tvDateTime = null;
    target.llTextContainer = null;
    target.swipeLayout = null;
    target.flEditNote = null;
    target.flDeleteNote = null;
  }
}
