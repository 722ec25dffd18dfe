/*
 * Connects the time picker layout to its dialog by looking up the Done button and the TimePicker
 * and storing them in the dialog's fields. Neither view gets a listener here, because the dialog
 * sets Done's click itself. unbind nulls both fields and throws if it is run a second time.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;

public class TimePickerDialogFragment_ViewBinding implements Unbinder {
  private TimePickerDialogFragment target;

  public TimePickerDialogFragment_ViewBinding(TimePickerDialogFragment target, View source) {
    this.target = target;

    target.btnDone = Utils.findRequiredViewAsType(source, R.id.df_timepicker_btn_done, "field 'btnDone'", AppButton.class);
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.df_timepicker_tp_timepicker, "field 'timePicker'", TimePicker.class);
  }

  @Override
  public void unbind() {
    TimePickerDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDone = null;
    target.timePicker = null;
  }
}
