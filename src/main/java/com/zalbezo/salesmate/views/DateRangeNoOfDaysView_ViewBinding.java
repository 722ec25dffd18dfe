/*
 * Connects DateRangeNoOfDaysView's spinner and day-count field to ids in a source view, and nulls
 * them on unbind. Clearing the target on unbind means only the first call succeeds.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class DateRangeNoOfDaysView_ViewBinding implements Unbinder {
  private DateRangeNoOfDaysView target;

  public DateRangeNoOfDaysView_ViewBinding(DateRangeNoOfDaysView target, View source) {
    this.target = target;

    // The spinner and the text field are both required and must have the listed types, or
    // construction throws.
    target.spSelect = Utils.findRequiredViewAsType(source, R.id.v_date_range_filter_sp_select, "field 'spSelect'", AppCompatSpinner.class);
    target.etDays = Utils.findRequiredViewAsType(source, R.id.v_date_range_filter_no_of_days_et_text, "field 'etDays'", AppEditText.class);
  }

  @Override
  public void unbind() {
    DateRangeNoOfDaysView target = this.target;
    // A second unbind sees the cleared target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spSelect = null;
    target.etDays = null;
  }
}
