/*
 * Connects BiometricAuthActivity's views to its fields and keypad clicks, and undoes that in
 * unbind. The constructor looks up three required views and assigns them straight into the
 * activity's package-visible fields. It then attaches a DebouncingOnClickListener to each of the
 * ten digit keys and the erase key, and each listener forwards the click to onKeypadKeyPress.
 * Every clickable view is kept in its own field so unbind can remove its listener and drop the
 * reference.
 */
package com.zalbezo.salesmate.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovik.pinedittextfield.CirclePinField;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class BiometricAuthActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which also marks the bindings as cleared.
   */
  private BiometricAuthActivity target;

  /**
   * Kept only so unbind can detach its click listener; the same holds for every viewKeycode field
   * and viewErase.
   */
  private View viewKeycode1;

  private View viewKeycode2;

  private View viewKeycode3;

  private View viewKeycode4;

  private View viewKeycode5;

  private View viewKeycode6;

  private View viewKeycode7;

  private View viewKeycode8;

  private View viewKeycode9;

  private View viewKeycode0;

  private View viewErase;

  /**
   * Lookups throw if a view id is missing from the layout or, for the three typed fields, has the
   * wrong class; the quoted string names the field or method in that error.
   */
  public BiometricAuthActivity_ViewBinding(final BiometricAuthActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn before being stored in its own field.
    View view;
    target.circlePinField = Utils.findRequiredViewAsType(source, R.id.a_biometric_auth_circlefield, "field 'circlePinField'", CirclePinField.class);
    target.tvMisMatchPassInfo = Utils.findRequiredViewAsType(source, R.id.a_biometric_auth_tv_mis_match_pass_info, "field 'tvMisMatchPassInfo'", AppTextView.class);
    target.tvForgot = Utils.findRequiredViewAsType(source, R.id.a_biometric_auth_tv_forgot, "field 'tvForgot'", AppTextView.class);
    view = Utils.findRequiredView(source, R.id.a_biometric_auth_keycode_1, "method 'onKeypadKeyPress'");
    viewKeycode1 = view;
    // DebouncingOnClickListener filters out near-simultaneous repeat clicks before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_biometric_auth_keycode_2, "method 'onKeypadKeyPress'");
    viewKeycode2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_biometric_auth_keycode_3, "method 'onKeypadKeyPress'");
    viewKeycode3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_biometric_auth_keycode_4, "method 'onKeypadKeyPress'");
    viewKeycode4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_biometric_auth_keycode_5, "method 'onKeypadKeyPress'");
    viewKeycode5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_biometric_auth_keycode_6, "method 'onKeypadKeyPress'");
    viewKeycode6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_biometric_auth_keycode_7, "method 'onKeypadKeyPress'");
    viewKeycode7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_biometric_auth_keycode_8, "method 'onKeypadKeyPress'");
    viewKeycode8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_biometric_auth_keycode_9, "method 'onKeypadKeyPress'");
    viewKeycode9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_biometric_auth_keycode_0, "method 'onKeypadKeyPress'");
    viewKeycode0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    // The erase key shares the same handler; onKeypadKeyPress tells it apart by view id.
    view = Utils.findRequiredView(source, R.id.a_biometric_auth_iv_erase, "method 'onKeypadKeyPress'");
    viewErase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the check so the cleared state is set once and the rest works on
    // the captured reference.
    BiometricAuthActivity target = this.target;
    // A second unbind call fails fast rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be collected even if the activity instance
    // outlives its layout.
    target.circlePinField = null;
    target.tvMisMatchPassInfo = null;
    target.tvForgot = null;

    // Removing each listener breaks the path from the view back to the activity held through
    // target.
    viewKeycode1.setOnClickListener(null);
    viewKeycode1 = null;
    viewKeycode2.setOnClickListener(null);
    viewKeycode2 = null;
    viewKeycode3.setOnClickListener(null);
    viewKeycode3 = null;
    viewKeycode4.setOnClickListener(null);
    viewKeycode4 = null;
    viewKeycode5.setOnClickListener(null);
    viewKeycode5 = null;
    viewKeycode6.setOnClickListener(null);
    viewKeycode6 = null;
    viewKeycode7.setOnClickListener(null);
    viewKeycode7 = null;
    viewKeycode8.setOnClickListener(null);
    viewKeycode8 = null;
    viewKeycode9.setOnClickListener(null);
    viewKeycode9 = null;
    viewKeycode0.setOnClickListener(null);
    viewKeycode0 = null;
    viewErase.setOnClickListener(null);
    viewErase = null;
  }
}
