/*
 * Connects the four views of the single company lookup layout, the clear icon among them, to
 * RCompanySingleLookup's fields: the constructor finds and stores each one, and unbind nulls them
 * again.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class RCompanySingleLookup_ViewBinding implements Unbinder {
  private RCompanySingleLookup target;

  /**
   * Each lookup throws IllegalStateException if its id is absent from source or the view has
   * another type, so the layout must hold all four views.
   */
  public RCompanySingleLookup_ViewBinding(RCompanySingleLookup target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.v_company_single_lookup_widget_tv_auto_complete, "field 'tvName'", AppTextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.v_company_single_lookup_widget_tv_label, "field 'tvLabel'", AppTextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.v_company_single_lookup_widget_tv_error, "field 'tvError'", AppTextView.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.v_company_single_lookup_widget_iv_clear, "field 'ivClear'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    RCompanySingleLookup target = this.target;
    // A second unbind fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvLabel = null;
    target.tvError = null;
    target.ivClear = null;
  }
}
