/*
 * Attaches the title and image views of a company row to a MultiSelectCompanyAdapter.ViewHolder by
 * id, and throws during construction if either is missing or has the wrong type. unbind clears the
 * target reference and both fields. Because target is nulled first, a second unbind throws
 * IllegalStateException.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class MultiSelectCompanyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MultiSelectCompanyAdapter.ViewHolder target;

  public MultiSelectCompanyAdapter$ViewHolder_ViewBinding(MultiSelectCompanyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_multi_select_company_tv_title, "field 'tvTitle'", AppTextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_multi_select_company_iv_image, "field 'ivImage'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    MultiSelectCompanyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivImage = null;
  }
}
