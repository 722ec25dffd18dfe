/*
 * Fills AssociatedProductAdapter.ViewHolder's title, description, total price and image fields
 * from the row view, and nulls them again on unbind.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class AssociatedProductAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AssociatedProductAdapter.ViewHolder target;

  public AssociatedProductAdapter$ViewHolder_ViewBinding(AssociatedProductAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row or the view is not of the class given,
    // and the quoted field name appears in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_associated_product_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.r_associated_product_tv_total_price, "field 'tvTotalPrice'", AppTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.r_associated_product_tv_desc, "field 'tvDesc'", AppTextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_associated_product_iv_image, "field 'ivImage'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    AssociatedProductAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target already null, any later unbind throws instead of clearing the fields again.
    this.target = null;

    target.tvTitle = null;
    target.tvTotalPrice = null;
    target.tvDesc = null;
    target.ivImage = null;
  }
}
