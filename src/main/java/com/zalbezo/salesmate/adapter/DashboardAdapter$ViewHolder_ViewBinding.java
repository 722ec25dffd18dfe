/*
 * Binds the dashboard row holder's title and container fields to their views by id, and nulls them
 * on unbind. A missing or mistyped view raises an error naming the field, and a second unbind
 * throws.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class DashboardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DashboardAdapter.ViewHolder target;

  public DashboardAdapter$ViewHolder_ViewBinding(DashboardAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_dashboard_tv_title, "field 'tvTitle'", AppCheckedTextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.r_dashboard_ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DashboardAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.llContainer = null;
  }
}
