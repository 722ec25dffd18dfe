/*
 * Binds the three views of a mention row into a MentionAdapter.ViewHolder by id and releases them
 * later. Construction fails if a view is missing or has the wrong type. unbind nulls the target
 * and the fields, and a second call throws IllegalStateException.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class MentionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MentionAdapter.ViewHolder target;

  public MentionAdapter$ViewHolder_ViewBinding(MentionAdapter.ViewHolder target, View source) {
    this.target = target;

    target.rlMain = Utils.findRequiredViewAsType(source, R.id.r_user_mention_rl_main, "field 'rlMain'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_user_mention_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.r_user_mention_tv_desc, "field 'tvDesc'", AppTextView.class);
  }

  @Override
  public void unbind() {
    MentionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields lets the null check above catch any repeated call.
    this.target = null;

    target.rlMain = null;
    target.tvTitle = null;
    target.tvDesc = null;
  }
}
