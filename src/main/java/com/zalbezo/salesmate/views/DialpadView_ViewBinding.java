/*
 * Connects a DialpadView to the views inside its layout and later undoes that link. The
 * constructor looks up five required child views into the target's fields and wires each of the
 * ten digit views to the target's onDigitClick. unbind reverses both steps and may run only once
 * per binding. The digit views are also kept in this object's own fields, because unbind must
 * still reach them to remove their listeners.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class DialpadView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, so null here means the binding has already been
   * released.
   */
  private DialpadView target;

  /**
   * Held only so unbind can remove this digit's click listener. The same holds for viewDigit1
   * through viewDigit9.
   */
  private View viewDigit0;

  private View viewDigit1;

  private View viewDigit2;

  private View viewDigit3;

  private View viewDigit4;

  private View viewDigit5;

  private View viewDigit6;

  private View viewDigit7;

  private View viewDigit8;

  private View viewDigit9;

  /**
   * Each lookup throws if its id is missing from source. The typed lookups also throw if the view
   * has another class, and the quoted string names the field or method in that error. The target
   * parameter is final because the ten anonymous listeners capture it directly rather than reading
   * the field.
   */
  public DialpadView_ViewBinding(final DialpadView target, View source) {
    this.target = target;

    View view;
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.v_dialpad_iv_cancel, "field 'ivCancel'", AppCompatImageView.class);
    target.tvDigitInput = Utils.findRequiredViewAsType(source, R.id.v_dialpad_tv_dialpad, "field 'tvDigitInput'", AppTextView.class);
    target.ivBackspace = Utils.findRequiredViewAsType(source, R.id.v_dialpad_iv_backspace, "field 'ivBackspace'", AppCompatImageView.class);
    // Star and hash are bound as fields only. Unlike the digits, they get no click listener here.
    target.rlStar = Utils.findRequiredViewAsType(source, R.id.v_dialpad_rl_star, "field 'rlStar'", RelativeLayout.class);
    target.rlHash = Utils.findRequiredViewAsType(source, R.id.v_dialpad_rl_hash, "field 'rlHash'", RelativeLayout.class);
    // One reused local handles each digit from 0 to 9 in the same order: find the view, remember
    // it in its own field, then give it a listener.
    view = Utils.findRequiredView(source, R.id.v_dialpad_ddv_0, "method 'onDigitClick'");
    viewDigit0 = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so a rapid double tap reaches onDigitClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam casts the clicked view to DialpadDigitView and throws, naming the method and
        // argument positions, if it is another type. Every digit listener below does the same.
        target.onDigitClick(Utils.castParam(v, "doClick", 0, "onDigitClick", 0, DialpadDigitView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.v_dialpad_ddv_1, "method 'onDigitClick'");
    viewDigit1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDigitClick(Utils.castParam(v, "doClick", 0, "onDigitClick", 0, DialpadDigitView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.v_dialpad_ddv_2, "method 'onDigitClick'");
    viewDigit2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDigitClick(Utils.castParam(v, "doClick", 0, "onDigitClick", 0, DialpadDigitView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.v_dialpad_ddv_3, "method 'onDigitClick'");
    viewDigit3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDigitClick(Utils.castParam(v, "doClick", 0, "onDigitClick", 0, DialpadDigitView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.v_dialpad_ddv_4, "method 'onDigitClick'");
    viewDigit4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDigitClick(Utils.castParam(v, "doClick", 0, "onDigitClick", 0, DialpadDigitView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.v_dialpad_ddv_5, "method 'onDigitClick'");
    viewDigit5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDigitClick(Utils.castParam(v, "doClick", 0, "onDigitClick", 0, DialpadDigitView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.v_dialpad_ddv_6, "method 'onDigitClick'");
    viewDigit6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDigitClick(Utils.castParam(v, "doClick", 0, "onDigitClick", 0, DialpadDigitView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.v_dialpad_ddv_7, "method 'onDigitClick'");
    viewDigit7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDigitClick(Utils.castParam(v, "doClick", 0, "onDigitClick", 0, DialpadDigitView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.v_dialpad_ddv_8, "method 'onDigitClick'");
    viewDigit8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDigitClick(Utils.castParam(v, "doClick", 0, "onDigitClick", 0, DialpadDigitView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.v_dialpad_ddv_9, "method 'onDigitClick'");
    viewDigit9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDigitClick(Utils.castParam(v, "doClick", 0, "onDigitClick", 0, DialpadDigitView.class));
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling the field first makes a second call fail at once with the
    // exception instead of clearing the fields twice.
    DialpadView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCancel = null;
    target.tvDigitInput = null;
    target.ivBackspace = null;
    target.rlStar = null;
    target.rlHash = null;

    // Removing each listener before dropping the view stops a later tap from calling onDigitClick
    // on a target whose fields are now null.
    viewDigit0.setOnClickListener(null);
    viewDigit0 = null;
    viewDigit1.setOnClickListener(null);
    viewDigit1 = null;
    viewDigit2.setOnClickListener(null);
    viewDigit2 = null;
    viewDigit3.setOnClickListener(null);
    viewDigit3 = null;
    viewDigit4.setOnClickListener(null);
    viewDigit4 = null;
    viewDigit5.setOnClickListener(null);
    viewDigit5 = null;
    viewDigit6.setOnClickListener(null);
    viewDigit6 = null;
    viewDigit7.setOnClickListener(null);
    viewDigit7 = null;
    viewDigit8.setOnClickListener(null);
    viewDigit8 = null;
    viewDigit9.setOnClickListener(null);
    viewDigit9 = null;
  }
}
