/*
 * Wraps the inbox conversation REST endpoints and reports every outcome as an event on the shared
 * event bus instead of returning data to the caller. Each public action builds a request object
 * where needed, gets the web service from the base class, runs the call on the io scheduler and,
 * in most methods, moves the callbacks to the Android main thread. An ApiSubscriber splits the
 * reply into onSuccess or onFailure, and both branches post the same event type for that
 * operation, filled with the response or the RestError plus caller context such as uuid, pageNo or
 * the request itself. A few loaders zip several calls and post one combined event only when every
 * part reports success. Callers keep the returned Subscription to cancel and listen on the bus for
 * the result.
 */
package com.zalbezo.salesmate.webservices.api;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.PartFactory;
import com.zalbezo.salesmate.webservices.events.ArchiveConversationResEvent;
import com.zalbezo.salesmate.webservices.events.BlockSenderResEvent;
import com.zalbezo.salesmate.webservices.events.BulkArchiveConversationResEvent;
import com.zalbezo.salesmate.webservices.events.BulkDeleteConversationResEvent;
import com.zalbezo.salesmate.webservices.events.BulkMarkAsReadUnReadConversationsResEvent;
import com.zalbezo.salesmate.webservices.events.ConversationAddTagResEvent;
import com.zalbezo.salesmate.webservices.events.ConversationAssignToResEvent;
import com.zalbezo.salesmate.webservices.events.ConversationCloseResEvent;
import com.zalbezo.salesmate.webservices.events.ConversationDetailByConversationIdWithAssociatedDealEvent;
import com.zalbezo.salesmate.webservices.events.ConversationEditTagResEvent;
import com.zalbezo.salesmate.webservices.events.ConversationFollowResEvent;
import com.zalbezo.salesmate.webservices.events.ConversationMarkSpamResEvent;
import com.zalbezo.salesmate.webservices.events.ConversationMoveToTrashResEvent;
import com.zalbezo.salesmate.webservices.events.ConversationOpenResEvent;
import com.zalbezo.salesmate.webservices.events.ConversationRemoveFromTrashResEvent;
import com.zalbezo.salesmate.webservices.events.ConversationRemoveSpamResEvent;
import com.zalbezo.salesmate.webservices.events.ConversationRemoveTagResEvent;
import com.zalbezo.salesmate.webservices.events.ConversationUnAssignResEvent;
import com.zalbezo.salesmate.webservices.events.ConversationUnFollowResEvent;
import com.zalbezo.salesmate.webservices.events.ConversationUnreadResEvent;
import com.zalbezo.salesmate.webservices.events.CreateTeamInboxTagResEvent;
import com.zalbezo.salesmate.webservices.events.DeleteConversationResEvent;
import com.zalbezo.salesmate.webservices.events.DeleteEmailResEvent;
import com.zalbezo.salesmate.webservices.events.EmailInfoResEvent;
import com.zalbezo.salesmate.webservices.events.EmailTrackLogResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.garlevia.uicomponents.exceptions.HttpException;
import com.zalbezo.salesmate.webservices.events.TeamInboxEmailConversationResEvent;
import com.zalbezo.salesmate.webservices.events.TeamInboxEmailConversationTimelineResEvent;
import com.zalbezo.salesmate.webservices.events.TeamInboxFilterResEvent;
import com.zalbezo.salesmate.webservices.events.TeamInboxResEvent;
import com.zalbezo.salesmate.webservices.events.TeamInboxTagResEvent;
import com.zalbezo.salesmate.webservices.events.TeamInboxesChangeUnreadCountsEvent;
import com.zalbezo.salesmate.webservices.events.TeamInboxesWithUnreadCountsEvent;
import com.zalbezo.salesmate.webservices.events.UnreadEmailCountResEvent;
import com.zalbezo.salesmate.webservices.models.SearchQuery;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversation;
import com.zalbezo.salesmate.webservices.models.TeamInboxTag;
import com.zalbezo.salesmate.webservices.models.query.Group;
import com.zalbezo.salesmate.webservices.models.query.Query;
import com.zalbezo.salesmate.webservices.models.query.Rule;
import com.zalbezo.salesmate.webservices.reqres.ArchiveConversationRes;
import com.zalbezo.salesmate.webservices.reqres.ArchiveConversationsReq;
import com.zalbezo.salesmate.webservices.reqres.AttachedDealRes;
import com.zalbezo.salesmate.webservices.reqres.BlockSenderRes;
import com.zalbezo.salesmate.webservices.reqres.BulkArchiveConversationsReq;
import com.zalbezo.salesmate.webservices.reqres.BulkArchiveConversationsRes;
import com.zalbezo.salesmate.webservices.reqres.BulkDeleteConversationsReq;
import com.zalbezo.salesmate.webservices.reqres.BulkDeleteConversationsRes;
import com.zalbezo.salesmate.webservices.reqres.BulkMarkAsReadUnReadConversationsReq;
import com.zalbezo.salesmate.webservices.reqres.BulkMarkAsReadUnReadConversationsRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationAddTagReq;
import com.zalbezo.salesmate.webservices.reqres.ConversationAddTagRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationAssignToReq;
import com.zalbezo.salesmate.webservices.reqres.ConversationAssignToRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationEditTagReq;
import com.zalbezo.salesmate.webservices.reqres.ConversationEditTagRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationFollowRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationMarkSpamRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationMoveToTrashRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationRemoveFromTrashRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationRemoveSpamRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationRemoveTagRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationUnAssignRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationUnFollowRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationUnreadRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationUpdateStatusReq;
import com.zalbezo.salesmate.webservices.reqres.ConversationUpdateStatusRes;
import com.zalbezo.salesmate.webservices.reqres.CreateTeamInboxTagReq;
import com.zalbezo.salesmate.webservices.reqres.CreateTeamInboxTagRes;
import com.zalbezo.salesmate.webservices.reqres.DeleteConversationRes;
import com.zalbezo.salesmate.webservices.reqres.DeleteEmailRes;
import com.zalbezo.salesmate.webservices.reqres.EmailInfoRes;
import com.zalbezo.salesmate.webservices.reqres.FollowingUnreadEmailCountRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxEmailConversationDetailRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxEmailConversationRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxEmailConversationTimelineRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxFilterRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxTagRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxUnreadCountRes;
import com.zalbezo.salesmate.webservices.reqres.TrackLogRes;
import com.zalbezo.salesmate.webservices.reqres.UnreadEmailCountRes;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Keeps no per-call state in fields; the context for each call lives in final parameters and
 * locals captured by the anonymous subscribers, so calls of different kinds can be in flight at
 * the same time.
 */
public class ConversationService extends BaseAuthService {

    /**
     * Set by getInstance on its first call and reused afterwards; nothing in this class clears it.
     */
    private static ConversationService instance;

    /**
     * Creates the service on first use and hands back that same object on every later call.
     */
    public static ConversationService getInstance() {
        if (instance == null)
            instance = new ConversationService();
        return instance;
    }

    /**
     * Attaches an existing tag to one conversation. Color, tag text and the custom flag are read
     * from teamInboxTag before any request, so a null teamInboxTag throws here on the calling
     * thread. The outcome reaches callers only as a ConversationAddTagResEvent.
     */
    public rx.Subscription addTag(final String conversationId, TeamInboxTag teamInboxTag) {
        final ConversationAddTagReq req = new ConversationAddTagReq();
        req.setColor(teamInboxTag.getColor());
        req.setTag(teamInboxTag.getTag());
        // Fixed to true in this method; taking a tag off goes through removeTag and its own
        // endpoint, not through this request with false.
        req.setSelected(true);
        req.setCustom(teamInboxTag.isCustom());
        // subscribeOn runs the HTTP call on the io scheduler and observeOn moves delivery to the
        // main thread, so onFailure, onSuccess and the eventBus.post calls inside them run on the
        // main thread.
        return getWebService().addConversationTags(conversationId, req)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ConversationAddTagRes>() {
                    // The failure event holds only the RestError; it carries no conversation id,
                    // so a listener cannot tell from the event alone which conversation the failed
                    // call was for.
                    @Override
                    public void onFailure(RestError error) {
                        ConversationAddTagResEvent event = new ConversationAddTagResEvent();
                        event.setRestError(error);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ConversationAddTagRes res) {
                        ConversationAddTagResEvent event = new ConversationAddTagResEvent();
                        event.setConversationAddTagRes(res);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Changes a tag on one conversation: oldTagName names the tag to replace, and teamInboxTag
     * supplies the new name, color and custom flag. Example: oldTagName "Lead" with a tag whose
     * getTag returns "Hot lead" sends oldTagName Lead and newTagName Hot lead.
     */
    public rx.Subscription editTag(final String conversationId, final String oldTagName, TeamInboxTag teamInboxTag) {
        final ConversationEditTagReq req = new ConversationEditTagReq();
        req.setColor(teamInboxTag.getColor());
        req.setCustom(teamInboxTag.isCustom());
        req.setNewTagName(teamInboxTag.getTag());
        req.setOldTagName(oldTagName);
        return getWebService().editConversationTags(conversationId, req)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ConversationEditTagRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        ConversationEditTagResEvent event = new ConversationEditTagResEvent();
                        event.setRestError(error);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ConversationEditTagRes res) {
                        ConversationEditTagResEvent event = new ConversationEditTagResEvent();
                        event.setConversationEditTagRes(res);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Creates a tag from plain strings and links it to conversationId in the same request. The
     * request object is final and captured by the subscriber, so it is attached to the event on
     * both branches and a listener can see which tag and color were tried even when the call
     * failed.
     */
    public rx.Subscription createTeamInboxTag(final String conversationId, final String tag, final String color) {
        final CreateTeamInboxTagReq req = new CreateTeamInboxTagReq();
        req.setColor(color);
        req.setConversationId(conversationId);
        req.setTag(tag);
        return getWebService().createTeamInboxTag(req)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CreateTeamInboxTagRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        CreateTeamInboxTagResEvent event = new CreateTeamInboxTagResEvent();
                        event.setRestError(error);
                        event.setCreateTeamInboxTagReq(req);
                        eventBus.post(event);

                    }

                    @Override
                    public void onSuccess(CreateTeamInboxTagRes res) {
                        CreateTeamInboxTagResEvent event = new CreateTeamInboxTagResEvent();
                        event.setCreateTeamInboxTagRes(res);
                        event.setCreateTeamInboxTagReq(req);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Unlike addTag and editTag, no request body is built: the tag goes as a plain string argument
     * beside the conversation id.
     */
    public rx.Subscription removeTag(String conversationId, String tag) {
        return getWebService().removeConversationTag(conversationId, tag)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ConversationRemoveTagRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        ConversationRemoveTagResEvent event = new ConversationRemoveTagResEvent();
                        event.setRestError(error);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ConversationRemoveTagRes res) {
                        ConversationRemoveTagResEvent event = new ConversationRemoveTagResEvent();
                        event.setConversationRemoveTagRes(res);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Flags one conversation as spam; removeSpam reverses it through a separate endpoint and posts
     * its own event type. The response is stored on the event through setMarkSpamRes.
     */
    public rx.Subscription markAsSpam(String conversationId) {
        return getWebService().markConversationSpam(conversationId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ConversationMarkSpamRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        ConversationMarkSpamResEvent event = new ConversationMarkSpamResEvent();
                        event.setRestError(error);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ConversationMarkSpamRes res) {
                        ConversationMarkSpamResEvent event = new ConversationMarkSpamResEvent();
                        event.setMarkSpamRes(res);
                        eventBus.post(event);

                    }
                });
    }

    /**
     * close and open share updateConversationStatus and differ only in the status string and in
     * the event class they post, so a listener registered for one is not told about the other.
     */
    public rx.Subscription close(String conversationId) {
        final ConversationUpdateStatusReq req = new ConversationUpdateStatusReq();
        // Sent as a lowercase literal; open sends "open" in the same request type.
        req.setStatus("close");
        return getWebService().updateConversationStatus(conversationId, req)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ConversationUpdateStatusRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        ConversationCloseResEvent event = new ConversationCloseResEvent();
                        event.setRestError(error);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ConversationUpdateStatusRes res) {
                        ConversationCloseResEvent event = new ConversationCloseResEvent();
                        event.setUpdateStatusRes(res);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Counterpart of close: same endpoint and request class, status "open", and a
     * ConversationOpenResEvent on both branches.
     */
    public rx.Subscription open(String conversationId) {
        final ConversationUpdateStatusReq req = new ConversationUpdateStatusReq();
        req.setStatus("open");
        return getWebService().updateConversationStatus(conversationId, req)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ConversationUpdateStatusRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        ConversationOpenResEvent event = new ConversationOpenResEvent();
                        event.setRestError(error);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ConversationUpdateStatusRes res) {
                        ConversationOpenResEvent event = new ConversationOpenResEvent();
                        event.setUpdateStatusRes(res);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Marks a single conversation unread; there is no single-conversation mark-read call here, and
     * bulkMarkAsReadUnread handles several ids in either direction.
     */
    public rx.Subscription markUnread(String conversationId) {
        return getWebService().markConversationUnread(conversationId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ConversationUnreadRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        ConversationUnreadResEvent event = new ConversationUnreadResEvent();
                        event.setRestError(error);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ConversationUnreadRes res) {
                        ConversationUnreadResEvent event = new ConversationUnreadResEvent();
                        event.setConversationUnreadRes(res);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Only the conversation id is sent; no sender address is passed from this method.
     */
    public rx.Subscription blockSender(String conversationId) {
        return getWebService().blockEmailSender(conversationId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BlockSenderRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        BlockSenderResEvent event = new BlockSenderResEvent();
                        event.setRestError(error);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(BlockSenderRes res) {
                        BlockSenderResEvent event = new BlockSenderResEvent();
                        event.setBlockSenderRes(res);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Assigns the conversation to userId. The request holding the user id is attached to both the
     * success and the failure event, so a listener knows which user the attempt was for either
     * way.
     */
    public rx.Subscription assignTo(final String conversationId, final String userId) {
        final ConversationAssignToReq req = new ConversationAssignToReq();
        req.setUserId(userId);
        return getWebService().assignTeamInboxConversation(conversationId, req)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ConversationAssignToRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        ConversationAssignToResEvent event = new ConversationAssignToResEvent();
                        event.setRestError(error);
                        event.setConversationAssignToReq(req);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ConversationAssignToRes res) {
                        ConversationAssignToResEvent event = new ConversationAssignToResEvent();
                        event.setConversationAssignToRes(res);
                        event.setConversationAssignToReq(req);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Clears the assignment with only the conversation id; unlike assignTo, no request object is
     * attached to the event.
     */
    public rx.Subscription unassign(String conversationId) {
        return getWebService().unassignConversation(conversationId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ConversationUnAssignRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        ConversationUnAssignResEvent event = new ConversationUnAssignResEvent();
                        event.setRestError(error);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ConversationUnAssignRes res) {
                        ConversationUnAssignResEvent event = new ConversationUnAssignResEvent();
                        event.setConversationUnAssignRes(res);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Takes a conversation out of trash; moveToTrash below does the reverse, and each posts its
     * own event class.
     */
    public rx.Subscription removeFromTrash(String conversationId) {
        return getWebService().removeConversationFromTrash(conversationId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ConversationRemoveFromTrashRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        ConversationRemoveFromTrashResEvent event = new ConversationRemoveFromTrashResEvent();
                        event.setRestError(error);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ConversationRemoveFromTrashRes res) {
                        ConversationRemoveFromTrashResEvent event = new ConversationRemoveFromTrashResEvent();
                        event.setConversationRemoveFromTrashRes(res);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Sends one conversation to trash via trashConversation; bulkDeleteConversations does the same
     * for a list of ids.
     */
    public rx.Subscription moveToTrash(String conversationId) {
        return getWebService().trashConversation(conversationId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ConversationMoveToTrashRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        ConversationMoveToTrashResEvent event = new ConversationMoveToTrashResEvent();
                        event.setRestError(error);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ConversationMoveToTrashRes res) {
                        ConversationMoveToTrashResEvent event = new ConversationMoveToTrashResEvent();
                        event.setConversationMoveToTrashRes(res);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Reverses markAsSpam through removeConversationSpam and posts a
     * ConversationRemoveSpamResEvent.
     */
    public rx.Subscription removeSpam(String conversationId) {
        return getWebService().removeConversationSpam(conversationId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ConversationRemoveSpamRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        ConversationRemoveSpamResEvent event = new ConversationRemoveSpamResEvent();
                        event.setRestError(error);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ConversationRemoveSpamRes res) {
                        ConversationRemoveSpamResEvent event = new ConversationRemoveSpamResEvent();
                        event.setConversationRemoveSpamRes(res);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Only conversationId goes to the server; uuid never leaves the client and is put on the event
     * in both branches so the listener that started the call can pick its own reply off the bus.
     */
    public rx.Subscription follow(final String uuid, final String conversationId) {
        return getWebService().followConversation(conversationId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ConversationFollowRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        ConversationFollowResEvent event = new ConversationFollowResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ConversationFollowRes res) {
                        ConversationFollowResEvent event = new ConversationFollowResEvent();
                        event.setConversationFollowRes(res);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Mirror of follow on unfollowConversation, with the same uuid echo; the response is stored
     * through setUnFollowRes.
     */
    public rx.Subscription unfollow(final String uuid, final String conversationId) {
        return getWebService().unfollowConversation(conversationId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ConversationUnFollowRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        ConversationUnFollowResEvent event = new ConversationUnFollowResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ConversationUnFollowRes res) {
                        ConversationUnFollowResEvent event = new ConversationUnFollowResEvent();
                        event.setUnFollowRes(res);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Loads five pieces of inbox state together: per-inbox unread counts, the inbox list, overall
     * unread counts, tags and following unread counts. Observable.zip waits for one reply from
     * each source and passes them to call at once. If any source errors at the transport level,
     * the zip errors and onFailure posts the event with uuid and the RestError only.
     */
    public rx.Subscription getTeamInboxesWithUnreadCounts(final String uuid) {
        // Combined results of the zipped requests; filled only when all of them succeeded
        class InboxLoadState {
            TeamInboxUnreadCountRes teamInboxUnreadCount;
            TeamInboxRes teamInbox;
            UnreadEmailCountRes unreadEmailCount;
            TeamInboxTagRes teamInboxTag;
            FollowingUnreadEmailCountRes followingUnreadEmailCount;
            /**
             * Stays false unless the zip function below finds every result successful.
             */
            boolean complete;
        }

        // The sources come from the public getters further down, each already on io with
        // main-thread delivery. Their order must match the Func5 type parameters and the
        // parameters of call one for one.
        return Observable.zip(getTeamInboxUnreadCounts(), getTeamInboxes(), getUnreadEmailCounts(), getTeamInboxTags(), getFollowingUnreadEmailCounts(),
                new rx.functions.Func5<TeamInboxUnreadCountRes, TeamInboxRes, UnreadEmailCountRes, TeamInboxTagRes, FollowingUnreadEmailCountRes, InboxLoadState>() {
                    @Override
                    public InboxLoadState call(
                            TeamInboxUnreadCountRes teamInboxUnreadCountRes,
                            TeamInboxRes teamInboxRes,
                            UnreadEmailCountRes unreadEmailCountRes,
                            TeamInboxTagRes teamInboxTagRes,
                            FollowingUnreadEmailCountRes followingUnreadEmailCountRes) {
                        InboxLoadState inboxLoadState = new InboxLoadState();
                        // Each response also carries its own result flag, checked here after the
                        // HTTP call itself succeeded. Example: four results with success and one
                        // without leave complete false and all five fields null.
                        if (teamInboxUnreadCountRes.getResult().isSuccess() &&
                                teamInboxRes.getResult().isSuccess() &&
                                unreadEmailCountRes.getResult().isSuccess() &&
                                teamInboxTagRes.getResult().isSuccess() &&
                                followingUnreadEmailCountRes.getResult().isSuccess()) {
                            inboxLoadState.teamInboxUnreadCount = teamInboxUnreadCountRes;
                            inboxLoadState.teamInbox = teamInboxRes;
                            inboxLoadState.unreadEmailCount = unreadEmailCountRes;
                            inboxLoadState.teamInboxTag = teamInboxTagRes;
                            inboxLoadState.followingUnreadEmailCount = followingUnreadEmailCountRes;
                            // Assigned last and only inside this branch, so a true value means all
                            // five fields hold the responses from this zip.
                            inboxLoadState.complete = true;
                        }
                        // An incomplete state is returned rather than thrown, which leaves the
                        // decision to fail to onSuccess below.
                        return inboxLoadState;
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<InboxLoadState>() {
                    @Override
                    public void onFailure(RestError error) {
                        TeamInboxesWithUnreadCountsEvent event = new TeamInboxesWithUnreadCountsEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(InboxLoadState res) {
                        // A part without success goes to onFailure, not out as empty responses.
                        if (!res.complete) {
                            // No detail from the failing response is passed into this exception,
                            // and the return keeps the success event from being posted as well.
                            onError(new HttpException());
                            return;
                        }
                        // The success event carries all five responses together with the caller's
                        // uuid, so a listener never has to merge separate events for this load.
                        TeamInboxesWithUnreadCountsEvent event = new TeamInboxesWithUnreadCountsEvent();
                        event.setTeamInboxRes(res.teamInbox);
                        event.setTeamInboxUnreadCountRes(res.teamInboxUnreadCount);
                        event.setUnreadEmailCountRes(res.unreadEmailCount);
                        event.setTeamInboxTagRes(res.teamInboxTag);
                        event.setFollowingUnreadEmailCountRes(res.followingUnreadEmailCount);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Chooses the endpoint from queryId: null or "" selects the team listing, anything else the
     * team-and-status listing with queryId as its first argument. Example: queryId null, limit 20,
     * skip 40, pageNo 3 requests the team listing for userName and teamInboxId and posts the
     * result with pageNo 3.
     */
    public rx.Subscription loadConversationsByQuery(final String uuid, final String queryId, String userName, String teamInboxId, int limit, int skip, int pageNo) {
        Observable<TeamInboxEmailConversationRes> observable = (queryId == null || queryId.equals("")) ?
                getWebService().getTeamInboxConversationsByTeam(userName, teamInboxId, limit, skip) :
                getWebService().getTeamInboxConversationsByTeamAndStatus(queryId, userName, teamInboxId, limit, skip);

        // Scheduling is applied here, after the branch, so both endpoint choices get the same io
        // and main-thread hops before being handed to the shared callback.
        observable = observable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        // pageNo is never sent; only limit and skip choose the rows, and pageNo is just echoed on
        // the success event.
        return bindConversationListCallback(uuid, observable, pageNo);
    }

    /**
     * Passes a null queryId, so it always takes the team listing branch of
     * loadConversationsByQuery.
     */
    public rx.Subscription loadConversationsByUser(String uuid, String userName, String teamInboxId, int limit, int skip, int pageNo) {
        return loadConversationsByQuery(uuid, null, userName, teamInboxId, limit, skip, pageNo);
    }

    /**
     * No branch here: folder, queryId and teamInboxId go to the folder-by-status endpoint as
     * given, whatever queryId holds.
     */
    public rx.Subscription loadConversationsByFolder(final String uuid, String folder, String queryId, String teamInboxId, int limit, int skip, int pageNo) {
        Observable<TeamInboxEmailConversationRes> observable = getWebService().getTeamInboxFolderByStatus(folder, queryId, teamInboxId, limit, skip)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        return bindConversationListCallback(uuid, observable, pageNo);
    }

    /**
     * Same null-or-empty test as loadConversationsByQuery, keyed on tag instead of team: an empty
     * queryId uses getTeamInboxConversationsSorted, otherwise getTeamInboxConversationsByStatus.
     * No teamInboxId or userName is sent on either branch.
     */
    public rx.Subscription loadConversationsByFolderUser(String uuid, String queryId, String tag, int limit, int skip, int pageNo) {
        Observable<TeamInboxEmailConversationRes> observable = (queryId == null || queryId.equals("")) ?
                getWebService().getTeamInboxConversationsSorted(tag, limit, skip) :
                getWebService().getTeamInboxConversationsByStatus(queryId, tag, limit, skip);

        observable = observable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        return bindConversationListCallback(uuid, observable, pageNo);
    }

    /**
     * Passes a null queryId, so it always uses the getTeamInboxConversationsSorted branch of
     * loadConversationsByFolderUser.
     */
    public rx.Subscription loadConversationsByTag(final String uuid, String tag, int limit, int skip, int pageNo) {
        return loadConversationsByFolderUser(uuid, null, tag, limit, skip, pageNo);
    }

    /**
     * Lists conversations in one folder restricted to tag; unlike the other folder loaders it
     * sends no teamInboxId.
     */
    public rx.Subscription loadConversationsByFolderTag(final String uuid, String folder, String tag, int limit, int skip, int pageNo) {
        Observable<TeamInboxEmailConversationRes> observable = getWebService().getTeamInboxFolderItems(folder, tag, limit, skip)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        return bindConversationListCallback(uuid, observable, pageNo);
    }

    /**
     * A null or "" query lists all conversations with the given read flag in teamInboxId; any
     * other query is sent along as an extra filter. Both branches send read, teamInboxId, limit
     * and skip in the same order.
     */
    public rx.Subscription loadConversationsByRead(final String uuid, String query, boolean read, String teamInboxId, int limit, int skip, int pageNo) {
        Observable<TeamInboxEmailConversationRes> observable = (query == null || query.equals(""))
                ? getWebService().getAllTeamInboxConversations(read, teamInboxId, limit, skip)
                : getWebService().getTeamInboxConversations(query, read, teamInboxId, limit, skip);

        observable = observable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        return bindConversationListCallback(uuid, observable, pageNo);
    }

    /**
     * Passes a null query, so it always reaches getAllTeamInboxConversations through
     * loadConversationsByRead.
     */
    public rx.Subscription loadConversationsByReadAll(final String uuid, boolean read, String teamInboxId, int limit, int skip, int pageNo) {
        return loadConversationsByRead(uuid, null, read, teamInboxId, limit, skip, pageNo);
    }

    /**
     * Folder variant of the read filter: folder, read and teamInboxId go straight to
     * getTeamInboxFolderConversations with no branch.
     */
    public rx.Subscription loadConversationsByReadFolder(final String uuid, String folder, boolean read, String teamInboxId, int limit, int skip, int pageNo) {
        Observable<TeamInboxEmailConversationRes> observable = getWebService().getTeamInboxFolderConversations(folder, read, teamInboxId, limit, skip)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        return bindConversationListCallback(uuid, observable, pageNo);
    }

    /**
     * queryJson must be the text of a JSON object; it is parsed with the shared Gson and nested
     * under a "query" key to form the body. Example: {"status":"open"} becomes
     * {"query":{"status":"open"}}. Text that does not parse as a JSON object makes this method
     * throw on the calling thread, before any request is made or event posted.
     */
    public rx.Subscription loadConversationsByEncodedQuery(final String uuid, String queryJson, int limit, int skip, int pageNo) {
        JsonObject queryElement = ApiGson.getInstance().getGson().fromJson(queryJson, JsonObject.class);
        JsonObject root = new JsonObject();
        root.add("query", queryElement);
        // The body is built from the serialized root, so the server receives the parsed object
        // rather than the caller's original string.
        RequestBody body = PartFactory.createJsonBody(root.toString());
        // This endpoint takes skip before limit, the reverse of the other list endpoints in this
        // class; searchConversations uses the same order.
        Observable<TeamInboxEmailConversationRes> observable = getWebService().searchTeamInboxEmailConversations(body, skip, limit)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        return bindConversationListCallback(uuid, observable, pageNo);
    }

    /**
     * Shared end point for every conversation list loader, so all of them post
     * TeamInboxEmailConversationResEvent and listeners tell loads apart by uuid and pageNo. The
     * observable arrives already scheduled by the caller, so nothing is added here. pageNo is set
     * only on the success event; the failure event carries uuid and the error but no page number.
     */
    private rx.Subscription bindConversationListCallback(final String uuid, Observable<TeamInboxEmailConversationRes> observable, final int pageNo) {
        return observable.subscribe(new ApiSubscriber<TeamInboxEmailConversationRes>() {
            @Override
            public void onFailure(RestError error) {
                TeamInboxEmailConversationResEvent event = new TeamInboxEmailConversationResEvent();
                event.setRestError(error);
                event.setUuid(uuid);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(TeamInboxEmailConversationRes res) {
                TeamInboxEmailConversationResEvent event = new TeamInboxEmailConversationResEvent();
                event.setTeamInboxEmailConversationRes(res);
                event.setPageNo(pageNo);
                event.setUuid(uuid);
                eventBus.post(event);
            }
        });
    }

    /**
     * Returned unsubscribed so it can serve as a zip source in getTeamInboxesWithUnreadCounts and
     * getConversationDetailWithDeal as well as the input of getTeamInboxTagsAsync.
     */
    public Observable<TeamInboxTagRes> getTeamInboxTags() {
        return getWebService().getTeamInboxTags()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Subscribes to getTeamInboxTags on its own and posts a TeamInboxTagResEvent tagged with uuid
     * on both branches; no extra scheduling is needed because the getter already added it.
     */
    public rx.Subscription getTeamInboxTagsAsync(final String uuid) {
        return getTeamInboxTags()
                .subscribe(new ApiSubscriber<TeamInboxTagRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        TeamInboxTagResEvent event = new TeamInboxTagResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(TeamInboxTagRes res) {
                        TeamInboxTagResEvent event = new TeamInboxTagResEvent();
                        event.setTeamInboxTagRes(res);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * In this class it is consumed only by the two unread-count zips; no standalone event exists
     * for it here.
     */
    public Observable<TeamInboxUnreadCountRes> getTeamInboxUnreadCounts() {
        return getWebService().getTeamInboxUnreadCounts()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Feeds getTeamInboxesAsync and the five-way zip in getTeamInboxesWithUnreadCounts.
     */
    public Observable<TeamInboxRes> getTeamInboxes() {
        return getWebService().getTeamInboxes()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Standalone load of the inbox list; the event carries uuid on both branches, while unread
     * counts and tags are not included.
     */
    public rx.Subscription getTeamInboxesAsync(final String uuid) {
        return getTeamInboxes()
                .subscribe(new ApiSubscriber<TeamInboxRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        TeamInboxResEvent event = new TeamInboxResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(TeamInboxRes res) {
                        TeamInboxResEvent event = new TeamInboxResEvent();
                        event.setTeamInboxRes(res);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Consumed by getUnreadEmailCountsAsync and by both unread-count zips.
     */
    public Observable<UnreadEmailCountRes> getUnreadEmailCounts() {
        return getWebService().getUnreadEmailCount()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * The event carries no uuid, so every listener for UnreadEmailCountResEvent receives it;
     * getTeamInboxesChangeUnreadCounts posts the same event class on its success path.
     */
    public rx.Subscription getUnreadEmailCountsAsync() {
        return getUnreadEmailCounts()
                .subscribe(new ApiSubscriber<UnreadEmailCountRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        UnreadEmailCountResEvent event = new UnreadEmailCountResEvent();
                        event.setRestError(error);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(UnreadEmailCountRes res) {
                        UnreadEmailCountResEvent event = new UnreadEmailCountResEvent();
                        event.setUnreadEmailCountRes(res);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * No standalone subscriber exists for this call here; its result reaches the bus only inside
     * the two zipped events.
     */
    public Observable<FollowingUnreadEmailCountRes> getFollowingUnreadEmailCounts() {
        return getWebService().getFollowingUnreadEmailCount()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Sends one email of the conversation to trash through trashTeamInboxEmail. There is no
     * observeOn, so the callbacks and the post run on the thread that delivers the response, not
     * on the main thread.
     */
    public rx.Subscription deleteEmail(String conversationId, String emailId) {
        return getWebService().trashTeamInboxEmail(conversationId, emailId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<DeleteEmailRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        DeleteEmailResEvent event = new DeleteEmailResEvent();
                        event.setRestError(error);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(DeleteEmailRes res) {
                        DeleteEmailResEvent event = new DeleteEmailResEvent();
                        event.setDeleteEmailRes(res);
                        eventBus.post(event);

                    }
                });
    }

    /**
     * Removes a whole conversation through deleteConversation, echoing uuid on both branches. Like
     * deleteEmail it has no observeOn, so the event is posted from the delivering thread rather
     * than the main thread.
     */
    public rx.Subscription deleteConversation(final String uuid, String conversationId) {
        return getWebService().deleteConversation(conversationId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<DeleteConversationRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        DeleteConversationResEvent event = new DeleteConversationResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);

                    }

                    @Override
                    public void onSuccess(DeleteConversationRes res) {
                        DeleteConversationResEvent event = new DeleteConversationResEvent();
                        event.setDeleteConversationRes(res);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Always sends archived set to true; no method in this class sends false. Unlike
     * bulkArchiveConversations, callbacks are moved back to the main thread.
     */
    public rx.Subscription archiveConversation(final String uuid, String conversationId) {
        ArchiveConversationsReq req = new ArchiveConversationsReq();
        req.setArchived(true);
        return getWebService()
                .archiveConversation(conversationId, req)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ArchiveConversationRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        ArchiveConversationResEvent event = new ArchiveConversationResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ArchiveConversationRes res) {
                        ArchiveConversationResEvent event = new ArchiveConversationResEvent();
                        event.setArchiveConversationRes(res);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * One request covers all the ids with a single read flag. The success event repeats the ids
     * and the flag so the listener learns which conversations were set to which state; the failure
     * event carries neither, only uuid and the error. There is no observeOn, so the post happens
     * off the main thread's scheduler.
     */
    public rx.Subscription bulkMarkAsReadUnread(final String uuid, final List<String> conversationIds, final boolean read) {
        BulkMarkAsReadUnReadConversationsReq req = new BulkMarkAsReadUnReadConversationsReq();
        req.setConversationIds(conversationIds);
        req.setRead(read);
        return getWebService()
                .bulkMarkConversationsReadStatus(req)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<BulkMarkAsReadUnReadConversationsRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        BulkMarkAsReadUnReadConversationsResEvent event = new BulkMarkAsReadUnReadConversationsResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(BulkMarkAsReadUnReadConversationsRes res) {
                        BulkMarkAsReadUnReadConversationsResEvent event = new BulkMarkAsReadUnReadConversationsResEvent();
                        event.setBulkReadUnReadConversationsRes(res);
                        // The caller's list is passed to the event as given.
                        event.setEmailIdList(conversationIds);
                        event.setRead(read);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Sends the ids to bulkMoveConversationsToTrash; the ids are echoed on the success event only,
     * and callbacks are not moved to the main thread.
     */
    public rx.Subscription bulkDeleteConversations(final String uuid, final List<String> conversationIds) {
        BulkDeleteConversationsReq req = new BulkDeleteConversationsReq();
        req.setConversationIds(conversationIds);
        return getWebService()
                .bulkMoveConversationsToTrash(req)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<BulkDeleteConversationsRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        BulkDeleteConversationResEvent event = new BulkDeleteConversationResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(BulkDeleteConversationsRes res) {
                        BulkDeleteConversationResEvent event = new BulkDeleteConversationResEvent();
                        event.setBulkDeleteConversationsRes(res);
                        event.setEmailIdList(conversationIds);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Bulk form of archiveConversation with archived fixed to true; ids are echoed only on
     * success, and delivery is not switched to the main thread.
     */
    public rx.Subscription bulkArchiveConversations(final String uuid, final List<String> conversationIds) {
        BulkArchiveConversationsReq req = new BulkArchiveConversationsReq();
        req.setConversationIds(conversationIds);
        req.setArchived(true);
        return getWebService()
                .archiveConversations(req)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<BulkArchiveConversationsRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        BulkArchiveConversationResEvent event = new BulkArchiveConversationResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(BulkArchiveConversationsRes res) {
                        BulkArchiveConversationResEvent event = new BulkArchiveConversationResEvent();
                        event.setBulkArchiveConversationsRes(res);
                        event.setEmailIdList(conversationIds);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Lighter refresh than getTeamInboxesWithUnreadCounts: zips only the three unread-count calls
     * and leaves out the inbox list and tags. Its success path posts two events, the combined one
     * and then an overall count event; a failure or an incomplete result posts only the combined
     * event with its error.
     */
    public rx.Subscription getTeamInboxesChangeUnreadCounts(final String uuid) {
        // Combined results of the zipped requests; filled only when all of them succeeded
        class UnreadCountState {
            TeamInboxUnreadCountRes teamInboxUnreadCount;
            UnreadEmailCountRes unreadEmailCount;
            FollowingUnreadEmailCountRes followingUnreadEmailCount;
            /**
             * False by default; only the zip function below sets it, after all three results
             * report success.
             */
            boolean complete;
        }

        return Observable.zip(getTeamInboxUnreadCounts(), getUnreadEmailCounts(), getFollowingUnreadEmailCounts(),
                new rx.functions.Func3<TeamInboxUnreadCountRes, UnreadEmailCountRes, FollowingUnreadEmailCountRes, UnreadCountState>() {
                    @Override
                    public UnreadCountState call(
                            TeamInboxUnreadCountRes teamInboxUnreadCountRes,
                            UnreadEmailCountRes unreadEmailCountRes,
                            FollowingUnreadEmailCountRes followingUnreadEmailCountRes) {
                        UnreadCountState unreadCountState = new UnreadCountState();
                        // All three result flags must hold; one false flag leaves every field null
                        // and complete false, which onSuccess turns into a failure.
                        if (teamInboxUnreadCountRes.getResult().isSuccess()
                                && unreadEmailCountRes.getResult().isSuccess()
                                && followingUnreadEmailCountRes.getResult().isSuccess()) {
                            unreadCountState.teamInboxUnreadCount = teamInboxUnreadCountRes;
                            unreadCountState.unreadEmailCount = unreadEmailCountRes;
                            unreadCountState.followingUnreadEmailCount = followingUnreadEmailCountRes;
                            unreadCountState.complete = true;
                        }
                        return unreadCountState;
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UnreadCountState>() {
                    @Override
                    public void onFailure(RestError error) {
                        TeamInboxesChangeUnreadCountsEvent event = new TeamInboxesChangeUnreadCountsEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(UnreadCountState res) {
                        // A part without success goes to onFailure, not out as empty responses.
                        if (!res.complete) {
                            onError(new HttpException());
                            return;
                        }
                        TeamInboxesChangeUnreadCountsEvent event = new TeamInboxesChangeUnreadCountsEvent();
                        event.setTeamInboxUnreadCountRes(res.teamInboxUnreadCount);
                        event.setUnreadEmailCountRes(res.unreadEmailCount);
                        event.setFollowingUnreadEmailCountRes(res.followingUnreadEmailCount);
                        event.setUuid(uuid);
                        eventBus.post(event);

                        // Posted after the combined event and without uuid, so it reaches the same
                        // listeners as getUnreadEmailCountsAsync with the counts just loaded.
                        UnreadEmailCountResEvent event1 = new UnreadEmailCountResEvent();
                        event1.setUnreadEmailCountRes(res.unreadEmailCount);
                        eventBus.post(event1);
                    }
                });
    }

    /**
     * Used as one of the three zip sources in getConversationDetailWithDeal; returned unsubscribed
     * for that reason.
     */
    public Observable<TeamInboxEmailConversationDetailRes> getConversationEmailDetail(String conversationId) {
        return getWebService().getTeamInboxConversationDetail(conversationId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Loads tags, the conversation detail and the attached deal for one conversation through a
     * single zip. The id comes from emailConversation, which therefore must be non-null, and that
     * same object is put on the success event. The zip itself carries no subscribeOn or observeOn;
     * each source already has both.
     */
    public rx.Subscription getConversationDetailWithDeal(final String uuid, final TeamInboxEmailConversation emailConversation) {
        // Combined results of the zipped requests; filled only when all of them succeeded
        class ConversationLoadState {
            TeamInboxTagRes teamInboxTag;
            TeamInboxEmailConversationDetailRes teamInboxConversationDetail;
            AttachedDealRes attachedDeal;
            /**
             * Set explicitly in both branches of the zip function, so it is true only when all
             * three results reported success.
             */
            boolean complete;
        }

        // Read once before the zip so the detail and deal requests use the same id.
        final String conversationId = emailConversation.getConversationId();
        // Source order fixes the parameter order of call: tags first, then detail, then deal.
        return Observable.zip(
                getTeamInboxTags(),
                getConversationEmailDetail(conversationId),
                getWebService().getConversationAttachedDeal(conversationId)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()),
                new rx.functions.Func3<TeamInboxTagRes, TeamInboxEmailConversationDetailRes, AttachedDealRes, ConversationLoadState>() {
                    @Override
                    public ConversationLoadState call(
                            TeamInboxTagRes teamInboxTagRes,
                            TeamInboxEmailConversationDetailRes teamInboxConversationDetailRes,
                            AttachedDealRes attachedDealRes) {
                        ConversationLoadState conversationLoadState = new ConversationLoadState();
                        // Example: detail and tags succeed but the deal result does not, so
                        // complete is false and onSuccess routes the load to onFailure with no
                        // detail or deal on the bus.
                        if (teamInboxTagRes.getResult().isSuccess()
                                && teamInboxConversationDetailRes.getResult().isSuccess()
                                && attachedDealRes.getResult().isSuccess()) {
                            conversationLoadState.teamInboxTag = teamInboxTagRes;
                            conversationLoadState.teamInboxConversationDetail = teamInboxConversationDetailRes;
                            conversationLoadState.attachedDeal = attachedDealRes;
                            conversationLoadState.complete = true;
                        } else {
                            conversationLoadState.complete = false;
                        }
                        return conversationLoadState;
                    }
                })
                .subscribe(new ApiSubscriber<ConversationLoadState>() {
                    @Override
                    public void onFailure(RestError error) {
                        ConversationDetailByConversationIdWithAssociatedDealEvent event = new ConversationDetailByConversationIdWithAssociatedDealEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ConversationLoadState res) {
                        // A part without success goes to onFailure, not out as empty responses.
                        if (!res.complete) {
                            onError(new HttpException());
                            return;
                        }
                        ConversationDetailByConversationIdWithAssociatedDealEvent event = new ConversationDetailByConversationIdWithAssociatedDealEvent();
                        event.setAttachedDealRes(res.attachedDeal);
                        event.setTeamInboxEmailConversationDetailRes(res.teamInboxConversationDetail);
                        event.setTeamInboxTagRes(res.teamInboxTag);
                        event.setEmailConversation(emailConversation);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * uuid here is an argument of the timeline request itself and is not put on the event. pageNo
     * is echoed on both branches, so unlike the list loaders a failed timeline page can be
     * identified.
     */
    public rx.Subscription getConversationTimeline(String conversationId, String uuid, int limit, int skip, final int pageNo) {
        return getWebService().getConversationTimeline(conversationId, uuid, limit, skip)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<TeamInboxEmailConversationTimelineRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        TeamInboxEmailConversationTimelineResEvent event = new TeamInboxEmailConversationTimelineResEvent();
                        event.setRestError(error);
                        event.setPageNo(pageNo);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(TeamInboxEmailConversationTimelineRes res) {
                        TeamInboxEmailConversationTimelineResEvent event = new TeamInboxEmailConversationTimelineResEvent();
                        event.setEmailConversationTimelineRes(res);
                        event.setPageNo(pageNo);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * uuid and emailId go on both events so a listener can match the info to the email it asked
     * about. There is no observeOn, so delivery is not switched to the main thread.
     */
    public rx.Subscription getEmailInfo(final String uuid, final String conversationId, final String emailId) {
        return getWebService().getTeamInboxEmailInfo(conversationId, emailId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<EmailInfoRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        EmailInfoResEvent event = new EmailInfoResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        event.setEmailId(emailId);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(EmailInfoRes res) {
                        EmailInfoResEvent event = new EmailInfoResEvent();
                        event.setEmailInfoRes(res);
                        event.setUuid(uuid);
                        event.setEmailId(emailId);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Fetches tracking logs for one email of a conversation. Both events carry only the result or
     * the error, with no ids attached, and the callbacks are not moved to the main thread.
     */
    public rx.Subscription getEmailTrackLog(final String uuid, final String conversationId, final String emailId) {
        return getWebService().getTrackingLogs(conversationId, emailId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<TrackLogRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        EmailTrackLogResEvent event = new EmailTrackLogResEvent();
                        event.setRestError(error);
                        eventBus.post(event);

                    }

                    @Override
                    public void onSuccess(TrackLogRes trackLogRes) {
                        EmailTrackLogResEvent event = new EmailTrackLogResEvent();
                        event.setRes(trackLogRes);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Free-text search: the text becomes an OR group through buildSearchQuery, Query.Builder turns
     * it into the root query sent as the body, and the result goes through the shared list
     * callback. Example: query "acme", limit 25, skip 50, pageNo 2 asks for rows from offset 50
     * and posts the result with pageNo 2.
     */
    public rx.Subscription searchConversations(final String uuid, String query, int limit, int skip, final int pageNo) {
        SearchQuery searchQuery = buildSearchQuery(query);
        Query rootQuery = new Query.Builder()
                .build(searchQuery);
        Observable<TeamInboxEmailConversationRes> observable =
                getWebService().searchTeamInboxEmailConversationsByQuery(rootQuery, skip, limit)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        return bindConversationListCallback(uuid, observable, pageNo);
    }

    /**
     * Builds a single group joining two rules with OR, both using the same text. Example: for
     * "acme" the group holds recipients EQUALS acme and subject CONTAINS acme.
     */
    private SearchQuery buildSearchQuery(String query) {
        Group group = new Group();
        group.setOperator("OR");
        List<Rule> ruleList = new ArrayList<>();
        // The variable named from holds the recipients rule; the text is used unchanged in both
        // rules, with no trimming or escaping here.
        Rule from = new Rule("EQUALS", "recipients", query);
        ruleList.add(from);

        Rule subject = new Rule("CONTAINS", "subject", query);
        ruleList.add(subject);
        group.setRuleList(ruleList);
        SearchQuery searchQuery = new SearchQuery();
        searchQuery.setGroup(group);
        return searchQuery;
    }

    /**
     * Loads the saved inbox filters and posts a TeamInboxFilterResEvent tagged with uuid on both
     * branches, delivered on the main thread.
     */
    public rx.Subscription getTeamInboxFilters(final String uuid) {
        return getWebService().getTeamInboxFilters()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<TeamInboxFilterRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        TeamInboxFilterResEvent event = new TeamInboxFilterResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(TeamInboxFilterRes res) {
                        TeamInboxFilterResEvent event = new TeamInboxFilterResEvent();
                        event.setTeamInboxFilterRes(res);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }
}
