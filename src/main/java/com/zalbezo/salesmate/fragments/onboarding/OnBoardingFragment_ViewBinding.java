/*
 * Links OnBoardingFragment's three view fields to views found by id in an inflated layout, and
 * clears them again on unbind. ButterKnife.bind creates it, and the returned Unbinder undoes the
 * binding.
 */
package com.zalbezo.salesmate.fragments.onboarding;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class OnBoardingFragment_ViewBinding implements Unbinder {
  private OnBoardingFragment target;

  @UiThread
  public OnBoardingFragment_ViewBinding(OnBoardingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing from the
    // layout or the view has another type.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.f_on_boarding_iv_image, "field 'ivImage'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.f_on_boarding_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.f_on_boarding_tv_desc, "field 'tvDesc'", AppTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnBoardingFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
    target.tvDesc = null;
  }
}
