/*
 * Connects EmailContactView's fields to the views in its layout. The constructor finds each child
 * in source by id and type and assigns it to the target, and Utils.findRequiredViewAsType fails if
 * a view is missing or has the wrong type. unbind later sets those fields back to null.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class EmailContactView_ViewBinding implements Unbinder {
  private EmailContactView target;

  public EmailContactView_ViewBinding(EmailContactView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.v_email_contact_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvEmailAddress = Utils.findRequiredViewAsType(source, R.id.v_email_contact_tv_email_address, "field 'tvEmailAddress'", AppTextView.class);
    target.clParent = Utils.findRequiredViewAsType(source, R.id.v_email_contact_cl_parent, "field 'clParent'", ConstraintLayout.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.v_email_contact_iv_add, "field 'tvAdd'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    EmailContactView target = this.target;
    // unbind may succeed only once. The target reference is cleared before the fields, so a second
    // call throws instead of touching the view again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvEmailAddress = null;
    target.clParent = null;
    target.tvAdd = null;
  }
}
