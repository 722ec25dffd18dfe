/*
 * Connects twenty-nine package-visible fields of RecurrenceView to views in its inflated layout
 * when ButterKnife binds it, and nulls the same twenty-nine on unbind. Each lookup requires the id
 * to exist and the view to be of the stated class; otherwise it throws with the quoted field text
 * in the message. The assignments name both RecurrenceView's fields and the layout ids directly,
 * so renaming either side needs the same change here.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class RecurrenceView_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which uses it to reach the fields; null afterwards.
   */
  private RecurrenceView target;

  public RecurrenceView_ViewBinding(RecurrenceView target, View source) {
    this.target = target;

    // The two spinners for the repeat choice and the repeat interval.
    target.spRepeats = Utils.findRequiredViewAsType(source, R.id.v_recurrence_sp_repeats, "field 'spRepeats'", AppCompatSpinner.class);
    target.spRepeatEvery = Utils.findRequiredViewAsType(source, R.id.v_recurrence_sp_repeat_every, "field 'spRepeatEvery'", AppCompatSpinner.class);
    // The recurrence info container is bound alongside the switch. The switch's id is
    // v_recurrence_switch_activity while the field is named svRecurrenceActivitiy, and both
    // spellings must match their declarations exactly.
    target.llRecurrenceInfoContainer = Utils.findRequiredViewAsType(source, R.id.v_recurrence_ll_recurrence_info_container, "field 'llRecurrenceInfoContainer'", LinearLayout.class);
    target.svRecurrenceActivitiy = Utils.findRequiredViewAsType(source, R.id.v_recurrence_switch_activity, "field 'svRecurrenceActivitiy'", AppSwitch.class);
    // Text views showing the start and end dates.
    target.tvStartsOnDate = Utils.findRequiredViewAsType(source, R.id.v_recurrence_tv_starts_on_date, "field 'tvStartsOnDate'", AppTextView.class);
    target.tvEndsOnDate = Utils.findRequiredViewAsType(source, R.id.v_recurrence_tv_ends_on_date, "field 'tvEndsOnDate'", AppTextView.class);
    // Containers for the occurrences-count and ends-on-date inputs, followed by the occurrences
    // edit text itself.
    target.llOccurrencesContainer = Utils.findRequiredViewAsType(source, R.id.v_recurrence_ll_occurrences_container, "field 'llOccurrencesContainer'", LinearLayout.class);
    target.llEndsOnDateContainer = Utils.findRequiredViewAsType(source, R.id.v_recurrence_ll_ends_on_date_container, "field 'llEndsOnDateContainer'", LinearLayout.class);
    target.etOccurrences = Utils.findRequiredViewAsType(source, R.id.v_recurrence_et_occurrences, "field 'etOccurrences'", AppEditText.class);
    // Three radio buttons for the end condition: on a date, after a count, or never.
    target.rbEndsOn = Utils.findRequiredViewAsType(source, R.id.v_recurrence_rb_ends_on, "field 'rbEndsOn'", AppRadioButton.class);
    target.rbEndsAfter = Utils.findRequiredViewAsType(source, R.id.v_recurrence_rb_ends_after, "field 'rbEndsAfter'", AppRadioButton.class);
    target.rbEndsNever = Utils.findRequiredViewAsType(source, R.id.v_recurrence_rb_ends_never, "field 'rbEndsNever'", AppRadioButton.class);
    // Radio buttons that choose repeating by day of month or by day of week, followed by the
    // container for each choice and the weekly repeat-on row.
    target.rbRepeatByDayOfMonth = Utils.findRequiredViewAsType(source, R.id.v_recurrence_rb_repeat_by_day_of_month, "field 'rbRepeatByDayOfMonth'", AppRadioButton.class);
    target.rbRepeatByDayOfWeek = Utils.findRequiredViewAsType(source, R.id.v_recurrence_rb_repeat_by_day_of_week, "field 'rbRepeatByDayOfWeek'", AppRadioButton.class);
    target.llRepeatByDayOfWeekContainer = Utils.findRequiredViewAsType(source, R.id.v_recurrence_ll_repeat_by_day_of_week_container, "field 'llRepeatByDayOfWeekContainer'", LinearLayout.class);
    target.llRepeatByDayOfMonthContainer = Utils.findRequiredViewAsType(source, R.id.v_recurrence_ll_repeat_by_day_of_month_container, "field 'llRepeatByDayOfMonthContainer'", LinearLayout.class);
    target.llRepeatOnWeekly = Utils.findRequiredViewAsType(source, R.id.v_recurrence_ll_repeat_on_weekly, "field 'llRepeatOnWeekly'", LinearLayout.class);
    // Text views for the monthly-week and weekly repeat-on values, then the repeat-by container,
    // the yearly day-of-month container and two title text views.
    target.tvRepeatOnMonthlyWeek = Utils.findRequiredViewAsType(source, R.id.v_recurrence_tv_repeat_on_monthly_week, "field 'tvRepeatOnMonthlyWeek'", AppTextView.class);
    target.tvRepeatOnWeekly = Utils.findRequiredViewAsType(source, R.id.v_recurrence_tv_repeat_on_weekly, "field 'tvRepeatOnWeekly'", AppTextView.class);
    target.llRepeatByContainer = Utils.findRequiredViewAsType(source, R.id.v_recurrence_ll_repeat_by_container, "field 'llRepeatByContainer'", LinearLayout.class);
    target.llYearlyDayOfMonthContainer = Utils.findRequiredViewAsType(source, R.id.v_recurrence_ll_yearly_day_of_month_container, "field 'llYearlyDayOfMonthContainer'", LinearLayout.class);
    target.tvRepeatEveryTitle = Utils.findRequiredViewAsType(source, R.id.v_recurrence_tv_repeat_every_title, "field 'tvRepeatEveryTitle'", AppTextView.class);
    target.tvRecurrenceInfoTitle = Utils.findRequiredViewAsType(source, R.id.v_recurrence_tv_recurrence_info_title, "field 'tvRecurrenceInfoTitle'", AppTextView.class);
    // This field's id has no sp_ segment, unlike its neighbours, and spYearlyDayOfMonth two lines
    // down binds to v_recurrence_sp_day_of_month. Renaming either id in the layout needs the same
    // change here.
    target.spRepeatByDayOfMonthDay = Utils.findRequiredViewAsType(source, R.id.v_recurrence_repeat_by_day_of_month_day, "field 'spRepeatByDayOfMonthDay'", AppCompatSpinner.class);
    target.spRepeatByDayOfWeekWeek = Utils.findRequiredViewAsType(source, R.id.v_recurrence_sp_repeat_by_day_of_week_week, "field 'spRepeatByDayOfWeekWeek'", AppCompatSpinner.class);
    target.spYearlyDayOfMonth = Utils.findRequiredViewAsType(source, R.id.v_recurrence_sp_day_of_month, "field 'spYearlyDayOfMonth'", AppCompatSpinner.class);
    target.spMonth = Utils.findRequiredViewAsType(source, R.id.v_recurrence_sp_month, "field 'spMonth'", AppCompatSpinner.class);
    // Error text views for the weekly and monthly-week repeat-on inputs.
    target.tvRepeatOnWeeklyError = Utils.findRequiredViewAsType(source, R.id.v_recurrence_tv_repeat_on_weekly_error, "field 'tvRepeatOnWeeklyError'", AppTextView.class);
    target.tvRepeatOnMonthlyWeekError = Utils.findRequiredViewAsType(source, R.id.v_recurrence_tv_repeat_on_monthly_week_error, "field 'tvRepeatOnMonthlyWeekError'", AppTextView.class);
  }

  @Override
  public void unbind() {
    RecurrenceView target = this.target;
    // target is nulled first, so a second unbind reaches this check and throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set, in the same order, so RecurrenceView no longer holds
    // the layout's views.
    target.spRepeats = null;
    target.spRepeatEvery = null;
    target.llRecurrenceInfoContainer = null;
    target.svRecurrenceActivitiy = null;
    target.tvStartsOnDate = null;
    target.tvEndsOnDate = null;
    target.llOccurrencesContainer = null;
    target.llEndsOnDateContainer = null;
    target.etOccurrences = null;
    target.rbEndsOn = null;
    target.rbEndsAfter = null;
    target.rbEndsNever = null;
    target.rbRepeatByDayOfMonth = null;
    target.rbRepeatByDayOfWeek = null;
    target.llRepeatByDayOfWeekContainer = null;
    target.llRepeatByDayOfMonthContainer = null;
    target.llRepeatOnWeekly = null;
    target.tvRepeatOnMonthlyWeek = null;
    target.tvRepeatOnWeekly = null;
    target.llRepeatByContainer = null;
    target.llYearlyDayOfMonthContainer = null;
    target.tvRepeatEveryTitle = null;
    target.tvRecurrenceInfoTitle = null;
    target.spRepeatByDayOfMonthDay = null;
    target.spRepeatByDayOfWeekWeek = null;
    target.spYearlyDayOfMonth = null;
    target.spMonth = null;
    target.tvRepeatOnWeeklyError = null;
    target.tvRepeatOnMonthlyWeekError = null;
  }
}
