/*
 * Drives a team inbox conversation screen: it loads a conversation's detail, attached deal and
 * tags, then its timeline pages, and turns user actions into service requests. loadConversation
 * starts the chain; the detail event handler stores the conversation, detail, deal and tags, calls
 * loadPage(0, 1), and the page-1 timeline event in turn fetches the latest email. Results come
 * back as EventBus events handled on the main thread, and most handlers update the cached
 * conversationDetail or tag lists and append a locally built timeline entry instead of reloading.
 * Nearly every action reads the conversation field, so it needs the detail event to have succeeded
 * first.
 */
package com.zalbezo.salesmate.fragments.teaminbox.timeline;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.dashboard.BasePresenter;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.webservices.api.ConversationService;
import com.zalbezo.salesmate.webservices.api.DealService;
import com.zalbezo.salesmate.webservices.api.EmailService;
import com.zalbezo.salesmate.webservices.api.NotesService;
import com.zalbezo.salesmate.webservices.events.BlockSenderResEvent;
import com.zalbezo.salesmate.webservices.events.ConversationAssignToResEvent;
import com.zalbezo.salesmate.webservices.events.ConversationCloseResEvent;
import com.zalbezo.salesmate.webservices.events.ConversationDetailByConversationIdWithAssociatedDealEvent;
import com.zalbezo.salesmate.webservices.events.ConversationFollowResEvent;
import com.zalbezo.salesmate.webservices.events.ConversationMarkSpamResEvent;
import com.zalbezo.salesmate.webservices.events.ConversationMoveToTrashResEvent;
import com.zalbezo.salesmate.webservices.events.ConversationOpenResEvent;
import com.zalbezo.salesmate.webservices.events.ConversationRemoveFromTrashResEvent;
import com.zalbezo.salesmate.webservices.events.ConversationRemoveSpamResEvent;
import com.zalbezo.salesmate.webservices.events.ConversationUnAssignResEvent;
import com.zalbezo.salesmate.webservices.events.ConversationUnFollowResEvent;
import com.zalbezo.salesmate.webservices.events.ConversationUnreadResEvent;
import com.zalbezo.salesmate.webservices.events.CreateTeamInboxTagResEvent;
import com.zalbezo.salesmate.webservices.events.DetachedDealResEvent;
import com.zalbezo.salesmate.webservices.events.EmailInfoResEvent;
import com.zalbezo.salesmate.webservices.events.EmailTrackLogResEvent;
import com.zalbezo.salesmate.webservices.events.SMTPConfigsResEvent;
import com.zalbezo.salesmate.webservices.events.TeamInboxEmailConversationTimelineResEvent;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.models.DeliveredTrackLogDetail;
import com.zalbezo.salesmate.webservices.models.Email;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.EmailThread;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.models.TeamInbox;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmail;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversation;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationDetail;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationFieldUpdate;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationTimeline;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationType;
import com.zalbezo.salesmate.webservices.models.TeamInboxNote;
import com.zalbezo.salesmate.webservices.models.TeamInboxTag;
import com.zalbezo.salesmate.webservices.models.TrackLogDetail;
import com.zalbezo.salesmate.webservices.reqres.CreateTeamInboxTagReq;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxTagRes;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import timber.log.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;

public class TeamInboxTimelinePresenter extends BasePresenter<TeamInboxTimelineContract.TeamInboxTimelineView> {
    /**
     * Sent as the page size with every timeline request; only offset and page number vary between
     * pages.
     */
    public final int pageSize = 100;
    /**
     * Each presenter instance gets its own random ids. The event bus hands every event of a type
     * to every subscriber, so handlers that compare these ids ignore answers to requests made by
     * another instance.
     */
    private final String conversationDetailUuid = UUID.randomUUID().toString();
    /**
     * Both this id and forwardUuid go to the same getEmailInfo call; the EmailInfoResEvent handler
     * picks the reply or forward path by which one comes back.
     */
    private final String replyUuid = UUID.randomUUID().toString();
    private final String forwardUuid = UUID.randomUUID().toString();
    /**
     * Follow and unfollow results are checked against these ids before the cached following flag
     * is changed.
     */
    private final String followUuid = UUID.randomUUID().toString();
    private final String unfollowUuid = UUID.randomUUID().toString();
    /**
     * Tags the deal removal request so the DetachedDealResEvent handler can match it.
     */
    private final String detachDealUuid = UUID.randomUUID().toString();
    /**
     * Set only from the detail event, not from loadConversation's argument, so it stays null until
     * the first successful detail load; nearly every method dereferences it.
     */
    private TeamInboxEmailConversation conversation;
    /**
     * Cached detail that handlers change in place (status, owner, following) and then pass again
     * to view.showConversationDetail, instead of fetching it again.
     */
    private TeamInboxEmailConversationDetail conversationDetail;
    /**
     * Null means no deal is attached; detachDeal and openDeal branch on it, attachDeal sets it and
     * a successful detach clears it.
     */
    private Deal attachedDeal;
    /**
     * Starts empty, is replaced on each loadConversation and is reused by each later loadPage
     * call.
     */
    private String filter = "";
    /**
     * Set only by assignUser; unassign passes whatever was stored last, which is null if
     * assignUser was never called.
     */
    private String assigneeId;
    /**
     * The conversation's resolved tags, changed in place by toggleTag, updateTag, removeTag and
     * the create-tag handler and handed back to view.showTags after each change.
     */
    private List<TeamInboxTag> tags;
    /**
     * Every known tag from the detail response; a newly created tag is appended here too so the
     * picker offers it.
     */
    private List<TeamInboxTag> allTags;

    /**
     * Hands the view to BasePresenter, which exposes it to this class as the view field.
     */
    public TeamInboxTimelinePresenter(TeamInboxTimelineContract.TeamInboxTimelineView view) {
        super(view);
    }

    @Override
    public void register2() {
        super.register2();
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Returns true; the @Subscribe handlers in this class depend on event-bus registration to
        // receive any result.
        return true;
    }

    // Initial load
    public void loadConversation(TeamInboxEmailConversation conversation, String filter) {
        // The filter is stored before the request because loadPage, reached later from the detail
        // handler, reads it. Clearing subscriptions first drops requests still pending from an
        // earlier load before the new one starts.
        this.filter = filter;
        clearSubscriptions();
        view.showLoading();
        addSubscription(ConversationService.getInstance().getConversationDetailWithDeal(conversationDetailUuid, conversation));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConversationDetailByConversationIdWithAssociatedDealEvent event) {
        // Answers tagged with another instance's id are dropped before any state changes.
        if (!event.getUuid().equals(conversationDetailUuid)) {
            return;
        }
        if (!event.isError()) {
            // Detail, conversation and deal are stored before loadPage runs at the end, since
            // loadPage reads the conversation field.
            conversationDetail = event.getTeamInboxEmailConversationDetailRes()
                    .getTeamInboxEmailConversationDetail();
            conversation = event.getEmailConversation();
            attachedDeal = event.getAttachedDealRes().getDeal();
            view.showDeal(attachedDeal);

            //tags
            TeamInboxTagRes teamInboxTagRes = event.getTeamInboxTagRes();
            // allTags and the id-to-tag map both come from the same tag response, so the picker
            // list and the resolved tags share one source.
            allTags = event.getTeamInboxTagRes().getTeamInboxTags();
            Map<String, TeamInboxTag> tagMap = teamInboxTagRes.getTeamInboxTagMap();
            List<String> conversationTags = conversationDetail.getTags();
            // Turns the detail's tag ids into tag objects. Example: ids ["t1", "t2"] with only
            // "t1" in the map gives a one-element list holding t1's tag.
            tags = resolveTags(conversationTags, tagMap);
            view.showTags(tags);

            // The subject is what gets passed to view.showToast.
            String subject = (conversationDetail.getSubject());
            view.showToast(subject);
            view.showConversationDetail(conversationDetail);
            // Requests the first page at offset 0; page number 1 is what makes the timeline
            // handler go on to fetch the latest email.
            loadPage(0, 1);

        } else {
            // On failure no page is requested, so conversation keeps its previous value, which is
            // null on a first load.
            view.showFab();
            view.showContent();
            view.showRestEvent(event);
        }
    }

    /**
     * This maps each tag id of the conversation to its TeamInboxTag. An id missing from the map
     * makes the callback return null, and such entries are dropped.
     */
    private List<TeamInboxTag> resolveTags(List<String> list, final Map<String, TeamInboxTag> tagsRes) {
        // Runs synchronously: Observable.from over a list emits on the calling thread and toList
        // always emits exactly one list, so toBlocking().first() returns the filtered list, empty
        // when the input is empty.
        return Observable.from(list).map(new Func1<String, TeamInboxTag>() {
            @Override
            public TeamInboxTag call(String tagId) {
                TeamInboxTag tag = tagsRes.get(tagId);
                if (tag != null) {
                    return tag;
                }
                return null;
            }
        }).filter(new Func1<TeamInboxTag, Boolean>() {
            @Override
            public Boolean call(TeamInboxTag tag) {
                return tag != null;
            }
        }).toList().toBlocking().first();
    }

    /**
     * Needs the conversation from a successful detail load; offset and pageNo come from the
     * caller, pageSize is fixed.
     */
    public void loadPage(int offset, int pageNo) {
        String conversationId = conversation.getConversationId();
        addSubscription(ConversationService.getInstance().getConversationTimeline(conversationId, filter, offset, pageSize, pageNo));
    }

    /**
     * No id check here, so any timeline event on the bus reaches this handler; showContent runs on
     * both success and error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TeamInboxEmailConversationTimelineResEvent event) {
        view.showContent();
        if (!event.isError()) {
            List<TeamInboxEmailConversationTimeline> timelineList = event.getEmailConversationTimelineRes()
                    .getTeamInboxEmailConversationTimelines();
            // Each page's list goes to the view as received; paging and merging are left to the
            // view.
            view.showTimelineList(timelineList);
            // Only page 1 fetches the latest email, through loadEmailInfo and replyUuid, so later
            // pages do not fetch it again.
            if (event.getPageNo() == 1) {
                String emailId = conversationDetail.getLatestEmailId();
                loadEmailInfo(emailId);
            }
        } else {
            view.showRestEvent(event);
        }
    }

    /**
     * Uses replyUuid, so the answer ends in view.showEmail(email, true).
     */
    public void loadEmailInfo(String emailId) {
        String conversationId = conversation.getConversationId();
        view.showProgress();
        addSubscription(ConversationService.getInstance().getEmailInfo(replyUuid, conversationId, emailId));
    }

    /**
     * Same request as loadEmailInfo but tagged with forwardUuid, so the answer is shown with false
     * and also opened through showEmailDetail.
     */
    public void fetchForwardEmail(String emailId) {
        String conversationId = conversation.getConversationId();
        view.showProgress();
        addSubscription(ConversationService.getInstance().getEmailInfo(forwardUuid, conversationId, emailId));
    }


    /**
     * Requests the track log for one email and track-log id; the EmailTrackLogResEvent handler
     * decides what the view shows.
     */
    public void saveNote(String emailId, String trackLogId) {
        String conversationId = conversation.getConversationId();
        view.showProgress();
        addSubscription(ConversationService.getInstance().getEmailTrackLog(conversationId, emailId, trackLogId));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmailTrackLogResEvent event) {
        // Progress is hidden on both branches; on error nothing else is shown.
        view.hideProgress();
        if (!event.isError()) {
            List<TrackLogDetail> trackLogDetailList = event.getRes().getTrackLogDetailList();
            List<DeliveredTrackLogDetail> deliveredTrackLogDetailList = event.getRes()
                    .getDeliveredTrackLogDetails();
            // Both lists empty leads to view.clearInput; one non-empty list is enough for
            // showTrackLogs. Example: 0 track logs and 2 delivered entries passes both lists to
            // showTrackLogs.
            if (trackLogDetailList.size() <= 0 && deliveredTrackLogDetailList.size() <= 0) {
                view.clearInput();
            } else {
                view.showTrackLogs(trackLogDetailList, deliveredTrackLogDetailList);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmailInfoResEvent event) {
        // There is no early return for foreign ids: an event with neither id only hides progress,
        // or on error shows the rest event.
        view.hideProgress();
        if (!event.isError()) {
            Email email = event.getEmailInfoRes().getEmail();
            // The id is taken from the event rather than from the response body.
            email.setId(event.getEmailId());
            if (event.getUuid().equals(replyUuid)) {
                view.showEmail(email, true);
            } else if (event.getUuid().equals(forwardUuid)) {
                view.showEmail(email, false);
                String teamInboxId = conversationDetail.getTeamInboxId();
                String conversationId = conversation.getConversationId();
                AbstractMap.SimpleEntry<String, String> key = new AbstractMap.SimpleEntry<>(teamInboxId, conversationId);
                view.showEmailDetail(email, key);
            }
        } else {
            view.showRestEvent(event);
        }
    }

    public void sendEmail(final Email email, final boolean isDraft) {
        view.showProgress();
        // This opens the editor only if at least one SMTP config exists; an empty list shows the
        // missing-config message. Like sendNewEmail and sendDraftEmail, the call's return value
        // is passed to addSubscription. The two automation methods do not pass it.
        addSubscription(EmailService.getInstance().getSmtpConfigs(new EmailService.SmtpConfigsCallback() {
            @Override
            public void onResult(SMTPConfigsResEvent event) {
                view.hideProgress();
                if (!event.isError()) {
                    if (event.getSmtpConfigRes().getSmtpConfigList().size() > 0) {
                        // The key is built inside the callback, so it reads conversationDetail and
                        // conversation as they are when the SMTP answer arrives.
                        String teamInboxId = conversationDetail.getTeamInboxId();
                        String conversationId = conversation.getConversationId();
                        AbstractMap.SimpleEntry<String, String> key = new AbstractMap.SimpleEntry<>(teamInboxId, conversationId);
                        view.showForwardOptions(email, isDraft, key);
                    } else {
                        view.showLoading2();
                    }
                } else {
                    view.showRestEvent(event);
                }
            }
        }));
    }


    /**
     * Same SMTP check as sendEmail, but with a non-empty config list it copies the conversation's
     * automation ids into the caller's email object before opening showEmailDetail.
     */
    public void sendAutomationEmail(final Email email) {
        view.showProgress();
        EmailService.getInstance().getSmtpConfigs(new EmailService.SmtpConfigsCallback() {
            @Override
            public void onResult(SMTPConfigsResEvent event) {
                view.hideProgress();
                if (!event.isError()) {
                    if (event.getSmtpConfigRes().getSmtpConfigList().size() > 0) {
                        String teamInboxId = conversationDetail.getTeamInboxId();
                        String conversationId = conversation.getConversationId();
                        // These setters change the passed email itself, so the caller sees the
                        // automation ids afterwards.
                        email.setAutomationId(conversation.getAutomationId());
                        email.setAutomationEmailId(conversation.getAutomationEmailId());
                        AbstractMap.SimpleEntry<String, String> key = new AbstractMap.SimpleEntry<>(teamInboxId, conversationId);
                        view.showEmailDetail(email, key);
                    } else {
                        view.showLoading2();
                    }
                } else {
                    view.showRestEvent(event);
                }
            }
        });
    }

    /**
     * Same as sendAutomationEmail except the email goes to view.showReplyOptions.
     */
    public void resendAutomationEmail(final Email email) {
        view.showProgress();
        EmailService.getInstance().getSmtpConfigs(new EmailService.SmtpConfigsCallback() {
            @Override
            public void onResult(SMTPConfigsResEvent event) {
                view.hideProgress();
                if (!event.isError()) {
                    if (event.getSmtpConfigRes().getSmtpConfigList().size() > 0) {
                        String teamInboxId = conversationDetail.getTeamInboxId();
                        String conversationId = conversation.getConversationId();
                        email.setAutomationId(conversation.getAutomationId());
                        email.setAutomationEmailId(conversation.getAutomationEmailId());
                        AbstractMap.SimpleEntry<String, String> key = new AbstractMap.SimpleEntry<>(teamInboxId, conversationId);
                        view.showReplyOptions(email, key);
                    } else {
                        view.showLoading2();
                    }
                } else {
                    view.showRestEvent(event);
                }
            }
        });
    }

    /**
     * Same SMTP check; a non-empty config list leads to view.showEmailWithOptions with the draft
     * flag and key.
     */
    public void sendNewEmail(final Email email, final boolean isDraft) {
        view.showProgress();
        addSubscription(EmailService.getInstance().getSmtpConfigs(new EmailService.SmtpConfigsCallback() {
            @Override
            public void onResult(SMTPConfigsResEvent event) {
                view.hideProgress();
                if (!event.isError()) {
                    if (event.getSmtpConfigRes().getSmtpConfigList().size() > 0) {
                        String teamInboxId = conversationDetail.getTeamInboxId();
                        String conversationId = conversation.getConversationId();
                        AbstractMap.SimpleEntry<String, String> key = new AbstractMap.SimpleEntry<>(teamInboxId, conversationId);
                        view.showEmailWithOptions(email, isDraft, key);
                    } else {
                        view.showLoading2();
                    }
                } else {
                    view.showRestEvent(event);
                }
            }
        }));
    }

    /**
     * Same SMTP check; a non-empty config list leads to view.showEmailActions with the draft flag
     * and key.
     */
    public void sendDraftEmail(final Email email, final boolean isDraft) {
        view.showProgress();
        addSubscription(EmailService.getInstance().getSmtpConfigs(new EmailService.SmtpConfigsCallback() {
            @Override
            public void onResult(SMTPConfigsResEvent event) {
                view.hideProgress();
                if (!event.isError()) {
                    if (event.getSmtpConfigRes().getSmtpConfigList().size() > 0) {
                        String teamInboxId = conversationDetail.getTeamInboxId();
                        String conversationId = conversation.getConversationId();
                        AbstractMap.SimpleEntry<String, String> key = new AbstractMap.SimpleEntry<>(teamInboxId, conversationId);
                        view.showEmailActions(email, isDraft, key);
                    } else {
                        view.showLoading2();
                    }
                } else {
                    view.showRestEvent(event);
                }
            }
        }));
    }

    /**
     * Sends ConversationService.deleteEmail for this conversation and email; no progress is shown
     * and no handler here reacts to the result.
     */
    public void unblockSender(String emailId) {
        String conversationId = conversation.getConversationId();
        addSubscription(ConversationService.getInstance().deleteEmail(conversationId, emailId));
    }

    /**
     * Hands the view every distinct contact id found in the timeline's emails, plus the first
     * contact of the latest email as (id, name), which may be null.
     */
    public void bindTimeline(List<TeamInboxEmailConversationTimeline> list) {
        String latestEmailId = conversationDetail.getLatestEmailId();
        String conversationId = conversation.getConversationId();
        List<String> contactIds = collectContactIds(list);
        AbstractMap.SimpleEntry<String, String> entry = findContactForEmail(list, latestEmailId);
        if (entry != null) {
            // The log only records which contact, if any, was found.
            Timber.d("key : " + entry.getKey() + " value : " + entry.getValue());
        } else {
            Timber.d("no contact found");
        }
        view.sendEmailTo(conversationId, contactIds, entry);
    }

    /**
     * Without an attached deal no request is made and view.readConfig is called instead.
     */
    public void detachDeal() {
        if (attachedDeal != null) {
            String id = attachedDeal.getId();
            String conversationId = conversation.getConversationId();
            view.showProgress();
            addSubscription(DealService.getInstance().removeDealAssociation(detachDealUuid, conversationId, id));
        } else {
            view.readConfig();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DetachedDealResEvent event) {
        // Only answers to this instance's detach request are handled.
        if (!event.getUuid().equals(detachDealUuid)) {
            return;
        }
        view.hideProgress();
        if (!event.isError()) {
            // The disassociated entry is built before attachedDeal is cleared because the builder
            // reads the deal's title; clearing first would pass null.
            view.restartSession();
            TeamInboxEmailConversationTimeline timeline = buildDealDisassociatedTimeline(attachedDeal);
            view.showTimeline(timeline);
            attachedDeal = null;
        } else {
            // A failed detach calls view.readConfig instead of showRestEvent, and attachedDeal is
            // kept.
            view.readConfig();
        }
    }

    /**
     * Passes the attached deal's id to view.showError; with no deal, view.readConfig is called.
     */
    public void openDeal() {
        if (attachedDeal != null) {
            String id = attachedDeal.getId();
            view.showError(id);
        } else {
            view.readConfig();
        }
    }

    /**
     * Local only: no request is sent here. The deal must be non-null, since the timeline builder
     * reads its title as the entry's new value.
     */
    public void attachDeal(Deal deal) {
        this.attachedDeal = deal;
        view.showDeal(deal);

        TeamInboxEmailConversationTimeline timeline = buildDealAssociatedTimeline(deal);
        view.showTimeline(timeline);
    }

    /**
     * The result is handled in the ConversationMarkSpamResEvent handler, which calls
     * view.showAttachmentPanel on success.
     */
    public void markSpam() {
        String conversationId = conversation.getConversationId();
        view.showProgress();
        addSubscription(ConversationService.getInstance().markAsSpam(conversationId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConversationMarkSpamResEvent event) {
        view.hideProgress();
        if (!event.isError()) {
            view.showAttachmentPanel();
        } else {
            view.showRestEvent(event);
        }
    }

    /**
     * The closed state is applied only when the close event succeeds.
     */
    public void closeConversation() {
        String conversationId = conversation.getConversationId();
        view.showProgress();
        addSubscription(ConversationService.getInstance().close(conversationId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConversationCloseResEvent event) {
        view.hideProgress();
        if (!event.isError()) {
            // The status is set locally to "close" instead of reloading the detail; the redraw,
            // menu close and a CLOSED entry stamped with the current user follow.
            conversationDetail.setStatus("close");
            view.showConversationDetail(conversationDetail);
            view.closeFloatingMenu();
            TeamInboxEmailConversationTimeline timeline = buildClosedTimeline();
            view.showTimeline(timeline);
        } else {
            view.showRestEvent(event);
        }
    }

    /**
     * The result is handled in the ConversationOpenResEvent handler.
     */
    public void openConversation() {
        String conversationId = conversation.getConversationId();
        view.showProgress();
        addSubscription(ConversationService.getInstance().open(conversationId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConversationOpenResEvent event) {
        view.hideProgress();
        if (!event.isError()) {
            // Mirrors the close handler with status "open", view.showAttachDeal and a REOPENED
            // entry.
            conversationDetail.setStatus("open");
            view.showConversationDetail(conversationDetail);
            view.showAttachDeal();
            TeamInboxEmailConversationTimeline timeline = buildReopenedTimeline();
            view.showTimeline(timeline);
        } else {
            view.showRestEvent(event);
        }
    }

    /**
     * On success the handler calls view.removeAttachDeal; no cached state changes.
     */
    public void markUnread() {
        String conversationId = conversation.getConversationId();
        view.showProgress();
        addSubscription(ConversationService.getInstance().markUnread(conversationId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConversationUnreadResEvent event) {
        view.hideProgress();
        if (!event.isError()) {
            view.removeAttachDeal();
        } else {
            view.showRestEvent(event);
        }
    }

    /**
     * On success the handler calls view.openDealPicker; no cached state changes.
     */
    public void blockSender() {
        String conversationId = conversation.getConversationId();
        view.showProgress();
        addSubscription(ConversationService.getInstance().blockSender(conversationId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BlockSenderResEvent event) {
        view.hideProgress();
        if (!event.isError()) {
            view.openDealPicker();
        } else {
            view.showRestEvent(event);
        }
    }

    /**
     * No request: redisplays the cached detail, which is null before the first detail load.
     */
    public void refreshDetail() {
        view.showConversationInfo(conversationDetail);
    }

    /**
     * Remembers the id for a later unassign and requires the user to be shared on the team inbox.
     */
    public void assignUser(String assigneeId) {
        this.assigneeId = assigneeId;
        assignConversation(assigneeId, true);
    }

    public void unassign() {
        assignConversation(assigneeId, false);
    }

    private void assignConversation(String assigneeId, boolean requireShare) {
        // A null or empty id needs no check and always leads to the unassign request. Example: ""
        // gives canAssign true and an unassign call; "u7" with requireShare true is allowed only
        // if isSharedUser("u7") returns true.
        boolean canAssign = assigneeId == null || assigneeId.equals("") ? true : false;
        if (!canAssign) {
            if (requireShare) {
                canAssign = isSharedUser(assigneeId);
            } else {
                canAssign = true;
            }
        }
        if (canAssign) {
            String conversationId = conversation.getConversationId();
            view.showProgress();
            // A non-empty id is sent to assignTo, anything else to unassign.
            if (assigneeId != null && !assigneeId.equals("")) {
                addSubscription(ConversationService.getInstance().assignTo(conversationId, assigneeId));
            } else {
                addSubscription(ConversationService.getInstance().unassign(conversationId));
            }
        } else {
            // When the check fails no request is sent; the user's name is looked up and shown with
            // the id through view.showPair, and the lookup result is dereferenced directly.
            AppPreferences pref = AppPreferences.getInstance();
            String name = pref.getActiveUserById(assigneeId).getName();
            view.showPair(assigneeId, name);
        }
    }

    /**
     * Reads the team inbox id from conversation, not conversationDetail. An inbox missing from
     * AppPreferences gives false, so the assignment is refused.
     */
    private boolean isSharedUser(String userId) {
        String teamInboxId = conversation.getTeamInboxId();
        TeamInbox teamInbox = AppPreferences.getInstance().getTeamInboxById(teamInboxId);
        if (teamInbox != null) {
            List<String> sharedUsers = (List<String>) teamInbox.getSharedUsers();
            return sharedUsers.contains(userId);
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConversationAssignToResEvent event) {
        view.hideProgress();
        if (!event.isError()) {
            // The user id comes from the request carried in the event, so the owner set locally
            // matches what was sent.
            String userId = event.getConversationAssignToReq().getUserId();
            conversationDetail.setOwner(userId);
            view.showEmptyState();

            TeamInboxEmailConversationTimeline timeline = buildAssignedTimeline(userId);
            view.showTimeline(timeline);

            AppPreferences pref = AppPreferences.getInstance();
            String name = pref.getActiveUserById(userId).getName();
            view.showMessage(name);
        } else {
            view.showRestEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConversationUnAssignResEvent event) {
        view.hideProgress();
        if (!event.isError()) {
            // The owner is cleared to an empty string, the same value assignConversation treats as
            // unassigned.
            conversationDetail.setOwner("");
            view.hideEmptyState();

            TeamInboxEmailConversationTimeline timeline = buildUnassignedTimeline();
            view.showTimeline(timeline);

            view.showMessage("");
        } else {
            view.showRestEvent(event);
        }
    }

    /**
     * Trash is checked first, so a conversation flagged both trashed and spammed only gets
     * removeFromTrash. If neither flag is set, no request is sent.
     */
    public void restoreConversation() {
        view.showProgress();
        String conversationId = conversation.getConversationId();
        if (conversationDetail.isTrashed()) {
            addSubscription(ConversationService.getInstance().removeFromTrash(conversationId));
        } else if (conversationDetail.isSpammed()) {
            addSubscription(ConversationService.getInstance().removeSpam(conversationId));
        }
    }

    /**
     * No request: finds the module named "Team Inbox" and passes its id with the conversation id
     * to the view.
     */
    public void assignToTeamInbox() {
        String conversationId = conversation.getConversationId();
        String moduleId = AppPreferences.getInstance().getModuleByName("Team Inbox").getId();
        view.showFolderAndTitle(moduleId, conversationId);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConversationRemoveFromTrashResEvent event) {
        view.hideProgress();
        if (!event.isError()) {
            view.reloadData();
            view.scrollToTop();
        } else {
            view.showRestEvent(event);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConversationRemoveSpamResEvent event) {
        view.hideProgress();
        if (!event.isError()) {
            view.openForward();
            view.scrollToTop();
        } else {
            view.showRestEvent(event);
        }
    }

    public void removeFromSpam() {
        view.showProgress();
        String conversationId = conversation.getConversationId();
        addSubscription(ConversationService.getInstance().moveToTrash(conversationId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConversationMoveToTrashResEvent event) {
        view.hideProgress();
        if (!event.isError()) {
            view.hideFab();
            view.scrollToTop();
        } else {
            view.showRestEvent(event);
        }
    }


    /**
     * The view gets both the full tag list and the conversation's current tags to work out the
     * selection.
     */
    public void showTagPicker() {
        view.showTagDiff(allTags, tags);
    }

    /**
     * Tags are matched by name, not identity. Example: tags [urgent, vip] and a toggle of vip
     * removes index 1, sends removeTag(conversationId, "vip"), shows [urgent] and appends a
     * TAG_REMOVED entry. The local list and timeline change at once; no handler here waits for the
     * server's answer.
     */
    public void toggleTag(TeamInboxTag tag) {
        String tagName = tag.getTag();
        //remove
        boolean isAdd = true;
        for (int i = 0; i < tags.size(); i++) {
            if (tagName.equals(tags.get(i).getTag())) {
                tags.remove(i);
                isAdd = false;
                // Stops at the first match, so only one tag with that name is removed and the loop
                // never sees shifted indexes.
                break;
            }
        }
        String conversationId = conversation.getConversationId();
        if (isAdd) {
            // The add request is sent before the local list changes.
            addSubscription(ConversationService.getInstance().addTag(conversationId, tag));

            tags.add(tag);
            view.showTags(tags);

            TeamInboxEmailConversationTimeline timeline = buildTagAddedTimeline(tag);
            view.showTimeline(timeline);
        } else {
            addSubscription(ConversationService.getInstance().removeTag(conversationId, tagName));
            view.showTags(tags);

            TeamInboxEmailConversationTimeline timeline = buildTagRemovedTimeline(tag);
            view.showTimeline(timeline);
        }
    }

    /**
     * The created tag is added locally only when the CreateTeamInboxTagResEvent reports success.
     */
    public void createTag(String tagName, String color) {
        view.showProgress();
        String conversationId = conversation.getConversationId();
        addSubscription(ConversationService.getInstance().createTeamInboxTag(conversationId, tagName, color));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CreateTeamInboxTagResEvent event) {
        view.hideProgress();
        if (!event.isError()) {
            // The new tag is rebuilt from the request carried in the event, marked custom and
            // appended to both lists so the chips and the picker show it.
            CreateTeamInboxTagReq res = event.getCreateTeamInboxTagReq();
            TeamInboxTag tag = new TeamInboxTag();
            tag.setTag(res.getTag());
            tag.setColor(res.getColor());
            tag.setCustom(true);
            tags.add(tag);
            allTags.add(tag);
            view.showTags(tags);

            TeamInboxEmailConversationTimeline timeline = buildTagAddedTimeline(tag);
            view.showTimeline(timeline);
        } else {
            com.zalbezo.salesmate.webservices.models.Error error = event.getRestError().getError();
            int code = error.getCode();
            // Error code 4001 has its message passed to view.showDealName; every other error code
            // goes to showRestEvent.
            if (code == 4001) {
                String message = error.getMessage();
                view.showDealName(message);
            } else {
                view.showRestEvent(event);
            }
        }
    }

    /**
     * Only forwards the tag to the view; no state or request changes.
     */
    public void displayTag(TeamInboxTag tag) {
        view.addTag(tag);
    }

    /**
     * index must be within tags or List.set throws. The old tag name is sent together with the
     * replacement, and no timeline entry is added.
     */
    public void updateTag(String oldTag, TeamInboxTag teamInboxTag, int index) {
        tags.set(index, teamInboxTag);

        String conversationId = conversation.getConversationId();
        addSubscription(ConversationService.getInstance().editTag(conversationId, oldTag, teamInboxTag));
    }


    /**
     * Removal is by position and happens locally before the request; the timeline entry uses the
     * passed tag's name.
     */
    public void removeTag(TeamInboxTag tag, int index) {
        tags.remove(index);

        String conversationId = conversation.getConversationId();

        TeamInboxEmailConversationTimeline timeline = buildTagRemovedTimeline(tag);
        view.showTimeline(timeline);

        addSubscription(ConversationService.getInstance().removeTag(conversationId, tag.getTag()));
    }

    /**
     * No request here: builds a NOTE_ADDED entry with the given id and text and appends it.
     */
    public void addNote(String newNoteId, String noteText) {
        TeamInboxEmailConversationTimeline timeline = buildNoteTimeline(newNoteId, noteText);
        view.showTimeline(timeline);
    }

    /**
     * Opens the note editor on an existing note: id, text, attachments, the "Team Inbox" module
     * id, the conversation id and false are passed to view.sendReply.
     */
    public void openNoteEditor(TeamInboxNote note) {
        String existingNoteId = note.getId();
        String existingNoteText = note.getNote();
        List<FileAttachment> files = note.getFileAttachmentList();
        String teamInboxId = AppPreferences.getInstance().getModuleByName("Team Inbox").getId();
        String conversationId = conversation.getConversationId();
        boolean adddNew = false;
        view.sendReply(existingNoteId, existingNoteText, files, teamInboxId, conversationId, adddNew);
    }

    /**
     * Uses the note's own module id; nothing is removed from the shown timeline and no handler
     * here reacts to the result.
     */
    public void deleteNote(TeamInboxNote note) {
        String moduleId = note.getModuleId();
        String conversationId = conversation.getConversationId();
        String id = note.getId();
        addSubscription(NotesService.getInstance().deleteNote(moduleId, conversationId, id));
    }

    /**
     * Finds the latest email among the items; if none matches, nothing is shown.
     */
    public void showEmailReply(List<TeamInboxEmailConversationTimeline> itemList) {
        Email email = findLatestEmail(itemList);

        if (email != null) {
            String teamInboxId = conversationDetail.getTeamInboxId();
            String conversationId = conversation.getConversationId();
            AbstractMap.SimpleEntry<String, String> entry = new AbstractMap.SimpleEntry<>(teamInboxId, conversationId);

            view.showEmailDetail(email, entry);
        }
    }

    /**
     * Same lookup as showEmailReply, but the email goes to view.showReplyOptions.
     */
    public void showEmailForward(List<TeamInboxEmailConversationTimeline> itemList) {
        Email email = findLatestEmail(itemList);

        if (email != null) {
            String teamInboxId = conversationDetail.getTeamInboxId();
            String conversationId = conversation.getConversationId();
            AbstractMap.SimpleEntry<String, String> entry = new AbstractMap.SimpleEntry<>(teamInboxId, conversationId);

            view.showReplyOptions(email, entry);
        }
    }

    /**
     * Only a conversation with no note and exactly one email item qualifies. Example:
     * [EMAIL_RECEIVED, TAG_ADDED] gives count 1, so the inbox settings are checked. Auto-assign
     * makes the current user owner and follower; otherwise auto-follow sets only following. All of
     * it is local, with no request.
     */
    public void autoAssignOnEmail(List<TeamInboxEmailConversationTimeline> itemList) {
        //does not contain a note
        // only one email
        boolean hasNote = false;
        for (int i = 0; i < itemList.size(); i++) {
            TeamInboxEmailConversationTimeline item = itemList.get(i);
            TeamInboxEmailConversationType type = item.getTeamInboxEmailConversationType();
            if (type == TeamInboxEmailConversationType.TEAM_INBOX_CONVERSATION_NOTE_ADDED) {
                hasNote = true;
                break;
            }
        }
        if (!hasNote) {
            int emailCount = 0;
            for (int i = 0; i < itemList.size(); i++) {
                TeamInboxEmailConversationTimeline item = itemList.get(i);
                TeamInboxEmailConversationType type = item.getTeamInboxEmailConversationType();
                // Items of other types fall through uncounted; a null type would make the enum
                // switch throw.
                switch (type) {
                    case TEAM_INBOX_CONVERSATION_EMAIL_RECEIVED:
                    case TEAM_INBOX_CONVERSATION_EMAIL_SCHEDULED:
                    case TEAM_INBOX_CONVERSATION_EMAIL_SENT:
                        emailCount++;
                        break;

                }
            }
            if (emailCount == 1) {
                TeamInbox teamInboxById = AppPreferences.getInstance()
                        .getTeamInboxById(conversationDetail.getTeamInboxId());
                if (teamInboxById != null) {
                    if (teamInboxById.isAutoAssignConversationEnabled()) {
                        // The detail is redrawn twice, once after the owner change and again after
                        // the following flag.
                        conversationDetail.setOwner(AppPreferences.getInstance().getUserId());
                        view.showConversationDetail(conversationDetail);
                        conversationDetail.setFollowing(true);
                        view.showConversationDetail(conversationDetail);
                    } else if (teamInboxById.isAutoFollowEnabled()) {
                        conversationDetail.setFollowing(true);
                        view.showConversationDetail(conversationDetail);
                    }
                }
            }
        }
    }

    /**
     * Unlike autoAssignOnEmail, zero emails also qualify: emailCount < 2 and no notes. Example: an
     * empty list gives 0 and 0 and turns following on if the inbox has auto-follow enabled.
     */
    public void autoFollowOnEmail(List<TeamInboxEmailConversationTimeline> itemList) {
        // contains one email thread only
        int emailCount = 0;
        int notesCount = 0;
        for (int i = 0; i < itemList.size(); i++) {
            TeamInboxEmailConversationTimeline item = itemList.get(i);
            TeamInboxEmailConversationType type = item.getTeamInboxEmailConversationType();
            switch (type) {
                case TEAM_INBOX_CONVERSATION_EMAIL_RECEIVED:
                case TEAM_INBOX_CONVERSATION_EMAIL_SCHEDULED:
                case TEAM_INBOX_CONVERSATION_EMAIL_SENT:
                    emailCount++;
                    break;
                case TEAM_INBOX_CONVERSATION_NOTE_ADDED:
                    notesCount++;
                    break;
            }
        }
        if (emailCount < 2 && notesCount == 0) {
            TeamInbox teamInboxById = AppPreferences.getInstance()
                    .getTeamInboxById(conversationDetail.getTeamInboxId());
            if (teamInboxById != null) {
                if (teamInboxById.isAutoFollowEnabled()) {
                    conversationDetail.setFollowing(true);
                    view.showConversationDetail(conversationDetail);
                }
            }
        }
    }


    /**
     * Builds a TeamInboxEmail from thread metadata plus the full email. Id, recipients, date and
     * flags come from the thread; message id and sender come from the email. The entry is always
     * typed EMAIL_SENT and starts expanded.
     */
    public void addEmailToTimeline(EmailThread emailThread, Email email) {
        TeamInboxEmail teamInboxEmail = new TeamInboxEmail();
        teamInboxEmail.setId(emailThread.getId());
        teamInboxEmail.setMessageId(email.getMessageId());
        teamInboxEmail.setBcc(emailThread.getBcc());
        teamInboxEmail.setCc(emailThread.getCc());
        teamInboxEmail.setTo(emailThread.getTo());
        EmailAddressContact from = new EmailAddressContact();
        from.setName(email.getFromName());
        from.setAddress(email.getFromEmail());
        teamInboxEmail.setFrom(from);
        teamInboxEmail.setEmailDate(emailThread.getEmailDate());
        teamInboxEmail.setEmailMode(emailThread.getEmailMode());
        teamInboxEmail.setHasAttachment(emailThread.isHasAttachment());
        teamInboxEmail.setRead(emailThread.isRead());
        teamInboxEmail.setRecipientType(emailThread.getRecipientType());
        teamInboxEmail.setSnippet(emailThread.getSnippet());
        teamInboxEmail.setEmail(email);
        teamInboxEmail.setExpanded(true);

        TeamInboxEmailConversationTimeline timeline = new TeamInboxEmailConversationTimeline();
        timeline.setTeamInboxEmailConversationType(
                TeamInboxEmailConversationType.TEAM_INBOX_CONVERSATION_EMAIL_SENT);
        timeline.setTeamInboxEmail(teamInboxEmail);
        view.showTimeline(timeline);
    }

    /**
     * Forwards the note with the "Team Inbox" module id and the conversation id to the view.
     */
    public void updateNote(TeamInboxNote note) {
        String teamInboxId = AppPreferences.getInstance().getModuleByName("Team Inbox").getId();
        String conversationId = conversation.getConversationId();
        view.updateNote(note, teamInboxId, conversationId);
    }

    /**
     * Returns the first email item whose id equals the detail's latest email id, or null. Every
     * email item's id is dereferenced until a match, so those ids must be non-null; a null latest
     * id matches nothing.
     */
    private Email findLatestEmail(List<TeamInboxEmailConversationTimeline> itemList) {

        String emailId = conversationDetail.getLatestEmailId();

        for (int i = 0; i < itemList.size(); i++) {
            TeamInboxEmailConversationTimeline item = itemList.get(i);
            TeamInboxEmailConversationType type = item.getTeamInboxEmailConversationType();

            switch (type) {
                case TEAM_INBOX_CONVERSATION_EMAIL_RECEIVED:
                case TEAM_INBOX_CONVERSATION_EMAIL_SENT:
                case TEAM_INBOX_CONVERSATION_EMAIL_SCHEDULED:
                    TeamInboxEmail teamInboxEmail = item.getTeamInboxEmail();
                    if (teamInboxEmail.getId().equals(emailId)) {
                        return teamInboxEmail.getEmail();
                    }
                    break;
            }
        }
        return null;
    }

    /**
     * Before the detail is loaded only view.readConfig runs. Unfollowing is requested unless the
     * current user owns the conversation, compared ignoring case. Example: owner "U1" and user
     * "u1" match, so view.clearConversations is called instead.
     */
    public void toggleFollow() {
        if (conversationDetail != null) {
            String conversationId = conversation.getConversationId();
            boolean following = conversationDetail.isFollowing();
            if (following) {
                // unfollow
                AppPreferences preferences = AppPreferences.getInstance();
                String userId = preferences.getUserId();
                String owner = conversationDetail.getOwner();
                if (owner == null || owner.equals("") || userId.equalsIgnoreCase(owner) == false) {
                    view.showProgress();
                    addSubscription(ConversationService.getInstance()
                            .unfollow(unfollowUuid, conversationId));
                } else {
                    view.clearConversations();
                }
            } else {
                view.showProgress();
                addSubscription(ConversationService.getInstance()
                        .follow(followUuid, conversationId));
            }
        } else {
            view.readConfig();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConversationFollowResEvent event) {
        // The following flag changes only after the server confirms, and only for this instance's
        // request.
        if (!event.getUuid().equals(followUuid)) {
            return;
        }
        view.hideProgress();
        if (!event.isError()) {
            conversationDetail.setFollowing(true);
            view.showConversationDetail(conversationDetail);
            view.hideAttachmentPanel();
        } else {
            view.showRestEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConversationUnFollowResEvent event) {
        // On success following is cleared and view.showTextTab is called.
        if (!event.getUuid().equals(unfollowUuid)) {
            return;
        }
        view.hideProgress();
        if (!event.isError()) {
            conversationDetail.setFollowing(false);
            view.showConversationDetail(conversationDetail);
            view.showTextTab();
        } else {
            view.showRestEvent(event);
        }
    }


    /**
     * Both tag entries store the tag name as the old value; the timestamp is the current time in
     * ISO form and createdBy is left unset.
     */
    private TeamInboxEmailConversationTimeline buildTagAddedTimeline(TeamInboxTag tag) {
        TeamInboxEmailConversationTimeline timeline = new TeamInboxEmailConversationTimeline();
        timeline.setConversationId(conversation.getConversationId());
        String now = DateTimeHelper.getInstance().nowAsIsoString();
        timeline.setCreatedAt(now);
        timeline.setTeamInboxEmailConversationType(
                TeamInboxEmailConversationType.TAG_ADDED);

        TeamInboxEmailConversationFieldUpdate fieldUpdate = new TeamInboxEmailConversationFieldUpdate();
        fieldUpdate.setOldValue(tag.getTag());
        timeline.setTeamInboxEmailConversationFieldUpdate(fieldUpdate);
        return timeline;
    }

    /**
     * Same shape as the tag-added entry, differing only in type.
     */
    private TeamInboxEmailConversationTimeline buildTagRemovedTimeline(TeamInboxTag tag) {
        TeamInboxEmailConversationTimeline timeline = new TeamInboxEmailConversationTimeline();
        timeline.setConversationId(conversation.getConversationId());
        String now = DateTimeHelper.getInstance().nowAsIsoString();
        timeline.setCreatedAt(now);
        timeline.setTeamInboxEmailConversationType(
                TeamInboxEmailConversationType.TAG_REMOVED);

        TeamInboxEmailConversationFieldUpdate fieldUpdate = new TeamInboxEmailConversationFieldUpdate();
        fieldUpdate.setOldValue(tag.getTag());
        timeline.setTeamInboxEmailConversationFieldUpdate(fieldUpdate);
        return timeline;
    }

    /**
     * The deal title goes in as the new value; deal must be non-null.
     */
    private TeamInboxEmailConversationTimeline buildDealAssociatedTimeline(Deal deal) {
        TeamInboxEmailConversationTimeline timeline = new TeamInboxEmailConversationTimeline();
        timeline.setConversationId(conversation.getConversationId());
        String now = DateTimeHelper.getInstance().nowAsIsoString();
        timeline.setCreatedAt(now);
        timeline.setTeamInboxEmailConversationType(
                TeamInboxEmailConversationType.TEAM_INBOX_CONVERSATION_DEAL_ASSOCIATED);

        TeamInboxEmailConversationFieldUpdate fieldUpdate = new TeamInboxEmailConversationFieldUpdate();
        fieldUpdate.setNewValue(deal.getTitle());
        timeline.setTeamInboxEmailConversationFieldUpdate(fieldUpdate);
        return timeline;
    }

    /**
     * Carries an empty field update and records the current user as creator.
     */
    private TeamInboxEmailConversationTimeline buildClosedTimeline() {
        TeamInboxEmailConversationTimeline timeline = new TeamInboxEmailConversationTimeline();
        timeline.setConversationId(conversation.getConversationId());
        String now = DateTimeHelper.getInstance().nowAsIsoString();
        timeline.setCreatedAt(now);
        timeline.setTeamInboxEmailConversationType(
                TeamInboxEmailConversationType.TEAM_INBOX_CONVERSATION_CLOSED);
        TeamInboxEmailConversationFieldUpdate fieldUpdate = new TeamInboxEmailConversationFieldUpdate();
        timeline.setCreatedBy(AppPreferences.getInstance().getUserId());
        timeline.setTeamInboxEmailConversationFieldUpdate(fieldUpdate);
        return timeline;
    }

    /**
     * Identical to the closed entry except for the REOPENED type.
     */
    private TeamInboxEmailConversationTimeline buildReopenedTimeline() {
        TeamInboxEmailConversationTimeline timeline = new TeamInboxEmailConversationTimeline();
        timeline.setConversationId(conversation.getConversationId());
        String now = DateTimeHelper.getInstance().nowAsIsoString();
        timeline.setCreatedAt(now);
        timeline.setTeamInboxEmailConversationType(
                TeamInboxEmailConversationType.TEAM_INBOX_CONVERSATION_REOPENED);
        TeamInboxEmailConversationFieldUpdate fieldUpdate = new TeamInboxEmailConversationFieldUpdate();
        timeline.setCreatedBy(AppPreferences.getInstance().getUserId());
        timeline.setTeamInboxEmailConversationFieldUpdate(fieldUpdate);
        return timeline;
    }

    /**
     * The assigned user's id, not the name, is stored as the new value.
     */
    private TeamInboxEmailConversationTimeline buildAssignedTimeline(String userId) {
        TeamInboxEmailConversationTimeline timeline = new TeamInboxEmailConversationTimeline();
        timeline.setConversationId(conversation.getConversationId());
        String now = DateTimeHelper.getInstance().nowAsIsoString();
        timeline.setCreatedAt(now);
        timeline.setTeamInboxEmailConversationType(
                TeamInboxEmailConversationType.TEAM_INBOX_CONVERSATION_ASSIGNED);
        TeamInboxEmailConversationFieldUpdate fieldUpdate = new TeamInboxEmailConversationFieldUpdate();
        fieldUpdate.setNewValue(userId);
        timeline.setTeamInboxEmailConversationFieldUpdate(fieldUpdate);
        return timeline;
    }

    /**
     * Only type, conversation and time are set; the field update is empty.
     */
    private TeamInboxEmailConversationTimeline buildUnassignedTimeline() {
        TeamInboxEmailConversationTimeline timeline = new TeamInboxEmailConversationTimeline();
        timeline.setConversationId(conversation.getConversationId());
        String now = DateTimeHelper.getInstance().nowAsIsoString();
        timeline.setCreatedAt(now);
        timeline.setTeamInboxEmailConversationType(
                TeamInboxEmailConversationType.TEAM_INBOX_CONVERSATION_UNASSIGNED);
        timeline.setTeamInboxEmailConversationFieldUpdate(
                new TeamInboxEmailConversationFieldUpdate());
        return timeline;
    }

    /**
     * The deal title goes in as the old value, the reverse of the associated entry.
     */
    private TeamInboxEmailConversationTimeline buildDealDisassociatedTimeline(Deal deal) {
        TeamInboxEmailConversationTimeline timeline = new TeamInboxEmailConversationTimeline();
        timeline.setConversationId(conversation.getConversationId());
        String now = DateTimeHelper.getInstance().nowAsIsoString();
        timeline.setCreatedAt(now);
        timeline.setTeamInboxEmailConversationType(
                TeamInboxEmailConversationType.TEAM_INBOX_CONVERSATION_DEAL_DISASSOCIATED);
        TeamInboxEmailConversationFieldUpdate fieldUpdate = new TeamInboxEmailConversationFieldUpdate();
        fieldUpdate.setOldValue(deal.getTitle());
        timeline.setTeamInboxEmailConversationFieldUpdate(fieldUpdate);
        return timeline;
    }

    /**
     * One timestamp is shared by the entry and its note so both show the same time; the note
     * belongs to the "Team Inbox" module and to the current user.
     */
    private TeamInboxEmailConversationTimeline buildNoteTimeline(String noteId,
                                                                 String noteText) {
        String now = DateTimeHelper.getInstance().nowAsIsoString();
        TeamInboxEmailConversationTimeline timeline = new TeamInboxEmailConversationTimeline();
        timeline.setConversationId(conversation.getConversationId());
        timeline.setCreatedAt(now);
        timeline.setTeamInboxEmailConversationType(
                TeamInboxEmailConversationType.TEAM_INBOX_CONVERSATION_NOTE_ADDED);
        String userId = AppPreferences.getInstance().getUserId();
        timeline.setCreatedBy(userId);

        String moduleId = AppPreferences.getInstance().getModuleByName("Team Inbox").getId();
        TeamInboxNote note = new TeamInboxNote();
        note.setId(noteId);
        note.setModuleId(moduleId);
        note.setNote(noteText);
        note.setUserId(userId);
        note.setCreatedAt(now);
        timeline.setTeamInboxNote(note);
        return timeline;
    }


    /**
     * Walks every email item, skipping emails with a null or empty id, gathers from, to, cc and
     * bcc, keeps CONTACT entries with a non-empty id and returns their ids without repeats.
     * Example: two emails both sent to contact c1, one also cc'ing c2, give [c1, c2].
     */
    private List<String> collectContactIds(List<TeamInboxEmailConversationTimeline> list) {
        return Observable.from(filterEmails(list))
                .filter(new Func1<TeamInboxEmail, Boolean>() {
                    @Override
                    public Boolean call(TeamInboxEmail teamInboxEmail) {
                        Email email = teamInboxEmail.getEmail();
                        boolean result = (email != null &&
                                email.getId() != null &&
                                email.getId().equals("") == false);
                        return result;
                    }
                }).map(new Func1<TeamInboxEmail, Email>() {
                    @Override
                    public Email call(TeamInboxEmail teamInboxEmail) {
                        return teamInboxEmail.getEmail();
                    }
                })
                .map(new Func1<Email, List<EmailAddressContact>>() {
                    @Override
                    public List<EmailAddressContact> call(Email email) {
                        List<EmailAddressContact> contacts = new ArrayList<>();
                        // The sender is added even when null; the contact filter below drops null
                        // entries.
                        contacts.add(email.getFromObj());
                        contacts.addAll(email.getTo());
                        contacts.addAll(email.getCc());
                        contacts.addAll(email.getBcc());
                        return contacts;
                    }
                }).flatMap(new Func1<List<EmailAddressContact>, Observable<EmailAddressContact>>() {
                    @Override
                    public Observable<EmailAddressContact> call(List<EmailAddressContact> emailAddressContacts) {
                        return Observable.from(emailAddressContacts);
                    }
                }).filter(new Func1<EmailAddressContact, Boolean>() {
                    @Override
                    public Boolean call(EmailAddressContact emailAddressContact) {
                        boolean isValid = (emailAddressContact != null &&
                                emailAddressContact.getContactType() != null &&
                                emailAddressContact.getContactType() == EmailAddressContact.ContactType.CONTACT &&
                                emailAddressContact.getId() != null &&
                                !emailAddressContact.getId().equals(""));
                        return isValid;
                    }
                })
                .map(new Func1<EmailAddressContact, String>() {
                    @Override
                    public String call(EmailAddressContact emailAddressContact) {
                        return emailAddressContact.getId();
                    }
                })
                .distinct().toList().toBlocking().first();
    }

    /**
     * The parameter is compared with email ids: bindTimeline passes the latest email id. Only that
     * email's from, to, cc and bcc are searched, in that order.
     */
    private AbstractMap.SimpleEntry<String, String> findContactForEmail(List<TeamInboxEmailConversationTimeline> list, final String contactEmailId) {
        return Observable.from(filterEmails(list))
                .takeFirst(new Func1<TeamInboxEmail, Boolean>() {
                    @Override
                    public Boolean call(TeamInboxEmail teamInboxEmail) {
                        Email email = teamInboxEmail.getEmail();
                        boolean result = (email != null &&
                                email.getId() != null &&
                                email.getId().equals("") == false &&
                                email.getId().equals(contactEmailId));
                        return result;
                    }
                }).map(new Func1<TeamInboxEmail, Email>() {
                    @Override
                    public Email call(TeamInboxEmail teamInboxEmail) {
                        return teamInboxEmail.getEmail();
                    }
                })
                .map(new Func1<Email, List<EmailAddressContact>>() {
                    @Override
                    public List<EmailAddressContact> call(Email email) {
                        List<EmailAddressContact> contacts = new ArrayList<>();
                        contacts.add(email.getFromObj());
                        contacts.addAll(email.getTo());
                        contacts.addAll(email.getCc());
                        contacts.addAll(email.getBcc());
                        return contacts;
                    }
                }).flatMap(new Func1<List<EmailAddressContact>, Observable<EmailAddressContact>>() {
                    @Override
                    public Observable<EmailAddressContact> call(List<EmailAddressContact> emailAddressContacts) {
                        return Observable.from(emailAddressContacts);
                    }
                }).takeFirst(new Func1<EmailAddressContact, Boolean>() {
                    @Override
                    public Boolean call(EmailAddressContact emailAddressContact) {
                        boolean isValid = (emailAddressContact != null &&
                                emailAddressContact.getContactType() != null &&
                                emailAddressContact.getContactType() == EmailAddressContact.ContactType.CONTACT &&
                                emailAddressContact.getId() != null &&
                                !emailAddressContact.getId().equals(""));
                        return isValid;
                    }
                })
                .map(new Func1<EmailAddressContact, AbstractMap.SimpleEntry<String, String>>() {
                    @Override
                    public AbstractMap.SimpleEntry<String, String> call(EmailAddressContact emailAddressContact) {
                        return new AbstractMap.SimpleEntry<>(emailAddressContact.getId(), emailAddressContact.getName());
                    }
                }).toBlocking().firstOrDefault((AbstractMap.SimpleEntry<String, String>) null);
    }


    /**
     * Keeps the received, scheduled and sent items in their original order and returns their
     * TeamInboxEmail objects; an item with a null type would make the switch throw.
     */
    private List<TeamInboxEmail> filterEmails(List<TeamInboxEmailConversationTimeline> timelineList) {
        return Observable.from(timelineList).filter(new Func1<TeamInboxEmailConversationTimeline, Boolean>() {
            @Override
            public Boolean call(TeamInboxEmailConversationTimeline teamInboxEmailConversationTimeline) {
                TeamInboxEmailConversationType type = teamInboxEmailConversationTimeline.getTeamInboxEmailConversationType();
                switch (type) {
                    case TEAM_INBOX_CONVERSATION_EMAIL_RECEIVED:
                    case TEAM_INBOX_CONVERSATION_EMAIL_SCHEDULED:
                    case TEAM_INBOX_CONVERSATION_EMAIL_SENT:
                        return true;
                }
                return false;
            }
        }).map(new Func1<TeamInboxEmailConversationTimeline, TeamInboxEmail>() {
            @Override
            public TeamInboxEmail call(TeamInboxEmailConversationTimeline teamInboxEmailConversationTimeline) {
                return teamInboxEmailConversationTimeline.getTeamInboxEmail();
            }
        }).toList().toBlocking().first();
    }

}
