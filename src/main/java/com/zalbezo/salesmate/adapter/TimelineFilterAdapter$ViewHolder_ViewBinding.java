/*
 * Binds and releases the three row views of a timeline filter holder through butterknife. The
 * constructor looks up each view by id inside the row and assigns it to the holder, and unbind
 * clears them all and can succeed only once.
 */
package com.zalbezo.salesmate.adapter;

import androidx.appcompat.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class TimelineFilterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TimelineFilterAdapter.ViewHolder target;

  public TimelineFilterAdapter$ViewHolder_ViewBinding(TimelineFilterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another type, and the quoted
    // field name appears in that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.r_timeline_filter_tv_name, "field 'tvName'", AppTextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.r_timeline_filter_iv_check, "field 'ivCheck'", AppCompatImageView.class);
    target.rlFilter = Utils.findRequiredViewAsType(source, R.id.r_timeline_filter_rl_filter, "field 'rlFilter'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TimelineFilterAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivCheck = null;
    target.rlFilter = null;
  }
}
