/*
 * Wires the three views of a user-filter row into a MediaManagerUserFilterAdapter.ViewHolder and
 * clears them again. The constructor looks up each view by id in the source view. unbind drops the
 * holder reference and nulls the fields, and it can only run once.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class MediaManagerUserFilterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MediaManagerUserFilterAdapter.ViewHolder target;

  public MediaManagerUserFilterAdapter$ViewHolder_ViewBinding(MediaManagerUserFilterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted field name goes into that error message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.r_media_manager_user_filter_tv_name, "field 'tvName'", AppTextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.r_media_manager_user_filter_iv_check, "field 'ivCheck'", AppCompatImageView.class);
    target.rlFilter = Utils.findRequiredViewAsType(source, R.id.r_media_manager_user_filter_rl_filter, "field 'rlFilter'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MediaManagerUserFilterAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivCheck = null;
    target.rlFilter = null;
  }
}
