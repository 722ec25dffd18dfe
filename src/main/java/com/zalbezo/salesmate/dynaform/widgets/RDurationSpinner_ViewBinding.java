/*
 * Links RDurationSpinner's four view fields to the views with the matching ids inside the given
 * source view, and unbind sets those fields back to null. Each lookup goes through
 * findRequiredViewAsType, which requires the id to be present with the expected view class.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class RDurationSpinner_ViewBinding implements Unbinder {
  private RDurationSpinner target;

  public RDurationSpinner_ViewBinding(RDurationSpinner target, View source) {
    this.target = target;

    // The description string names the field in the error that is raised if the view is missing or
    // has the wrong type.
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.v_rduration_spinner_tv_duration, "field 'tvDuration'", AppTextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.v_rduration_spinner_tv_label, "field 'tvLabel'", AppTextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.v_rduration_spinner_tv_error, "field 'tvError'", AppTextView.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.v_rduration_spinner_iv_clear, "field 'ivClear'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the views can still be
    // nulled through it afterwards.
    RDurationSpinner target = this.target;
    // A second unbind call throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDuration = null;
    target.tvLabel = null;
    target.tvError = null;
    target.ivClear = null;
  }
}
