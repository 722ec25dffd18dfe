/*
 * Connects the fields of a CompanyMapFragment to the views of its inflated layout, then releases
 * them again. The constructor looks up each view by id in the given root view and stores it in the
 * fragment's field. unbind() clears those fields and the stored target, so it may be called only
 * once per binding.
 */
package com.zalbezo.salesmate.fragments.maps;

import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.MapResultView;
import com.zalbezo.salesmate.views.MapSearchView;

public class CompanyMapFragment_ViewBinding implements Unbinder {
  private CompanyMapFragment target;

  /**
   * Each lookup fails with an exception naming the field if the id is missing or its view has a
   * different type, so the layout must hold all seven views.
   */
  public CompanyMapFragment_ViewBinding(CompanyMapFragment target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.f_company_map_v_map, "field 'mapView'", MapView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.f_company_map_tv_distance, "field 'tvDistance'", AppTextView.class);
    target.flTouchPreventLayer = Utils.findRequiredViewAsType(source, R.id.f_company_map_fl_touch_prevent_layer, "field 'flTouchPreventLayer'", FrameLayout.class);
    target.mapSearchView = Utils.findRequiredViewAsType(source, R.id.v_map_search, "field 'mapSearchView'", MapSearchView.class);
    target.mapResultView = Utils.findRequiredViewAsType(source, R.id.v_map_result_view, "field 'mapResultView'", MapResultView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.v_map_fab, "field 'fab'", FloatingActionButton.class);
    target.cvSearchArea = Utils.findRequiredViewAsType(source, R.id.f_company_map_cv_search_area, "field 'cvSearchArea'", CardView.class);
  }

  @Override
  public void unbind() {
    CompanyMapFragment target = this.target;
    // A second unbind() finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a binding counts as used up even if a later line
    // failed.
    this.target = null;

    target.mapView = null;
    target.tvDistance = null;
    target.flTouchPreventLayer = null;
    target.mapSearchView = null;
    target.mapResultView = null;
    target.fab = null;
    target.cvSearchArea = null;
  }
}
