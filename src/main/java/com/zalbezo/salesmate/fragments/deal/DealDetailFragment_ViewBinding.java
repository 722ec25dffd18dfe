/*
 * Binds DealDetailFragment's tab strip and NonSwipeablePager to views found by id in the inflated
 * layout, and clears them on unbind. The constructor throws if either view is missing or has
 * another type.
 */
package com.zalbezo.salesmate.fragments.deal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zalbezo.salesmate.R;
import com.garlevia.uicomponents.views.NonSwipeablePager;

public class DealDetailFragment_ViewBinding implements Unbinder {
  private DealDetailFragment target;

  public DealDetailFragment_ViewBinding(DealDetailFragment target, View source) {
    this.target = target;

    target.tabsLayout = Utils.findRequiredViewAsType(source, R.id.f_deal_details_tl_tabs, "field 'tabsLayout'", TabLayout.class);
    target.vpPager = Utils.findRequiredViewAsType(source, R.id.f_deal_detailss_vp_contact, "field 'vpPager'", NonSwipeablePager.class);
  }

  @Override
  public void unbind() {
    DealDetailFragment target = this.target;
    // A second unbind throws, because target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabsLayout = null;
    target.vpPager = null;
  }
}
