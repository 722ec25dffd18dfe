package com.zalbezo.salesmate.dialogs.fragments.scheduleDialog.customScheduleDialog;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.dashboard.BasePresenter;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.webservices.models.TimeZone;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Presenter for custom schedule picker
 */
public class CustomSchedulePresenter extends BasePresenter<CustomScheduleContract.CustomScheduleView> {

    private List<TimeZone> timeZones;
    private DateTime selectedDate;
    private TimeZone selectedTimeZone;

    public CustomSchedulePresenter(CustomScheduleContract.CustomScheduleView view) {
        super(view);
    }

    /**
     * A null date falls back to now, and a null zone shows the account default zone; that lookup
     * needs timeZones to be non-null. The date is held in the shown zone's terms, so that a picked
     * day and time are that zone's.
     */
    public void initialize(DateTime selectedDate, TimeZone selectedTimeZone, List<TimeZone> timeZones) {
        this.timeZones = timeZones;
        if (selectedTimeZone == null) {
            String timeZoneId = AppPreferences.getInstance().getDateTimeSettings().getTimezone();
            selectedTimeZone = findTimeZone(timeZoneId);
            this.selectedTimeZone = selectedTimeZone;
        } else {
            this.selectedTimeZone = selectedTimeZone;
        }
        if (selectedDate == null) {
            this.selectedDate = DateTimeHelper.getInstance().now();
        } else {
            this.selectedDate = selectedDate;
        }
        if (selectedTimeZone != null) {
            this.selectedDate = this.selectedDate.withZone(DateTimeZone.forID(selectedTimeZone.getId()));
        }
        showTimeZoneLabel(selectedTimeZone);
        showDateLabel(this.selectedDate);
        showTimeLabel(this.selectedDate);
    }

    /**
     * Show timezone label
     */
    private void showTimeZoneLabel(TimeZone timeZone) {
        String timeZoneLabel;
        if (timeZone != null) {
            // A zone with a missing or empty offset is swapped for the list entry with the same
            // id, and that entry becomes the selection.
            if (timeZone.getOffset() == null || timeZone.getOffset().equals("")) {
                timeZone = findTimeZone(timeZone.getId());
                selectedTimeZone = timeZone;
            }
            // For example, offset "+05:30" and name "Kolkata" give "+05:30 Kolkata".
            timeZoneLabel = timeZone.getOffset() + " " + timeZone.getName();
        } else {
            // Without a zone, the account's default zone id is shown as is.
            timeZoneLabel = AppPreferences.getInstance().getDateTimeSettings().getTimezone();
        }
        view.showTimeZone(timeZoneLabel);
    }

    /**
     * Show date label
     */
    private void showDateLabel(DateTime dateTime) {
        // "E" gives the short day name, so the label reads like "Mon, " followed by the formatDate
        // output. formatDate prints in the user's zone, so it is given the day as the selected zone
        // has it.
        String dayOfWeek = dateTime.toString("E");
        String dateLabel = DateTimeHelper.getInstance().formatDate(dateTime.toLocalDate().toDateTimeAtStartOfDay());
        String shownDate = dayOfWeek + ", " + dateLabel;
        view.showDate(shownDate);
    }

    /**
     * Show time label
     */
    private void showTimeLabel(DateTime dateTime) {
        String timeLabel = dateTime.toString("h:mm a");
        view.showTime(timeLabel);
    }

    /**
     * Open time zone picker
     */
    public void openTimeZonePicker() {
        view.showTimeZonePicker(timeZones);
    }

    /**
     * Open date picker
     */
    public void openDatePicker() {
        // The picker's minimum is the current moment, so earlier days cannot be picked.
        DateTime now = DateTimeHelper.getInstance().now();
        view.showDatePicker(now, selectedDate);
    }

    /**
     * Open time picker
     */
    public void openTimePicker() {
        view.showTimePicker(selectedDate);
    }

    /**
     * Save and return result to target fragment
     */
    public void save() {
        view.returnResult(selectedDate, selectedTimeZone);
    }

    /**
     * Set time zone
     */
    public void setTimeZone(TimeZone timeZone) {
        selectedTimeZone = timeZone;
        // Joda throws IllegalArgumentException for an id it does not recognise.
        DateTimeZone tz = DateTimeZone.forID(timeZone.getId());
        // Changing the zone resets the date and time to now in that zone and discards any earlier
        // pick.
        selectedDate = DateTimeHelper.getInstance().now().toDateTime(tz);
        showTimeZoneLabel(timeZone);
        showDateLabel(selectedDate);
        showTimeLabel(selectedDate);
    }

    /**
     * Set date
     */
    public void setDate(DateTime date) {
        // The picker's value is in the user's zone, so only its year, month and day are taken; the
        // time of day and the selected zone are kept. Only the date label is refreshed.
        selectedDate = selectedDate.withDate(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
        showDateLabel(selectedDate);
    }

    /**
     * Set time
     */
    public void setTime(DateTime time) {
        // The picker's value is in the user's zone, so only its hour and minute are taken, with
        // seconds and millis zero; the day and the selected zone are kept. Only the time label is
        // refreshed.
        selectedDate = selectedDate.withTime(time.getHourOfDay(), time.getMinuteOfHour(), 0, 0);
        showTimeLabel(selectedDate);
    }

    private TimeZone findTimeZone(final String timeZoneId) {
        for (int i = 0; i < timeZones.size(); i++) {
            TimeZone tz = timeZones.get(i);
            if (tz.getId().equals(timeZoneId)) {
                return tz;
            }
        }
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // This presenter does not subscribe to any bus events.
        return false;
    }
}
