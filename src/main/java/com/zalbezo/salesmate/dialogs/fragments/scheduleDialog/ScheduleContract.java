/*
 * Declares what a scheduling presenter can ask of its view: show the preset labels and the current
 * date, hide the date row, open the custom picker, clear the choice, or finish with a chosen
 * date-time and zone.
 */
package com.zalbezo.salesmate.dialogs.fragments.scheduleDialog;

import com.zalbezo.salesmate.emailextension.ComposeEmailBaseView;
import com.zalbezo.salesmate.webservices.models.TimeZone;

import java.util.List;

import org.joda.time.DateTime;

public interface ScheduleContract {
    interface ScheduleView extends ComposeEmailBaseView {

        void closeDialog();

        /**
         * The four strings fill the four preset rows, in order.
         */
        void showAfterHourLabels(String afterHourOne, String afterHourTwo, String afterHourThree, String afterHourFour);

        void showScheduledDate(String label);

        void notifyWhenLaidOut();

        /**
         * Each preset variant carries the resolved date-time and zone; ScheduleDialogFragment
         * handles all four the same way.
         */
        void completeWithPresetOne(DateTime dateTime, TimeZone selectedZone);

        void completeWithPresetTwo(DateTime dateTime, TimeZone selectedZone);

        void completeWithPresetThree(DateTime dateTime, TimeZone selectedZone);

        void completeWithPresetFour(DateTime dateTime, TimeZone selectedZone);

        void openCustomSchedule(DateTime selectedDateTime, TimeZone selectedTimeZone, List<TimeZone> timeZones);

        /**
         * Finishes with no schedule at all, as opposed to closeDialog, which returns nothing.
         */
        void clearSchedule();
    }
}
