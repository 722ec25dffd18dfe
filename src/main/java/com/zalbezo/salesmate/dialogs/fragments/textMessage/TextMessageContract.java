/*
 * Declares the screen callbacks for composing a text message, on top of ComposeEmailBaseView.
 * TextMessageDialogFragment implements TextMessageView and hands itself to TextMessagePresenter
 * when its view is created. These methods are therefore how that presenter updates the screen:
 * number choices, progress, schedule display, send results and errors.
 */
package com.zalbezo.salesmate.dialogs.fragments.textMessage;

import com.zalbezo.salesmate.emailextension.ComposeEmailBaseView;
import com.zalbezo.salesmate.webservices.models.AssignedNumber;
import com.zalbezo.salesmate.webservices.models.TimeZone;

import java.util.List;

import org.joda.time.DateTime;

public interface TextMessageContract {
    interface TextMessageView extends ComposeEmailBaseView {
        void showAssignedNumbers(List<AssignedNumber> assignedNumbers);

        void onMessageSent();

        void showError(String error);

        void showFromContainer();

        void hideFromContainer();

        void showProgress6();

        void hideProgress6();

        void openSchedule(DateTime dateTime, TimeZone timeZone);

        void showScheduledDate(String formattedDateTime);

        void hideScheduledDate();

        void onSendError();

        void notifyWhenLaidOut();

        void setFromNumber(String fullNumber);

        void readAnnotation();
    }
}
