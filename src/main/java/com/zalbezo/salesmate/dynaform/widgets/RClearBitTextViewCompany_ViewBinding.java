/*
 * Connects the three views of the widget's layout to RClearBitTextViewCompany's fields: the
 * constructor looks each one up in source and stores it, and unbind nulls those fields again.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class RClearBitTextViewCompany_ViewBinding implements Unbinder {
  private RClearBitTextViewCompany target;

  /**
   * Each lookup throws IllegalStateException when its id is absent from source or the view is of
   * another type.
   */
  public RClearBitTextViewCompany_ViewBinding(RClearBitTextViewCompany target, View source) {
    this.target = target;

    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.v_rclearbit_tv_company_tv_label, "field 'tvLabel'", AppTextView.class);
    target.actvCompany = Utils.findRequiredViewAsType(source, R.id.v_rclearbit_tv_company_actv_company, "field 'actvCompany'", AppCompatAutoCompleteTextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.v_rclearbit_tv_company_tv_error, "field 'tvError'", AppTextView.class);
  }

  @Override
  public void unbind() {
    RClearBitTextViewCompany target = this.target;
    // A second unbind fails here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabel = null;
    target.actvCompany = null;
    target.tvError = null;
  }
}
