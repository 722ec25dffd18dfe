/*
 * Assigns RActvityType's image view and title text view from the inflated layout by id, and nulls
 * both on unbind. Each lookup fails if the view is missing or has a different type. Unbinding
 * twice throws, because the first call clears target.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class RActvityType_ViewBinding implements Unbinder {
  private RActvityType target;

  public RActvityType_ViewBinding(RActvityType target, View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.v_ractivity_type_tv_text, "field 'tvText'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.v_ractivity_type_tv_title, "field 'tvTitle'", AppTextView.class);
  }

  @Override
  public void unbind() {
    RActvityType target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.tvTitle = null;
  }
}
