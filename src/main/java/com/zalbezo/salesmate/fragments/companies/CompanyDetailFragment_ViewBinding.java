/*
 * Connects the TabLayout and NonSwipeablePager of the company detail layout to
 * CompanyDetailFragment, looking each up by id and required type. unbind clears the target
 * reference first and then both fields, and throws if it is called twice.
 */
package com.zalbezo.salesmate.fragments.companies;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zalbezo.salesmate.R;
import com.garlevia.uicomponents.views.NonSwipeablePager;

public class CompanyDetailFragment_ViewBinding implements Unbinder {
  private CompanyDetailFragment target;

  public CompanyDetailFragment_ViewBinding(CompanyDetailFragment target, View source) {
    this.target = target;

    target.tabs = Utils.findRequiredViewAsType(source, R.id.f_company_detail_tl_tabs, "field 'tabs'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.f_company_details_vp, "field 'viewPager'", NonSwipeablePager.class);
  }

  @Override
  public void unbind() {
    CompanyDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.viewPager = null;
  }
}
