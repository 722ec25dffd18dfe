/*
 * Connects a FormFieldAdapter.ViewHolder to its row views: the constructor looks up the title and
 * the container by id and assigns them to the holder's fields, and unbind sets them back to null.
 */
package com.zalbezo.salesmate.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class FormFieldAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FormFieldAdapter.ViewHolder target;

  public FormFieldAdapter$ViewHolder_ViewBinding(FormFieldAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_form_field_tv_title, "field 'tvTitle'", AppCheckedTextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.r_form_field_ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FormFieldAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.llContainer = null;
  }
}
