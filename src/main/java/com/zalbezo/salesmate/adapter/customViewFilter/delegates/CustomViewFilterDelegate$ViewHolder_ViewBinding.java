/*
 * Connects a CustomViewFilterDelegate.ViewHolder to the views of one filter row and later releases
 * them. The constructor finds four views by id inside the row and stores each one, cast to its
 * expected type, in a holder field; unbind then nulls those fields and forgets the holder.
 */
package com.zalbezo.salesmate.adapter.customViewFilter.delegates;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class CustomViewFilterDelegate$ViewHolder_ViewBinding implements Unbinder {
  private CustomViewFilterDelegate.ViewHolder target;

  public CustomViewFilterDelegate$ViewHolder_ViewBinding(CustomViewFilterDelegate.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is missing from the row or the view
    // has another type, and its message names the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_filter_tv_title, "field 'tvTitle'", AppTextView.class);
    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.r_filter_iv_favorite, "field 'ivFavorite'", AppCompatImageView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.r_filter_iv_selected, "field 'ivSelected'", AppCompatImageView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.r_filter_ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CustomViewFilterDelegate.ViewHolder target = this.target;
    // Clearing target below makes a second unbind throw here instead of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivFavorite = null;
    target.ivSelected = null;
    target.llContainer = null;
  }
}
