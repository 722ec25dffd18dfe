/*
 * Looks up the container and the two text views of a contact-info row inside the given root view
 * and stores them in the ViewHolder, then sets them back to null on unbind. Unbind may run only
 * once, because it throws when its target has already been cleared.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class ContactInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactInfoAdapter.ViewHolder target;

  public ContactInfoAdapter$ViewHolder_ViewBinding(ContactInfoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted description appears only in the error raised when a view is missing or has a
    // different type.
    target.lnContainer = Utils.findRequiredViewAsType(source, R.id.r_contact_info_ln_container, "field 'lnContainer'", LinearLayout.class);
    target.tvField = Utils.findRequiredViewAsType(source, R.id.r_contact_info_tv_field, "field 'tvField'", AppTextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.r_contact_info_tv_value, "field 'tvValue'", AppTextView.class);
  }

  @Override
  public void unbind() {
    ContactInfoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lnContainer = null;
    target.tvField = null;
    target.tvValue = null;
  }
}
