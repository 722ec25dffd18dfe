/*
 * Binds the tab layout and view pager of the edit-deal layout into EditDealFragment's fields, and
 * nulls both on unbind.
 */
package com.zalbezo.salesmate.fragments.deal;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zalbezo.salesmate.R;

public class EditDealFragment_ViewBinding implements Unbinder {
  private EditDealFragment target;

  public EditDealFragment_ViewBinding(EditDealFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.f_edit_deal_tl_tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.f_edit_deal_vp_contact, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    EditDealFragment target = this.target;
    // The first unbind clears the target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
