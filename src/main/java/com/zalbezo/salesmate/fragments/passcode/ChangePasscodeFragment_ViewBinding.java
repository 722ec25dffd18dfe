/*
 * Links ChangePasscodeFragment to its layout. The constructor looks up four view fields by id and
 * gives each of the ten digit keys and the erase key a DebouncingOnClickListener that forwards to
 * onKeypadKeyPress. unbind clears the fields and removes those listeners. The key views are held
 * in fields here so that unbind can still reach them.
 */
package com.zalbezo.salesmate.fragments.passcode;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovik.pinedittextfield.CirclePinField;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class ChangePasscodeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null by the first unbind, which is how a second unbind is
   * detected.
   */
  private ChangePasscodeFragment target;

  /**
   * Each key view is kept so unbind can remove its listener, since the fragment has no field for
   * it.
   */
  private View keycode0View;

  private View keycode1View;

  private View keycode2View;

  private View keycode3View;

  private View keycode4View;

  private View keycode5View;

  private View keycode6View;

  private View keycode7View;

  private View keycode8View;

  private View keycode9View;

  private View eraseView;

  @UiThread
  public ChangePasscodeFragment_ViewBinding(final ChangePasscodeFragment target, View source) {
    this.target = target;

    // One local is reused for each key: it is looked up, stored in its field, then given a
    // listener.
    View view;
    target.circlePinField = Utils.findRequiredViewAsType(source, R.id.f_change_passcode_circlefield, "field 'circlePinField'", CirclePinField.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.f_change_passcode_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvMisMatchPassInfo = Utils.findRequiredViewAsType(source, R.id.f_change_passcode_tv_mis_match_pass_info, "field 'tvMisMatchPassInfo'", AppTextView.class);
    target.tvForgot = Utils.findRequiredViewAsType(source, R.id.f_change_passcode_tv_forgot, "field 'tvForgot'", AppTextView.class);
    view = Utils.findRequiredView(source, R.id.f_change_passcode_keycode_1, "method 'onKeypadKeyPress'");
    keycode1View = view;
    // All keys share one handler, which reads the clicked view's id to tell them apart; the
    // debouncing wrapper drops a click that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onKeypadKeyPress(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_change_passcode_keycode_2, "method 'onKeypadKeyPress'");
    keycode2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onKeypadKeyPress(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_change_passcode_keycode_3, "method 'onKeypadKeyPress'");
    keycode3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onKeypadKeyPress(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_change_passcode_keycode_4, "method 'onKeypadKeyPress'");
    keycode4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onKeypadKeyPress(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_change_passcode_keycode_5, "method 'onKeypadKeyPress'");
    keycode5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onKeypadKeyPress(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_change_passcode_keycode_6, "method 'onKeypadKeyPress'");
    keycode6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onKeypadKeyPress(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_change_passcode_keycode_7, "method 'onKeypadKeyPress'");
    keycode7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onKeypadKeyPress(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_change_passcode_keycode_8, "method 'onKeypadKeyPress'");
    keycode8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onKeypadKeyPress(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_change_passcode_keycode_9, "method 'onKeypadKeyPress'");
    keycode9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onKeypadKeyPress(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_change_passcode_keycode_0, "method 'onKeypadKeyPress'");
    keycode0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onKeypadKeyPress(clickedView);
      }
    });
    // The erase key goes to the same handler, which maps it to KEYCODE_DEL.
    view = Utils.findRequiredView(source, R.id.df_change_passcode_iv_erase, "method 'onKeypadKeyPress'");
    eraseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onKeypadKeyPress(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasscodeFragment target = this.target;
    // Calling unbind twice throws here instead of working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so the fragment must not use them after
    // unbind.
    target.circlePinField = null;
    target.tvTitle = null;
    target.tvMisMatchPassInfo = null;
    target.tvForgot = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the fragment.
    keycode1View.setOnClickListener(null);
    keycode1View = null;
    keycode2View.setOnClickListener(null);
    keycode2View = null;
    keycode3View.setOnClickListener(null);
    keycode3View = null;
    keycode4View.setOnClickListener(null);
    keycode4View = null;
    keycode5View.setOnClickListener(null);
    keycode5View = null;
    keycode6View.setOnClickListener(null);
    keycode6View = null;
    keycode7View.setOnClickListener(null);
    keycode7View = null;
    keycode8View.setOnClickListener(null);
    keycode8View = null;
    keycode9View.setOnClickListener(null);
    keycode9View = null;
    keycode0View.setOnClickListener(null);
    keycode0View = null;
    // With the erase key done, all eleven listeners set in the constructor have been removed.
    eraseView.setOnClickListener(null);
    eraseView = null;
  }
}
