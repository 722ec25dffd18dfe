/*
 * Links RMapDirectionView's four view fields to the views with the matching ids inside the given
 * source view, and unbind sets those fields back to null. Each lookup goes through
 * findRequiredViewAsType, which requires the id to be present with the expected view class.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class RMapDirectionView_ViewBinding implements Unbinder {
  private RMapDirectionView target;

  public RMapDirectionView_ViewBinding(RMapDirectionView target, View source) {
    this.target = target;

    target.ivMap = Utils.findRequiredViewAsType(source, R.id.v_map_direction_iv_map, "field 'ivMap'", AppCompatImageView.class);
    // llMain is the view whose click listener, set in RMapDirectionView.setup, starts the location
    // request.
    target.llMain = Utils.findRequiredViewAsType(source, R.id.v_map_direction_ll_main, "field 'llMain'", LinearLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.v_map_direction_tv_address, "field 'tvAddress'", AppTextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.v_map_direction_tv_area, "field 'tvArea'", AppTextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the views can still be
    // nulled through it afterwards.
    RMapDirectionView target = this.target;
    // A second unbind call throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMap = null;
    target.llMain = null;
    target.tvAddress = null;
    target.tvArea = null;
  }
}
