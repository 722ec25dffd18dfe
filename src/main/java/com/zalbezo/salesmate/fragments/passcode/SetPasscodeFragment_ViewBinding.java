/*
 * Connects SetPasscodeFragment to its layout. The constructor looks up the pin field and the two
 * text views into the fragment's fields. It also gives each of the eleven keypad views a click
 * listener that calls onKeypadKeyPress with the tapped view. Each keypad view is kept here so that
 * unbind can detach its listener later. The constructor must run once the layout exists, and
 * unbind may run only once per instance; after it runs, the fragment's bound fields are null.
 */
package com.zalbezo.salesmate.fragments.passcode;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovik.pinedittextfield.CirclePinField;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class SetPasscodeFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind relies on this to reject a second call.
   */
  private SetPasscodeFragment target;

  private View keycode1View;

  private View keycode2View;

  private View keycode3View;

  private View keycode4View;

  private View keycode5View;

  private View keycode6View;

  private View keycode7View;

  private View keycode8View;

  private View keycode9View;

  private View keycode0View;

  private View eraseView;

  public SetPasscodeFragment_ViewBinding(SetPasscodeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception whose message names the field or method from its description
    // string if the id is missing or of the wrong type, so a layout change fails here rather than
    // later.
    target.circlePinField = Utils.findRequiredViewAsType(source, R.id.f_set_passcode_circlefield, "field 'circlePinField'", CirclePinField.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.f_set_passcode_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvMisMatchPassInfo = Utils.findRequiredViewAsType(source, R.id.f_set_passcode_tv_mis_match_pass_info, "field 'tvMisMatchPassInfo'", AppTextView.class);
    // All eleven keypad views share one handler; onKeypadKeyPress tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.f_set_passcode_keycode_1, "method 'onKeypadKeyPress'");
    keycode1View = view;
    // ButterKnife's debouncing listener drops a click that arrives in quick succession after
    // another, so very fast taps may register as fewer keypresses.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_set_passcode_keycode_2, "method 'onKeypadKeyPress'");
    keycode2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_set_passcode_keycode_3, "method 'onKeypadKeyPress'");
    keycode3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_set_passcode_keycode_4, "method 'onKeypadKeyPress'");
    keycode4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_set_passcode_keycode_5, "method 'onKeypadKeyPress'");
    keycode5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_set_passcode_keycode_6, "method 'onKeypadKeyPress'");
    keycode6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_set_passcode_keycode_7, "method 'onKeypadKeyPress'");
    keycode7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_set_passcode_keycode_8, "method 'onKeypadKeyPress'");
    keycode8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_set_passcode_keycode_9, "method 'onKeypadKeyPress'");
    keycode9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_set_passcode_keycode_0, "method 'onKeypadKeyPress'");
    keycode0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    // The erase view goes to the same handler, which sends it as a delete key.
    view = Utils.findRequiredView(source, R.id.f_set_passcode_iv_erase, "method 'onKeypadKeyPress'");
    eraseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target and then nulling the field first makes a repeat call fail at the check
    // instead of touching fields already cleared.
    SetPasscodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the views be released; the fragment must not use
    // them after this point.
    target.circlePinField = null;
    target.tvTitle = null;
    target.tvMisMatchPassInfo = null;

    // Removing each listener drops that listener's reference to target, so the fragment is not
    // held through a view that outlives the binding.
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
    eraseView.setOnClickListener(null);
    eraseView = null;
  }
}
