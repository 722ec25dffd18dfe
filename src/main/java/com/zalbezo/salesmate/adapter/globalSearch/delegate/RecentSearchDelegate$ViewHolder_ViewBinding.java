/*
 * Binds the recent-search row's title view into RecentSearchDelegate.ViewHolder. The constructor
 * finds the required view by id and casts it, and unbind nulls it along with the holder reference.
 * Only one unbind is allowed, and a second throws IllegalStateException.
 */
package com.zalbezo.salesmate.adapter.globalSearch.delegate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class RecentSearchDelegate$ViewHolder_ViewBinding implements Unbinder {
  private RecentSearchDelegate.ViewHolder holder;

  public RecentSearchDelegate$ViewHolder_ViewBinding(RecentSearchDelegate.ViewHolder holder, View source) {
    this.holder = holder;

    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_global_search_recent_search_tv_title, "field 'tvTitle'", AppTextView.class);
  }

  @Override
  public void unbind() {
    RecentSearchDelegate.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvTitle = null;
  }
}
