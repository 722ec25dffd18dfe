/*
 * Binds the date picker dialog's picker and done button to its fragment by id. The constructor
 * fails if either view is missing or has the wrong class. unbind clears both fields, and it can
 * run only once.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;
import android.widget.DatePicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;

public class DatePickerDialogFragment_ViewBinding implements Unbinder {
  private DatePickerDialogFragment target;

  public DatePickerDialogFragment_ViewBinding(DatePickerDialogFragment target, View source) {
    this.target = target;

    target.datePicker = Utils.findRequiredViewAsType(source, R.id.df_datepicker_dt_datepicker, "field 'datePicker'", DatePicker.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.df_datepicker_btn_done, "field 'btnDone'", AppButton.class);
  }

  @Override
  public void unbind() {
    DatePickerDialogFragment target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.datePicker = null;
    target.btnDone = null;
  }
}
