/*
 * Wraps the messenger endpoints of the shared web service: access token, conversation lists and
 * views, chat messages, conversation actions, file upload and canned responses. Most methods build
 * any request body, subscribe on the RxJava io scheduler and, in the ApiSubscriber callbacks, post
 * a freshly built event holding either the RestError or the response to the inherited eventBus.
 * Where a uuid is passed in, it is copied onto the event on both outcomes so listeners can match
 * the reply to their request. Some methods also observe on the Android main thread and some do
 * not, which decides the thread each event is posted from. uploadMedia instead hands its result to
 * a caller-supplied subscriber, and sendMessage rebuilds the sent message locally before posting.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.webservices.PartFactory;
import com.zalbezo.salesmate.webservices.events.CannedResponsesFolderResEvent;
import com.zalbezo.salesmate.webservices.events.CannedResponsesTemplateBodyResEvent;
import com.zalbezo.salesmate.webservices.events.CannedResponsesTemplateResEvent;
import com.zalbezo.salesmate.webservices.events.ChatConversationsByIdResEvent;
import com.zalbezo.salesmate.webservices.events.ChatConversationsResEvent;
import com.zalbezo.salesmate.webservices.events.ChatMessageAssignContactResEvent;
import com.zalbezo.salesmate.webservices.events.ConversationViewsResEvent;
import com.zalbezo.salesmate.webservices.events.DeleteMessageResEvent;
import com.zalbezo.salesmate.webservices.events.GetChatMessagesResEvent;
import com.zalbezo.salesmate.webservices.events.MarkPrioritizedConversationResEvent;
import com.zalbezo.salesmate.webservices.events.MessengerAccessTokenResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.SendMessageResEvent;
import com.zalbezo.salesmate.webservices.events.messenger.AssignConversationResEvent;
import com.zalbezo.salesmate.webservices.events.messenger.CloseConversationResEvent;
import com.zalbezo.salesmate.webservices.events.messenger.MarkAsReadResEvent;
import com.zalbezo.salesmate.webservices.events.messenger.MessengerOpenConversationCountResEvent;
import com.zalbezo.salesmate.webservices.events.messenger.ReopenConversationResEvent;
import com.zalbezo.salesmate.webservices.models.ConversationFilterViewAction;
import com.zalbezo.salesmate.webservices.models.messenger.ChatMessage;
import com.zalbezo.salesmate.webservices.models.messenger.ConversationsType;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlock;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockHtmlRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockImage;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockFileRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockImageRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockText;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockTextRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageType;
import com.zalbezo.salesmate.webservices.models.messenger.UploadMedia;
import com.zalbezo.salesmate.webservices.reqres.CannedResponsesFolderRes;
import com.zalbezo.salesmate.webservices.reqres.CannedResponsesTemplateBodyRes;
import com.zalbezo.salesmate.webservices.reqres.CannedResponsesTemplateRes;
import com.zalbezo.salesmate.webservices.reqres.ChatConversationsRes;
import com.zalbezo.salesmate.webservices.reqres.ChatMessageAssignContactRes;
import com.zalbezo.salesmate.webservices.reqres.ConversationViewsRes;
import com.zalbezo.salesmate.webservices.reqres.GetConversationByIdReq;
import com.zalbezo.salesmate.webservices.reqres.MessengerAccessTokenRes;
import com.zalbezo.salesmate.webservices.reqres.MessengerOpenConversationCountRes;
import com.zalbezo.salesmate.webservices.reqres.messenger.AssignConversationReq;
import com.zalbezo.salesmate.webservices.reqres.messenger.AssignConversationRes;
import com.zalbezo.salesmate.webservices.reqres.messenger.CloseConversationRes;
import com.zalbezo.salesmate.webservices.reqres.messenger.DeleteMessageRes;
import com.zalbezo.salesmate.webservices.reqres.messenger.GetChatMessageRes;
import com.zalbezo.salesmate.webservices.reqres.messenger.MarkAsReadRes;
import com.zalbezo.salesmate.webservices.reqres.messenger.MarkPrioritizedConversationRes;
import com.zalbezo.salesmate.webservices.reqres.messenger.ReopenConversationRes;
import com.zalbezo.salesmate.webservices.reqres.messenger.SendMessageReq;
import com.zalbezo.salesmate.webservices.reqres.messenger.SendMessageRes;
import com.zalbezo.salesmate.webservices.reqres.messenger.UploadFileRes;
import com.zalbezo.salesmate.webservices.ProgressFileBody.ProgressListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessengerService extends BaseAuthService {
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static MessengerService instance;

    /**
     * Returns the one MessengerService, creating it on the first call; later calls get the same
     * object.
     */
    public static MessengerService getInstance() {
        if (instance == null) {
            instance = new MessengerService();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only source of instances.
     */
    private MessengerService() {
    }

    /**
     * Requests a new messenger access token; the event carries no uuid, so any
     * MessengerAccessTokenResEvent listener receives it.
     */
    public Subscription fetchAccessToken() {
        return getWebService().generateMessengerAccessToken().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MessengerAccessTokenRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        MessengerAccessTokenResEvent event = new MessengerAccessTokenResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(MessengerAccessTokenRes messengerAccessTokenRes) {
                        MessengerAccessTokenResEvent event = new MessengerAccessTokenResEvent();
                        event.setMessengerAccessTokenRes(messengerAccessTokenRes);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Loads one page of conversations. conversationsType and filterViewAction are converted to
     * their wire values before the request is built, so a null in either throws here rather than
     * reaching a callback. conversationViewId, searchKeyWord, limit and offset are passed through
     * unchanged.
     */
    public Subscription fetchConversations(String uuid, ConversationsType conversationsType, String conversationViewId, ConversationFilterViewAction filterViewAction, String searchKeyWord, int limit, int offset) {
        return getWebService().getConversations(conversationViewId, conversationsType.getValue(), filterViewAction.value, searchKeyWord, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ChatConversationsRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        ChatConversationsResEvent chatConversationEvent = new ChatConversationsResEvent();
                        chatConversationEvent.setRestError(restError);
                        chatConversationEvent.setUuid(uuid);
                        // currentPage receives the raw offset, not a page index: a call with limit
                        // 20 and offset 40 reports currentPage 40 on both success and failure.
                        chatConversationEvent.setCurrentPage(offset);
                        eventBus.post(chatConversationEvent);
                    }

                    @Override
                    public void onSuccess(ChatConversationsRes chatConversationsRes) {
                        ChatConversationsResEvent chatConversationEvent = new ChatConversationsResEvent();
                        chatConversationEvent.setChatConversationsRes(chatConversationsRes);
                        chatConversationEvent.setUuid(uuid);
                        chatConversationEvent.setCurrentPage(offset);
                        eventBus.post(chatConversationEvent);
                    }
                });
    }

    /**
     * Fetches a single conversation through the batch-by-ids endpoint, asking for mentioned data
     * when includeMentionedData is true.
     */
    public Subscription fetchConversationById(String uuid, String conversationId, boolean includeMentionedData) {
        GetConversationByIdReq req = new GetConversationByIdReq();
        // The id list of the freshly made request receives just this one conversationId.
        req.getIds().add(conversationId);
        req.setInclude_mentioned_data(includeMentionedData);
        return getWebService().getConversationsByIds(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ChatConversationsRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        // Uses ChatConversationsByIdResEvent rather than the
                        // ChatConversationsResEvent of fetchConversations, even though both wrap a
                        // ChatConversationsRes, so list listeners and single-item listeners
                        // receive different event types.
                        ChatConversationsByIdResEvent chatConversationEvent = new ChatConversationsByIdResEvent();
                        chatConversationEvent.setRestError(restError);
                        chatConversationEvent.setUuid(uuid);
                        eventBus.post(chatConversationEvent);
                    }

                    @Override
                    public void onSuccess(ChatConversationsRes chatConversationsRes) {
                        ChatConversationsByIdResEvent chatConversationEvent = new ChatConversationsByIdResEvent();
                        chatConversationEvent.setChatConversationsRes(chatConversationsRes);
                        chatConversationEvent.setUuid(uuid);
                        eventBus.post(chatConversationEvent);
                    }
                });
    }

    /**
     * Loads the conversation views; the uuid travels only on the event, not in the request.
     */
    public Subscription fetchConversationViews(String uuid) {
        return getWebService().getMessengerViews().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ConversationViewsRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        ConversationViewsResEvent event = new ConversationViewsResEvent();
                        event.setRestError(restError);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ConversationViewsRes conversationViewsRes) {
                        ConversationViewsResEvent event = new ConversationViewsResEvent();
                        event.setConversationViewsRes(conversationViewsRes);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Sends a message to conversationId. No observeOn is applied, so onFailure and onSuccess run
     * on whichever thread emits the result rather than on the Android main thread, and that
     * includes the local message rebuild and the eventBus post. Failure posts only the error.
     * Success posts the response together with a ChatMessage built from the request, not from the
     * server reply.
     */
    public Subscription sendMessage(String uuid, String conversationId, SendMessageReq request) {
        return getWebService().sendMessage(conversationId, request).subscribeOn(Schedulers.io()).subscribe(new ApiSubscriber<SendMessageRes>() {
            @Override
            public void onFailure(RestError restError) {
                SendMessageResEvent event = new SendMessageResEvent();
                event.setRestError(restError);
                event.setUuid(uuid);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(SendMessageRes sendMessageRes) {
                // Build a local copy of the sent message from the request
                ChatMessage chatMessage = new ChatMessage();
                // Marked local because every field set below comes from the request and this
                // device, not from the server's stored copy.
                chatMessage.setLocal(true);
                // The id is the message_id the caller put in the request, so it equals the id
                // chosen when the message was composed.
                chatMessage.setId(request.getMessage_id());
                chatMessage.setConversation_id(conversationId);
                chatMessage.setMessage_type(request.getMessage_type());
                // The sender is the user id read from AppPreferences when the success callback
                // runs.
                chatMessage.setUser_id(AppPreferences.getInstance().getUserId());
                // Referenced users and teams are copied only for notes; for any other message type
                // they stay unset even if the request holds them.
                if (MessageType.findEnumFromValue(request.getMessage_type()) == MessageType.NOTE) {
                    chatMessage.setReferencedUsers(request.getReferencedUsers());
                    chatMessage.setReferencedTeams(request.getReferenced_teams());
                }
                // The timestamp is the device's current time when the success callback runs, not
                // the time the server recorded.
                chatMessage.setCreated_date(DateTimeHelper.getInstance().nowAsIsoString());
                List<MessageBlock> localBlockData = request.getBlocks();
                StringBuilder messageSummary = new StringBuilder();
                // With no blocks, message_summary and blockData are never set on the local
                // message.
                if (!localBlockData.isEmpty()) {
                    List<MessageBlockRes> blockData = new ArrayList<>();
                    // Index i becomes each block's orderedNo, so blocks keep their request
                    // position. A block that is neither a MessageBlockText nor a MessageBlockImage
                    // is skipped and produces nothing.
                    for (int i = 0; i < localBlockData.size(); i++) {
                        if (localBlockData.get(i) instanceof MessageBlockText) {
                            // A text block whose own type string is "html" becomes an HTML block;
                            // a text block with any other type string becomes a plain TEXT block.
                            if (localBlockData.get(i).getType().equals("html")) {
                                MessageBlockHtmlRes messageBlockText = new MessageBlockHtmlRes();
                                messageBlockText.setType(MessageBlock.BlockType.HTML.value);
                                messageBlockText.setOrderedNo(i);
                                MessageBlockText block = (MessageBlockText) localBlockData.get(i);
                                String html = block.getText();
                                messageBlockText.setText(block.getText());
                                // The HTML is appended to the summary before the emptiness check,
                                // so an empty HTML block adds nothing to the summary yet still
                                // uses up its index.
                                messageSummary.append(messageBlockText.getText());
                                // Only non-empty HTML is kept. For blocks [text "Hi", html "",
                                // image named "a.png"], blockData holds orderedNo 0 and 2 with a
                                // gap at 1, and the summary reads "Hia.png".
                                if (html != null && !html.equals("")) {
                                    blockData.add(messageBlockText);
                                }
                            } else {
                                // Plain text blocks are always kept, even when their text is
                                // empty.
                                MessageBlockTextRes messageBlockText = new MessageBlockTextRes();
                                messageBlockText.setType(MessageBlock.BlockType.TEXT.value);
                                messageBlockText.setOrderedNo(i);
                                messageBlockText.setText(((MessageBlockText) localBlockData.get(i)).getText());
                                messageSummary.append(messageBlockText.getText());
                                blockData.add(messageBlockText);
                            }
                        } else if (localBlockData.get(i) instanceof MessageBlockImage) {
                            // A MessageBlockFileRes, the attachment block that the chat's rows read.
                            MessageBlockImageRes messageBlockImageRes = new MessageBlockFileRes();
                            // Every attachment field below is read from the block's attachment, so
                            // an image block reaching here must carry a non-null attachment.
                            MessageBlockImage localBlockImage = (MessageBlockImage) localBlockData.get(i);
                            messageBlockImageRes.setThumbnail(localBlockImage.getAttachment().getGcp_thumbnail_file_name());
                            messageBlockImageRes.setGcp_file_name(localBlockImage.getAttachment().getGcp_file_name());
                            // Size is set to an empty string rather than read from the attachment.
                            messageBlockImageRes.setSize("");
                            messageBlockImageRes.setContent_type(localBlockImage.getAttachment().getContent_type());
                            messageBlockImageRes.setUrl(localBlockImage.getAttachment().getUrl());
                            messageBlockImageRes.setFileName(localBlockImage.getAttachment().getName());
                            messageBlockImageRes.setOrderedNo(i);
                            // The block's own type string picks the result type: exactly "image"
                            // gives IMAGE, and anything else gives FILE.
                            if (localBlockImage.getType().equals("image")) {
                                messageBlockImageRes.setType(MessageBlock.BlockType.IMAGE.value);
                            } else {
                                messageBlockImageRes.setType(MessageBlock.BlockType.FILE.value);
                            }
                            // Attachments append their file name, with no separator, to the same
                            // summary that text blocks write into.
                            messageSummary.append(messageBlockImageRes.getFileName());
                            blockData.add(messageBlockImageRes);
                        }
                    }
                    chatMessage.setMessage_summary(messageSummary.toString());
                    chatMessage.setBlockData(blockData);
                }
                // The rebuilt message is stored on the response, so listeners receive it inside
                // the SendMessageResEvent.
                sendMessageRes.setChatMessage(chatMessage);
                SendMessageResEvent event = new SendMessageResEvent();
                event.setSendMessageRes(sendMessageRes);
                event.setUuid(uuid);
                eventBus.post(event);
            }
        });
    }

    /**
     * Deletes one message, taking the conversation id and message id from the ChatMessage itself.
     * As in sendMessage there is no observeOn, so the callbacks run on the emitting thread.
     */
    public Subscription deleteMessage(String uuid, ChatMessage chatMessage) {
        String conversationId = chatMessage.getConversation_id();
        String messageId = chatMessage.getId();
        return getWebService().deleteMessage(conversationId, messageId).subscribeOn(Schedulers.io()).subscribe(new ApiSubscriber<DeleteMessageRes>() {
            @Override
            public void onFailure(RestError restError) {
                DeleteMessageResEvent event = new DeleteMessageResEvent();
                event.setRestError(restError);
                event.setUuid(uuid);
                // The original ChatMessage goes on both the failure and the success event, so
                // listeners know which message the outcome refers to.
                event.setChatMessage(chatMessage);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(DeleteMessageRes deleteMessageRes) {
                DeleteMessageResEvent event = new DeleteMessageResEvent();
                event.setDeleteMessageRes(deleteMessageRes);
                event.setUuid(uuid);
                event.setChatMessage(chatMessage);
                eventBus.post(event);
            }
        });
    }

    /**
     * Loads a page of chat messages for a conversation, passing loadMessageBefore and offset
     * through unchanged. No observeOn is applied, so the event is posted from the thread that
     * emits the result.
     */
    public Subscription fetchChatMessages(String uuid, String conversationId, String loadMessageBefore, int offset) {
        // Page size is fixed at 10 whatever the caller wants; a call with offset 20 sends size 10
        // and offset 20.
        int defaultMessageSize = 10;
        return getWebService().getChatMessages(conversationId, defaultMessageSize, offset, loadMessageBefore)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<GetChatMessageRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        GetChatMessagesResEvent event = new GetChatMessagesResEvent();
                        event.setRestError(restError);
                        event.setUuid(uuid);
                        // Both outcomes echo loadMessageBefore and offset back on the event, so a
                        // listener can tell which page a reply or an error belongs to.
                        event.setLastMessageDate(loadMessageBefore);
                        event.setOffset(offset);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(GetChatMessageRes getChatMessageRes) {
                        GetChatMessagesResEvent event = new GetChatMessagesResEvent();
                        event.setGetChatMessageRes(getChatMessageRes);
                        event.setUuid(uuid);
                        event.setOffset(offset);
                        event.setLastMessageDate(loadMessageBefore);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Uploads one local file as a multipart part named "file". Unlike the other methods it posts
     * no event: the caller's ApiSubscriber receives the result on the Android main thread, and
     * listener is handed to PartFactory together with the path when the part is built.
     */
    public Subscription uploadMedia(UploadMedia uploadMedia, ProgressListener listener, ApiSubscriber<UploadFileRes> apiSubscriber) {
        Map map = new HashMap<>();
        String imagePath = uploadMedia.getPath();
        timber.log.Timber.d("Uploading File :%s", imagePath);
        // PartFactory returns a key/value pair that becomes the only entry of the raw part map
        // passed to uploadFile.
        Map.Entry attachments = PartFactory.createProgressFilePart("file", imagePath, listener);
        map.put(attachments.getKey(), attachments.getValue());
        return getWebService().uploadFile(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiSubscriber);
    }

    /**
     * Assigns the conversation, sending the team id and the user id exactly as given. No observeOn
     * is applied, so the callbacks and the event post run on the emitting thread.
     */
    public Subscription assignConversation(String uuid, String conversationId, String userId, String teamId) {
        AssignConversationReq request = new AssignConversationReq();
        request.setAssign_team_id(teamId);
        request.setAssign_user_id(userId);
        return getWebService().assignConversation(conversationId, request)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<AssignConversationRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        AssignConversationResEvent event = new AssignConversationResEvent();
                        event.setRestError(restError);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(AssignConversationRes assignConversationRes) {
                        AssignConversationResEvent event = new AssignConversationResEvent();
                        event.setAssignConversationRes(assignConversationRes);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Reopens the conversation and posts a ReopenConversationResEvent tagged with uuid, from the
     * emitting thread because no observeOn is applied.
     */
    public Subscription reopenConversation(String uuid, String conversationId) {
        return getWebService().reopenConversation(conversationId)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<ReopenConversationRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        ReopenConversationResEvent event = new ReopenConversationResEvent();
                        event.setRestError(restError);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ReopenConversationRes reopenConversationRes) {
                        ReopenConversationResEvent event = new ReopenConversationResEvent();
                        event.setReopenConversationRes(reopenConversationRes);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Closes the conversation; it has the same shape as reopenConversation, with
     * CloseConversationResEvent and no observeOn.
     */
    public Subscription closeConversation(String uuid, String conversationId) {
        return getWebService().closeConversation(conversationId)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<CloseConversationRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        CloseConversationResEvent event = new CloseConversationResEvent();
                        event.setRestError(restError);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(CloseConversationRes closeConversationRes) {
                        CloseConversationResEvent event = new CloseConversationResEvent();
                        event.setCloseConversationRes(closeConversationRes);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Sets or clears the conversation's priority flag; with no observeOn, the event is posted from
     * the emitting thread.
     */
    public Subscription markPrioritizedConversation(String uuid, String conversationId, boolean isPrioritized) {
        Map<String, Object> map = new HashMap<>();
        // The body is a one-entry map, for example {"is_prioritized": true} when isPrioritized is
        // true.
        map.put("is_prioritized", isPrioritized);
        return getWebService().prioritizeConversation(conversationId, map)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<MarkPrioritizedConversationRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        MarkPrioritizedConversationResEvent event = new MarkPrioritizedConversationResEvent();
                        event.setRestError(restError);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(MarkPrioritizedConversationRes markPrioritizedConversationRes) {
                        MarkPrioritizedConversationResEvent event = new MarkPrioritizedConversationResEvent();
                        event.setMarkPrioritizedConversationRes(markPrioritizedConversationRes);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Marks the conversation read, sending nothing but the conversation id; there is no observeOn
     * here either.
     */
    public Subscription markAsRead(String uuid, String conversationId) {
        return getWebService().markAsReadConversation(conversationId)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<MarkAsReadRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        MarkAsReadResEvent event = new MarkAsReadResEvent();
                        event.setRestError(restError);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(MarkAsReadRes markAsReadRes) {
                        MarkAsReadResEvent event = new MarkAsReadResEvent();
                        event.setMarkAsReadRes(markAsReadRes);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Links a contact to the chat identified by uniqueId through the endpoint that handles both
     * associating and disassociating. The body is a map with contact_id and unique_id. The event
     * has no uuid, so every ChatMessageAssignContactResEvent listener sees each reply.
     */
    public Subscription assignChatContact(String contactId, String uniqueId) {
        Map<String, Object> map = new HashMap<>();
        map.put("contact_id", contactId);
        map.put("unique_id", uniqueId);
        return getWebService().associateAndDisassociateContactInChat(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ChatMessageAssignContactRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        ChatMessageAssignContactResEvent event = new ChatMessageAssignContactResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ChatMessageAssignContactRes chatMessageAssignContactRes) {
                        ChatMessageAssignContactResEvent event = new ChatMessageAssignContactResEvent();
                        event.setChatMessageAssignContactRes(chatMessageAssignContactRes);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Fetches the open conversation count; the event carries no uuid and is posted on the main
     * thread.
     */
    public Subscription fetchOpenConversationCount() {
        return getWebService().getMessengerOpenConversationCount().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MessengerOpenConversationCountRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        MessengerOpenConversationCountResEvent event = new MessengerOpenConversationCountResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(MessengerOpenConversationCountRes messengerOpenConversationCountRes) {
                        MessengerOpenConversationCountResEvent event = new MessengerOpenConversationCountResEvent();
                        event.setMessengerOpenConversationCountRes(messengerOpenConversationCountRes);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Loads the canned response folders and posts a CannedResponsesFolderResEvent with no uuid.
     */
    public Subscription fetchCannedResponsesFolders() {
        return getWebService().getCannedResponsesFolder().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CannedResponsesFolderRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        CannedResponsesFolderResEvent event = new CannedResponsesFolderResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(CannedResponsesFolderRes cannedResponsesFolderRes) {
                        CannedResponsesFolderResEvent event = new CannedResponsesFolderResEvent();
                        event.setCannedResponsesFolderRes(cannedResponsesFolderRes);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Loads canned response templates. The endpoint depends on folderId, but both routes post the
     * same CannedResponsesTemplateResEvent.
     */
    public Subscription fetchCannedResponsesTemplates(String folderId) {
        // A non-null, non-empty folderId selects that folder's templates; a null or empty folderId
        // selects the recently used list instead, so both of those cases behave the same.
        return (folderId != null && !folderId.equals("") ? getWebService().getCannedResponseByFolderId(folderId) : getWebService().getRecentlyUsedCannedResponse())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CannedResponsesTemplateRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        CannedResponsesTemplateResEvent event = new CannedResponsesTemplateResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(CannedResponsesTemplateRes cannedResponsesTemplateRes) {
                        CannedResponsesTemplateResEvent event = new CannedResponsesTemplateResEvent();
                        event.setCannedResponsesTemplateRes(cannedResponsesTemplateRes);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Loads a canned response body; both routes post the same CannedResponsesTemplateBodyResEvent,
     * without a uuid.
     */
    public Subscription fetchCannedResponsesTemplateBody(String folderId, String templateId) {
        // A non-null, non-empty templateId calls getCannedResponseBody with folderId and
        // templateId. Otherwise getCannedResponseBodyWithoutContact receives folderId alone, so
        // folderId is sent on both routes.
        return (templateId != null && !templateId.equals("") ? getWebService().getCannedResponseBody(folderId, templateId) : getWebService().getCannedResponseBodyWithoutContact(folderId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CannedResponsesTemplateBodyRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        CannedResponsesTemplateBodyResEvent event = new CannedResponsesTemplateBodyResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(CannedResponsesTemplateBodyRes cannedResponsesTemplateBodyRes) {
                        CannedResponsesTemplateBodyResEvent event = new CannedResponsesTemplateBodyResEvent();
                        event.setCannedResponsesTemplateBodyRes(cannedResponsesTemplateBodyRes);
                        eventBus.post(event);
                    }
                });
    }
}
