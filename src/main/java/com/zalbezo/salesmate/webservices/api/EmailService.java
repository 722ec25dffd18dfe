/*
 * Wraps the app's e-mail REST calls (threads, folders, sending, deleting, archiving, templates,
 * sender configs, recipient search and attachment copying) in RxJava subscriptions and reports
 * most outcomes as events on the inherited eventBus. A typical public method builds the request,
 * calls getWebService(), schedules the call on the io scheduler and returns the Subscription so
 * the caller can unsubscribe. Each event carries either the response or the RestError, and many
 * also carry the caller's uuid so a screen can pick out its own replies. Attachment copying chains
 * downloadAttachment, getDownloadUrl, downloadFile and the close helpers to copy server files into
 * a local directory before one list is posted. Every caller shares the single instance handed out
 * by getInstance.
 */
package com.zalbezo.salesmate.webservices.api;

import android.webkit.MimeTypeMap;

import com.garlevia.uicomponents.exceptions.HttpException;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.FileUtils2;
import com.zalbezo.salesmate.webservices.ApiClientFactory;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.PartFactory;
import com.zalbezo.salesmate.webservices.RetrofitProvider;
import com.zalbezo.salesmate.webservices.events.BulkArchiveEmailResEvent;
import com.zalbezo.salesmate.webservices.events.BulkDeleteEmailResEvent;
import com.zalbezo.salesmate.webservices.events.BulkEmailMoveToFolderResEvent;
import com.zalbezo.salesmate.webservices.events.BulkEmailReadResEvent;
import com.zalbezo.salesmate.webservices.events.BulkEmailUnReadResEvent;
import com.zalbezo.salesmate.webservices.events.DeleteEmailResEvent;
import com.zalbezo.salesmate.webservices.events.EmailAccountsResEvent;
import com.zalbezo.salesmate.webservices.events.EmailAddressContactResEvent;
import com.zalbezo.salesmate.webservices.events.EmailArchiveResEvent;
import com.zalbezo.salesmate.webservices.events.EmailFoldersResEvent;
import com.zalbezo.salesmate.webservices.events.EmailInfoResEvent;
import com.zalbezo.salesmate.webservices.events.EmailMoveToFolderResEvent;
import com.zalbezo.salesmate.webservices.events.EmailSignaturePlacementEvent;
import com.zalbezo.salesmate.webservices.events.EmailTemplateFolderResEvent;
import com.zalbezo.salesmate.webservices.events.EmailTemplatePreviewResEvent;
import com.zalbezo.salesmate.webservices.events.EmailTemplatesResEvent;
import com.zalbezo.salesmate.webservices.events.EmailThreadResEvent;
import com.zalbezo.salesmate.webservices.events.EmailTrackLogResEvent;
import com.zalbezo.salesmate.webservices.events.EmailWithAttachedDealResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.SMTPConfigsResEvent;
import com.zalbezo.salesmate.webservices.events.SearchEmailResEvent;
import com.zalbezo.salesmate.webservices.events.SendEmailResEvent;
import com.zalbezo.salesmate.webservices.events.SequenceAttachedDealResEvent;
import com.zalbezo.salesmate.webservices.events.TimeZoneListResEvent;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.Domain;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.models.FileInfo;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.SMTPConfig;
import com.zalbezo.salesmate.webservices.reqres.AttachedDealRes;
import com.zalbezo.salesmate.webservices.reqres.BulkArchiveEmailsReq;
import com.zalbezo.salesmate.webservices.reqres.BulkArchiveEmailsRes;
import com.zalbezo.salesmate.webservices.reqres.BulkDeleteEmailsReq;
import com.zalbezo.salesmate.webservices.reqres.BulkDeleteEmailsRes;
import com.zalbezo.salesmate.webservices.reqres.BulkEmailMoveToFolderReq;
import com.zalbezo.salesmate.webservices.reqres.BulkEmailMoveToFolderRes;
import com.zalbezo.salesmate.webservices.reqres.BulkReadEmailReq;
import com.zalbezo.salesmate.webservices.reqres.BulkReadEmailsRes;
import com.zalbezo.salesmate.webservices.reqres.BulkUnReadEmailReq;
import com.zalbezo.salesmate.webservices.reqres.BulkUnReadEmailsRes;
import com.zalbezo.salesmate.webservices.reqres.DeleteEmailRes;
import com.zalbezo.salesmate.webservices.reqres.DomainRes;
import com.zalbezo.salesmate.webservices.reqres.DownloadUrlRes;
import com.zalbezo.salesmate.webservices.reqres.EmailAccountsRes;
import com.zalbezo.salesmate.webservices.reqres.EmailArchiveRes;
import com.zalbezo.salesmate.webservices.reqres.EmailFoldersRes;
import com.zalbezo.salesmate.webservices.reqres.EmailInfoRes;
import com.zalbezo.salesmate.webservices.reqres.EmailMoveToFolderRes;
import com.zalbezo.salesmate.webservices.reqres.EmailSignaturePlacementRes;
import com.zalbezo.salesmate.webservices.reqres.EmailTemplateFolderRes;
import com.zalbezo.salesmate.webservices.reqres.EmailTemplatePreviewRes;
import com.zalbezo.salesmate.webservices.reqres.EmailTemplatesRes;
import com.zalbezo.salesmate.webservices.reqres.EmailThreadRes;
import com.zalbezo.salesmate.webservices.reqres.SMTPConfigRes;
import com.zalbezo.salesmate.webservices.reqres.SearchEmailRes;
import com.zalbezo.salesmate.webservices.reqres.SearchRecipientsRes;
import com.zalbezo.salesmate.webservices.reqres.SendEmailReq;
import com.zalbezo.salesmate.webservices.reqres.SendEmailRes;
import com.zalbezo.salesmate.webservices.reqres.TimeZoneListRes;
import com.zalbezo.salesmate.webservices.reqres.TrackLogRes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;

/**
 * Holds no per-request state of its own: every method builds its observables and subscribers
 * locally, and results leave only through eventBus, the SmtpConfigsCallback or the return value,
 * so concurrent calls do not share data here.
 */
public class EmailService extends BaseAuthService {

    /**
     * Lazily created shared instance; because the constructor is private, getInstance is the only
     * way code outside this class obtains one.
     */
    private static EmailService instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static EmailService getInstance() {
        if (instance == null) {
            instance = new EmailService();
        }
        return instance;
    }

    private EmailService() {
    }

    /**
     * Saves the signature placement for the logged-in user, whose id is read from the login
     * response stored in AppPreferences, so a login must already be stored. The reply is observed
     * on the main thread and posted as an EmailSignaturePlacementEvent carrying no uuid, so every
     * listener for that event type receives it.
     */
    public Subscription updateSignaturePlacement(String placement) {
        final String userId = AppPreferences.getInstance().getLoginRes().getId();

        // Builds the body as a one-key object, e.g. placement "X" gives
        // {"emailSignaturePlacement":"X"}.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("emailSignaturePlacement", placement);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = PartFactory.createJsonBody(jsonObject.toString());
        // observeOn moves the callbacks, and so the eventBus post, onto the Android main thread.
        Observable<EmailSignaturePlacementRes> responseObservable = getWebService().updateEmailSignaturePlacement(userId, body)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        return responseObservable.subscribe(new ApiSubscriber<EmailSignaturePlacementRes>() {
            @Override
            public void onFailure(RestError restError) {
                EmailSignaturePlacementEvent event = new EmailSignaturePlacementEvent();
                event.setRestError(restError);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(EmailSignaturePlacementRes emailSignaturePlacementRes) {
                EmailSignaturePlacementEvent event = new EmailSignaturePlacementEvent();
                event.setRes(emailSignaturePlacementRes);
                eventBus.post(event);
            }
        });
    }


    /**
     * Fetches one page of a folder's threads. Only pageSize and pageOffset reach the server;
     * pageNo is never sent and is only echoed back in the success event, so the caller has to keep
     * offset and page number in step itself. No observeOn is applied, so the event is posted on
     * whatever thread the response is emitted on, not forced onto the main thread.
     */
    public Subscription getEmailThread(final String uuid, final String folderId, final int pageSize, final int pageOffset, final int pageNo) {
        Observable<EmailThreadRes> responseObservable = getWebService().getEmailThreadsByFolder(folderId, pageSize, pageOffset)
                .subscribeOn(rx.schedulers.Schedulers.io());

        return responseObservable.subscribe(new ApiSubscriber<EmailThreadRes>() {

            @Override
            public void onFailure(RestError restError) {
                // The failure event carries the uuid but not pageNo, so a listener can tell which
                // screen failed but not which page.
                EmailThreadResEvent event = new EmailThreadResEvent();
                event.setRestError(restError);
                event.setUuid(uuid);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(EmailThreadRes emailThreadRes) {
                EmailThreadResEvent event = new EmailThreadResEvent();
                // pageNo is copied into the event so the listener can decide whether to replace or
                // append the list it shows.
                event.setPageNo(pageNo);
                event.setUuid(uuid);
                event.setEmailThreadRes(emailThreadRes);
                eventBus.post(event);
            }
        });
    }

    /**
     * Same flow and event as getEmailThread but through getEmailThreadsInFolder with typeId and a
     * fixed false flag; listeners cannot tell the two apart by event type, only by the uuid they
     * passed.
     */
    public Subscription getFilteredEmailThread(final String uuid, final String typeId, final int pageSize, final int pageOffset, final int pageNo) {
        Observable<EmailThreadRes> responseObservable = getWebService().getEmailThreadsInFolder(typeId, false, pageSize, pageOffset)
                .subscribeOn(rx.schedulers.Schedulers.io());

        return responseObservable.subscribe(new ApiSubscriber<EmailThreadRes>() {

            @Override
            public void onFailure(RestError restError) {
                EmailThreadResEvent event = new EmailThreadResEvent();
                event.setRestError(restError);
                event.setUuid(uuid);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(EmailThreadRes emailThreadRes) {
                EmailThreadResEvent event = new EmailThreadResEvent();
                event.setPageNo(pageNo);
                event.setUuid(uuid);
                event.setEmailThreadRes(emailThreadRes);
                eventBus.post(event);
            }
        });
    }

    /**
     * Same event handling again, but the request goes through searchEmailThreads, whose arguments
     * come in the order pageSize, pageOffset, folderId rather than folder first.
     */
    public Subscription getEmailThreadsForFolder(final String uuid, final String folderId, final int pageSize, final int
            pageOffset, final int pageNo) {
        Observable<EmailThreadRes> responseObservable = getWebService().searchEmailThreads(pageSize, pageOffset, folderId)
                .subscribeOn(rx.schedulers.Schedulers.io());

        return responseObservable.subscribe(new ApiSubscriber<EmailThreadRes>() {

            @Override
            public void onFailure(RestError restError) {
                EmailThreadResEvent event = new EmailThreadResEvent();
                event.setRestError(restError);
                event.setUuid(uuid);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(EmailThreadRes emailThreadRes) {
                EmailThreadResEvent event = new EmailThreadResEvent();
                event.setPageNo(pageNo);
                event.setUuid(uuid);
                event.setEmailThreadRes(emailThreadRes);
                eventBus.post(event);
            }
        });
    }

    /**
     * Loads a thread's e-mails and the deal attached to it as two requests on the io scheduler and
     * merges them with zip, so nothing is posted until both have answered; if either request fails
     * the zipped stream fails and only the failure event is posted.
     */
    public Subscription getEmailWithAttachedDeal(final String uuid, final String emailId, final String pipelineId) {
        Observable<EmailThreadRes> emailObservable = getWebService().getThreadEmails(emailId, pipelineId)
                .subscribeOn(rx.schedulers.Schedulers.io());

        Observable<AttachedDealRes> emailWithDealObservable = getWebService().getThreadAttachedDeal(emailId)
                .subscribeOn(rx.schedulers.Schedulers.io());

        // Local holder for the pair of responses; it exists only inside this method and is filled
        // by the zip function.
        class EmailWithDeal {
            boolean success = false;
            EmailThreadRes thread;
            AttachedDealRes deal;
        }

        // One holder is created per call, so two overlapping calls never write into the same
        // object.
        final EmailWithDeal result = new EmailWithDeal();

        // The function receives both responses at once. It always stores both responses in the
        // shared result and sets success only when both report success.
        Observable<EmailWithDeal> zipped = Observable.zip(emailObservable, emailWithDealObservable,
                new rx.functions.Func2<EmailThreadRes, AttachedDealRes, EmailWithDeal>() {
                    @Override
                    public EmailWithDeal call(EmailThreadRes emailThreadRes, AttachedDealRes attachedDealRes) {
                        result.deal = attachedDealRes;
                        result.thread = emailThreadRes;
                        if (emailThreadRes.getResult().isSuccess() && attachedDealRes.getResult().isSuccess()) {
                            result.success = true;
                        }
                        return result;
                    }
                });

        // Observed on the main thread, so the EmailWithAttachedDealResEvent is posted there.
        return zipped
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<EmailWithDeal>() {
                    @Override
                    public void onFailure(RestError restError) {
                        EmailWithAttachedDealResEvent event = new EmailWithAttachedDealResEvent();
                        event.setUuid(uuid);
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(EmailWithDeal emailWithDeal) {
                        EmailWithAttachedDealResEvent event = new EmailWithAttachedDealResEvent();
                        event.setUuid(uuid);
                        event.setEmailThreadRes(emailWithDeal.thread);
                        event.setAttachedDealRes(emailWithDeal.deal);
                        eventBus.post(event);
                    }
                });

    }

    /**
     * Fetches the deal attached to an e-mail inside a sequence, identified by sequenceId plus
     * emailId, and posts a SequenceAttachedDealResEvent with the caller's uuid on the main thread.
     */
    public Subscription getSequenceAttachedDeal(final String uuid, final String sequenceId, String emailId) {
        Observable<AttachedDealRes> attachedDealResObservable = getWebService().getAutomationAttachedDeal(sequenceId, emailId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        return attachedDealResObservable.subscribe(new ApiSubscriber<AttachedDealRes>() {
            @Override
            public void onFailure(RestError restError) {
                SequenceAttachedDealResEvent event = new SequenceAttachedDealResEvent();
                event.setRestError(restError);
                event.setUuid(uuid);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(AttachedDealRes attachedDealRes) {
                SequenceAttachedDealResEvent event = new SequenceAttachedDealResEvent();
                event.setAttachedDealRes(attachedDealRes);
                event.setUuid(uuid);
                eventBus.post(event);
            }
        });
    }

    /**
     * Convenience form that tags the folder events with an empty uuid, for listeners that do not
     * filter by uuid.
     */
    public Subscription getEmailFolders() {
        return getEmailFolders("");
    }

    /**
     * Loads the mailbox folder list and posts an EmailFoldersResEvent tagged with uuid; without
     * observeOn the post happens on the emitting thread.
     */
    public Subscription getEmailFolders(final String uuid) {
        Observable<EmailFoldersRes> responseObservable = getWebService().getEmailFolders()
                .subscribeOn(rx.schedulers.Schedulers.io());

        return responseObservable.subscribe(new ApiSubscriber<EmailFoldersRes>() {

            @Override
            public void onFailure(RestError restError) {
                EmailFoldersResEvent event = new EmailFoldersResEvent();
                event.setRestError(restError);
                event.setUuid(uuid);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(EmailFoldersRes emailFoldersRes) {
                EmailFoldersResEvent event = new EmailFoldersResEvent();
                event.setEmailFoldersRes(emailFoldersRes);
                event.setUuid(uuid);
                eventBus.post(event);
            }
        });
    }

    /**
     * The only method here that reports through a callback instead of eventBus: the
     * SMTPConfigsResEvent, holding the team inbox configs or the RestError, is handed to callback
     * on the main thread, so callback must not be null.
     */
    public Subscription getSmtpConfigs(final SmtpConfigsCallback callback) {
        return getWebService().getTeamInboxSMTP()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<SMTPConfigRes>() {

                    @Override
                    public void onFailure(RestError restError) {
                        SMTPConfigsResEvent smtpConfigsResEvent = new SMTPConfigsResEvent();
                        smtpConfigsResEvent.setRestError(restError);
                        callback.onResult(smtpConfigsResEvent);
                    }

                    @Override
                    public void onSuccess(SMTPConfigRes smtpConfigRes) {
                        SMTPConfigsResEvent smtpConfigsResEvent = new SMTPConfigsResEvent();
                        smtpConfigsResEvent.setSmtpConfigRes(smtpConfigRes);
                        callback.onResult(smtpConfigsResEvent);
                    }
                });

    }

    /**
     * Same team-inbox request as getSmtpConfigs, but the result is posted on eventBus tagged with
     * uuid and without switching to the main thread.
     */
    public Subscription getSmtpConfigsByUuid(final String uuid) {
        return getWebService().getTeamInboxSMTP()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<SMTPConfigRes>() {

                    @Override
                    public void onFailure(RestError restError) {
                        SMTPConfigsResEvent smtpConfigsResEvent = new SMTPConfigsResEvent();
                        smtpConfigsResEvent.setRestError(restError);
                        smtpConfigsResEvent.setUuid(uuid);
                        eventBus.post(smtpConfigsResEvent);
                    }

                    @Override
                    public void onSuccess(SMTPConfigRes smtpConfigRes) {
                        SMTPConfigsResEvent smtpConfigsResEvent = new SMTPConfigsResEvent();
                        smtpConfigsResEvent.setSmtpConfigRes(smtpConfigRes);
                        smtpConfigsResEvent.setUuid(uuid);
                        eventBus.post(smtpConfigsResEvent);
                    }
                });

    }

    /**
     * Builds the sender list for user id: the team's mail domains and that user's SMTP configs are
     * fetched and zipped, then a default sender entry is put at the head of the list. The result
     * or failure is posted as an SMTPConfigsResEvent tagged with uuid, on the main thread.
     */
    public Subscription getSmtpConfigForUser(final String uuid, final String id) {
        // Neither source is scheduled here; the subscribeOn applied to the zipped stream decides
        // the thread on which both are subscribed.
        Observable<DomainRes> domainReqObservable = getWebService().getEmailDomain();

        Observable<SMTPConfigRes> smtpPopulationObservable = getWebService().getSMTPForUser(id);

        // success is true only when both results report success, and only then are the two
        // response fields set; otherwise they stay null.
        class DomainSmtpData {
            DomainRes domainRes;
            SMTPConfigRes smtpConfigRes;
            boolean success;
        }

        Observable<DomainSmtpData> zipped = Observable.zip(domainReqObservable, smtpPopulationObservable, new rx.functions.Func2<DomainRes, SMTPConfigRes,
                DomainSmtpData>() {
            @Override
            public DomainSmtpData call(DomainRes domainRes, SMTPConfigRes smtpConfigRes) {
                DomainSmtpData data = new DomainSmtpData();
                // Example: domains succeed but the SMTP call reports failure, so data comes back
                // with success false and both fields null, which onSuccess then turns into an
                // error.
                if (domainRes.getResult().isSuccess() && smtpConfigRes.getResult().isSuccess()) {
                    data.success = true;
                    data.domainRes = domainRes;
                    data.smtpConfigRes = smtpConfigRes;
                } else {
                    data.success = false;
                }
                return data;

            }
        });

        // subscribeOn after zip moves the subscription to both requests onto the io scheduler;
        // observeOn puts the callbacks on the main thread.
        return zipped
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<DomainSmtpData>() {
                    @Override
                    public void onFailure(RestError restError) {
                        SMTPConfigsResEvent configsResEvent = new SMTPConfigsResEvent();
                        configsResEvent.setRestError(restError);
                        configsResEvent.setUuid(uuid);
                        eventBus.post(configsResEvent);
                    }

                    @Override
                    public void onSuccess(DomainSmtpData domainSmtpData) {
                        // A part without success goes to onFailure, not out as empty responses.
                        if (!domainSmtpData.success) {
                            onError(new HttpException());
                            return;
                        }
                        final SMTPConfigRes smtpConfigRes = domainSmtpData.smtpConfigRes;
                        final DomainRes domainRes = domainSmtpData.domainRes;

                        // The active user picked by id supplies the sender name and e-mail. The
                        // e-mail must contain "@": split keeps the segment after the first one, so
                        // an address of the form name@host yields host.
                        final ActiveUser activeUser = AppPreferences.getInstance().getActiveUserById(id);
                        final String userEmail = activeUser.getEmail();
                        final String userDomainName = userEmail.split("@")[1];

                        // Scans the in-memory domain list synchronously for the first entry whose
                        // name equals the user's domain and whose status is "Verified", both
                        // compared ignoring case; null when none matches.
                        final Domain verifiedDomain = Observable.from(domainRes.getDomains())
                                .filter(new rx.functions.Func1<Domain, Boolean>() {

                                    @Override
                                    public Boolean call(Domain domain) {
                                        if (domain.getDomain().equalsIgnoreCase(userDomainName) && domain.getStatus()
                                                .equalsIgnoreCase("Verified")) {
                                            return true;
                                        }
                                        return false;
                                    }
                                })
                                .toBlocking()
                                .firstOrDefault((Domain) null);

                        // Default sender entry: the user's own address only when its domain is verified
                        final SMTPConfig defaultSmtp = new SMTPConfig();
                        defaultSmtp.setFromName(activeUser.getName());
                        // The id "0" marks this entry as the built-in default among the
                        // server-supplied configs.
                        defaultSmtp.setId("0");
                        // Without a verified domain for the user's host, the default entry sends
                        // from a fixed no-reply address instead of the user's own.
                        if (verifiedDomain == null) {
                            defaultSmtp.setFromEmail("noreply@mailer.example");
                        } else {
                            defaultSmtp.setFromEmail(userEmail);
                        }
                        // Inserts into the response's own list at index 0, so the default always
                        // comes first; e.g. two configs from the server become three, with the
                        // default at position 0 and the others shifted down by one.
                        smtpConfigRes.getSmtpConfigList().add(0, defaultSmtp);

                        SMTPConfigsResEvent configsResEvent = new SMTPConfigsResEvent();
                        configsResEvent.setSmtpConfigRes(smtpConfigRes);
                        configsResEvent.setUuid(uuid);
                        eventBus.post(configsResEvent);

                    }
                });
    }


    /**
     * Loads the e-mail accounts of userId and posts an EmailAccountsResEvent on the main thread;
     * it carries no uuid or user id, so listeners cannot tell concurrent calls apart.
     */
    public Subscription getEmailAccounts(String userId) {
        Observable<EmailAccountsRes> responseObservable = getWebService().getEmailAccounts(userId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        return responseObservable.subscribe(new ApiSubscriber<EmailAccountsRes>() {
            @Override
            public void onFailure(RestError restError) {
                EmailAccountsResEvent event = new EmailAccountsResEvent();
                event.setRestError(restError);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(EmailAccountsRes emailAccountsRes) {
                EmailAccountsResEvent event = new EmailAccountsResEvent();
                event.setEmailAccountsRes(emailAccountsRes);
                eventBus.post(event);
            }
        });
    }


    /**
     * moduleName arrives as a module id for the AppPreferences lookup and is then replaced by the
     * plural path segment the request uses; getModuleById must find a module, since its name is
     * read at once.
     */
    public Subscription searchEmails(final String uuid, String moduleName, String keyword, final int limit, final int pageNo) {
        final Module module = AppPreferences.getInstance().getModuleById(moduleName);
        // Pluralises the module name: "company" becomes "companies", any other name is lowercased
        // and suffixed with "s", e.g. "Deal" becomes "deals".
        moduleName = module.getModuleName().equals("company") ?
                "companies" :
                module.getModuleName().toLowerCase() + "s";

        Observable<SearchEmailRes> responseObservable = getWebService()
                .getEmailsByRecord(moduleName, keyword, limit, pageNo)
                .subscribeOn(rx.schedulers.Schedulers.io());

        return responseObservable.subscribe(new ApiSubscriber<SearchEmailRes>() {
            @Override
            public void onFailure(RestError restError) {
                SearchEmailResEvent event = new SearchEmailResEvent();
                event.setUuid(uuid);
                event.setRestError(restError);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(SearchEmailRes searchEmailRes) {
                // pageNo is echoed only on success, the same pattern as the thread listings, so
                // the listener can append pages in order.
                SearchEmailResEvent event = new SearchEmailResEvent();
                event.setUuid(uuid);
                event.setPageNo(pageNo);
                event.setSearchEmailRes(searchEmailRes);
                eventBus.post(event);
            }
        });

    }

    /**
     * Deletes a single e-mail with no folder, which makes deleteEmailInFolder choose the id-only
     * endpoint.
     */
    public Subscription deleteEmail(String emailId) {
        return deleteEmailInFolder(emailId, null);
    }

    /**
     * A null folder selects deleteEmailById; any other value, empty text included, selects
     * deleteEmailFromFolder. The DeleteEmailResEvent carries no id, so listeners cannot match it
     * to the e-mail that was removed.
     */
    public Subscription deleteEmailInFolder(String emailId, String folder) {
        // One e-mail of a thread: the caller passes the e-mail's id.
        Observable<DeleteEmailRes> deleteEmailResObservable = folder == null ? getWebService().deleteEmailById(emailId) : getWebService()
                .deleteEmailFromFolder(emailId, folder);

        deleteEmailResObservable = deleteEmailResObservable
                .subscribeOn(rx.schedulers.Schedulers.io());

        return deleteEmailResObservable.subscribe(new ApiSubscriber<DeleteEmailRes>() {

            @Override
            public void onFailure(RestError restError) {
                DeleteEmailResEvent event = new DeleteEmailResEvent();
                event.setRestError(restError);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(DeleteEmailRes deleteEmailRes) {
                DeleteEmailResEvent event = new DeleteEmailResEvent();
                event.setDeleteEmailRes(deleteEmailRes);
                eventBus.post(event);
            }
        });
    }

    /**
     * Always uses deleteEmailFromFolder with the given folder and observes on the main thread; it
     * posts the same DeleteEmailResEvent type as the other delete methods.
     */
    public Subscription permanentlyDeleteEmail(String emailId, String folder) {
        return getWebService().deleteEmailFromFolder(emailId, folder)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<DeleteEmailRes>() {

                    @Override
                    public void onFailure(RestError restError) {
                        DeleteEmailResEvent event = new DeleteEmailResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(DeleteEmailRes deleteEmailRes) {
                        DeleteEmailResEvent event = new DeleteEmailResEvent();
                        event.setDeleteEmailRes(deleteEmailRes);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Thread-level delete with no folder, which makes deleteEmailPermanentlyInFolder choose
     * markEmailThreadDeleted.
     */
    public Subscription deleteEmailPermanently(String emailId) {
        return deleteEmailPermanentlyInFolder(emailId, null);
    }

    /**
     * A null folder selects markEmailThreadDeleted; otherwise deleteEmailThread is called with the
     * folder. The result is posted without switching threads.
     */
    public Subscription deleteEmailPermanentlyInFolder(String emailId, String folder) {
        // A thread's delete: the caller passes the thread id.
        Observable<DeleteEmailRes> deleteEmailResObservable = folder == null ? getWebService().markEmailThreadDeleted(emailId) :
                getWebService().deleteEmailThread(emailId, folder);
        deleteEmailResObservable = deleteEmailResObservable.subscribeOn(rx.schedulers.Schedulers.io());

        return deleteEmailResObservable.subscribe(new ApiSubscriber<DeleteEmailRes>() {

            @Override
            public void onFailure(RestError restError) {
                DeleteEmailResEvent event = new DeleteEmailResEvent();
                event.setRestError(restError);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(DeleteEmailRes deleteEmailRes) {
                DeleteEmailResEvent event = new DeleteEmailResEvent();
                event.setDeleteEmailRes(deleteEmailRes);
                eventBus.post(event);
            }
        });
    }

    /**
     * Marks all given e-mails read in one request; on success the same id list is put into the
     * event, so listeners learn which rows the request named even though the response may not list
     * them.
     */
    public Subscription markEmailsRead(final List<String> emailIds) {
        BulkReadEmailReq req = new BulkReadEmailReq();
        req.setEmailIdList(emailIds);
        Observable<BulkReadEmailsRes> responseObservable = getWebService().bulkReadEmails(req)
                .subscribeOn(rx.schedulers.Schedulers.io());

        return responseObservable.subscribe(new ApiSubscriber<BulkReadEmailsRes>() {

            @Override
            public void onFailure(RestError restError) {
                // On failure the event carries no id list, so a listener cannot roll back specific
                // rows from the event alone.
                BulkEmailReadResEvent event = new BulkEmailReadResEvent();
                event.setRestError(restError);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(BulkReadEmailsRes bulkReadEmailsRes) {
                BulkEmailReadResEvent event = new BulkEmailReadResEvent();
                event.setEmailIdList(emailIds);
                event.setBulkReadEmailsRes(bulkReadEmailsRes);
                eventBus.post(event);
            }
        });
    }


    /**
     * Mirror of markEmailsRead through the unread endpoint, with the id list again echoed only in
     * the success event.
     */
    public Subscription markEmailsUnread(final List<String> emailIds) {
        BulkUnReadEmailReq req = new BulkUnReadEmailReq();
        req.setEmailIdList(emailIds);
        Observable<BulkUnReadEmailsRes> responseObservable = getWebService().bulkUnreadEmails(req)
                .subscribeOn(rx.schedulers.Schedulers.io());

        return responseObservable.subscribe(new ApiSubscriber<BulkUnReadEmailsRes>() {

            @Override
            public void onFailure(RestError restError) {
                BulkEmailUnReadResEvent event = new BulkEmailUnReadResEvent();
                event.setRestError(restError);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(BulkUnReadEmailsRes bulkUnReadEmailsRes) {
                BulkEmailUnReadResEvent event = new BulkEmailUnReadResEvent();
                event.setEmailIdList(emailIds);
                event.setBulkUnReadEmailsRes(bulkUnReadEmailsRes);
                eventBus.post(event);
            }
        });
    }

    /**
     * Deletes all given e-mails in one request and posts a BulkDeleteEmailResEvent; the ids go
     * into the event only on success.
     */
    public Subscription bulkDeleteEmails(final List<String> emailIds) {
        BulkDeleteEmailsReq req = new BulkDeleteEmailsReq();
        req.setEmailIdList(emailIds);
        Observable<BulkDeleteEmailsRes> responseObservable = getWebService().bulkDeleteEmails(req)
                .subscribeOn(rx.schedulers.Schedulers.io());

        return responseObservable.subscribe(new ApiSubscriber<BulkDeleteEmailsRes>() {
            @Override
            public void onFailure(RestError restError) {
                BulkDeleteEmailResEvent bulkDeleteEmailResEvent = new BulkDeleteEmailResEvent();
                bulkDeleteEmailResEvent.setRestError(restError);
                eventBus.post(bulkDeleteEmailResEvent);
            }

            @Override
            public void onSuccess(BulkDeleteEmailsRes o) {
                BulkDeleteEmailResEvent event = new BulkDeleteEmailResEvent();
                event.setBulkDeleteEmailsRes(o);
                event.setEmailIdList(emailIds);
                eventBus.post(event);
            }
        });
    }

    /**
     * Archives all given e-mails in one request and posts a BulkArchiveEmailResEvent, again
     * attaching the ids only on success.
     */
    public Subscription bulkArchiveEmails(final List<String> emailIds) {
        BulkArchiveEmailsReq req = new BulkArchiveEmailsReq();
        req.setEmailIdList(emailIds);
        Observable<BulkArchiveEmailsRes> responseObservable = getWebService().bulkArchiveEmails(req)
                .subscribeOn(rx.schedulers.Schedulers.io());

        return responseObservable.subscribe(new ApiSubscriber<BulkArchiveEmailsRes>() {

            @Override
            public void onFailure(RestError restError) {
                BulkArchiveEmailResEvent event = new BulkArchiveEmailResEvent();
                event.setRestError(restError);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(BulkArchiveEmailsRes bulkArchiveEmailsRes) {
                BulkArchiveEmailResEvent event = new BulkArchiveEmailResEvent();
                event.setBulkArchiveEmailsRes(bulkArchiveEmailsRes);
                event.setEmailIdList(emailIds);
                eventBus.post(event);
            }
        });
    }

    /**
     * Fetches details of one e-mail. Both paths put uuid and emailId into the event, so a failure
     * can still be matched to the e-mail it concerns.
     */
    public Subscription getEmailInfo(final String uuid, final String emailId) {
        Observable<EmailInfoRes> responseObservable = getWebService().getEmailInfo(emailId)
                .subscribeOn(rx.schedulers.Schedulers.io());

        return responseObservable.subscribe(new ApiSubscriber<EmailInfoRes>() {

            @Override
            public void onFailure(RestError restError) {
                EmailInfoResEvent event = new EmailInfoResEvent();
                event.setRestError(restError);
                event.setUuid(uuid);
                event.setEmailId(emailId);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(EmailInfoRes emailInfoRes) {
                EmailInfoResEvent event = new EmailInfoResEvent();
                event.setEmailInfoRes(emailInfoRes);
                event.setUuid(uuid);
                event.setEmailId(emailId);
                eventBus.post(event);
            }
        });
    }

    /**
     * Same event as getEmailInfo, but the details come from getAutomationEmailInfo with typeId in
     * front of the e-mail id.
     */
    public Subscription getEmailInfoInFolder(final String uuid, String typeId, final String emailId) {
        Observable<EmailInfoRes> responseObservable = getWebService().getAutomationEmailInfo(typeId, emailId)
                .subscribeOn(rx.schedulers.Schedulers.io());

        return responseObservable.subscribe(new ApiSubscriber<EmailInfoRes>() {

            @Override
            public void onFailure(RestError restError) {
                EmailInfoResEvent event = new EmailInfoResEvent();
                event.setRestError(restError);
                event.setUuid(uuid);
                event.setEmailId(emailId);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(EmailInfoRes emailInfoRes) {
                EmailInfoResEvent event = new EmailInfoResEvent();
                event.setEmailInfoRes(emailInfoRes);
                event.setUuid(uuid);
                event.setEmailId(emailId);
                eventBus.post(event);
            }
        });
    }


    /**
     * Moves many e-mails at once: toFolderId is passed as its own argument while the source folder
     * and the ids travel in the request body. The argument order here (from, to, ids) differs from
     * moveEmailToFolder (id, to, from).
     */
    public Subscription bulkMoveEmailsToFolder(String fromFolderId, String toFolderId, final List<String> emailIds) {
        BulkEmailMoveToFolderReq req = new BulkEmailMoveToFolderReq();
        req.setEmailIdList(emailIds);
        req.setFromFolderId(fromFolderId);
        Observable<BulkEmailMoveToFolderRes> responseObservable = getWebService().bulkMoveEmailsToFolder(toFolderId, req)
                .subscribeOn(rx.schedulers.Schedulers.io());

        return responseObservable.subscribe(new ApiSubscriber<BulkEmailMoveToFolderRes>() {

            @Override
            public void onFailure(RestError restError) {
                BulkEmailMoveToFolderResEvent event = new BulkEmailMoveToFolderResEvent();
                event.setRestError(restError);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(BulkEmailMoveToFolderRes bulkEmailMoveToFolderRes) {
                BulkEmailMoveToFolderResEvent event = new BulkEmailMoveToFolderResEvent();
                event.setBulkEmailMoveToFolderRes(bulkEmailMoveToFolderRes);
                event.setEmailIdList(emailIds);
                eventBus.post(event);
            }
        });
    }

    /**
     * Moves one e-mail: it reuses the bulk request type with only fromFolderId set, and emailId
     * and toFolderId are passed as separate arguments. The event carries no ids.
     */
    public Subscription moveEmailToFolder(String emailId, String toFolderId, String fromFolderId) {
        BulkEmailMoveToFolderReq req = new BulkEmailMoveToFolderReq();
        req.setFromFolderId(fromFolderId);
        Observable<EmailMoveToFolderRes> responseObservable = getWebService().moveEmailToFolder(emailId, toFolderId, req)
                .subscribeOn(rx.schedulers.Schedulers.io());

        return responseObservable.subscribe(new ApiSubscriber<EmailMoveToFolderRes>() {
            @Override
            public void onFailure(RestError restError) {
                EmailMoveToFolderResEvent event = new EmailMoveToFolderResEvent();
                event.setRestError(restError);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(EmailMoveToFolderRes emailMoveToFolderRes) {
                EmailMoveToFolderResEvent event = new EmailMoveToFolderResEvent();
                event.setEmailMoveToFolderRes(emailMoveToFolderRes);
                eventBus.post(event);
            }
        });
    }


    /**
     * Sends through a specific user's e-mail account; the multipart body and endpoint choice are
     * made in buildAndSendEmail.
     */
    public Subscription sendEmail(final String userId, final String emailAccountId, final List<FileInfo> filePaths, final
    SendEmailReq sendEmailReq, final boolean isImn) {
        return buildAndSendEmail(userId, emailAccountId, filePaths, sendEmailReq, isImn);
    }

    /**
     * Passes empty user and account ids, which makes buildAndSendEmail pick the account-less
     * endpoint.
     */
    public Subscription sendEmailWithoutAccount(final List<FileInfo> filePaths, final SendEmailReq sendEmailReq,
                                         final boolean isImn) {
        return buildAndSendEmail("", "", filePaths, sendEmailReq, isImn);
    }

    /**
     * Serialises sendEmailReq to JSON, packs it with the attachments as multipart parts and sends
     * it; the outcome is posted as a SendEmailResEvent on the thread the response is emitted on.
     */
    private Subscription buildAndSendEmail(final String userId, final String emailAccountId, final List<FileInfo> filePaths,
                                final SendEmailReq sendEmailReq, final boolean isImn) {
        // Converts the request to a Gson tree rather than a string so a field can be removed
        // before serialising.
        com.google.gson.JsonObject emailJsonObject = ApiGson.getInstance().getGson().toJsonTree(sendEmailReq).getAsJsonObject();

        // An unset schedule, null or empty, removes the scheduledDate key entirely so it is not
        // sent as an empty or null value.
        if (sendEmailReq.getScheduledDate() == null || sendEmailReq.getScheduledDate().equals("")) {
            emailJsonObject.remove("scheduledDate");
        }

        String emailJson = emailJsonObject.toString();

        // Part names must stay distinct because the map keeps one body per key.
        Map<String, RequestBody> partMap = new HashMap<>();
        Map.Entry<String, RequestBody> emailContentPart = PartFactory.createJsonPart("emailContent", emailJson);
        partMap.put(emailContentPart.getKey(), emailContentPart.getValue());
        // Each file becomes a part named by its position; e.g. two files produce "file0" and
        // "file1" next to "emailContent". A null or empty list sends only the JSON part.
        if (filePaths != null && filePaths.size() > 0) {
            for (int i = 0; i < filePaths.size(); i++) {
                String path = filePaths.get(i).getPath();
                Map.Entry<String, RequestBody> file = PartFactory.createFilePart("file" + i, path);
                partMap.put(file.getKey(), file.getValue());
            }
        }

        Observable<SendEmailRes> responseObservable;

        // If either id is null or empty the account-less sendEmailWithAttachments is used; only
        // when both are present does the request go through sendRawEmailWithAttachments for that
        // user and account.
        if (userId == null || userId.equals("") || emailAccountId == null || emailAccountId.equals("")) {
            responseObservable = getWebService().sendEmailWithAttachments(partMap, isImn);
        } else {
            responseObservable = getWebService().sendRawEmailWithAttachments(userId, emailAccountId, partMap, isImn);
        }

        final Subscription subscription = responseObservable
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<SendEmailRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        SendEmailResEvent event = new SendEmailResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(SendEmailRes sendEmailRes) {
                        SendEmailResEvent event = new SendEmailResEvent();
                        event.setSendEmailRes(sendEmailRes);
                        eventBus.post(event);
                    }
                });


        return subscription;
    }

    /**
     * Builds the same multipart body as buildAndSendEmail, including the scheduledDate removal and
     * the "file" plus index part names, but always sends through sendBulkEmailWithAttachments.
     */
    public Subscription sendEmailFromDefault(List<FileInfo> filePaths, SendEmailReq sendEmailReq, boolean isImn) {
        com.google.gson.JsonObject emailJsonObject = ApiGson.getInstance().getGson().toJsonTree(sendEmailReq).getAsJsonObject();


        if (sendEmailReq.getScheduledDate() == null || sendEmailReq.getScheduledDate().equals("")) {
            emailJsonObject.remove("scheduledDate");
        }

        String emailJson = emailJsonObject.toString();

        Map<String, RequestBody> partMap = new HashMap<>();
        Map.Entry<String, RequestBody> emailContentPart = PartFactory.createJsonPart("emailContent", emailJson);
        partMap.put(emailContentPart.getKey(), emailContentPart.getValue());
        if (filePaths != null && filePaths.size() > 0) {
            for (int i = 0; i < filePaths.size(); i++) {
                String path = filePaths.get(i).getPath();
                Map.Entry<String, RequestBody> file = PartFactory.createFilePart("file" + i, path);
                partMap.put(file.getKey(), file.getValue());
            }
        }

        Observable<SendEmailRes> responseObservable = getWebService().sendBulkEmailWithAttachments(partMap, isImn);

        return responseObservable
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<SendEmailRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        SendEmailResEvent event = new SendEmailResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(SendEmailRes sendEmailRes) {
                        SendEmailResEvent event = new SendEmailResEvent();
                        event.setSendEmailRes(sendEmailRes);
                        eventBus.post(event);
                    }
                });
    }


    /**
     * Synchronous recipient search: no scheduler is applied and toBlocking().first() waits, so the
     * calling thread blocks until the response arrives, and an error from the request is thrown to
     * the caller.
     */
    public List<EmailAddressContact> searchRecipients(String query) {
        List<EmailAddressContact> emailAddressContacts = getWebService()
                .searchEmailRecipients(query)
                .map(new rx.functions.Func1<SearchRecipientsRes, List<EmailAddressContact>>() {
                    @Override
                    public List<EmailAddressContact> call(SearchRecipientsRes searchRecipientsRes) {
                        // A response whose result is not a success yields an empty list rather
                        // than null, so callers can iterate without a null check.
                        if (searchRecipientsRes.getResult().isSuccess()) {

                            timber.log.Timber.d("Search Result Size :" + searchRecipientsRes.getEmailAddressContactList().size());

                            List<EmailAddressContact> emailAddressContacts = Observable.from(searchRecipientsRes
                                    .getEmailAddressContactList())
                                    .filter(new rx.functions.Func1<EmailAddressContact, Boolean>() {
                                        @Override
                                        public Boolean call(EmailAddressContact emailAddressContact) {
                                            // Contacts with an empty address are dropped; e.g.
                                            // three hits, one with an empty address, return a list
                                            // of two.
                                            if (!emailAddressContact.getAddress().equals("")) {
                                                return true;
                                            }
                                            return false;
                                        }
                                    })
                                    .toList()
                                    .toBlocking()
                                    .first();

                            return emailAddressContacts;
                        } else {
                            return new ArrayList<EmailAddressContact>();
                        }
                    }
                })
                .toBlocking()
                .first();
        return emailAddressContacts;
    }

    /**
     * Asynchronous counterpart of searchRecipients that posts the contacts in an
     * EmailAddressContactResEvent instead of returning them.
     */
    public Subscription getContactSuggestions(String query) {
        Observable<SearchRecipientsRes> responseObservable = getWebService()
                .searchEmailRecipients(query)
                .subscribeOn(rx.schedulers.Schedulers.io());

        return responseObservable.subscribe(new ApiSubscriber<SearchRecipientsRes>() {
            @Override
            public void onFailure(RestError restError) {
                EmailAddressContactResEvent event = new EmailAddressContactResEvent();
                event.setRestError(restError);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(SearchRecipientsRes searchRecipientsRes) {
                List<EmailAddressContact> emailAddressContacts = Observable.from(searchRecipientsRes
                        .getEmailAddressContactList())
                        .filter(new rx.functions.Func1<EmailAddressContact, Boolean>() {
                            @Override
                            public Boolean call(EmailAddressContact emailAddressContact) {
                                // Keeps only contacts that are not of type USER and whose address
                                // is not empty.
                                if (emailAddressContact.getContactType() != EmailAddressContact.ContactType.USER
                                        && !emailAddressContact.getAddress().equals("")) {
                                    return true;
                                }
                                return false;
                            }
                        })
                        .toList()
                        .toBlocking()
                        .first();


                EmailAddressContactResEvent event = new EmailAddressContactResEvent();
                event.setEmailAddressContacts(emailAddressContacts);
                eventBus.post(event);

            }
        });
    }

    /**
     * Copies the given server attachments into uploadDir and posts the resulting List of
     * FileAttachment directly on eventBus (not wrapped in an event class) on the main thread.
     */
    public Subscription uploadAttachments(final List<FileAttachment> files, final File uploadDir) {

        // FileUtils2.deleteAllFiles is called on uploadDir on the caller's thread, before the
        // downloads are subscribed.
        FileUtils2.deleteAllFiles(uploadDir);

        // Each attachment maps to its own download stream; failed downloads emit nothing, so the
        // posted list can be shorter than files.
        final Subscription subscription = Observable.from(files)
                .flatMap(new rx.functions.Func1<FileAttachment, Observable<FileAttachment>>() {
                    @Override
                    public Observable<FileAttachment> call(FileAttachment fileAttachment) {
                        return toDownloadObservable(fileAttachment);
                    }

                    public Observable<FileAttachment> toDownloadObservable(FileAttachment fileAttachment) {
                        return downloadAttachment(uploadDir, fileAttachment);
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .toList()
                .subscribe(new rx.functions.Action1<List<FileAttachment>>() {
                    @Override
                    public void call(List<FileAttachment> fileAttachments) {
                        postAttachments(fileAttachments);
                    }

                    public void postAttachments(List<FileAttachment> fileAttachments) {
                        eventBus.post(fileAttachments);
                    }
                });

        return subscription;
    }

    /**
     * Turns one server attachment into a local copy: download to uploadDir, drop failures, then
     * describe the file as a FileInfo and wrap it in a new FileAttachment. Every failure becomes a
     * null path, which the filter removes, so the stream then completes with no item.
     */
    private Observable<FileAttachment> downloadAttachment(final File uploadDir, final FileAttachment file) {
        return Observable.just(file)
                .map(new rx.functions.Func1<FileAttachment, String>() {
                    @Override
                    public String call(FileAttachment fileAttachment) {
                        return downloadToFile(fileAttachment);
                    }

                    public String downloadToFile(FileAttachment fileAttachment) {

                        okio.BufferedSource source = null;
                        okio.BufferedSink sink = null;

                        try {
                            // The target is uploadDir plus the attachment's file name; a name that
                            // resolves outside uploadDir returns null before any network call is
                            // made.
                            File file = getAttachmentFile(uploadDir, fileAttachment);
                            if (!isInsideDir(uploadDir, file)) {
                                return null;
                            }
                            String path = fileAttachment.getPath();
                            // A leading "/fe" is cut once before the path is used as an endpoint,
                            // e.g. "/fe/files/9" becomes "/files/9".
                            if (path.startsWith("/fe")) {
                                path = path.replaceFirst("/fe", "");
                            }
                            // getDownloadUrl signals any failure with an empty string, which is
                            // why the check below compares with "" rather than null.
                            String downloadableUrl = getDownloadUrl(path);
                            timber.log.Timber.e("downloadableUrl : " + downloadableUrl);
                            if (downloadableUrl.equals("")) {
                                return null;
                            }
                            // downloadFile returns null on any network failure or non-success
                            // status.
                            source = downloadFile(downloadableUrl);
                            if (source == null) {
                                return null;
                            }
                            // Streams the whole response body into the file; the finally block
                            // closes both ends whether this succeeds or throws.
                            sink = okio.Okio.buffer(okio.Okio.sink(file));
                            sink.writeAll(source);

                            return file.getAbsolutePath();
                        } catch (IOException e) {
                            return null;
                        } finally {
                            closeSource(source);
                            closeSink(sink);
                        }
                    }
                })
                .filter(new rx.functions.Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String filePath) {
                        return isNotNull(filePath);
                    }

                    // Removes the null paths left by failed downloads so the mapping steps below
                    // only see real files.
                    public Boolean isNotNull(String filePath) {
                        return (filePath != null);
                    }
                })
                .map(new rx.functions.Func1<String, FileInfo>() {
                    @Override
                    public FileInfo call(String filePath) {
                        return toFileInfo(filePath);
                    }

                    // Reads name, size and path from the file just written and looks up its MIME
                    // type from the path's extension.
                    public FileInfo toFileInfo(String filePath) {
                        File file = new File(filePath);
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.setFileName(file.getName());
                        fileInfo.setFileSize(file.length());
                        fileInfo.setPath(file.getPath());
                        fileInfo.setMimeType(getMimeType(filePath));
                        return fileInfo;
                    }
                })
                .map(new rx.functions.Func1<FileInfo, FileAttachment>() {
                    @Override
                    public FileAttachment call(FileInfo fileInfo) {
                        return toFileAttachment(fileInfo);
                    }

                    // Builds a new FileAttachment that points at the local copy, with its FileInfo
                    // attached.
                    public FileAttachment toFileAttachment(FileInfo fileInfo) {
                        File file = new File(fileInfo.getPath());
                        FileAttachment fileAttachment = new FileAttachment();
                        fileAttachment.setFileId("local"); //setting some dummy id
                        fileAttachment.setFileName(file.getName());
                        fileAttachment.setPath(file.getPath());
                        fileAttachment.setFileInfo(fileInfo);

                        return fileAttachment;
                    }
                });
    }

    /**
     * Derives the MIME type from the extension in url through Android's MimeTypeMap; the result is
     * null when no mapping is found.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Issues a plain GET for urlString and returns the open body source on a 2xx status; the
     * caller owns that source and must close it, which downloadAttachment does in finally.
     */
    private okio.BufferedSource downloadFile(String urlString) {
        Request request = new Request.Builder()
                .url(urlString)
                .build();

        // A new client with default settings is built for each download instead of
        // ApiClientFactory's default client used by getDownloadUrl.
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient
                .Builder()
                .build();

        Response response = null;
        try {
            // The call goes through FirebasePerfOkHttpClient.execute; an IOException is swallowed
            // and leaves response null, which the check below turns into null.
            response = FirebasePerfOkHttpClient.execute(client.newCall(request));
        } catch (IOException e) {
        }
        if (response != null && response.isSuccessful()) {
            return response.body().source();
        } else {
            if (response != null) {
                // A response with a failing status is closed here, since its body is never handed
                // on.
                response.close();
            }
            return null;
        }
    }

    /**
     * Asks the API for a direct download URL of endPoint and returns it, or "" on any failure. It
     * runs synchronously on the calling thread, which in downloadAttachment is the io scheduler.
     */
    public String getDownloadUrl(String endPoint) {
        String baseUrl = RetrofitProvider.getInstance().getBaseUrl();
        baseUrl += "/";
        String apiVersion = AppPreferences.getInstance().getApiVersion();
        // Example: base "B", API version "V" and endpoint "/files/9" give
        // "B/V/files/9?forceDownload=true".
        String urlString = baseUrl + apiVersion + endPoint + "?forceDownload=true";
        Request request = new Request.Builder()
                .url(urlString)
                .build();

        okhttp3.OkHttpClient client = ApiClientFactory.getInstance().getDefaultClient();
        Response response = null;
        try {
            response = FirebasePerfOkHttpClient.execute(client.newCall(request));
        } catch (IOException e) {
        }

        if (response != null && response.isSuccessful()) {
            String jsonResponse;
            try {
                // Reading the body as a string consumes and closes it, so only failing responses
                // need the explicit close below.
                jsonResponse = response.body().string();
                DownloadUrlRes urlRes = ApiGson.getInstance().getGson().fromJson(jsonResponse, DownloadUrlRes.class);
                // The URL is returned only when the parsed result reports success; otherwise
                // control falls through to "".
                if (urlRes.getResult().isSuccess()) {
                    return urlRes.getUrl();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (response != null) {
            response.close();
        }
        return "";
    }

    /**
     * Null-tolerant close that ignores IOException, so a failed close in downloadAttachment's
     * finally cannot replace the path already chosen as the result.
     */
    private void closeSource(okio.BufferedSource source) {
        if (source == null) {
            return;
        }
        try {
            source.close();
        } catch (IOException e) {
            //ignore
        }
    }

    /**
     * Same rule as closeSource for the file sink; closing it also writes out any bytes still
     * buffered.
     */
    private void closeSink(okio.BufferedSink sink) {
        if (sink == null) {
            return;
        }
        try {
            sink.close();
        } catch (IOException e) {
            //ignore
        }
    }


    /**
     * Uses the attachment's file name as given, so any separators or ".." parts in it are resolved
     * later by isInsideDir.
     */
    private File getAttachmentFile(File uploadDir, FileAttachment fileAttachment) {
        String name = fileAttachment.getFileName();
        return new File(uploadDir, name);
    }

    /**
     * Compares canonical paths, with ".." and links resolved. The separator is appended so a
     * sibling that shares the prefix is rejected: for dir "/data/up", "/data/up/a.pdf" passes,
     * while "/data/upper/a.pdf" and "/data/up/../a.pdf" do not.
     */
    private boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.startsWith(prefix);
    }


    /**
     * Loads the time zone list and posts a TimeZoneListResEvent without a uuid on the emitting
     * thread.
     */
    public Subscription getTimeZones() {
        Observable<TimeZoneListRes> timeZoneListResObservable = getWebService().getTimeZones()
                .subscribeOn(rx.schedulers.Schedulers.io());

        return timeZoneListResObservable.subscribe(new ApiSubscriber<TimeZoneListRes>() {
            @Override
            public void onFailure(RestError restError) {
                TimeZoneListResEvent event = new TimeZoneListResEvent();
                event.setRestError(restError);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(TimeZoneListRes timeZoneListRes) {
                TimeZoneListResEvent event = new TimeZoneListResEvent();
                event.setRes(timeZoneListRes);
                eventBus.post(event);
            }
        });
    }


    /**
     * Loads the template folders and posts an EmailTemplateFolderResEvent; listeners cannot tell
     * concurrent calls apart.
     */
    public Subscription getEmailTemplateFolders() {
        Observable<EmailTemplateFolderRes> emailTemplateFolderResObservable = getWebService().getEmailTemplateFolders()
                .subscribeOn(rx.schedulers.Schedulers.io());

        return emailTemplateFolderResObservable.subscribe(new ApiSubscriber<EmailTemplateFolderRes>() {
            @Override
            public void onFailure(RestError restError) {
                EmailTemplateFolderResEvent event = new EmailTemplateFolderResEvent();
                event.setRestError(restError);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(EmailTemplateFolderRes emailTemplateFolderRes) {
                EmailTemplateFolderResEvent event = new EmailTemplateFolderResEvent();
                event.setRes(emailTemplateFolderRes);
                eventBus.post(event);
            }
        });
    }


    /**
     * Loads the templates of folderId and posts an EmailTemplatesResEvent with the response or the
     * RestError.
     */
    public Subscription getEmailTemplates(String folderId, List<Integer> labels) {
        Observable<EmailTemplatesRes> emailTemplatesResObservable = getWebService().getEmailTemplatesInFolder(folderId)
                .subscribeOn(rx.schedulers.Schedulers.io());

        return emailTemplatesResObservable.subscribe(new ApiSubscriber<EmailTemplatesRes>() {
            @Override
            public void onFailure(RestError restError) {
                EmailTemplatesResEvent event = new EmailTemplatesResEvent();
                event.setRestError(restError);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(EmailTemplatesRes emailTemplatesRes) {
                EmailTemplatesResEvent event = new EmailTemplatesResEvent();
                event.setRes(emailTemplatesRes);
                eventBus.post(event);
            }
        });
    }

    /**
     * Renders a template preview, optionally merged with a record. The event is tagged with uuid
     * so several previews can be told apart.
     */
    public Subscription getEmailTemplatePreview(final String uuid, String templateId, String recordId, String recordType, String
            recordTypeId) {
        Observable<EmailTemplatePreviewRes> responseObservable;

        // When recordType is null or empty both recordType and recordTypeId are sent as null, so a
        // recordTypeId given on its own is dropped.
        if (recordType != null && !recordType.equals("")) {
            responseObservable = getWebService().getTemplatePreview(templateId, recordId, recordType, recordTypeId);
        } else {
            responseObservable = getWebService().getTemplatePreview(templateId, recordId, null, null);
        }

        responseObservable = responseObservable.subscribeOn(rx.schedulers.Schedulers.io());
        return responseObservable.subscribe(new ApiSubscriber<EmailTemplatePreviewRes>() {
            @Override
            public void onFailure(RestError restError) {
                EmailTemplatePreviewResEvent event = new EmailTemplatePreviewResEvent();
                event.setRestError(restError);
                event.setUuid(uuid);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(EmailTemplatePreviewRes emailTemplatePreviewRes) {
                EmailTemplatePreviewResEvent event = new EmailTemplatePreviewResEvent();
                event.setRes(emailTemplatePreviewRes);
                event.setUuid(uuid);
                eventBus.post(event);
            }
        });
    }


    /**
     * Preview by template id alone with the used-template flag set to true; it posts the same
     * event type as getEmailTemplatePreview, again tagged with uuid.
     */
    public Subscription getEmailTemplatePreviewByUuid(final String uuid, String templateId) {
        Observable<EmailTemplatePreviewRes> responseObservable;
        responseObservable = getWebService().getTemplatePreviewWithUsedTemplateFlag(templateId, true).subscribeOn(rx.schedulers.Schedulers.io());

        return responseObservable.subscribe(new ApiSubscriber<EmailTemplatePreviewRes>() {
            @Override
            public void onFailure(RestError restError) {
                EmailTemplatePreviewResEvent event = new EmailTemplatePreviewResEvent();
                event.setRestError(restError);
                event.setUuid(uuid);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(EmailTemplatePreviewRes emailTemplatePreviewRes) {
                EmailTemplatePreviewResEvent event = new EmailTemplatePreviewResEvent();
                event.setRes(emailTemplatePreviewRes);
                event.setUuid(uuid);
                eventBus.post(event);
            }
        });
    }

    /**
     * Loads the tracking log of an e-mail, identified by emailId and tracingId, and posts an
     * EmailTrackLogResEvent without any ids.
     */
    public Subscription getEmailTrackLog(String emailId, String tracingId) {
        Observable<TrackLogRes> trackLogObservable = getWebService().getEmailTrackingLogs(emailId, tracingId)
                .subscribeOn(rx.schedulers.Schedulers.io());

        return trackLogObservable.subscribe(new ApiSubscriber<TrackLogRes>() {

            @Override
            public void onFailure(RestError restError) {
                EmailTrackLogResEvent event = new EmailTrackLogResEvent();
                event.setRestError(restError);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(TrackLogRes res) {
                EmailTrackLogResEvent event = new EmailTrackLogResEvent();
                event.setRes(res);
                eventBus.post(event);
            }
        });
    }


    /**
     * Archives with no folder, which makes archiveEmailInFolder choose archiveEmailThreadById.
     */
    public Subscription archiveEmail(String emailId) {
        return archiveEmailInFolder(emailId, null);
    }

    /**
     * A null folder selects archiveEmailThreadById, otherwise archiveEmailThread with the folder;
     * the result is posted as an EmailArchiveResEvent without switching threads.
     */
    public Subscription archiveEmailInFolder(String emailId, String folder) {
        Observable<EmailArchiveRes> responseObservable = (folder == null) ? getWebService().archiveEmailThreadById(emailId) : getWebService()
                .archiveEmailThread(emailId, folder);

        return responseObservable.subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<EmailArchiveRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        EmailArchiveResEvent event = new EmailArchiveResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(EmailArchiveRes emailArchiveRes) {
                        EmailArchiveResEvent event = new EmailArchiveResEvent();
                        event.setRes(emailArchiveRes);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Requests pingUrl as a raw fetch and discards the outcome: both callbacks are empty and
     * nothing is posted, so callers learn nothing about success.
     */
    public Subscription sendEmailTrackingPing(String pingUrl) {
        Observable<ResponseBody> responseObservable = getWebService().fetchByUrlRaw(pingUrl)
                .subscribeOn(rx.schedulers.Schedulers.io());

        return responseObservable.subscribe(new ApiSubscriber<ResponseBody>() {
            @Override
            public void onFailure(RestError restError) {

            }

            @Override
            public void onSuccess(ResponseBody responseBody) {

            }
        });
    }

    /**
     * Receiver for getSmtpConfigs; onResult is called once per request on the main thread, with
     * either the configs or the RestError set in the event.
     */
    public interface SmtpConfigsCallback {
        void onResult(SMTPConfigsResEvent configsResEvent);
    }
}
