/*
 * Connects the single title view of a deal lookup row to MultipleLookupDealsAdapter.ViewHolder and
 * clears it on unbind. The lookup throws if the layout lacks the id or its view is not an
 * AppTextView, and a second unbind throws IllegalStateException.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class MultipleLookupDealsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MultipleLookupDealsAdapter.ViewHolder target;

  public MultipleLookupDealsAdapter$ViewHolder_ViewBinding(
      MultipleLookupDealsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_multi_lookup_deal_tv_title, "field 'tvTitle'", AppTextView.class);
  }

  @Override
  public void unbind() {
    MultipleLookupDealsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
