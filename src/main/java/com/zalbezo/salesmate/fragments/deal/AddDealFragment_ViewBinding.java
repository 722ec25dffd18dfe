/*
 * Binds AddDealFragment's tab strip and pager to views found by id in the inflated layout, and
 * clears them on unbind. The constructor throws if either view is missing or has another type.
 */
package com.zalbezo.salesmate.fragments.deal;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zalbezo.salesmate.R;

public class AddDealFragment_ViewBinding implements Unbinder {
  private AddDealFragment target;

  public AddDealFragment_ViewBinding(AddDealFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.f_add_deal_tl_tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.f_add_deal_vp_contact, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    AddDealFragment target = this.target;
    // A second unbind throws, because target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
