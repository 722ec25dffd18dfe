/*
 * Looks up six views of the deals screen in the given root view and stores each in the matching
 * field of the DealsFragment, then nulls those fields again on unbind. The constructor must run
 * before unbind. Unbind works once, because the first call drops the target reference.
 */
package com.zalbezo.salesmate.fragments.deal;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.FilterView;
import com.zalbezo.salesmate.views.LinePageIndicator;
import com.zalbezo.salesmate.views.UnderlinePageIndicator;

public class DealsFragment_ViewBinding implements Unbinder {
  private DealsFragment target;

  public DealsFragment_ViewBinding(DealsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing from the
    // layout or the view has another class, so a broken layout fails here at binding time.
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.f_deals_tv_search, "field 'tvSearch'", AppCompatTextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.f_deals_viewpager, "field 'viewPager'", ViewPager.class);
    target.vFilters = Utils.findRequiredViewAsType(source, R.id.f_deals_v_filter, "field 'vFilters'", FilterView.class);
    target.selectedIndicator = Utils.findRequiredViewAsType(source, R.id.f_deals_selected_indicator, "field 'selectedIndicator'", UnderlinePageIndicator.class);
    target.unselectedIndicator = Utils.findRequiredViewAsType(source, R.id.f_deals_unselected_indicator, "field 'unselectedIndicator'", LinePageIndicator.class);
    target.fabAdd = Utils.findRequiredViewAsType(source, R.id.f_deals_btn_floating_action, "field 'fabAdd'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    DealsFragment target = this.target;
    // The reference is cleared before the fields, so a second unbind finds null and throws instead
    // of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearch = null;
    target.viewPager = null;
    target.vFilters = null;
    target.selectedIndicator = null;
    target.unselectedIndicator = null;
    target.fabAdd = null;
  }
}
