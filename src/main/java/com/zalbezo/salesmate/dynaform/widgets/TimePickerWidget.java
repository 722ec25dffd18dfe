/*
 * Form widget for a time value in STRING format. setup makes its root take focus and hide the soft
 * keyboard. Focus changes report an interaction and then a value change to the listener.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.ValueField;

public class TimePickerWidget extends FormWidget {
  private Fragment pickerFragment;
  public TimePickerWidget(Context context, FormField field) {
    super(context, field, WidgetType.TIME_PICKER, ValueFormat.STRING);
  }

  @Override public void setup() {
    // Tapping the widget moves focus to its root, which hides the keyboard.
    hideKeyboardOnFocus();

    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
      }
    });
  }

  @Override public void setValue(ValueField valueField) {

  }

  @Override public void setLabel(String label) {

  }

  @Override public boolean isValidatable() {
    return true;
  }

  @Override public void showError(String s) {

  }

  @Override public String serialize() {
    return null;
  }

  @Override public void clearError() {

  }

  @Override public int getLayoutId() {
    return R.layout.v_rtimepicker;
  }

  @Override public void onFocusChanged() {
    // listener must be set before this is called. The value change is reported with hasOptions set
    // to true.
    listener.onInteraction();
    listener.onValueChanged(this, true);
  }

  @Override public ValueField getValueField() {
    // Wraps whatever serialize returns in a ValueField.
    return createValue(serialize());
  }

  public void setPickerFragment(Fragment pickerFragment) {
    this.pickerFragment = pickerFragment;
  }
}
