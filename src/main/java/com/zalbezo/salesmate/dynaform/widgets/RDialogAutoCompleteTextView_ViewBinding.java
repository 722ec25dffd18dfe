/*
 * Binds the selection text view, the label, the error text and the clear icon of an
 * RDialogAutoCompleteTextView to its fields by resource id, failing if any view is missing or not
 * of the expected type. unbind drops the target first, so a repeated call throws
 * IllegalStateException. It then nulls each of the four fields so the widget no longer references
 * the layout's views.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class RDialogAutoCompleteTextView_ViewBinding implements Unbinder {
  private RDialogAutoCompleteTextView target;

  public RDialogAutoCompleteTextView_ViewBinding(RDialogAutoCompleteTextView target, View source) {
    this.target = target;

    target.appCompatAutoCompleteTextView = Utils.findRequiredViewAsType(source, R.id.v_rauto_complete_dialog_tv_auto_complete, "field 'appCompatAutoCompleteTextView'", AppTextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.v_rauto_complete_dialog_tv_label, "field 'tvLabel'", AppTextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.v_rauto_complete_dialog_tv_error, "field 'tvError'", AppTextView.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.v_rauto_complete_dialog_iv_clear, "field 'ivClear'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    RDialogAutoCompleteTextView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appCompatAutoCompleteTextView = null;
    target.tvLabel = null;
    target.tvError = null;
    target.ivClear = null;
  }
}
