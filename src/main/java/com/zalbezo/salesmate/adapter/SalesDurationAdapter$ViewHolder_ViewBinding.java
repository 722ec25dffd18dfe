/*
 * Finds the checked title text and container layout of a SalesDurationAdapter row by id and
 * assigns them to the holder, then sets both back to null when unbind is called. A missing or
 * mistyped view makes the constructor fail.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class SalesDurationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SalesDurationAdapter.ViewHolder target;

  public SalesDurationAdapter$ViewHolder_ViewBinding(SalesDurationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_sales_duration_tv_title, "field 'tvTitle'", AppCheckedTextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.r_sales_duration_ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SalesDurationAdapter.ViewHolder target = this.target;
    // Throws if the bindings were already cleared, so unbind runs only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.llContainer = null;
  }
}
