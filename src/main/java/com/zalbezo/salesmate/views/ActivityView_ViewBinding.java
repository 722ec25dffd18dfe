/*
 * Looks up the title, description and check image of ActivityView by id at construction, failing
 * on a missing or wrongly typed view, and nulls them in unbind. unbind is one-shot: target is
 * cleared first, so a second call throws IllegalStateException.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class ActivityView_ViewBinding implements Unbinder {
  private ActivityView target;

  public ActivityView_ViewBinding(ActivityView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_activity_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.r_activity_tv_desc, "field 'tvDesc'", AppTextView.class);
    target.ivTaskCompleteCheck = Utils.findRequiredViewAsType(source, R.id.r_activity_chk_activity_complete, "field 'ivTaskCompleteCheck'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    ActivityView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.ivTaskCompleteCheck = null;
  }
}
