/*
 * Connects the text-area update layout to its dialog by looking up five required views and storing
 * them in the dialog's fields. None of them gets a click listener here, since the dialog wires OK
 * itself. unbind nulls those fields and may run only once; a second call throws
 * IllegalStateException.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;

public class TimeLineTextAreaUpdateDialog_ViewBinding implements Unbinder {
  private TimeLineTextAreaUpdateDialog target;

  public TimeLineTextAreaUpdateDialog_ViewBinding(TimeLineTextAreaUpdateDialog target,
      View source) {
    this.target = target;

    // Each lookup throws if the view is missing or not of the given type, so a layout mismatch
    // fails here.
    target.tvFromValue = Utils.findRequiredViewAsType(source, R.id.df_text_area_update_tv_from_value, "field 'tvFromValue'", AppTextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.df_text_area_update_tv_to, "field 'tvTo'", AppTextView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.df_text_area_update_tv_from, "field 'tvFrom'", AppTextView.class);
    target.tvToValue = Utils.findRequiredViewAsType(source, R.id.df_text_area_update_tv_to_value, "field 'tvToValue'", AppTextView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.df_text_area_update_btn_ok, "field 'btnOk'", AppButton.class);
  }

  @Override
  public void unbind() {
    TimeLineTextAreaUpdateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFromValue = null;
    target.tvTo = null;
    target.tvFrom = null;
    target.tvToValue = null;
    target.btnOk = null;
  }
}
