/*
 * Each list method only picks which SalesmateApi query to build from its filters, then hands that
 * query to postConversations. postConversations subscribes on an io thread, delivers on the main
 * thread and posts the result. sortBy, from and rows go to the server unchanged. pageNo never
 * reaches the server and comes back only on the success event. Every list call shares the one
 * event type, so listeners tell their own replies apart by uuid. The inbox, count and
 * conversation-action methods pass straight to the shared ConversationService, which builds and
 * posts their events.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.TeamInboxEmailConversationResEvent;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxEmailConversationRes;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Team-inbox list requests of the team-inbox screen. Conversations of all inboxes, of one inbox
 * (by id) or of a default folder (by name), optionally narrowed by status or by assignment; each
 * page is posted as a TeamInboxEmailConversationResEvent with the uuid. The inbox, count and
 * conversation actions, with their events, are those of ConversationService.
 */
public class ApiRequests extends BaseAuthService {

    private static ApiRequests instance;

    public static ApiRequests getInstance() {
        if (instance == null) {
            instance = new ApiRequests();
        }
        return instance;
    }

    private ApiRequests() {
    }

    public Subscription getTeamInboxesWithUnreadCounts(String uuid) {
        return ConversationService.getInstance().getTeamInboxesWithUnreadCounts(uuid);
    }

    /**
     * This calls ConversationService's change-unread-counts request, which is a different request
     * from the one above.
     */
    public Subscription getTeamInboxUnreadCounts(String uuid) {
        return ConversationService.getInstance().getTeamInboxesChangeUnreadCounts(uuid);
    }

    public Subscription deleteConversation(String uuid, String conversationId) {
        return ConversationService.getInstance().deleteConversation(uuid, conversationId);
    }

    public Subscription archiveConversation(String uuid, String conversationId) {
        return ConversationService.getInstance().archiveConversation(uuid, conversationId);
    }

    /**
     * The bulk calls pass the id list on as given.
     */
    public Subscription bulkDeleteConversations(String uuid, List<String> conversationIds) {
        return ConversationService.getInstance().bulkDeleteConversations(uuid, conversationIds);
    }

    public Subscription bulkArchiveConversations(String uuid, List<String> conversationIds) {
        return ConversationService.getInstance().bulkArchiveConversations(uuid, conversationIds);
    }

    /**
     * from and rows set the window the server returns. Nothing here derives them from pageNo, so
     * the caller has to keep the three values in step, for example from 40, rows 20, pageNo 3.
     */
    public Subscription getAllConversations(String uuid, String sortBy, int from, int rows, int pageNo) {
        return postConversations(uuid, getWebService().getTeamInboxConversationsSorted(sortBy, from, rows), pageNo);
    }

    public Subscription getInboxConversations(String uuid, String teamInboxId, String sortBy, int from, int rows, int pageNo) {
        return postConversations(uuid, getWebService().getTeamInboxConversationsByTeam(teamInboxId, sortBy, from, rows), pageNo);
    }

    public Subscription getFolderConversations(String uuid, String folderName, String sortBy, int from, int rows, int pageNo) {
        return postConversations(uuid, getWebService().getTeamInboxFolderItems(folderName, sortBy, from, rows), pageNo);
    }

    /**
     * status is sent as a plain string, and nothing here checks it against a known set of values.
     */
    public Subscription getAllConversationsByStatus(String uuid, String status, String sortBy, int from, int rows, int pageNo) {
        return postConversations(uuid, getWebService().getTeamInboxConversationsByStatus(status, sortBy, from, rows), pageNo);
    }

    public Subscription getInboxConversationsByStatus(String uuid, String teamInboxId, String status, String sortBy, int from, int rows, int pageNo) {
        return postConversations(uuid, getWebService().getTeamInboxConversationsByTeamAndStatus(teamInboxId, status, sortBy, from, rows), pageNo);
    }

    public Subscription getFolderConversationsByStatus(String uuid, String folderName, String status, String sortBy, int from, int rows, int pageNo) {
        return postConversations(uuid, getWebService().getTeamInboxFolderByStatus(folderName, status, sortBy, from, rows), pageNo);
    }

    /**
     * isAssigned goes to the query as given. The methods without this flag build queries that take
     * no assignment parameter at all.
     */
    public Subscription getAllConversationsByAssignment(String uuid, boolean isAssigned, String sortBy, int from, int rows, int pageNo) {
        return postConversations(uuid, getWebService().getAllTeamInboxConversations(isAssigned, sortBy, from, rows), pageNo);
    }

    public Subscription getInboxConversationsByAssignment(String uuid, String teamInboxId, boolean isAssigned, String sortBy, int from, int rows, int pageNo) {
        return postConversations(uuid, getWebService().getTeamInboxConversations(teamInboxId, isAssigned, sortBy, from, rows), pageNo);
    }

    public Subscription getFolderConversationsByAssignment(String uuid, String folderName, boolean isAssigned, String sortBy, int from, int rows, int pageNo) {
        return postConversations(uuid, getWebService().getTeamInboxFolderConversations(folderName, isAssigned, sortBy, from, rows), pageNo);
    }

    /**
     * pageNo goes on the success event only; the failure event carries the uuid alone.
     */
    private Subscription postConversations(final String uuid, Observable<TeamInboxEmailConversationRes> observable, final int pageNo) {
        // The network request runs on an io thread and the callbacks on the main thread, so the
        // events are posted from the main thread.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<TeamInboxEmailConversationRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        // This event carries only the error and the uuid, with no response set, so
                        // listeners should check for an error before reading the page.
                        TeamInboxEmailConversationResEvent event = new TeamInboxEmailConversationResEvent();
                        event.setRestError(restError);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(TeamInboxEmailConversationRes res) {
                        // Each reply builds its own event, and no state is shared between
                        // requests. Overlapping page requests can finish in any order, and
                        // listeners tell them apart by uuid and pageNo.
                        TeamInboxEmailConversationResEvent event = new TeamInboxEmailConversationResEvent();
                        event.setTeamInboxEmailConversationRes(res);
                        event.setPageNo(pageNo);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }
}
