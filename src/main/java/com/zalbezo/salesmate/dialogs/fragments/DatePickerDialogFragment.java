package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.App;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.views.AppButton;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

/**
 * Class is responsible to provides calendar UI for selecting date and returns the selected date to the
 * caller over interface.
 *
 */
@ToolbarConfig(titleRes = R.layout.df_date)
public class DatePickerDialogFragment extends BaseDialogFragment {
  @BindView(R.id.df_datepicker_dt_datepicker)
  DatePicker datePicker;
  @BindView(R.id.df_datepicker_btn_done)
  AppButton btnDone;

  private DatePickerDialogFragment.OnDateSelectedListener dateSelectedListener;

  /**
   * -1 means no minimum. Any other value is in milliseconds, as DatePicker.setMinDate expects. It
   * is applied only in onActivityCreated, so setMinDate must be called before the dialog is shown.
   */
  long minDate = -1;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, R.style.datetime_dialog_theme);

  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

    return dialog;
  }

  /**
   * Provides instance of DatePickerDialogFragment
   *
   * @param selectedDate Needs to pass currently selected date
   * @return an instance of DatePickerDialogFragment
   */
  public static DatePickerDialogFragment newInstance(DateTime selectedDate) {
    DatePickerDialogFragment fragment = new DatePickerDialogFragment();
    Bundle bundle = new Bundle();
    // A null date opens the picker on today at start of day.
    bundle.putSerializable("EXTRA_DATE_TIME", selectedDate==null?DateTimeHelper.getInstance().now().withTimeAtStartOfDay():selectedDate);
    fragment.setArguments(bundle);
    return fragment;
  }

  public void setMinDate(long minDate) {
    this.minDate = minDate;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The arguments always hold a DateTime here, since newInstance never stores null.
    DateTime date = (DateTime) getArguments().getSerializable("EXTRA_DATE_TIME");
    updateDatePicker(date);
    if (minDate != -1) {
      datePicker.setMinDate(minDate);
    }
    btnDone.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Without a listener the pick is discarded, but the dialog still closes.
        if (dateSelectedListener != null) {
          DateTime calendar = notifyWhenLaidOut();
          dateSelectedListener.onDateSelected(calendar);
        }
        // Allowing state loss keeps the dismiss from throwing when the host's state has already
        // been saved.
        dismissAllowingStateLoss();
      }
    });
  }

  @Override
  public boolean usesEventBus() {
    return false;
  }

  @Override
  public String getTitle() {
    return App.getInstance().getString(R.string.df_date_title);
  }

  /**
   * Provides date which is currently selected using DatePicker
   *
   * @return DateTime currently selected
   */
  private DateTime notifyWhenLaidOut() {

    int year = datePicker.getYear();
    int month = datePicker.getMonth();
    int day = datePicker.getDayOfMonth();

    // Only year, month and day are replaced, so the result keeps the current time of day in the
    // user's time zone. DatePicker months are zero-based, Joda's one-based.
    return DateTimeHelper.getInstance().now().withDate(year, month + 1, day);
  }

  /**
   * This will update DatePicker according to provided DateTime
   * @param time DateTime to by displayed by DatePicker
   */
  private void updateDatePicker(DateTime time) {
    // Time of day is dropped; the picker shows only the date.
    Date date = time.toLocalDate().toDate();
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

  }

  /**
   * The listener is held only in a field, not in the arguments, so it is lost if the fragment is
   * recreated.
   */
  public void setLoadListener(DatePickerDialogFragment.OnDateSelectedListener dateSelectedListener) {
    this.dateSelectedListener = dateSelectedListener;
  }

  /**
   * callback interface to pass selected date to caller.
   */
  public interface OnDateSelectedListener {
    void onDateSelected(DateTime time);
  }

}
