/*
 * Connects the dialpad fragment's views from an inflated layout to the target's fields, and sends
 * clicks on the erase icon and the twelve keypad keys (0 to 9, star, hash) to
 * target.onKeypadKeyPress. The constructor looks up each view by resource id. It stores the
 * thirteen clickable views in this object's own fields so that unbind can detach their listeners
 * later. unbind is one-shot: it nulls the target's view fields, clears every listener and drops
 * its own references, and a second call throws IllegalStateException.
 */
package com.zalbezo.salesmate.fragments.voiceCall;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;

public class VoiceCallDialpadFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. unbind sets this to null, which is how a repeated
   * unbind is detected.
   */
  private VoiceCallDialpadFragment target;

  /**
   * Kept apart from target.ivEraseDigit so unbind can still clear this view's listener after the
   * target field has been nulled.
   */
  private View viewEraseDigit;

  /**
   * The keypad key views are never stored on the target, so these fields are the binding's only
   * handle for removing their listeners in unbind.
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

  private View viewKeycodeStar;

  private View viewKeycodeHash;

  /**
   * Every lookup here is a required one. If the layout lacks any of these ids, binding fails at
   * this point with an exception that quotes the description string (for example "field 'etTo'"),
   * rather than failing later with a null field.
   */
  public VoiceCallDialpadFragment_ViewBinding(final VoiceCallDialpadFragment target, View source) {
    this.target = target;

    View view;
    target.etTo = Utils.findRequiredViewAsType(source, R.id.f_voice_call_dialpad_et_to, "field 'etTo'", AppEditText.class);
    target.ccpTo = Utils.findRequiredViewAsType(source, R.id.f_voice_call_dialpad_ccp_to, "field 'ccpTo'", CountryCodePicker.class);
    // The erase icon is both a field and a click source. It is found once as a plain View and then
    // cast, so the instance stored on the target and the instance given the listener are the same.
    view = Utils.findRequiredView(source, R.id.df_voice_call_dialpad_iv_erase, "field 'ivEraseDigit' and method 'onKeypadKeyPress'");
    target.ivEraseDigit = Utils.castView(view, R.id.df_voice_call_dialpad_iv_erase, "field 'ivEraseDigit'", AppCompatImageView.class);
    viewEraseDigit = view;
    // Each anonymous listener captures the final target parameter. The handler gets the clicked
    // view v, which is the only thing that tells the thirteen sources apart here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    // These are plain field bindings. The dial button, recording checkbox and dropdown arrow get
    // no click handler from this binding.
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.f_voice_call_dialpad_tv_from, "field 'tvFrom'", AppTextView.class);
    target.llFrom = Utils.findRequiredViewAsType(source, R.id.f_voice_call_dialpad_ll_from, "field 'llFrom'", LinearLayout.class);
    target.ivToDropdownArrow = Utils.findRequiredViewAsType(source, R.id.f_voice_call_dialpad_iv_to, "field 'ivToDropdownArrow'", AppCompatImageView.class);
    target.cbRecording = Utils.findRequiredViewAsType(source, R.id.f_voice_call_dialpad_actv_record_call, "field 'cbRecording'", AppCheckedTextView.class);
    target.llRecordCall = Utils.findRequiredViewAsType(source, R.id.f_voice_call_dialpad_ll_record_call, "field 'llRecordCall'", LinearLayout.class);
    target.ivDialCall = Utils.findRequiredViewAsType(source, R.id.f_voice_call_dialpad_iv_dial_call, "field 'ivDialCall'", AppCompatImageView.class);
    // The digit keys are bound only as click sources. No cast is needed because nothing on the
    // target holds them.
    view = Utils.findRequiredView(source, R.id.f_voice_call_dialpad_keycode_1, "method 'onKeypadKeyPress'");
    viewKeycode1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_voice_call_dialpad_keycode_2, "method 'onKeypadKeyPress'");
    viewKeycode2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_voice_call_dialpad_keycode_3, "method 'onKeypadKeyPress'");
    viewKeycode3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_voice_call_dialpad_keycode_4, "method 'onKeypadKeyPress'");
    viewKeycode4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_voice_call_dialpad_keycode_5, "method 'onKeypadKeyPress'");
    viewKeycode5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_voice_call_dialpad_keycode_6, "method 'onKeypadKeyPress'");
    viewKeycode6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_voice_call_dialpad_keycode_7, "method 'onKeypadKeyPress'");
    viewKeycode7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_voice_call_dialpad_keycode_8, "method 'onKeypadKeyPress'");
    viewKeycode8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_voice_call_dialpad_keycode_9, "method 'onKeypadKeyPress'");
    viewKeycode9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_voice_call_dialpad_keycode_0, "method 'onKeypadKeyPress'");
    viewKeycode0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_voice_call_dialpad_keycode_star, "method 'onKeypadKeyPress'");
    viewKeycodeStar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_voice_call_dialpad_keycode_hash, "method 'onKeypadKeyPress'");
    viewKeycodeHash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeypadKeyPress(v);
      }
    });
  }

  @Override
  public void unbind() {
    VoiceCallDialpadFragment target = this.target;
    // This guard makes unbind one-shot. The local copy lets the fields below be cleared after
    // this.target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment no longer holds references into the old view hierarchy.
    target.etTo = null;
    target.ccpTo = null;
    target.ivEraseDigit = null;
    target.tvFrom = null;
    target.llFrom = null;
    target.ivToDropdownArrow = null;
    target.cbRecording = null;
    target.llRecordCall = null;
    target.ivDialCall = null;

    // Listeners are removed before their views are dropped. Each listener captures the target, so
    // a view that outlives the binding would otherwise keep the fragment reachable.
    viewEraseDigit.setOnClickListener(null);
    viewEraseDigit = null;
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
    viewKeycodeStar.setOnClickListener(null);
    viewKeycodeStar = null;
    viewKeycodeHash.setOnClickListener(null);
    viewKeycodeHash = null;
  }
}
