/*
 * Binds the nine view fields of MapSearchFilterDialog to views found by id under a given root
 * view, and clears them again on unbind.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppRadioButton;
import com.zalbezo.salesmate.views.AppRadioGroup;
import com.zalbezo.salesmate.views.AppTextView;

/**
 * Holds the fragment only between construction and unbind; a null target marks the binding as
 * cleared.
 */
public class MapSearchFilterDialog_ViewBinding implements Unbinder {
  private MapSearchFilterDialog target;

  /**
   * Each lookup fails with an error naming the field when the id is absent or the view has another
   * type, so layout and field types must agree.
   */
  @UiThread
  public MapSearchFilterDialog_ViewBinding(MapSearchFilterDialog target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_map_search_toolbar, "field 'toolbar'", Toolbar.class);
    target.tvMilesDesc = Utils.findRequiredViewAsType(source, R.id.df_map_search_filter_tv_miles_desc, "field 'tvMilesDesc'", AppTextView.class);
    target.rvMileOptions = Utils.findRequiredViewAsType(source, R.id.df_map_search_filter_rv_mile_options, "field 'rvMileOptions'", SmartRecyclerView.class);
    target.llCustomMiles = Utils.findRequiredViewAsType(source, R.id.df_map_search_filter_ll_custom_miles, "field 'llCustomMiles'", LinearLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.df_map_search_filter_rg, "field 'radioGroup'", AppRadioGroup.class);
    target.rbAll = Utils.findRequiredViewAsType(source, R.id.df_map_search_filter_rb_all, "field 'rbAll'", AppRadioButton.class);
    target.rbContact = Utils.findRequiredViewAsType(source, R.id.df_map_search_filter_rb_only_contact, "field 'rbContact'", AppRadioButton.class);
    target.rbCompany = Utils.findRequiredViewAsType(source, R.id.df_map_search_filter_rb_only_companies, "field 'rbCompany'", AppRadioButton.class);
    target.etCustomMiles = Utils.findRequiredViewAsType(source, R.id.df_map_search_filter_et_miles, "field 'etCustomMiles'", AppEditText.class);
  }

  /**
   * Target is cleared first, so a second call throws instead of passing silently. Every bound
   * field is then nulled, so the fragment keeps no references to the unbound views.
   */
  @Override
  @CallSuper
  public void unbind() {
    MapSearchFilterDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvMilesDesc = null;
    target.rvMileOptions = null;
    target.llCustomMiles = null;
    target.radioGroup = null;
    target.rbAll = null;
    target.rbContact = null;
    target.rbCompany = null;
    target.etCustomMiles = null;
  }
}
