/*
 * Fills the four view fields of a deal timeline row holder by looking them up by id under the
 * given root view, and clears them again in unbind. Each lookup is required, so a missing id or a
 * view of the wrong class throws while the holder is built, and unbind may run only once per
 * binding.
 */
package com.zalbezo.salesmate.adapter.timeline.delegates;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class TimelineDealDelegate$ViewHolder_ViewBinding implements Unbinder {
  private TimelineDealDelegate.ViewHolder target;

  public TimelineDealDelegate$ViewHolder_ViewBinding(TimelineDealDelegate.ViewHolder target,
      View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_timeline_deal_iv_image, "field 'ivImage'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_timeline_deal_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.r_timeline_deal_tv_sub_title, "field 'tvSubTitle'", AppTextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.r_timeline_deal_tv_time, "field 'tvDateTime'", AppTextView.class);
  }

  @Override
  public void unbind() {
    TimelineDealDelegate.ViewHolder target = this.target;
    // The target reference is cleared before the fields, so a second unbind call throws here
    // instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.tvDateTime = null;
  }
}
