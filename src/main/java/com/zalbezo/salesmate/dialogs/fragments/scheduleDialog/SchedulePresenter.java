/*
 * Drives the schedule dialog. It loads the time zone list from preferences when cached, or
 * otherwise from the email service, then fills in the preset hour labels and any existing
 * scheduled date. Loading starts in setInitialSelection, and a network reply returns through
 * onEvent on the main thread. Each preset adds a fixed number of hours to the time captured when
 * the labels were built, stores the result in scheduledDate and hands it to the view with the
 * selected zone.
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

public class SchedulePresenter extends BasePresenter<ScheduleDialogContract.ScheduleView> {
    /**
     * Joda pattern for 12-hour times, so 21:05 becomes "9:05 PM".
     */
    private String timeFormat = "h:mm a";
    private List<TimeZone> timeZones;
    private DateTime scheduledDate;
    /**
     * Set only in updateView, and the preset methods read it, so they need the view to have been
     * filled first.
     */
    private DateTime currentDate;
    private TimeZone selectedTimeZone;

    public SchedulePresenter(ScheduleDialogContract.ScheduleView view) {
        super(view);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Either argument may be null; a null zone is later resolved from the stored date-time
     * settings.
     */
    public void setInitialSelection(DateTime scheduledDate, TimeZone selectedTimeZone) {
        this.scheduledDate = scheduledDate;
        this.selectedTimeZone = selectedTimeZone;
        loadTimeZones();
    }

    public void clearSchedule() {
        scheduledDate = null;
        view.onClearSchedule();
    }

    public void selectAfterOneHour() {
        scheduledDate = currentDate.plusHours(1);
        view.onAfterOneHour(scheduledDate, selectedTimeZone);
    }

    public void selectAfterThreeHours() {
        scheduledDate = currentDate.plusHours(3);
        view.onAfterThreeHours(scheduledDate, selectedTimeZone);
    }

    public void selectAfterSixHours() {
        scheduledDate = currentDate.plusHours(6);
        view.onAfterSixHours(scheduledDate, selectedTimeZone);
    }

    public void selectAfterTwelveHours() {
        scheduledDate = currentDate.plusHours(12);
        view.onAfterTwelveHours(scheduledDate, selectedTimeZone);
    }

    /**
     * Passes timeZones, which stays null until the list has loaded.
     */
    public void selectCustom() {
        view.openCustomSchedule(scheduledDate, selectedTimeZone, timeZones);
    }


    /**
     * All labels come from one captured time, so at 9:15 PM they read 10:15 PM, 12:15 AM, 3:15 AM
     * and 9:15 AM.
     */
    private void updateView() {
        currentDate = DateTimeHelper.getInstance().now();
        String hour1 = currentDate.plusHours(1).toString(timeFormat);
        String hour3 = currentDate.plusHours(3).toString(timeFormat);
        String hour6 = currentDate.plusHours(6).toString(timeFormat);
        String hour12 = currentDate.plusHours(12).toString(timeFormat);
        view.setHourLabels(hour1, hour3, hour6, hour12);
        if (scheduledDate != null) {
            showScheduledLabel();
        } else {
            view.registerLayoutListener();
        }
    }

    private void showScheduledLabel() {
        String date = DateTimeHelper.getInstance().formatDate(scheduledDate);
        String time = scheduledDate.toString(timeFormat);
        // Joins the date from the shared helper with the time in timeFormat into one label.
        view.showScheduledDate("Scheduled at " + date + " " + time);
    }

    private void loadTimeZones() {
        timeZones = AppPreferences.getInstance().getTimeZones();
        if (timeZones == null) {
            // Not cached yet: request the list, the response arrives in onEvent
            view.showProgress();
            addSubscription(EmailService.getInstance().getTimeZones());
        } else {
            // A zone supplied by the caller takes precedence over the stored default.
            if (selectedTimeZone == null) {
                selectedTimeZone = findTimeZoneById(AppPreferences.getInstance().getDateTimeSettings().getTimezone());
            }
            updateView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TimeZoneListResEvent event) {
        view.hideProgress();
        // On success the list is cached, so later openings skip the request; on error the dialog
        // closes.
        if (!event.isError()) {
            timeZones = event.getRes().getTimeZoneList();
            AppPreferences.getInstance().setTimeZones(timeZones);
            if (selectedTimeZone == null) {
                selectedTimeZone = findTimeZoneById(AppPreferences.getInstance().getDateTimeSettings().getTimezone());
            }
            updateView();
        } else {
            view.closeView();
        }
    }

    /**
     * Linear search by id that returns null when no zone matches, which leaves selectedTimeZone
     * null.
     */
    private TimeZone findTimeZoneById(String timeZoneId) {
        for (int i = 0; i < timeZones.size(); i++) {
            TimeZone timeZone = timeZones.get(i);
            if (timeZone.getId().equals(timeZoneId)) {
                return timeZone;
            }
        }
        return null;
    }
}
