/*
 * Connects ProductDetailFragment's view fields to the views of its inflated layout and later
 * releases them. The constructor looks up each id in source and assigns the result to the matching
 * fragment field. unbind clears those same fields so the fragment holds no view references once
 * its view is gone.
 */
package com.zalbezo.salesmate.fragments.product.productDetail;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;

public class ProductDetailFragment_ViewBinding implements Unbinder {
  private ProductDetailFragment target;

  public ProductDetailFragment_ViewBinding(ProductDetailFragment target, View source) {
    this.target = target;

    // Fails when a view is missing or has another type, naming the field in the message. A layout
    // without any one of these ids therefore cannot be bound.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_product_detail_toolbar, "field 'toolbar'", Toolbar.class);
    target.tvRemoveProduct = Utils.findRequiredViewAsType(source, R.id.f_product_detail_tv_remove_product, "field 'tvRemoveProduct'", AppTextView.class);
    target.etSellingPrice = Utils.findRequiredViewAsType(source, R.id.f_product_detail_et_selling_price, "field 'etSellingPrice'", AppEditText.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.f_product_detail_tv_total_price, "field 'tvTotalPrice'", AppTextView.class);
    target.tvNumberOfUnit = Utils.findRequiredViewAsType(source, R.id.f_product_detail_tv_number_of_unit, "field 'tvNumberOfUnit'", AppTextView.class);
    target.etQuantity = Utils.findRequiredViewAsType(source, R.id.f_product_detail_et_quantity, "field 'etQuantity'", AppEditText.class);
    target.etDiscountMarkup = Utils.findRequiredViewAsType(source, R.id.f_product_detail_et_discount_markup, "field 'etDiscountMarkup'", AppEditText.class);
    target.tvUnitPrice = Utils.findRequiredViewAsType(source, R.id.f_product_detail_tv_unit_price, "field 'tvUnitPrice'", AppTextView.class);
    target.tvTitleUnitPrice = Utils.findRequiredViewAsType(source, R.id.f_product_detail_tv_title_unit_price, "field 'tvTitleUnitPrice'", AppTextView.class);
    target.spVarient = Utils.findRequiredViewAsType(source, R.id.f_product_detail_sp_varient, "field 'spVarient'", AppCompatSpinner.class);
    target.llVarient = Utils.findRequiredViewAsType(source, R.id.f_product_detail_ll_varient, "field 'llVarient'", LinearLayout.class);
    target.tvProductTitle = Utils.findRequiredViewAsType(source, R.id.f_product_detail_tv_product_title, "field 'tvProductTitle'", AppTextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.f_product_detail_iv_image, "field 'ivImage'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    ProductDetailFragment target = this.target;
    // Guards against a second unbind, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so a repeated call fails at the check above
    // instead of working on a stale reference.
    this.target = null;

    // Nulling every view field releases the views, and any later access to them throws
    // NullPointerException.
    target.toolbar = null;
    target.tvRemoveProduct = null;
    target.etSellingPrice = null;
    target.tvTotalPrice = null;
    target.tvNumberOfUnit = null;
    target.etQuantity = null;
    target.etDiscountMarkup = null;
    target.tvUnitPrice = null;
    target.tvTitleUnitPrice = null;
    target.spVarient = null;
    target.llVarient = null;
    target.tvProductTitle = null;
    target.ivImage = null;
  }
}
