/*
 * Lets the user pick an hour and minute and hands back a DateTime on the same calendar day as the
 * starting value. newInstance stores the start in the arguments. onActivityCreated reads it, shows
 * its time in the settings time zone and sets 12- or 24-hour mode from the settings. Done reads
 * the picker and combines it with the stored day in notifyWhenLaidOut. The result goes to the
 * listener from setLoadListener before the dialog dismisses.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TimePicker;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.views.AppButton;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

@ToolbarConfig(titleRes = R.layout.df_time)
public class TimePickerDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_timepicker_btn_done)
    AppButton btnDone;
    @BindView(R.id.df_timepicker_tp_timepicker)
    TimePicker timePicker;

    /**
     * Read from the arguments in onActivityCreated. Its time sets the picker's start, and its
     * date, seen in the settings zone, becomes the result's date.
     */
    DateTime selectedDateTime;

    private TimeSetListener listener;

    /**
     * The listener lives only in this field and is not kept in the arguments, so a recreated
     * dialog has none until it is set again. Without a listener, Done just dismisses.
     */
    public void setLoadListener(TimeSetListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.datetime_dialog_theme);
    }

    public static TimePickerDialogFragment newInstance(DateTime dateTime) {
        TimePickerDialogFragment timePickerDialogFragment = new TimePickerDialogFragment();
        Bundle bundle = new Bundle();
        // With no starting value, the picker opens at the start of the current day in the zone of
        // the DateTime that DateTimeHelper returns.
        if (dateTime == null) {
            dateTime = DateTimeHelper.getInstance().now().withTimeAtStartOfDay();
        }

        bundle.putSerializable("EXTRA_DATETIME", dateTime);
        timePickerDialogFragment.setArguments(bundle);
        return timePickerDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before the window's content is set, which is why this
        // happens as the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        selectedDateTime = (DateTime) getArguments().getSerializable("EXTRA_DATETIME");
        setPickerTime(selectedDateTime);
        boolean is24HourView = AppPreferences.getInstance().getDateTimeSettings().isTime24Hour();
        timePicker.setIs24HourView(is24HourView);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing focus lets the picker commit a value still being edited in its text
                // fields before it is read.
                timePicker.clearFocus();
                if (listener != null) {
                    listener.onTimeSet(notifyWhenLaidOut());
                }
                dismissAllowingStateLoss();
            }
        });
    }

    // Combines the selected date with the hour and minute shown in the picker.
    private DateTime notifyWhenLaidOut() {
        int hour;
        int minute;
        // getHour and getMinute exist from API 23 (M); older devices use getCurrentHour and
        // getCurrentMinute instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hour = timePicker.getHour();
            minute = timePicker.getMinute();
        } else {
            hour = timePicker.getCurrentHour();
            minute = timePicker.getCurrentMinute();
        }

        // Only the hour and minute come from the picker; year, month and day come from
        // selectedDateTime as seen in the settings zone, the zone the picker shows. Seconds and
        // millis are zero, and the result is in the JVM default zone.
        DateTimeZone zone = DateTimeZone.forTimeZone(
                TimeZone.getTimeZone(AppPreferences.getInstance().getDateTimeSettings().getTimezone()));
        // Example: with the settings zone at UTC+2 and selectedDateTime at 23:30 UTC, the zoned
        // day is the next day. A picker reading 09:15 then gives 09:15 UTC+2 on that next day,
        // which is 07:15 UTC.
        DateTime zoned = selectedDateTime.withZone(zone);
        // Joda's constructor throws if the picked hour and minute fall in a daylight-saving gap of
        // that zone.
        return new DateTime(zoned.getYear(), zoned.getMonthOfYear(),
                zoned.getDayOfMonth(), hour, minute, zone).withZone(DateTimeZone.getDefault());
    }

    private void setPickerTime(DateTime dateTime) {
        Date d = dateTime.toDate();
        // TimeZone.getTimeZone returns GMT for an unrecognized ID, so the picker would then show
        // GMT hours.
        TimeZone timeZone = TimeZone.getTimeZone(AppPreferences.getInstance().getDateTimeSettings().getTimezone());
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(timeZone);
        cal.setTime(d);

        // An instant at 22:45 UTC with the settings zone at UTC+05:30 makes the picker show 04:15.
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minutes = cal.get(Calendar.MINUTE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(hour);
            timePicker.setMinute(minutes);
        } else {
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minutes);
        }
    }

    public interface TimeSetListener {
        void onTimeSet(DateTime selectedDate);
    }

}
