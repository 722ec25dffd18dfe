/*
 * Binds the four views of one review row into the adapter's ViewHolder: a checkbox, the parent
 * layout and two text views. unbind sets them back to null, and it can run only once per binding.
 */
package com.zalbezo.salesmate.fragments.cardscanner;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class ReviewBusinessCardDataAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReviewBusinessCardDataAdapter.ViewHolder target;

  public ReviewBusinessCardDataAdapter$ViewHolder_ViewBinding(
      ReviewBusinessCardDataAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each view is required, and a missing id or a wrong type throws. This matters because the
    // holder sets click listeners on these fields right after binding, and a null field would fail
    // there instead.
    target.r_business_card_cb = Utils.findRequiredViewAsType(source, R.id.r_business_card_cb, "field 'r_business_card_cb'", CheckBox.class);
    target.r_business_card_ll_parent = Utils.findRequiredViewAsType(source, R.id.r_business_card_ll_parent, "field 'r_business_card_ll_parent'", LinearLayout.class);
    target.r_business_card_tv_label = Utils.findRequiredViewAsType(source, R.id.r_business_card_tv_label, "field 'r_business_card_tv_label'", AppTextView.class);
    target.r_business_card_tv_text = Utils.findRequiredViewAsType(source, R.id.r_business_card_tv_text, "field 'r_business_card_tv_text'", AppTextView.class);
  }

  @Override
  public void unbind() {
    ReviewBusinessCardDataAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a second call reaches the exception above.
    this.target = null;

    target.r_business_card_cb = null;
    target.r_business_card_ll_parent = null;
    target.r_business_card_tv_label = null;
    target.r_business_card_tv_text = null;
  }
}
