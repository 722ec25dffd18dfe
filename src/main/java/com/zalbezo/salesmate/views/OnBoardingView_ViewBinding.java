/*
 * Fills OnBoardingView's four @BindView fields from the inflated layout when
 * ButterKnife.bind(this) runs, and clears them again on unbind. Each lookup requires the view to
 * exist with the stated class; if it doesn't, the lookup throws and uses the quoted field text in
 * the error.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zhpan.indicator.IndicatorView;

import pl.pzienowicz.autoscrollviewpager.AutoScrollViewPager;

public class OnBoardingView_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private OnBoardingView target;

  public OnBoardingView_ViewBinding(OnBoardingView target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.v_on_boarding_viewpager, "field 'viewPager'", AutoScrollViewPager.class);
    target.circlePageIndicator = Utils.findRequiredViewAsType(source, R.id.v_on_boarding_circle_page_indicator, "field 'circlePageIndicator'", IndicatorView.class);
    target.tvSignIn = Utils.findRequiredViewAsType(source, R.id.v_on_boarding_tv_sign_in, "field 'tvSignIn'", AppTextView.class);
    target.tvBg = Utils.findRequiredViewAsType(source, R.id.v_on_boarding_iv_bg, "field 'tvBg'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    OnBoardingView target = this.target;
    // target is nulled before the fields, so any later call to unbind reaches this check and
    // fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.circlePageIndicator = null;
    target.tvSignIn = null;
    target.tvBg = null;
  }
}
