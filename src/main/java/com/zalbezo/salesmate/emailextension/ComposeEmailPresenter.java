/*
 * Presenter behind the email compose screen. checkLogin shows the setup views or a not-logged-in
 * state, based on stored login data. loadSmtpConfigs starts an SMTP config fetch tagged with
 * requestId, and the matching event, delivered on the main thread, fills the sender list or
 * reports that none is configured. sendEmail builds the request and sends it through a team inbox
 * or without an account.
 */
package com.zalbezo.salesmate.emailextension;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.dashboard.BasePresenter;
import com.zalbezo.salesmate.webservices.api.EmailService;
import com.zalbezo.salesmate.webservices.events.SMTPConfigsResEvent;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.models.FileInfo;
import com.zalbezo.salesmate.webservices.models.SMTPConfig;
import com.zalbezo.salesmate.webservices.reqres.SendEmailReq;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Func1;
import rx.Observable;

public class ComposeEmailPresenter extends BasePresenter<ComposeEmailContract.ComposeEmailContractView> {


    /**
     * A random id per presenter lets onEvent ignore SMTP config responses that other requesters
     * triggered.
     */
    String requestId = UUID.randomUUID().toString();

    public ComposeEmailPresenter(ComposeEmailContract.ComposeEmailContractView view) {
        super(view);
    }

    public void checkLogin() {
        if (AppPreferences.getInstance().getLoginRes() != null)
            view.setupViews();
        else
            view.showUserNotLoggedIn();


    }

    public void sendEmail(List<EmailAddressContact> to, List<EmailAddressContact> cc, List<EmailAddressContact> bcc, String subject, String body, List<FileAttachment> fileAttachment, SMTPConfig smtpConfig) {
        SendEmailReq body1 = new SendEmailReq();
        body1.setToList(to);
        body1.setCcList(cc);
        body1.setBccList(bcc);
        body1.setSubject(subject);
        if (smtpConfig != null)
            body1.setSmtpId(Integer.parseInt(smtpConfig.getId()));
        // The body and the logged-in user's signature go in separate paragraphs, so stored login
        // data must exist when this runs.
        body1.setBody("<p>" + body + "</p>" + "<p>" + AppPreferences.getInstance().getLoginRes().getEmailSignature() + "</p>");
        body1.setModuleId("");
        body1.setAssociatedObjectId("");

        // Collects each attachment's FileInfo in order, blocking until done; an empty attachment
        // list yields an empty list.
        List<FileInfo> fileInfos = Observable.from(fileAttachment).map(new Func1<FileAttachment, FileInfo>() {
            @Override
            public FileInfo call(FileAttachment fileAttachment) {
                return fileAttachment.getFileInfo();
            }
        }).toList().toBlocking().first();

        // A non-empty team inbox id routes through that inbox; a null config or a null or empty id
        // falls back to sending without an account.
        if (smtpConfig != null && smtpConfig.getTeamInboxId() != null && !smtpConfig.getTeamInboxId().equals("")) {
            String inboxId = smtpConfig.getTeamInboxId();
            EmailService.getInstance().sendEmail(inboxId, "0", fileInfos, body1, false);
        } else {
            EmailService.getInstance().sendEmailWithoutAccount(fileInfos, body1, false);
        }
    }

    public void loadSmtpConfigs() {
        view.showProgress();
        addSubscription(EmailService.getInstance().getSmtpConfigsByUuid(requestId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SMTPConfigsResEvent event) {
        if (!event.getUuid().equals(requestId))
            return;
        view.hideProgress();
        if (!event.isError()) {
            List<SMTPConfig> smtpConfigList = event.getSmtpConfigRes().getSmtpConfigList();
            // A null or empty list leaves nothing to pick. Error events only hide the progress
            // indicator.
            if (smtpConfigList != null && smtpConfigList.size() > 0) {
                view.populateSenders(smtpConfigList);
            } else {
                view.showSmtpNotConfigured();
            }
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

}
