/*
 * Presenter for the email compose screen: it builds and sends an outgoing email, manages optional
 * scheduling with a time zone, and loads the sender SMTP accounts and the user's subscription.
 * Requests go out through EmailService and AuthService, and their results come back as event-bus
 * events that the onEvent methods handle on the main thread before updating the view.
 * initScheduling uses time zones cached in AppPreferences, or fetches them and lets the
 * TimeZoneListResEvent handler open the dialog. The date and zone chosen in the dialog are stored
 * through setScheduledTime and handed back when the dialog next opens, and the subscription loaded
 * by fetchSmtpConfigs decides whether scheduling is allowed.
 */
package com.zalbezo.salesmate.emailextension;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.webservices.api.AuthService;
import com.zalbezo.salesmate.webservices.api.EmailService;
import com.zalbezo.salesmate.webservices.events.SMTPConfigsResEvent;
import com.zalbezo.salesmate.webservices.events.SubscriptionResEvent;
import com.zalbezo.salesmate.webservices.events.TimeZoneListResEvent;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.models.FileInfo;
import com.zalbezo.salesmate.webservices.models.SMTPConfig;
import com.zalbezo.salesmate.webservices.models.SubscriptionDetail;
import com.zalbezo.salesmate.webservices.models.TimeZone;
import com.zalbezo.salesmate.webservices.reqres.SendEmailReq;
import com.zalbezo.salesmate.webservices.reqres.TimeZoneListRes;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

import rx.Observable;
import rx.functions.Func1;

import com.zalbezo.salesmate.fragments.dashboard.BasePresenter;

public class EmailComposePresenter extends BasePresenter<ComposeEmailContract.ComposeEmailContractView> {

    /**
     * Time zones taken from AppPreferences or from the server response; findTimeZone searches this
     * list, so it must be set before that call.
     */
    private List<TimeZone> timeZones;
    private TimeZone selectedTimeZone;
    /**
     * Null until setScheduledTime runs; passed to the dialog so that it reopens with the previous
     * choice.
     */
    private DateTime scheduledDate;
    /**
     * Set by the SubscriptionResEvent handler; while it is null, isSchedulingAllowed returns true.
     */
    private SubscriptionDetail subscriptionDetail;

    public EmailComposePresenter(ComposeEmailContract.ComposeEmailContractView view) {
        super(view);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * The compose views are set up only when a login response is stored; otherwise the view shows
     * the not-logged-in state.
     */
    public void updateSignatureView() {
        if (AppPreferences.getInstance().getLoginRes() != null) {
            view.setupViews();
        } else {
            view.showUserNotLoggedIn();
        }
    }

    public void sendEmail(List<EmailAddressContact> toList, List<EmailAddressContact> ccList, List<EmailAddressContact> bccList
            , String subject, String bodyHtml, List<FileAttachment> attachments
            , SMTPConfig smtpConfig, boolean trackEmail, boolean isScheduleEmail, DateTime scheduledDate) {

        SendEmailReq sendEmailReq = new SendEmailReq();
        sendEmailReq.setToList(toList);
        sendEmailReq.setCcList(ccList);
        sendEmailReq.setBccList(bccList);
        sendEmailReq.setSubject(subject);
        if (smtpConfig != null) {
            // The config id is a string, so it is parsed to an int; without a config no smtp id is
            // set on the request.
            sendEmailReq.setSmtpId(Integer.parseInt(smtpConfig.getId()));
        }
        // Wraps the body and the stored signature in paragraphs, e.g. body "Hi" and signature
        // "Bob" give "<p>Hi</p><p>Bob</p>".
        sendEmailReq.setBody("<p>" + bodyHtml + "</p>" + "<p>" + AppPreferences.getInstance().getLoginRes().getEmailSignature() + "</p>");
        sendEmailReq.setModuleId("");
        sendEmailReq.setAssociatedObjectId("");
        // Uses the scheduledDate argument, not the field, and sends Joda's ISO-8601 string form;
        // unscheduled sends leave the date unset.
        if (isScheduleEmail)
            sendEmailReq.setScheduledDate(scheduledDate.toString());


        // Maps each attachment to its FileInfo synchronously; toList emits exactly one list, so
        // single() returns it, and no attachments give an empty list.
        List<FileInfo> filesList = Observable.from(attachments)
                .map(new Func1<FileAttachment, FileInfo>() {
                    @Override
                    public FileInfo call(FileAttachment fileAttachment) {
                        return fileAttachment.getFileInfo();
                    }
                })
                .toList()
                .toBlocking()
                .single();

        // A config with a non-empty team inbox id is sent through the team-inbox call with user id
        // "0"; every other case, including no config, uses sendEmailWithoutAccount.
        if (smtpConfig != null && smtpConfig.getTeamInboxId() != null && !smtpConfig.getTeamInboxId().equals("")) {
            String teamId = smtpConfig.getTeamInboxId();
            String userId = "0";
            EmailService.getInstance().sendEmail(teamId, userId, filesList, sendEmailReq, trackEmail);
        } else {
            EmailService.getInstance().sendEmailWithoutAccount(filesList, sendEmailReq, trackEmail);
        }
    }

    /**
     * Shows the schedule-token message when the plan forbids scheduling; otherwise opens the
     * dialog from cached zones, or fetches the zones first and opens the dialog from the response
     * handler.
     */
    public void initScheduling() {
        if (isSchedulingAllowed()) {
            timeZones = AppPreferences.getInstance().getTimeZones();
            if (timeZones != null) {
                // A zone picked earlier is kept; only the first opening falls back to the zone in
                // the user's date-time settings.
                if (selectedTimeZone == null) {
                    selectedTimeZone = findTimeZone(AppPreferences.getInstance().getDateTimeSettings().getTimezone());
                }
                view.openScheduleDialog(scheduledDate, selectedTimeZone);
            } else {
                fetchTimeZones();
            }
        } else {
            view.showScheduleTokenMessage();
        }
    }

    private boolean isSchedulingAllowed() {
        // Only an explicit flag on a loaded subscription can block scheduling; a missing detail or
        // subscription allows it.
        if (subscriptionDetail != null && subscriptionDetail.getSubscription() != null) {
            return subscriptionDetail.getSubscription().isEmailSchedulingAllowed();
        }
        return true;
    }

    public void setScheduledTime(DateTime scheduledDate, TimeZone timeZone) {
        this.scheduledDate = scheduledDate;
        this.selectedTimeZone = timeZone;
    }

    private TimeZone findTimeZone(String timeZoneId) {
        // Linear search by id; when nothing matches it returns null, and the dialog then opens
        // without a selected zone.
        for (int i = 0; i < timeZones.size(); i++) {
            TimeZone timeZone = timeZones.get(i);
            if (timeZone.getId().equals(timeZoneId)) {
                return timeZone;
            }
        }
        return null;
    }

    private void fetchTimeZones() {
        view.showProgress();
        // The reply arrives as a TimeZoneListResEvent, handled below.
        addSubscription(EmailService.getInstance().getTimeZones());
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TimeZoneListResEvent event) {
        view.hideProgress();
        // On error only the progress is hidden and no dialog opens; on success the list is cached
        // so that later initScheduling calls skip the network.
        if (!event.isError()) {
            TimeZoneListRes timeZoneListRes = event.getRes();
            timeZones = timeZoneListRes.getTimeZoneList();

            AppPreferences.getInstance().setTimeZones(timeZones);

            if (selectedTimeZone == null) {
                selectedTimeZone = findTimeZone(AppPreferences
                        .getInstance()
                        .getDateTimeSettings()
                        .getTimezone());
            }

            view.openScheduleDialog(scheduledDate, selectedTimeZone);
        }
    }

    /**
     * Random per-presenter id that tags SMTP-config requests, so that replies to requests from
     * other instances are ignored by the handler below.
     */
    String requestId = UUID.randomUUID().toString();
    /**
     * Starts the SMTP-config and subscription requests together; only the SMTP handler hides the
     * progress.
     */
    public void fetchSmtpConfigs() {
        view.showProgress();
        addSubscription(EmailService.getInstance().getSmtpConfigsByUuid(requestId));
        AuthService.getInstance().fetchSubscription();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SubscriptionResEvent event) {
        // The detail is always kept in memory but persisted only when it contains a subscription.
        subscriptionDetail = event.getSubscriptionRes().getSubscriptionDetail();
        if (subscriptionDetail != null && subscriptionDetail.getSubscription() != null) {
            AppPreferences.getInstance().setSubscriptionDetail(subscriptionDetail);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SMTPConfigsResEvent event) {
        // Replies carrying another request id are dropped before the progress is touched.
        if (!event.getUuid().equals(requestId)) {
            return;
        }
        view.hideProgress();
        if (!event.isError()) {
            List<SMTPConfig> list = event.getSmtpConfigRes().getSmtpConfigList();
            // A null or empty sender list shows the not-configured message instead of an empty
            // picker.
            if (list != null && list.size() > 0) {
                view.populateSenders(list);
            } else {
                view.showSmtpNotConfigured();
            }
        }
    }

}
