/*
 * Links REditText's four view fields to the views with the matching ids inside the given source
 * view, and unbind sets those fields back to null. Each lookup goes through
 * findRequiredViewAsType, which requires the id to be present with the expected view class.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;

public class REditText_ViewBinding implements Unbinder {
  private REditText target;

  public REditText_ViewBinding(REditText target, View source) {
    this.target = target;

    // The input must be an AppEditText, because REditText calls setText, setSelection and
    // setFilters on it.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.v_redit_text_tv_text, "field 'tvText'", AppEditText.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.v_redit_text_ll_container, "field 'llContainer'", LinearLayout.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.v_redit_text_tv_label, "field 'tvLabel'", AppTextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.v_redit_text_tv_error, "field 'tvError'", AppTextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the views can still be
    // nulled through it afterwards.
    REditText target = this.target;
    // A second unbind call throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.llContainer = null;
    target.tvLabel = null;
    target.tvError = null;
  }
}
