/*
 * Wires the three views of a global search result row into a GlobalSearchDelegate.ViewHolder and
 * later clears them. The constructor finds each required view by id in the row's root and casts it
 * to the field's type. unbind drops the holder reference and nulls those same fields, and may run
 * only once.
 */
package com.zalbezo.salesmate.adapter.globalSearch.delegate;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class GlobalSearchDelegate$ViewHolder_ViewBinding implements Unbinder {
  private GlobalSearchDelegate.ViewHolder holder;

  public GlobalSearchDelegate$ViewHolder_ViewBinding(GlobalSearchDelegate.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_global_search_tv_title, "field 'tvTitle'", AppTextView.class);
    holder.rlContainer = Utils.findRequiredViewAsType(source, R.id.r_global_search_rl_container, "field 'rlContainer'", RelativeLayout.class);
    holder.ivIcon = Utils.findRequiredViewAsType(source, R.id.r_global_search_iv_icon, "field 'ivIcon'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    // A second unbind finds the holder already null and fails loudly instead of doing nothing.
    GlobalSearchDelegate.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvTitle = null;
    holder.rlContainer = null;
    holder.ivIcon = null;
  }
}
