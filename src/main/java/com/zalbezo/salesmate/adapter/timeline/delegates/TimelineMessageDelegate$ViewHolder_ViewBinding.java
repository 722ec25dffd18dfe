/*
 * Connects a TimelineMessageDelegate.ViewHolder to its row: the constructor looks up eight child
 * views of source by id, including the container that takes row clicks, and stores them on the
 * holder; unbind clears them. Construction must come first, and unbind may run only once.
 */
package com.zalbezo.salesmate.adapter.timeline.delegates;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class TimelineMessageDelegate$ViewHolder_ViewBinding implements Unbinder {
  private TimelineMessageDelegate.ViewHolder target;

  public TimelineMessageDelegate$ViewHolder_ViewBinding(TimelineMessageDelegate.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing or the view is of
    // another type.
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.r_timeline_message_rl_container, "field 'rlContainer'", RelativeLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_timeline_message_iv_image, "field 'ivImage'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_timeline_message_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.r_timeline_message_tv_sub_title, "field 'tvSubTitle'", AppTextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.r_timeline_message_tv_time, "field 'tvDateTime'", AppTextView.class);
    target.tvAdditionalInfo = Utils.findRequiredViewAsType(source, R.id.r_timeline_message_tv_additional_info, "field 'tvAdditionalInfo'", AppTextView.class);
    target.tvAssociated = Utils.findRequiredViewAsType(source, R.id.r_timeline_message_tv_associated, "field 'tvAssociated'", AppTextView.class);
    target.tvAttachmentCount = Utils.findRequiredViewAsType(source, R.id.r_timeline_message_tv_attachment_count, "field 'tvAttachmentCount'", AppTextView.class);
  }

  @Override
  public void unbind() {
    TimelineMessageDelegate.ViewHolder target = this.target;
    // Nulling target before the fields makes a repeated unbind throw; the nulled fields let the
    // holder drop its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContainer = null;
    target.ivImage = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.tvDateTime = null;
    target.tvAdditionalInfo = null;
    target.tvAssociated = null;
    target.tvAttachmentCount = null;
  }
}
