package com.zalbezo.salesmate.webservices.api;

import android.webkit.MimeTypeMap;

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

import okhttp3.aa;
import okhttp3.ab;
import okhttp3.ac;
import okhttp3.ad;

import org.json.JSONException;
import org.json.JSONObject;

import rx.e_2;
import rx.l;

/**
 * One shared instance makes every API request for email, folders, templates and attachments. Most
 * methods report back by posting a ...ResEvent to eventBus. Where a uuid is passed, it is copied
 * onto the event so callers can match responses to their own requests.
 */
public class EmailService extends BaseAuthService {

    private static EmailService instance;

    /**
     * The instance is created on first use and reused afterwards; the null check has no lock.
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
     * userId comes from the stored login response, which must be present. Success and failure are
     * both posted as EmailSignaturePlacementEvent.
     */
    public l updateSignaturePlacement(String placement) {
        final String userId = AppPreferences.getInstance().getLoginRes().getId();

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("emailSignaturePlacement", placement);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ab body = PartFactory.createJsonBody(jsonObject.toString());
        e_2<EmailSignaturePlacementRes> responseObservable = getWebService().g(userId, body)
                .b(rx.g.a_2.c())
                .a(rx.a.b.a_2.a());

        return responseObservable.b(new ApiSubscriber<EmailSignaturePlacementRes>() {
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
     * uuid tags both outcomes so the requesting screen can ignore other callers' events. pageNo is
     * set only on success and is not used in the request itself.
     */
    public l getEmailThread(final String uuid, final String folderId, final int pageSize, final int pageOffset, final int pageNo) {
        e_2<EmailThreadRes> responseObservable = getWebService().b(folderId, pageSize, pageOffset)
                .b(rx.g.a_2.c());

        return responseObservable.b(new ApiSubscriber<EmailThreadRes>() {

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
     * Same event and tagging as getEmailThread. pageNo is again attached only on success.
     */
    public l getFilteredEmailThread(final String uuid, final String typeId, final int pageSize, final int pageOffset, final int pageNo) {
        e_2<EmailThreadRes> responseObservable = getWebService().a(typeId, false, pageSize, pageOffset)
                .b(rx.g.a_2.c());

        return responseObservable.b(new ApiSubscriber<EmailThreadRes>() {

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
     * Same event and tagging as getEmailThread, so subscribers cannot tell which of the three
     * requests produced an event.
     */
    public l getEmailThreadsForFolder(final String uuid, final String folderId, final int pageSize, final int
            pageOffset, final int pageNo) {
        e_2<EmailThreadRes> responseObservable = getWebService().a(pageSize, pageOffset, folderId)
                .b(rx.g.a_2.c());

        return responseObservable.b(new ApiSubscriber<EmailThreadRes>() {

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
     * Requests the email thread and its attached deal separately and posts them together in one
     * EmailWithAttachedDealResEvent tagged with uuid.
     */
    public l getEmailWithAttachedDeal(final String uuid, final String emailId, final String pipelineId) {
        e_2<EmailThreadRes> emailObservable = getWebService().h(emailId, pipelineId)
                .b(rx.g.a_2.c());

        e_2<AttachedDealRes> emailWithDealObservable = getWebService().w(emailId)
                .b(rx.g.a_2.c());

        class EmailWithDeal {
            boolean success = false;
            EmailThreadRes thread;
            AttachedDealRes deal;
        }

        final EmailWithDeal result = new EmailWithDeal();

        // The function receives both responses at once. It fills the shared result only when both
        // report success; otherwise it returns result unchanged.
        e_2<EmailWithDeal> zipped = e_2.a(emailObservable, emailWithDealObservable,
                new rx.b.f<EmailThreadRes, AttachedDealRes, EmailWithDeal>() {
                    @Override
                    public EmailWithDeal call(EmailThreadRes emailThreadRes, AttachedDealRes attachedDealRes) {
                        if (emailThreadRes.getResult().isSuccess() && attachedDealRes.getResult().isSuccess()) {
                            result.deal = attachedDealRes;
                            result.thread = emailThreadRes;
                            result.success = true;
                        }
                        return result;
                    }
                });

        return zipped
                .a(rx.a.b.a_2.a())
                .b(new ApiSubscriber<EmailWithDeal>() {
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

    public l getSequenceAttachedDeal(final String uuid, final String sequenceId, String emailId) {
        e_2<AttachedDealRes> attachedDealResObservable = getWebService().i(sequenceId, emailId)
                .b(rx.g.a_2.c())
                .a(rx.a.b.a_2.a());

        return attachedDealResObservable.b(new ApiSubscriber<AttachedDealRes>() {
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

    public l getEmailFolders() {
        return getEmailFolders("");
    }

    /**
     * The uuid is copied onto the event in both outcomes. The no-argument overload tags events
     * with "".
     */
    public l getEmailFolders(final String uuid) {
        e_2<EmailFoldersRes> responseObservable = getWebService().g()
                .b(rx.g.a_2.c());

        return responseObservable.b(new ApiSubscriber<EmailFoldersRes>() {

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
     * Delivers the result to the given callback instead of the event bus. callback must not be
     * null.
     */
    public l getSmtpConfigs(final SmtpConfigsCallback callback) {
        return getWebService().h()
                .b(rx.g.a_2.c())
                .a(rx.a.b.a_2.a())
                .b(new ApiSubscriber<SMTPConfigRes>() {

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
     * Same request as getSmtpConfigs, but posts to the event bus tagged with uuid instead of
     * calling back.
     */
    public l getSmtpConfigsByUuid(final String uuid) {
        return getWebService().h()
                .b(rx.g.a_2.c())
                .b(new ApiSubscriber<SMTPConfigRes>() {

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
     * The domain list and the user's SMTP configs are requested together and combined into one
     * SMTPConfigsResEvent tagged with uuid. A default sender entry is prepended to the configs.
     */
    public l getSmtpConfigForUser(final String uuid, final String id) {
        e_2<DomainRes> domainReqObservable = getWebService().z();

        e_2<SMTPConfigRes> smtpPopulationObservable = getWebService().x(id);

        class DomainSmtpData {
            DomainRes domainRes;
            SMTPConfigRes smtpConfigRes;
            boolean success;
        }

        // The function receives both responses together. success is set only when both results
        // report success; otherwise domainRes and smtpConfigRes stay null.
        e_2<DomainSmtpData> zipped = e_2.a(domainReqObservable, smtpPopulationObservable, new rx.b.f<DomainRes, SMTPConfigRes,
                DomainSmtpData>() {
            @Override
            public DomainSmtpData call(DomainRes domainRes, SMTPConfigRes smtpConfigRes) {
                DomainSmtpData data = new DomainSmtpData();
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

        return zipped
                .b(rx.g.a_2.c())
                .a(rx.a.b.a_2.a())
                .b(new ApiSubscriber<DomainSmtpData>() {
                    @Override
                    public void onFailure(RestError restError) {
                        SMTPConfigsResEvent configsResEvent = new SMTPConfigsResEvent();
                        configsResEvent.setRestError(restError);
                        configsResEvent.setUuid(uuid);
                        eventBus.post(configsResEvent);
                    }

                    @Override
                    public void onSuccess(DomainSmtpData domainSmtpData) {
                        final SMTPConfigRes smtpConfigRes = domainSmtpData.smtpConfigRes;
                        final DomainRes domainRes = domainSmtpData.domainRes;

                        // id must match an active user stored in AppPreferences, because name and
                        // email are read from it without a null check.
                        final ActiveUser activeUser = AppPreferences.getInstance().getActiveUserById(id);
                        final String userEmail = activeUser.getEmail();
                        final String userDomainName = userEmail.split("@")[1];

                        // Both the domain name and the status "Verified" are compared ignoring
                        // case. Only a domain matching both lets the default entry use the user's
                        // own address.
                        final Domain verifiedDomain = e_2.a(domainRes.getDomains())
                                .b(new rx.b.e<Domain, Boolean>() {

                                    @Override
                                    public Boolean call(Domain domain) {
                                        if (domain.getDomain().equalsIgnoreCase(userDomainName) && domain.getStatus()
                                                .equalsIgnoreCase("Verified")) {
                                            return true;
                                        }
                                        return false;
                                    }
                                })
                                .j()
                                .a((Domain) null);

                        // Default sender entry: the user's own address only when its domain is verified
                        final SMTPConfig defaultSmtp = new SMTPConfig();
                        defaultSmtp.setFromName(activeUser.getName());
                        defaultSmtp.setId("0");
                        // With no verified match, the default entry sends from the fixed no-reply
                        // address, and the user's own address is not offered.
                        if (verifiedDomain == null) {
                            defaultSmtp.setFromEmail("noreply@mailer.example");
                        } else {
                            defaultSmtp.setFromEmail(userEmail);
                        }
                        // Inserted at index 0 of the response's own list, so the default entry,
                        // with id "0", comes first in what subscribers receive. The list is
                        // changed in place rather than copied.
                        smtpConfigRes.getSmtpConfigList().add(0, defaultSmtp);

                        SMTPConfigsResEvent configsResEvent = new SMTPConfigsResEvent();
                        configsResEvent.setSmtpConfigRes(smtpConfigRes);
                        configsResEvent.setUuid(uuid);
                        eventBus.post(configsResEvent);

                    }
                });
    }


    /**
     * Posts an EmailAccountsResEvent for both outcomes, with no uuid tag.
     */
    public l getEmailAccounts(String userId) {
        e_2<EmailAccountsRes> responseObservable = getWebService().y(userId)
                .b(rx.g.a_2.c())
                .a(rx.a.b.a_2.a());

        return responseObservable.b(new ApiSubscriber<EmailAccountsRes>() {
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
     * pageNo is sent with the request and also copied onto the success event, so results can be
     * placed by page.
     */
    public l searchEmails(String moduleName, String keyword, final int limit, final int pageNo) {
        // The id must resolve to a stored module, because getModuleName is called on the result
        // without a null check.
        final Module module = AppPreferences.getInstance().getModuleById(moduleName);
        // The incoming moduleName is used as a module id for the lookup and then replaced by the
        // plural path name. The "company" check is exact-case and gives "companies". Any other
        // name is lowercased and gets an "s", e.g. "Deal" gives "deals".
        moduleName = module.getModuleName().equals("company") ?
                "companies" :
                module.getModuleName().toLowerCase() + "s";

        e_2<SearchEmailRes> responseObservable = getWebService()
                .c(moduleName, keyword, limit, pageNo)
                .b(rx.g.a_2.c());

        return responseObservable.b(new ApiSubscriber<SearchEmailRes>() {
            @Override
            public void onFailure(RestError restError) {
                SearchEmailResEvent event = new SearchEmailResEvent();
                event.setRestError(restError);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(SearchEmailRes searchEmailRes) {
                SearchEmailResEvent event = new SearchEmailResEvent();
                event.setPageNo(pageNo);
                event.setSearchEmailRes(searchEmailRes);
                eventBus.post(event);
            }
        });

    }

    public l deleteEmail(String emailId) {
        return deleteEmailInFolder(emailId, null);
    }

    /**
     * Only null selects the request without a folder; an empty string still goes to the folder
     * variant.
     */
    public l deleteEmailInFolder(String emailId, String folder) {
        e_2<DeleteEmailRes> deleteEmailResObservable = folder == null ? getWebService().t(emailId) :
                getWebService().d(emailId, folder);

        deleteEmailResObservable = deleteEmailResObservable
                .b(rx.g.a_2.c());

        return deleteEmailResObservable.b(new ApiSubscriber<DeleteEmailRes>() {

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

    public l permanentlyDeleteEmail(String emailId, String folder) {
        return getWebService().f(emailId, folder)
                .b(rx.g.a_2.c())
                .a(rx.a.b.a_2.a())
                .b(new ApiSubscriber<DeleteEmailRes>() {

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

    public l deleteEmailPermanently(String emailId) {
        return deleteEmailPermanentlyInFolder(emailId, null);
    }

    /**
     * Only null selects the request without a folder; an empty string still goes to the folder
     * variant.
     */
    public l deleteEmailPermanentlyInFolder(String emailId, String folder) {
        e_2<DeleteEmailRes> deleteEmailResObservable = folder == null ? getWebService().u(emailId) : getWebService()
                .e(emailId, folder);
        deleteEmailResObservable = deleteEmailResObservable.b(rx.g.a_2.c());

        return deleteEmailResObservable.b(new ApiSubscriber<DeleteEmailRes>() {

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
     * The id list is copied onto the success event so subscribers know which emails were marked.
     * It is not set on failure events.
     */
    public l markEmailsRead(final List<String> emailIds) {
        BulkReadEmailReq req = new BulkReadEmailReq();
        req.setEmailIdList(emailIds);
        e_2<BulkReadEmailsRes> responseObservable = getWebService().a(req)
                .b(rx.g.a_2.c());

        return responseObservable.b(new ApiSubscriber<BulkReadEmailsRes>() {

            @Override
            public void onFailure(RestError restError) {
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
     * As in markEmailsRead, the id list is attached only to the success event.
     */
    public l markEmailsUnread(final List<String> emailIds) {
        BulkUnReadEmailReq req = new BulkUnReadEmailReq();
        req.setEmailIdList(emailIds);
        e_2<BulkUnReadEmailsRes> responseObservable = getWebService().a(req)
                .b(rx.g.a_2.c());

        return responseObservable.b(new ApiSubscriber<BulkUnReadEmailsRes>() {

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

    public l bulkDeleteEmails(final List<String> emailIds) {
        BulkDeleteEmailsReq req = new BulkDeleteEmailsReq();
        req.setEmailIdList(emailIds);
        e_2<BulkDeleteEmailsRes> responseObservable = getWebService().a(req)
                .b(rx.g.a_2.c());

        return responseObservable.b(new ApiSubscriber<BulkDeleteEmailsRes>() {
            @Override
            public void onFailure(RestError restError) {
                BulkDeleteEmailResEvent bulkDeleteEmailResEvent = new BulkDeleteEmailResEvent();
                bulkDeleteEmailResEvent.setRestError(restError);
            }

            @Override
            public void onSuccess(BulkDeleteEmailsRes o) {
                BulkDeleteEmailResEvent event = new BulkDeleteEmailResEvent();
                event.setBulkDeleteEmailsRes(o);
                event.setEmailIdList(emailIds);
            }
        });
    }

    public l bulkArchiveEmails(final List<String> emailIds) {
        BulkArchiveEmailsReq req = new BulkArchiveEmailsReq();
        req.setEmailIdList(emailIds);
        e_2<BulkArchiveEmailsRes> responseObservable = getWebService().a(req)
                .b(rx.g.a_2.c());

        return responseObservable.b(new ApiSubscriber<BulkArchiveEmailsRes>() {

            @Override
            public void onFailure(RestError restError) {
                BulkArchiveEmailResEvent event = new BulkArchiveEmailResEvent();
                event.setRestError(restError);
            }

            @Override
            public void onSuccess(BulkArchiveEmailsRes bulkArchiveEmailsRes) {
                BulkArchiveEmailResEvent event = new BulkArchiveEmailResEvent();
                event.setBulkArchiveEmailsRes(bulkArchiveEmailsRes);
                event.setEmailIdList(emailIds);
            }
        });
    }

    /**
     * Both outcomes carry uuid and emailId, so a failure can be matched to the email that was
     * requested.
     */
    public l getEmailInfo(final String uuid, final String emailId) {
        e_2<EmailInfoRes> responseObservable = getWebService().v(emailId)
                .b(rx.g.a_2.c());

        return responseObservable.b(new ApiSubscriber<EmailInfoRes>() {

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
     * Same event and tagging as getEmailInfo. typeId only selects the request variant.
     */
    public l getEmailInfoInFolder(final String uuid, String typeId, final String emailId) {
        e_2<EmailInfoRes> responseObservable = getWebService().g(typeId, emailId)
                .b(rx.g.a_2.c());

        return responseObservable.b(new ApiSubscriber<EmailInfoRes>() {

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
     * Only the source folder and email ids go in the body; the target folder is passed separately.
     */
    public l bulkMoveEmailsToFolder(String fromFolderId, String toFolderId, final List<String> emailIds) {
        BulkEmailMoveToFolderReq req = new BulkEmailMoveToFolderReq();
        req.setEmailIdList(emailIds);
        req.setFromFolderId(fromFolderId);
        e_2<BulkEmailMoveToFolderRes> responseObservable = getWebService().a(toFolderId, req)
                .b(rx.g.a_2.c());

        return responseObservable.b(new ApiSubscriber<BulkEmailMoveToFolderRes>() {

            @Override
            public void onFailure(RestError restError) {
                BulkEmailMoveToFolderResEvent event = new BulkEmailMoveToFolderResEvent();
                event.setRestError(restError);
            }

            @Override
            public void onSuccess(BulkEmailMoveToFolderRes bulkEmailMoveToFolderRes) {
                BulkEmailMoveToFolderResEvent event = new BulkEmailMoveToFolderResEvent();
                event.setBulkEmailMoveToFolderRes(bulkEmailMoveToFolderRes);
                event.setEmailIdList(emailIds);
            }
        });
    }

    /**
     * The request body carries only the source folder; the email and target folder are passed
     * separately.
     */
    public l moveEmailToFolder(String emailId, String toFolderId, String fromFolderId) {
        BulkEmailMoveToFolderReq req = new BulkEmailMoveToFolderReq();
        req.setFromFolderId(fromFolderId);
        e_2<EmailMoveToFolderRes> responseObservable = getWebService().a(emailId, toFolderId, req)
                .b(rx.g.a_2.c());

        return responseObservable.b(new ApiSubscriber<EmailMoveToFolderRes>() {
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


    public l sendEmail(final String userId, final String emailAccountId, final List<FileInfo> filePaths, final
    SendEmailReq sendEmailReq, final boolean isImn) {
        return buildAndSendEmail(userId, emailAccountId, filePaths, sendEmailReq, isImn);
    }

    public l sendEmailWithoutAccount(final List<FileInfo> filePaths, final SendEmailReq sendEmailReq,
                                         final boolean isImn) {
        return buildAndSendEmail("", "", filePaths, sendEmailReq, isImn);
    }

    /**
     * Shared by sendEmail and sendEmailWithoutAccount. Builds the multipart body and posts a
     * SendEmailResEvent either way.
     */
    private l buildAndSendEmail(final String userId, final String emailAccountId, final List<FileInfo> filePaths,
                                final SendEmailReq sendEmailReq, final boolean isImn) {
        com.google.gson.n emailJsonObject = ApiGson.getInstance().getGson().a(sendEmailReq).l();

        // A null or empty scheduledDate removes the key from the JSON entirely, so the request
        // never carries an empty date.
        if (sendEmailReq.getScheduledDate() == null || sendEmailReq.getScheduledDate().equals("")) {
            emailJsonObject.a("scheduledDate");
        }

        String emailJson = emailJsonObject.toString();

        Map<String, ab> partMap = new HashMap<>();
        Map.Entry<String, ab> emailContentPart = PartFactory.createJsonPart("emailContent", emailJson);
        partMap.put(emailContentPart.getKey(), emailContentPart.getValue());
        // Files are sent as parts "file0", "file1", … in list order, next to the "emailContent"
        // JSON part. A null or empty list sends only the JSON part.
        if (filePaths != null && filePaths.size() > 0) {
            for (int i = 0; i < filePaths.size(); i++) {
                String path = filePaths.get(i).getPath();
                Map.Entry<String, ab> file = PartFactory.createFilePart("file" + i, path);
                partMap.put(file.getKey(), file.getValue());
            }
        }

        e_2<SendEmailRes> responseObservable;

        // A null or empty userId or emailAccountId selects the request without account parameters.
        // sendEmailWithoutAccount relies on this by passing "".
        if (userId == null || userId.equals("") || emailAccountId == null || emailAccountId.equals("")) {
            responseObservable = getWebService().a(partMap, isImn);
        } else {
            responseObservable = getWebService().a(userId, emailAccountId, partMap, isImn);
        }

        final l subscription = responseObservable
                .b(rx.g.a_2.c())
                .b(new ApiSubscriber<SendEmailRes>() {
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
     * Builds the same multipart body as buildAndSendEmail, with the same scheduledDate and "fileN"
     * rules, but always uses the separate default-sender request.
     */
    public l sendEmailFromDefault(List<FileInfo> filePaths, SendEmailReq sendEmailReq, boolean isImn) {
        com.google.gson.n emailJsonObject = ApiGson.getInstance().getGson().a(sendEmailReq).l();


        if (sendEmailReq.getScheduledDate() == null || sendEmailReq.getScheduledDate().equals("")) {
            emailJsonObject.a("scheduledDate");
        }

        String emailJson = emailJsonObject.toString();

        Map<String, ab> partMap = new HashMap<>();
        Map.Entry<String, ab> emailContentPart = PartFactory.createJsonPart("emailContent", emailJson);
        partMap.put(emailContentPart.getKey(), emailContentPart.getValue());
        if (filePaths != null && filePaths.size() > 0) {
            for (int i = 0; i < filePaths.size(); i++) {
                String path = filePaths.get(i).getPath();
                Map.Entry<String, ab> file = PartFactory.createFilePart("file" + i, path);
                partMap.put(file.getKey(), file.getValue());
            }
        }

        e_2<SendEmailRes> responseObservable = getWebService().b(partMap, isImn);

        return responseObservable
                .b(rx.g.a_2.c())
                .b(new ApiSubscriber<SendEmailRes>() {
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
     * Returns the list directly instead of posting an event, so the caller waits for the request.
     * A result that reports failure gives an empty list. Contacts with an empty address are
     * removed.
     */
    public List<EmailAddressContact> searchRecipients(String query) {
        List<EmailAddressContact> emailAddressContacts = getWebService()
                .z(query)
                .d(new rx.b.e<SearchRecipientsRes, List<EmailAddressContact>>() {
                    @Override
                    public List<EmailAddressContact> call(SearchRecipientsRes searchRecipientsRes) {
                        if (searchRecipientsRes.getResult().isSuccess()) {

                            d.a.a_2.a("Search Result Size :" + searchRecipientsRes.getEmailAddressContactList().size());

                            List<EmailAddressContact> emailAddressContacts = e_2.a(searchRecipientsRes
                                    .getEmailAddressContactList())
                                    .b(new rx.b.e<EmailAddressContact, Boolean>() {
                                        @Override
                                        public Boolean call(EmailAddressContact emailAddressContact) {
                                            // getAddress must not be null, because equals is
                                            // called on it directly.
                                            if (!emailAddressContact.getAddress().equals("")) {
                                                return true;
                                            }
                                            return false;
                                        }
                                    })
                                    .k()
                                    .j()
                                    .a();

                            return emailAddressContacts;
                        } else {
                            return new ArrayList<EmailAddressContact>();
                        }
                    }
                })
                .j()
                .a();
        return emailAddressContacts;
    }

    public l getContactSuggestions(String query) {
        e_2<SearchRecipientsRes> responseObservable = getWebService()
                .z(query)
                .b(rx.g.a_2.c());

        return responseObservable.b(new ApiSubscriber<SearchRecipientsRes>() {
            @Override
            public void onFailure(RestError restError) {
                EmailAddressContactResEvent event = new EmailAddressContactResEvent();
                event.setRestError(restError);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(SearchRecipientsRes searchRecipientsRes) {
                // Unlike searchRecipients, this also drops contacts of type USER. Entries with an
                // empty address are removed as well.
                List<EmailAddressContact> emailAddressContacts = e_2.a(searchRecipientsRes
                        .getEmailAddressContactList())
                        .b(new rx.b.e<EmailAddressContact, Boolean>() {
                            @Override
                            public Boolean call(EmailAddressContact emailAddressContact) {
                                if (emailAddressContact.getContactType() != EmailAddressContact.ContactType.USER
                                        && !emailAddressContact.getAddress().equals("")) {
                                    return true;
                                }
                                return false;
                            }
                        })
                        .k()
                        .j()
                        .a();


                EmailAddressContactResEvent event = new EmailAddressContactResEvent();
                event.setEmailAddressContacts(emailAddressContacts);
                eventBus.post(event);

            }
        });
    }

    /**
     * Empties uploadDir before anything is downloaded, so files from an earlier call are removed
     * even if this call later fails. Attachments whose download fails are dropped, so the posted
     * list can be shorter than files. It is posted to eventBus as a plain List<FileAttachment>,
     * not as a ...ResEvent.
     */
    public l uploadAttachments(final List<FileAttachment> files, final File uploadDir) {

        FileUtils2.deleteAllFiles(uploadDir);

        final l subscription = e_2.a(files)
                .c(new rx.b.e<FileAttachment, e_2<FileAttachment>>() {
                    @Override
                    public e_2<FileAttachment> call(FileAttachment fileAttachment) {
                        return toDownloadObservable(fileAttachment);
                    }

                    public e_2<FileAttachment> toDownloadObservable(FileAttachment fileAttachment) {
                        return downloadAttachment(uploadDir, fileAttachment);
                    }
                })
                .b(rx.g.a_2.c())
                .a(rx.a.b.a_2.a())
                .k()
                .a(new rx.b.b_2<List<FileAttachment>>() {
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
     * Wraps one attachment. If the download fails, the null filter leaves nothing for the later
     * steps, so no FileAttachment is produced for it. On success, the file is re-described from
     * disk: its name, length, path and MIME type.
     */
    private e_2<FileAttachment> downloadAttachment(final File uploadDir, final FileAttachment file) {
        return e_2.a(file)
                .d(new rx.b.e<FileAttachment, String>() {
                    @Override
                    public String call(FileAttachment fileAttachment) {
                        return downloadToFile(fileAttachment);
                    }

                    public String downloadToFile(FileAttachment fileAttachment) {

                        c.e source = null;
                        c.d_2 sink = null;

                        try {
                            // If getCanonicalPath fails inside isInsideDir, the IOException lands
                            // in the catch below and this attachment yields null.
                            File file = getAttachmentFile(uploadDir, fileAttachment);
                            // The file name comes from the attachment as-is, so a name like
                            // "../../x" would resolve outside uploadDir. Such entries are skipped
                            // by returning null, and later steps drop null results.
                            if (!isInsideDir(uploadDir, file)) {
                                return null;
                            }
                            String path = fileAttachment.getPath();
                            // Only a leading "/fe" is removed, once, before the path is used as an
                            // endpoint. For example, "/fe/files/9" becomes "/files/9", while
                            // "/files/fe" is left unchanged.
                            if (path.startsWith("/fe")) {
                                path = path.replaceFirst("/fe", "");
                            }
                            String downloadableUrl = getDownloadUrl(path);
                            d.a.a_2.c("downloadableUrl : " + downloadableUrl);
                            // getDownloadUrl returns "" for every failure: a thrown call, a failed
                            // response, a failed result or a read error. An empty string is
                            // therefore the only failure signal here.
                            if (downloadableUrl.equals("")) {
                                return null;
                            }
                            source = downloadFile(downloadableUrl);
                            if (source == null) {
                                return null;
                            }
                            sink = c.l.a(c.l.b(file));
                            sink.a(source);

                            return file.getAbsolutePath();
                        } catch (IOException e) {
                            return null;
                        } finally {
                            closeSource(source);
                            closeSink(sink);
                        }
                    }
                })
                .b(new rx.b.e<String, Boolean>() {
                    @Override
                    public Boolean call(String filePath) {
                        return isNotNull(filePath);
                    }

                    public Boolean isNotNull(String filePath) {
                        return (filePath != null);
                    }
                })
                .d(new rx.b.e<String, FileInfo>() {
                    @Override
                    public FileInfo call(String filePath) {
                        return toFileInfo(filePath);
                    }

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
                .d(new rx.b.e<FileInfo, FileAttachment>() {
                    @Override
                    public FileAttachment call(FileInfo fileInfo) {
                        return toFileAttachment(fileInfo);
                    }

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
     * Returns null when the name has no extension the platform recognizes. Callers receive that
     * null as the FileInfo MIME type.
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
     * Two-step download, part two. Returns null when the call throws or the response check fails.
     * Otherwise it returns the body's source, which the caller must close; downloadToFile does
     * this through closeSource.
     */
    private c.e downloadFile(String urlString) {
        aa request = new aa.a_2()
                .a(urlString)
                .b();

        okhttp3.x client = new okhttp3.x
                .a_2()
                .b();

        ac response = null;
        try {
            response = FirebasePerfOkHttpClient.execute(client.a(request));
        } catch (IOException e) {
        }
        if (response != null && response.d()) {
            return response.h().source();
        } else {
            return null;
        }
    }

    /**
     * Two-step download, part one. This asks the API for the real file URL and parses the body as
     * DownloadUrlRes. It returns urlRes.getUrl() only when the result reports success; otherwise
     * it returns "".
     */
    public String getDownloadUrl(String endPoint) {
        String baseUrl = RetrofitProvider.getInstance().getBaseUrl();
        baseUrl += "/";
        String apiVersion = AppPreferences.getInstance().getApiVersion();
        // The endpoint is appended straight after the API version with no separator, so it must
        // begin with "/". For example, base "<base>", version "v3" and endpoint "/files/7" give
        // "<base>/v3/files/7?forceDownload=true".
        String urlString = baseUrl + apiVersion + endPoint + "?forceDownload=true";
        aa request = new aa.a_2()
                .a(urlString)
                .b();

        // The URL lookup goes through the shared default client. downloadFile instead builds its
        // own client for the second request.
        okhttp3.x client = ApiClientFactory.getInstance().getDefaultClient();
        ac response = null;
        try {
            response = FirebasePerfOkHttpClient.execute(client.a(request));
        } catch (IOException e) {
        }

        if (response != null && response.d()) {
            String jsonResponse;
            try {
                jsonResponse = response.h().string();
                DownloadUrlRes urlRes = ApiGson.getInstance().getGson().a(jsonResponse, DownloadUrlRes.class);
                if (urlRes.getResult().isSuccess()) {
                    return urlRes.getUrl();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private void closeSource(c.e source) {
        if (source == null) {
            return;
        }
        try {
            source.close();
        } catch (IOException e) {
            //ignore
        }
    }

    private void closeSink(c.d_2 sink) {
        if (sink == null) {
            return;
        }
        try {
            sink.close();
        } catch (IOException e) {
            //ignore
        }
    }


    private File getAttachmentFile(File uploadDir, FileAttachment fileAttachment) {
        String name = fileAttachment.getFileName();
        File file = new File(uploadDir, name);
        return file;
    }

    /**
     * Confines attachment writes to the upload directory. Both paths are made canonical first, so
     * "..", "." and symlinks are resolved before the comparison. Only entries strictly below dir
     * pass; dir itself fails because its path lacks the trailing separator.
     */
    private boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The separator is appended so a sibling that shares the prefix is rejected. For example,
        // dir "/data/up" gives prefix "/data/up/", so "/data/upload2/a.pdf" fails and
        // "/data/up/a.pdf" passes.
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.startsWith(prefix);
    }


    public l getTimeZones() {
        e_2<TimeZoneListRes> timeZoneListResObservable = getWebService().j()
                .b(rx.g.a_2.c());

        return timeZoneListResObservable.b(new ApiSubscriber<TimeZoneListRes>() {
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


    public l getEmailTemplateFolders() {
        e_2<EmailTemplateFolderRes> emailTemplateFolderResObservable = getWebService().i()
                .b(rx.g.a_2.c());

        return emailTemplateFolderResObservable.b(new ApiSubscriber<EmailTemplateFolderRes>() {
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


    public l getEmailTemplates(String folderId, List<Integer> labels) {
        e_2<EmailTemplatesRes> emailTemplatesResObservable = getWebService().C(folderId)
                .b(rx.g.a_2.c());

        return emailTemplatesResObservable.b(new ApiSubscriber<EmailTemplatesRes>() {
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
     * Results are tagged with uuid so each requester can pick out its own preview.
     */
    public l getEmailTemplatePreview(final String uuid, String templateId, String recordId, String recordType, String
            recordTypeId) {
        e_2<EmailTemplatePreviewRes> responseObservable;

        // When recordType is null or empty, recordTypeId is sent as null along with it, whatever
        // value was passed.
        if (recordType != null && !recordType.equals("")) {
            responseObservable = getWebService().a(templateId, recordId, recordType, recordTypeId);
        } else {
            responseObservable = getWebService().a(templateId, recordId, null, null);
        }

        responseObservable = responseObservable.b(rx.g.a_2.c());
        return responseObservable.b(new ApiSubscriber<EmailTemplatePreviewRes>() {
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


    public l getEmailTemplatePreviewByUuid(final String uuid, String templateId) {
        e_2<EmailTemplatePreviewRes> responseObservable;
        responseObservable = getWebService().e(templateId, true).b(rx.g.a_2.c());

        return responseObservable.b(new ApiSubscriber<EmailTemplatePreviewRes>() {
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

    public l getEmailTrackLog(String emailId, String tracingId) {
        e_2<TrackLogRes> trackLogObservable = getWebService().k(emailId, tracingId)
                .b(rx.g.a_2.c());

        return trackLogObservable.b(new ApiSubscriber<TrackLogRes>() {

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


    public l archiveEmail(String emailId) {
        return archiveEmailInFolder(emailId, null);
    }

    /**
     * Only null selects the request without a folder; an empty string is passed on as a folder.
     */
    public l archiveEmailInFolder(String emailId, String folder) {
        e_2<EmailArchiveRes> responseObservable = (folder == null) ? getWebService().r(emailId) : getWebService()
                .c(emailId, folder);

        return responseObservable.b(rx.g.a_2.c())
                .b(new ApiSubscriber<EmailArchiveRes>() {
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
     * Both outcomes are ignored; no event is posted for the ping.
     */
    public l sendEmailTrackingPing(String pingUrl) {
        e_2<ad> responseObservable = getWebService().s(pingUrl)
                .b(rx.g.a_2.c());

        return responseObservable.b(new ApiSubscriber<ad>() {
            @Override
            public void onFailure(RestError restError) {

            }

            @Override
            public void onSuccess(ad responseBody) {

            }
        });
    }

    /**
     * Receives the SMTPConfigsResEvent from getSmtpConfigs, for either a result or a RestError.
     */
    public interface SmtpConfigsCallback {
        void onResult(SMTPConfigsResEvent configsResEvent);
    }
}
