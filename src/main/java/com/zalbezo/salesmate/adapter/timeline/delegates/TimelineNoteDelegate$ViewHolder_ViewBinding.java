/*
 * Binds the six view fields of TimelineNoteDelegate.ViewHolder to views found by id in an inflated
 * row, and clears them again on unbind. The constructor fills every field. unbind empties them and
 * may run only once per binding.
 */
package com.zalbezo.salesmate.adapter.timeline.delegates;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;
import com.garlevia.uicomponents.views.htmltextview.HtmlTextView;

public class TimelineNoteDelegate$ViewHolder_ViewBinding implements Unbinder {
  private TimelineNoteDelegate.ViewHolder holder;

  public TimelineNoteDelegate$ViewHolder_ViewBinding(TimelineNoteDelegate.ViewHolder holder,
      View view) {
    this.holder = holder;

    // Each lookup searches the row for the id and checks the view's class. The quoted field name
    // goes into the error raised when the id is missing or the view is of another type.
    holder.ivImage = Utils.findRequiredViewAsType(view, R.id.r_timeline_note_added_iv_image, "field 'ivImage'", AppCompatImageView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(view, R.id.r_timeline_note_added_tv_title, "field 'tvTitle'", AppTextView.class);
    holder.tvNote = Utils.findRequiredViewAsType(view, R.id.r_timeline_note_added_tv_note_text, "field 'tvNote'", HtmlTextView.class);
    holder.tvAttachments = Utils.findRequiredViewAsType(view, R.id.r_timeline_note_added_tv_attachments, "field 'tvAttachments'", AppTextView.class);
    holder.tvDateTime = Utils.findRequiredViewAsType(view, R.id.r_timeline_note_added_tv_time, "field 'tvDateTime'", AppTextView.class);
    holder.llTextContainer = Utils.findRequiredViewAsType(view, R.id.r_timeline_note_added_ll_container, "field 'llTextContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TimelineNoteDelegate.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the holder reference marks this binding as used, so a second unbind call fails at
    // the null check above.
    this.holder = null;

    holder.ivImage = null;
    holder.tvTitle = null;
    holder.tvNote = null;
    holder.tvAttachments = null;
    holder.tvDateTime = null;
    holder.llTextContainer = null;
  }
}
