/*
 * Wires a contact row's holder to its views and later detaches them: the constructor finds the
 * title text view and the rounded image in the row and assigns them to the holder's fields, and
 * unbind nulls those fields again.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class MultiSelectContactAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MultiSelectContactAdapter.ViewHolder target;

  public MultiSelectContactAdapter$ViewHolder_ViewBinding(MultiSelectContactAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_multi_select_contact_tv_title, "field 'tvTitle'", AppTextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_multi_select_contact_iv_image, "field 'ivImage'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    MultiSelectContactAdapter.ViewHolder target = this.target;
    // A second unbind call throws, since the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivImage = null;
  }
}
