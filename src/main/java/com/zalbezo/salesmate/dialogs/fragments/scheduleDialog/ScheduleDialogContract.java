/*
 * Declares what the schedule dialog's view must do for its presenter: show hour labels and the
 * scheduled date, report the chosen preset or custom time with its time zone, and close or clear
 * itself.
 */
package com.zalbezo.salesmate.dialogs.fragments.scheduleDialog;

import com.zalbezo.salesmate.emailextension.EmailView;
import com.zalbezo.salesmate.webservices.models.TimeZone;

import java.util.List;

import org.joda.time.DateTime;

public interface ScheduleDialogContract {

    public interface ScheduleView extends EmailView {
        void closeView();

        /**
         * Takes labels already formatted as clock times, one for each preset offset.
         */
        void setHourLabels(String hour1, String hour3, String hour6, String hour12);

        void showScheduledDate(String dateLabel);

        void registerLayoutListener();

        void onAfterOneHour(DateTime selectedDate, TimeZone selectedTimeZone);

        void onAfterThreeHours(DateTime selectedDate, TimeZone selectedTimeZone);

        void onAfterSixHours(DateTime selectedDate, TimeZone selectedTimeZone);

        void onAfterTwelveHours(DateTime selectedDate, TimeZone selectedTimeZone);

        void openCustomSchedule(DateTime selectedDate, TimeZone selectedTimeZone, List<TimeZone> timeZones);

        void onClearSchedule();
    }
}
