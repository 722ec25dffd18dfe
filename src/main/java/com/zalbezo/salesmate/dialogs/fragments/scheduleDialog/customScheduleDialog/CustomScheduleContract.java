/*
 * Declares what CustomSchedulePresenter calls on its view: three label setters, three pickers fed
 * with the zone list or date-times, and returnResult, which hands back the chosen date and zone.
 */
package com.zalbezo.salesmate.dialogs.fragments.scheduleDialog.customScheduleDialog;

import com.zalbezo.salesmate.emailextension.ComposeEmailBaseView;
import com.zalbezo.salesmate.webservices.models.TimeZone;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Interface to bridge interaction between presenter and view
 */
public interface CustomScheduleContract {

    interface CustomScheduleView extends ComposeEmailBaseView {
        void showDate(final String date);
        void showTime(final String time);
        void showTimeZone(final String timeZone);

        void showTimeZonePicker(final List<TimeZone> timeZones);
        /**
         * min is the earliest day allowed; selected is the day the picker opens on.
         */
        void showDatePicker(final DateTime min, final DateTime selected);
        void showTimePicker(final DateTime time);

        void returnResult(final DateTime scheduledDate, final TimeZone timeZone);
    }
}
