/*
 * ButterKnife view binding for the main filter dialog: the constructor looks up the tab layout,
 * the view pager and the cancel and apply texts by ID in the source view and assigns them to the
 * fragment's fields. It fails if a view is missing or has another type. unbind sets all four
 * fields and the stored target to null.
 */
package com.zalbezo.salesmate.dialogs.fragments.dashboardFilter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class DashboardFilterDialogFragment_ViewBinding implements Unbinder {
  private DashboardFilterDialogFragment target;

  public DashboardFilterDialogFragment_ViewBinding(DashboardFilterDialogFragment target,
      View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.df_dashboard2_filter_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.df_dashboard2_filter_viewpager, "field 'viewPager'", ViewPager.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.df_dashboard2_filter_tv_cancel, "field 'tvCancel'", AppTextView.class);
    target.tvApply = Utils.findRequiredViewAsType(source, R.id.df_dashboard2_filter_tv_apply, "field 'tvApply'", AppTextView.class);
  }

  @Override
  public void unbind() {
    DashboardFilterDialogFragment target = this.target;
    // Because the target is cleared on the first call, calling unbind twice throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.tvCancel = null;
    target.tvApply = null;
  }
}
