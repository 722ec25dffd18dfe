/*
 * Defines the calls the compose presenter makes on its screen: setup, error states, sender list,
 * scheduling and progress.
 */
package com.zalbezo.salesmate.emailextension;

import com.zalbezo.salesmate.webservices.models.SMTPConfig;
import com.zalbezo.salesmate.webservices.models.TimeZone;

import java.util.List;

import org.joda.time.DateTime;

public interface ComposeEmailContract {

    /**
     * ComposeEmailActivity implements this; it gets the progress calls through
     * ComposeEmailBaseView.
     */
    interface ComposeEmailContractView extends ComposeEmailBaseView {

        void setupViews();

        void showUserNotLoggedIn();

        void showSmtpNotConfigured();

        void populateSenders(List<SMTPConfig> smtpList);

        void openScheduleDialog(DateTime end, TimeZone timeZone);

        void showScheduleTokenMessage();
    }
}
