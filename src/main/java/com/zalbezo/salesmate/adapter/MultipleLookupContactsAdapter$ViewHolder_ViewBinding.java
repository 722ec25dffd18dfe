/*
 * Connects the five views of a contact card row to the fields of
 * MultipleLookupContactsAdapter.ViewHolder, and clears them again later. The constructor looks up
 * each view by id inside the given source view and assigns it to the holder. unbind drops the
 * reference to the holder and nulls each field, and it works only once.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppImageButton;
import com.zalbezo.salesmate.views.AppTextView;

public class MultipleLookupContactsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MultipleLookupContactsAdapter.ViewHolder target;

  public MultipleLookupContactsAdapter$ViewHolder_ViewBinding(
      MultipleLookupContactsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws, naming the field in its message, if the id is absent
    // from the layout or its view has another type. So the card layout must contain all five ids.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.r_contact_card_iv_image, "field 'imageView'", RoundedImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_contact_card_tv_title, "field 'tvTitle'", AppTextView.class);
    target.ibCall = Utils.findRequiredViewAsType(source, R.id.r_contact_card_ib_call, "field 'ibCall'", AppImageButton.class);
    target.ibEmail = Utils.findRequiredViewAsType(source, R.id.r_contact_card_ib_email, "field 'ibEmail'", AppImageButton.class);
    target.ibMessage = Utils.findRequiredViewAsType(source, R.id.r_contact_card_ib_message, "field 'ibMessage'", AppImageButton.class);
  }

  @Override
  public void unbind() {
    MultipleLookupContactsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.tvTitle = null;
    target.ibCall = null;
    target.ibEmail = null;
    target.ibMessage = null;
  }
}
