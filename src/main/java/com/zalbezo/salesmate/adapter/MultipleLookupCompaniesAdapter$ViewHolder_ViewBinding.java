/*
 * Wires a company card holder to its avatar, title, call button and email button when constructed,
 * and releases them in unbind. Each lookup throws when a view is missing or has another type.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppImageButton;
import com.zalbezo.salesmate.views.AppTextView;

public class MultipleLookupCompaniesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MultipleLookupCompaniesAdapter.ViewHolder target;

  public MultipleLookupCompaniesAdapter$ViewHolder_ViewBinding(
      MultipleLookupCompaniesAdapter.ViewHolder target, View source) {
    // Target is kept so that unbind can later clear the same holder's fields.
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.r_company_card_iv_image, "field 'imageView'", RoundedImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_company_card_tv_title, "field 'tvTitle'", AppTextView.class);
    target.ibCall = Utils.findRequiredViewAsType(source, R.id.r_company_card_ib_call, "field 'ibCall'", AppImageButton.class);
    target.ibEmail = Utils.findRequiredViewAsType(source, R.id.r_company_card_ib_email, "field 'ibEmail'", AppImageButton.class);
  }

  @Override
  public void unbind() {
    MultipleLookupCompaniesAdapter.ViewHolder target = this.target;
    // A repeated unbind throws, because target was nulled on the first call before the fields were
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.tvTitle = null;
    target.ibCall = null;
    target.ibEmail = null;
  }
}
