/*
 * Looks up the container, round image and ripple of CallHeadView by id when constructed; each
 * lookup fails if the view is missing or of the wrong type.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.skyfishjy.library.RippleBackground;

public class CallHeadView_ViewBinding implements Unbinder {
  private CallHeadView target;

  public CallHeadView_ViewBinding(CallHeadView target, View source) {
    this.target = target;

    target.rlCallheadContainer = Utils.findRequiredViewAsType(source, R.id.v_call_head_rl_container, "field 'rlCallheadContainer'", RelativeLayout.class);
    target.ivCallImage = Utils.findRequiredViewAsType(source, R.id.v_call_head_iv_call_image, "field 'ivCallImage'", RoundedImageView.class);
    target.rippleBackground = Utils.findRequiredViewAsType(source, R.id.v_call_head_rb_call_image, "field 'rippleBackground'", RippleBackground.class);
  }

  @Override
  public void unbind() {
    CallHeadView target = this.target;
    // target is cleared before the fields, so unbind runs once and a repeat call throws; nulling
    // the fields drops the view references from CallHeadView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCallheadContainer = null;
    target.ivCallImage = null;
    target.rippleBackground = null;
  }
}
