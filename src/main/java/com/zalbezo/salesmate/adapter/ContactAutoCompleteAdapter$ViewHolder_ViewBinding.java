/*
 * Looks up the four views of a contact auto-complete row inside the given root view and stores
 * them in the ViewHolder's fields, then sets those fields back to null on unbind. The constructor
 * does all lookups at once, and unbind may run only once per binding object, because it throws
 * when its target has already been cleared.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class ContactAutoCompleteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactAutoCompleteAdapter.ViewHolder target;

  public ContactAutoCompleteAdapter$ViewHolder_ViewBinding(ContactAutoCompleteAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup's quoted field description is used only in the error raised when a required view
    // is missing or has a different type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_contact_auto_complete_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.r_contact_auto_complete_tv_desc, "field 'tvDesc'", AppTextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_contact_auto_complete_iv_image, "field 'ivImage'", RoundedImageView.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.r_contact_auto_complete_rr_layout, "field 'rlMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ContactAutoCompleteAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call hits the null check and
    // throws instead of clearing twice.
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.ivImage = null;
    target.rlMain = null;
  }
}
