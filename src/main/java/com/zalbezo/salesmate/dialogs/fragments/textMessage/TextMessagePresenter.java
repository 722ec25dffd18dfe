/*
 * Prepares and sends an outgoing SMS for the compose view. register2 loads the account's assigned
 * numbers from AppPreferences, keeps only the SMS-capable ones, and picks the sender: the login's
 * default number if it is among them, otherwise the first one. The schedule date and time zone are
 * kept in fields that feed both the label and the send call. sendMessage shows progress and starts
 * a TextMessageService call. The reply arrives later as a TextMessageResEvent on the event bus,
 * where progress is hidden and success or error is reported. setSourceId and setUseSourceId must
 * be called before sendMessage to pick the scheduled-with-source variant.
 */
package com.zalbezo.salesmate.dialogs.fragments.textMessage;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.dashboard.BasePresenter;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.webservices.api.TextMessageService;
import com.zalbezo.salesmate.webservices.events.TextMessageResEvent;
import com.zalbezo.salesmate.webservices.models.AssignedNumber;
import com.zalbezo.salesmate.webservices.models.Error;
import com.zalbezo.salesmate.webservices.models.TimeZone;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

import rx.functions.Func1;
import rx.Observable;

public class TextMessagePresenter extends BasePresenter<TextMessageContract.TextMessageView> {

    /**
     * Stays null until register2 passes its preference checks, and after filtering holds only
     * SMS-capable numbers.
     */
    List<AssignedNumber> assignedNumbers;
    private String timeFormat = "h:mm a";
    private DateTime scheduledDate;
    private TimeZone scheduledTimeZone;
    private String sourceId;
    private boolean useSourceId = false;


    public TextMessagePresenter(TextMessageContract.TextMessageView view) {
        super(view);
    }

    @Override
    public void register2() {
        super.register2();

        // With no stored number response there is nothing to send from, so setup ends with the
        // generic send error.
        if (AppPreferences.getInstance().getAssignedNumberRes() == null) {
            view.onSendError();
            return;
        }
        assignedNumbers = AppPreferences.getInstance().getAssignedNumberRes().getAssignedNumbers();
        String defaultNumber = AppPreferences.getInstance().getLoginRes().getDefaultNumber();
        if (assignedNumbers == null || defaultNumber.equals("")) {
            view.onSendError();
            return;
        }

        // The list is replaced by its filtered form, so containsNumber and showNumberChooser only
        // ever see SMS-capable numbers.
        assignedNumbers = getSmsNumbers();
        // With no SMS number left, the view is notified and setup stops without setting a from
        // number.
        if (assignedNumbers.size() == 0) {
            view.notifyWhenLaidOut();
            return;
        }

        // Example: the default is "X" and the SMS numbers are [A, B]; "X" is not found, so A
        // becomes the sender.
        if (!containsNumber(defaultNumber))
            defaultNumber = assignedNumbers.get(0).getNumber();
        // A chooser only makes sense when there are at least two numbers to pick from.
        if (assignedNumbers.size() > 1)
            view.showFromContainer();
        else
            view.hideFromContainer();

        view.readAnnotation();
        view.setFromNumber(defaultNumber);
    }

    // Keeps only the numbers that can send SMS
    private List<AssignedNumber> getSmsNumbers() {
        // The RxJava filter is collected synchronously through toList().toBlocking().first(). An
        // empty input yields an empty list rather than an error.
        return (List) Observable.from(assignedNumbers)
                .filter(new Func1() {
                    @Override
                    public Object call(Object assignedNumber) {
                        return isSmsNumber((AssignedNumber) assignedNumber);
                    }

                    public Boolean isSmsNumber(AssignedNumber assignedNumber) {
                        return assignedNumber.isSms();
                    }
                })
                .toList()
                .toBlocking()
                .first();
    }

    private boolean containsNumber(String number) {
        for (int i = 0; i < assignedNumbers.size(); i++)
            if (assignedNumbers.get(i).getNumber().equals(number))
                return true;
        return false;
    }

    /**
     * With one number or none, the tap does nothing.
     */
    public void showNumberChooser() {
        if (assignedNumbers.size() > 1)
            view.showAssignedNumbers(assignedNumbers);
    }

    public void showSchedule() {
        view.openSchedule(scheduledDate, scheduledTimeZone);
    }

    public void setSchedule(DateTime scheduledDate, TimeZone scheduledTimeZone) {
        this.scheduledDate = scheduledDate;
        this.scheduledTimeZone = scheduledTimeZone;
        updateScheduleLabel();
    }

    private void updateScheduleLabel() {
        if (this.scheduledDate != null) {
            // The date part is formatted from midnight of the scheduled day and the time with
            // "h:mm a". For example, 3:05 PM becomes "Scheduled at <formatted date> 3:05 PM".
            String formattedDate = DateTimeHelper.getInstance().formatDate(scheduledDate.toLocalDate().toDateTimeAtStartOfDay());
            String time = scheduledDate.toString(timeFormat);
            view.showScheduledDate("Scheduled at " + formattedDate + " " + time);
        } else
            view.hideScheduledDate();
    }

    public void sendMessage(String message, String fromNumber, String schedule, String timeZone, String annotationId) {
        // Both progress indicators are shown here and both are hidden again in onEvent.
        view.showProgress();
        view.showProgress6();
        // The source-id variant is used only when it was requested and a non-empty id was set.
        // Both variants also receive the scheduledDate field alongside the schedule string.
        if (useSourceId && (sourceId != null && !sourceId.equals(""))) {
            addSubscription(TextMessageService.getInstance().sendScheduledTextMessage(sourceId, message, fromNumber, schedule, scheduledDate, timeZone, annotationId));
        } else {
            addSubscription(TextMessageService.getInstance().sendTextMessage(message, fromNumber, schedule, scheduledDate, timeZone, annotationId));
        }
    }

    /**
     * Delivered on the main thread so the view can be updated directly. It only arrives because
     * isEventBusEnabled returns true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextMessageResEvent textMessageResEvent) {
        view.hideProgress();
        view.hideProgress6();

        if (!textMessageResEvent.isError()) {
            view.onMessageSent();
        } else {
            // A non-empty server message is shown as is. A missing error object or blank message
            // falls back to the generic send error.
            Error error = textMessageResEvent.getRestError().getError();
            if (error != null) {
                String message = error.getMessage();
                if (message != null && !message.equals(""))
                    view.showError(textMessageResEvent.getRestError().getError().getMessage());
                else
                    view.onSendError();
            } else
                view.onSendError();
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setUseSourceId(boolean b) {
        this.useSourceId = b;
    }
}
