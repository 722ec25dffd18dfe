/*
 * Binds the header row's single title view into HeaderDelegate.ViewHolder by id and type. unbind
 * clears that field and the holder reference, and calling unbind twice throws
 * IllegalStateException.
 */
package com.zalbezo.salesmate.adapter.globalSearch.delegate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class HeaderDelegate$ViewHolder_ViewBinding implements Unbinder {
  private HeaderDelegate.ViewHolder holder;

  public HeaderDelegate$ViewHolder_ViewBinding(HeaderDelegate.ViewHolder holder, View source) {
    this.holder = holder;

    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_global_search_header_tv_title, "field 'tvTitle'", AppTextView.class);
  }

  @Override
  public void unbind() {
    HeaderDelegate.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the reference first makes any later unbind call hit the check above.
    this.holder = null;

    holder.tvTitle = null;
  }
}
