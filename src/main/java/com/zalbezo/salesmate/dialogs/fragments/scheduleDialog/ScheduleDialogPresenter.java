/*
 * Drives the schedule-message dialog: setSelection stores the incoming date and zone, then
 * loadTimeZones takes the zone list from AppPreferences or, when none is cached, shows progress
 * and requests it from EmailService, with onEvent handling the reply. Both paths fill in a missing
 * zone from the stored date-time settings and then call showQuickOptions, which records the
 * current time and shows labels for it plus 1, 3, 6 and 12 hours. The select methods add the same
 * offsets to that recorded time, so they rely on showQuickOptions having run first. save hands the
 * date, zone and list to the view's custom flow.
 */
package com.zalbezo.salesmate.dialogs.fragments.scheduleDialog;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.dashboard.BasePresenter;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.webservices.api.EmailService;
import com.zalbezo.salesmate.webservices.events.TimeZoneListResEvent;
import com.zalbezo.salesmate.webservices.models.TimeZone;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

/**
 * Presenter for schedule message dialog
 */
public class ScheduleDialogPresenter extends BasePresenter<ScheduleContract.ScheduleView> {
    /**
     * Set by showQuickOptions; the presets add hours to this same instant, so a chosen preset
     * matches its label even if the clock has moved on since.
     */
    private DateTime currentDate;
    /**
     * Null means nothing is scheduled; clearDate resets it to null, and showQuickOptions then
     * skips the scheduled-at label.
     */
    private DateTime selectedDate;
    private List<TimeZone> timeZones;
    private TimeZone selectedTimeZone;
    /**
     * Joda pattern for 12-hour time with an AM/PM marker, e.g. 15:05 shows as 3:05 PM.
     */
    private String timeFormat = "h:mm a";

    public ScheduleDialogPresenter(ScheduleContract.ScheduleView view) {
        super(view);
    }

    /**
     * Set initial selected date and time zone when dialog opens
     */
    public void setSelection(final DateTime date, final TimeZone tz) {
        selectedDate = date;
        selectedTimeZone = tz;
        // Loading the zones also builds the quick-option labels, so the selection has to be stored
        // before this call.
        loadTimeZones();
    }

    /**
     * Clear selected schedule
     */
    public void clearDate() {
        selectedDate = null;
        view.clearSchedule();
    }

    /**
     * Select preset time of one hour after current time
     */
    public void selectInOneHour() {
        // Example: labels built at 2:10 PM make this pick 3:10 PM, the same value optOne showed.
        selectedDate = currentDate.plusHours(1);
        view.completeWithPresetOne(selectedDate, selectedTimeZone);
    }

    /**
     * Select preset time of three hours after current time
     */
    public void selectInThreeHours() {
        selectedDate = currentDate.plusHours(3);
        view.completeWithPresetTwo(selectedDate, selectedTimeZone);
    }

    /**
     * Select preset time of six hours after current time
     */
    public void selectInSixHours() {
        selectedDate = currentDate.plusHours(6);
        view.completeWithPresetThree(selectedDate, selectedTimeZone);
    }

    /**
     * Select preset time of twelve hours after current time
     */
    public void selectInTwelveHours() {
        selectedDate = currentDate.plusHours(12);
        view.completeWithPresetFour(selectedDate, selectedTimeZone);
    }

    /**
     * Open custom flow
     */
    public void save() {
        // The date may be null here; the loaded list is passed on so the custom dialog works from
        // it rather than loading zones itself.
        view.openCustomSchedule(selectedDate, selectedTimeZone, timeZones);
    }

    private void showQuickOptions() {
        currentDate = DateTimeHelper.getInstance().now();

        String optOne = currentDate.plusHours(1).toString(timeFormat);
        String optTwo = currentDate.plusHours(3).toString(timeFormat);
        String optThree = currentDate.plusHours(6).toString(timeFormat);
        String optFour = currentDate.plusHours(12).toString(timeFormat);

        view.showAfterHourLabels(optOne, optTwo, optThree, optFour);

        if (selectedDate != null) {
            showScheduledAt();
        } else {
            view.notifyWhenLaidOut();
        }
    }

    private void showScheduledAt() {
        // The date goes to formatDate as midnight of the selected date's own calendar day, so the
        // day shown is the one it has in its zone; the result reads like "Scheduled at <formatted
        // date> 3:10 PM".
        String formattedDate = DateTimeHelper.getInstance().formatDate(selectedDate.toLocalDate().toDateTimeAtStartOfDay());
        String formattedTime = selectedDate.toString(timeFormat);
        view.showScheduledDate("Scheduled at " + formattedDate + " " + formattedTime);
    }

    private void loadTimeZones() {
        timeZones = AppPreferences.getInstance().getTimeZones();
        // A null cache means no list was stored yet; the reply arrives in onEvent, which finishes
        // the same steps.
        if (timeZones == null) {
            view.showProgress();
            addSubscription(EmailService.getInstance().getTimeZones());
        } else {
            // The settings zone is used only when the caller gave none; findTimeZone yields null
            // if that id is not in the list.
            if (selectedTimeZone == null) {
                String timeZoneId = AppPreferences.getInstance().getDateTimeSettings().getTimezone();
                selectedTimeZone = findTimeZone(timeZoneId);
            }
            showQuickOptions();
        }
    }

    /**
     * Runs on the main thread because it updates the view. On success the list is cached so later
     * openings skip the request; on error the dialog closes instead of showing presets.
     */
    @SuppressWarnings("unchecked")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TimeZoneListResEvent event) {
        view.hideProgress();
        if (!event.isError()) {
            timeZones = event.getRes().getTimeZoneList();
            AppPreferences.getInstance().setTimeZones(timeZones);
            if (selectedTimeZone == null) {
                String timeZoneId = AppPreferences.getInstance().getDateTimeSettings().getTimezone();
                selectedTimeZone = findTimeZone(timeZoneId);
            }
            showQuickOptions();
        } else {
            view.closeDialog();
        }
    }

    /**
     * Linear search by id returning the first match or null; it is called only after timeZones has
     * been assigned from the cache or the reply.
     */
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
        // Enabled so that onEvent receives TimeZoneListResEvent.
        return true;
    }
}
