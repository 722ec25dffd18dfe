/*
 * Looks up the eleven views of a map-result row by id, casts each to its declared type, and
 * assigns it to the matching MapResultsAdapter.ViewHolder field. The same eleven fields are set to
 * null again in unbind(). The constructor must run first. A binding can be unbound only once,
 * because a second call sees a null target and throws IllegalStateException.
 */
package com.zalbezo.salesmate.adapter;

import androidx.appcompat.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppImageButton;
import com.zalbezo.salesmate.views.AppTextView;

public class MapResultsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MapResultsAdapter.ViewHolder target;

  public MapResultsAdapter$ViewHolder_ViewBinding(MapResultsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if a view with this id is missing from the row or has a
    // different class. The quoted field name is used to report which field could not be bound.
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.r_map_result_rl_main, "field 'rlMain'", RelativeLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_map_result_iv_image, "field 'ivImage'", RoundedImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_map_result_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvDealDesc = Utils.findRequiredViewAsType(source, R.id.r_map_result_tv_deal, "field 'tvDealDesc'", AppTextView.class);
    target.tvKmDesc = Utils.findRequiredViewAsType(source, R.id.r_map_result_tv_km, "field 'tvKmDesc'", AppTextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.r_map_result_iv_up_arrow, "field 'ivArrow'", AppCompatImageView.class);
    target.ibCall = Utils.findRequiredViewAsType(source, R.id.r_map_result_ib_call, "field 'ibCall'", AppImageButton.class);
    target.ibMessage = Utils.findRequiredViewAsType(source, R.id.r_map_result_ib_message, "field 'ibMessage'", AppImageButton.class);
    target.ibActivity = Utils.findRequiredViewAsType(source, R.id.r_map_result_ib_activity, "field 'ibActivity'", AppImageButton.class);
    target.ibDirection = Utils.findRequiredViewAsType(source, R.id.r_map_result_ib_direction, "field 'ibDirection'", AppImageButton.class);
    // This container holds the action buttons that the row's expand arrow shows or hides.
    target.llActionContainer = Utils.findRequiredViewAsType(source, R.id.r_map_result_icon_container, "field 'llActionContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MapResultsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, which is what makes a repeated unbind() detectable.
    this.target = null;

    target.rlMain = null;
    target.ivImage = null;
    target.tvTitle = null;
    target.tvDealDesc = null;
    target.tvKmDesc = null;
    target.ivArrow = null;
    target.ibCall = null;
    target.ibMessage = null;
    target.ibActivity = null;
    target.ibDirection = null;
    target.llActionContainer = null;
  }
}
