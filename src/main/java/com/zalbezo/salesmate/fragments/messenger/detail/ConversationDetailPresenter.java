/*
 * Runs the detail screen of one chat conversation. It keeps the open conversation, the compose
 * mode (comment or note), the typed text and the attachments for the next message. Requests go
 * through MessengerService and TwilioWebService. Their results come back as EventBus events on the
 * main thread, and the handlers match them by chatUuid or callUuid, or by conversation id, before
 * they update the view. openConversation (or setConversation) has to run before any handler or
 * send method, because those read conversation without a null check.
 */
package com.zalbezo.salesmate.fragments.messenger.detail;

import android.util.Range;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.dashboard.BasePresenter;
import com.zalbezo.salesmate.realtime.ChatSocketManager;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.FileUtils2;
import com.zalbezo.salesmate.webservices.api.MessengerService;
import com.zalbezo.salesmate.webservices.api.TwilioWebService;
import com.zalbezo.salesmate.webservices.events.CallViaBridgeResEvent;
import com.zalbezo.salesmate.webservices.events.ChatConversationsByIdResEvent;
import com.zalbezo.salesmate.webservices.events.ChatMessageAssignContactResEvent;
import com.zalbezo.salesmate.webservices.events.DeleteMessageResEvent;
import com.zalbezo.salesmate.webservices.events.GetChatMessagesResEvent;
import com.zalbezo.salesmate.webservices.events.MarkPrioritizedConversationResEvent;
import com.zalbezo.salesmate.webservices.events.SendMessageResEvent;
import com.zalbezo.salesmate.webservices.events.messenger.AssigneeChangedEvent;
import com.zalbezo.salesmate.webservices.events.messenger.ChatMessageTypingEvent;
import com.zalbezo.salesmate.webservices.events.messenger.DeleteMessageEvent;
import com.zalbezo.salesmate.webservices.events.messenger.NewMessageEvent;
import com.zalbezo.salesmate.webservices.events.messenger.UpdateConversationStatusEvent;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.CannedResponsesTemplate;
import com.zalbezo.salesmate.webservices.models.MediaManager;
import com.zalbezo.salesmate.webservices.models.Team;
import com.zalbezo.salesmate.webservices.models.messenger.ChatConversation;
import com.zalbezo.salesmate.webservices.models.messenger.ChatMessage;
import com.zalbezo.salesmate.webservices.models.messenger.ConversationsType;
import com.zalbezo.salesmate.webservices.models.messenger.MessageAttachment;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlock;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockFileRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockHtmlRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockImage;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockImageRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockText;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockTextRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageType;
import com.zalbezo.salesmate.webservices.models.messenger.ReferencedTeam;
import com.zalbezo.salesmate.webservices.models.messenger.ReferencedUser;
import com.zalbezo.salesmate.webservices.models.messenger.UploadMedia;
import com.zalbezo.salesmate.webservices.reqres.messenger.DeleteMessageRes;
import com.zalbezo.salesmate.webservices.reqres.messenger.SendMessageReq;
import com.zalbezo.salesmate.webservices.reqres.messenger.SendMessageRes;
import com.zalbezo.salesmate.webservices.reqres.messenger.UploadFileRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

import rx.functions.Func1;
import rx.Observable;

public class ConversationDetailPresenter extends BasePresenter<ChatDetailContract.ChatDetailView> {

    /**
     * Random per presenter instance and passed with every MessengerService request here, so
     * handlers that compare it ignore responses meant for other detail screens.
     */
    private final String chatUuid = UUID.randomUUID().toString();
    /**
     * A separate tag for the bridge call request; only CallViaBridgeResEvent is matched against
     * it.
     */
    private final String callUuid = UUID.randomUUID().toString();
    private ChatConversation conversation;
    private ChatSocketManager chatSocketManager = ChatSocketManager.getInstance();
    private MessageType messageType = MessageType.COMMENT;
    private String messageText = "";

    /**
     * Minimum gap in milliseconds between two typing-status sends; onMessageTextChanged uses it
     * together with lastTypeIndex.
     */
    private int messageTyping = 3000; // 3sec
    /**
     * Epoch milliseconds of the last typing status sent. Starting at 0 means the first keystroke
     * made while connected always sends one.
     */
    private long lastTypeIndex = 0;
    /**
     * Files picked for the next message. updateAttachment fills in their upload results,
     * sendMessageInternal turns them into blocks, and sendMessage clears them afterwards.
     */
    private List<UploadMedia> attachments = new ArrayList<>();

    public ConversationDetailPresenter(ChatDetailContract.ChatDetailView view) {
        super(view);
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public ChatConversation getConversation() {
        return conversation;
    }

    public void setConversation(ChatConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void register2() {
        super.register2();
    }

    /**
     * The result arrives as a ChatConversationsByIdResEvent tagged with chatUuid and is handled
     * below.
     */
    private void fetchConversation(String conversationId) {
        addSubscription(
                MessengerService.getInstance().fetchConversationById(chatUuid, conversationId, false)
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatConversationsByIdResEvent event) {
        // Conversation results for other presenter instances are dropped here.
        if (!event.getUuid().equals(chatUuid)) {
            return;
        }
        if (!event.isError()) {
            List<ChatConversation> chatConversations = event.getChatConversationsRes().getChatConversations();
            // Only the first conversation in the result is used; an empty list leaves the current
            // conversation and the label as they were.
            if (!chatConversations.isEmpty()) {
                this.conversation = chatConversations.get(0);
                updateSendButtonLabel();
            }
        }
    }

    /**
     * The label reads "Send and reopen" for a closed conversation, which matches the
     * SEND_AND_REOPEN type the send methods use in that state; the text goes to
     * view.showErrorText.
     */
    private void updateSendButtonLabel() {
        String text;
        if (conversation.getStatus() == ConversationsType.CLOSE) {
            text = "Send and reopen";
        } else {
            text = "Send";
        }
        view.showErrorText(text);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AssigneeChangedEvent event) {
        // Events for other conversations are ignored. For this one, messages reload from offset 0
        // and the conversation is fetched again so its status and the send label stay current.
        if (!conversation.getId().equals(event.getAssigneeChanged().getConversationId())) {
            return;
        }
        loadMessages(0);
        fetchConversation(event.getAssigneeChanged().getConversationId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateConversationStatusEvent event) {
        // Same rule as for assignee changes: a status change reloads the messages and the
        // conversation.
        if (!conversation.getId().equals(event.getUpdateConversation().getConversationId())) {
            return;
        }
        loadMessages(0);
        fetchConversation(event.getUpdateConversation().getConversationId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatMessageTypingEvent event) {
        // Builds a local TYPING message with one "Typing..." text block and the current time; it
        // is only handed to the view and never sent to the server.
        if (conversation.getId().equals(event.getMessageTyping().getConversationId())) {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setConversation_id(event.getMessageTyping().getConversationId());
            chatMessage.setMessage_type(MessageType.TYPING.value);
            MessageBlockTextRes messageBlockText = new MessageBlockTextRes();
            messageBlockText.setText("Typing...");
            chatMessage.setCreated_date(DateTimeHelper.getInstance().nowAsIsoString());
            chatMessage.getBlockData().add(messageBlockText);

            // A typing event from the logged-in user is not shown. An event with a null or empty
            // user id is shown, with no user id set.
            if (event.getMessageTyping().getUserId() != null && event.getMessageTyping().getUserId().length() > 0) {
                chatMessage.setUser_id(event.getMessageTyping().getUserId());
                if (!event.getMessageTyping().getUserId().equals(AppPreferences.getInstance().getUserId())) {
                    view.addMessage(chatMessage);
                }
            } else {
                view.addMessage(chatMessage);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewMessageEvent event) {
        // Marks the conversation read, then fetches messages dated before the view's top message
        // when there is one, or reloads from offset 0 when the list is empty.
        if (event.getChatMessage().getConversationId().equals(conversation.getId())) {
            markConversationRead(conversation.getId());
            ChatMessage firstMessage = view.getTopMessage();
            if (firstMessage != null) {
                loadMessagesBefore(0, firstMessage.getCreated_date());
            } else {
                loadMessages(0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteMessageEvent event) {
        // No conversation or uuid check here; the view gets every deleted message from the socket.
        ChatMessage chatMessage = event.getChatMessage();
        view.removeMessage(chatMessage);
    }

    /**
     * Note mode makes sendMessageInternal convert tags into markup and send referenced users and
     * teams instead of the reopen type.
     */
    public void enableNoteMode() {
        messageType = MessageType.NOTE;
    }

    public void enableCommentMode() {
        messageType = MessageType.COMMENT;
    }

    /**
     * Filters the picked files in four steps: extension, single-file size, running total size, and
     * attachment count. Files that pass are shown and appended. Example: with 8 files already
     * attached and 4 new 1 MB files, i=0 gives indexV 9 and i=1 gives 10, both accepted; i=2 gives
     * 11, so the cap flag is set and the loop stops with 2 files accepted.
     */
    public void addAttachments(List<UploadMedia> uploadMedias) {
        // The callback accepts a file only when its extension is non-empty and, lower-cased, not
        // in restrictedFileExtensions. A result size that differs from the input size sets
        // isExtensionFiltered.
        boolean isExtensionFiltered = (uploadMedias.size() != Observable.from(uploadMedias)
                .filter(new Func1<UploadMedia, Boolean>() {
                    @Override
                    public Boolean call(UploadMedia uploadMedia) {
                        String extension = FileUtils2.getExtension(uploadMedia.getFileName());
                        if (extension != null && !extension.equals("") && !AppPreferences.restrictedFileExtensions.contains(extension.toLowerCase())) {
                            return true;
                        }
                        return false;
                    }
                })
                .toList()
                .toBlocking().first().size());

        // Runs the same extension predicate again, this time keeping the accepted files for the
        // size checks below.
        uploadMedias = Observable.from(uploadMedias)
                .filter(new Func1<UploadMedia, Boolean>() {
                    @Override
                    public Boolean call(UploadMedia uploadMedia) {
                        String extension = FileUtils2.getExtension(uploadMedia.getFileName());
                        if (extension != null && !extension.equals("") && !AppPreferences.restrictedFileExtensions.contains(extension.toLowerCase())) {
                            return true;
                        }
                        return false;
                    }
                })
                .toList()
                .toBlocking().first();

        long sizeSofar = attachments.size();
        long totalSize = 0;
        boolean isFileSizeFiltered = false;
        boolean isTotalSizeFiltered = false;
        boolean isMaxAttachmentFiltered = false;
        List<UploadMedia> validUploads = new ArrayList<>();

        // Starts the total from the bytes already attached, so the 40,000,000 limit covers the
        // whole message and not just this batch.
        for (int i = 0; i < attachments.size(); i++) {
            totalSize += attachments.get(i).getFileSize();
        }

        for (int i = 0; i < uploadMedias.size(); i++) {
            UploadMedia uploadMedia = uploadMedias.get(i);
            long fileSize = uploadMedia.getFileSize();

            // A file over 25,000,000 bytes is skipped but the loop goes on. Because i still
            // advances, the skipped file still counts toward indexV.
            if (fileSize > 25000000) {
                // 25MB
                isFileSizeFiltered = true;
            } else {
                totalSize += fileSize;
                // The new file's size is added before the check. Once the sum passes 40,000,000,
                // this file and every later one are dropped.
                if (totalSize > 40000000) {
                    isTotalSizeFiltered = true;
                    break;
                }

                // Counts files already held plus this file's 1-based position in the filtered
                // list; a total above 10 stops the loop.
                long indexV = i + 1 + sizeSofar;
                if (indexV > 10) {
                    isMaxAttachmentFiltered = true;
                    break;
                } else {
                    validUploads.add(uploadMedia);
                }
            }
        }

        // Only one view call is made, in this order of priority: extension filter, then count cap,
        // then a single-file rejection (only when the total was not exceeded), then the total-size
        // limit.
        if (isExtensionFiltered) {
            view.showTextTab();
        } else if (isMaxAttachmentFiltered) {
            view.hideAttachmentPanel();
        } else if (!isTotalSizeFiltered && isFileSizeFiltered) {
            view.scrollToBottom();
        } else if (isTotalSizeFiltered) {
            view.clearAttachments();
        }

        // Accepted files are shown and stored only when at least one passed; the send button state
        // is then checked again.
        if (validUploads.size() > 0) {
            view.showAttachments(validUploads);
            attachments.addAll(validUploads);
            updateSendButtonState();
        }
    }

    /**
     * Removes the first attachment with the same id, does nothing when none matches, and rechecks
     * the send button state either way.
     */
    public void removeAttachment(UploadMedia uploadMedia) {
        if (!attachments.isEmpty()) {
            for (int i = 0; i < attachments.size(); i++) {
                if (attachments.get(i).getId().equals(uploadMedia.getId())) {
                    attachments.remove(i);
                    break;
                }
            }
        }
        updateSendButtonState();
    }

    /**
     * Uses the conversation's unique id rather than getId; the result arrives as
     * ChatMessageAssignContactResEvent.
     */
    public void assignContact(String ownerId) {
        String conversationId = conversation.getUniqueId();
        addSubscription(
                MessengerService.getInstance().assignChatContact(ownerId, conversationId)
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatMessageAssignContactResEvent event) {
        // There is no uuid filter, so any successful assign result causes this conversation to be
        // fetched again.
        if (!event.isError()) {
            fetchConversation(conversation.getId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MarkPrioritizedConversationResEvent event) {
        if (!event.isError()) {
            fetchConversation(conversation.getId());
        }
    }

    public List<UploadMedia> getAttachments() {
        return attachments;
    }

    private boolean hasAttachments() {
        return attachments != null && !attachments.isEmpty();
    }

    /**
     * Returns true for a null or empty list, and otherwise only when every attachment has an
     * upload result. The loop does not break early, but the result is the same.
     */
    private boolean allAttachmentsUploaded() {
        boolean isAllUploaded = true;
        if (attachments != null) {
            if (!attachments.isEmpty()) {
                for (int i = 0; i < attachments.size(); i++) {
                    UploadFileRes uploadFileRes = attachments.get(i).getUploadFileRes();
                    if (uploadFileRes == null) {
                        isAllUploaded = false;
                    }
                }
            }
        }
        return isAllUploaded;
    }

    /**
     * Copies the upload result onto the stored attachment with the same id, which
     * createUploadBlock later reads; the state recheck can then let the message be sent.
     */
    public void updateAttachment(UploadMedia uploadMedia) {
        if (attachments != null) {
            if (!attachments.isEmpty()) {
                for (int i = 0; i < attachments.size(); i++) {
                    if (attachments.get(i).getId().equals(uploadMedia.getId())) {
                        attachments.get(i).setUploadFileRes(uploadMedia.getUploadFileRes());
                        break;
                    }
                }
            }
        }
        updateSendButtonState();
    }

    public void showMessage(ChatMessage chatMessage) {
        view.showMessage(chatMessage);
    }

    public void deleteMessage(ChatMessage chatMessage) {
        addSubscription(
                MessengerService.getInstance().deleteMessage(chatUuid, chatMessage)
        );
    }

    /**
     * Stores the text, rechecks the send button, and sends at most one typing status per 3000 ms
     * while the socket is connected. Example: a send at time T, a keystroke at T+1500 is skipped
     * and one at T+3000 sends again.
     */
    public void onMessageTextChanged(String messageText) {
        this.messageText = messageText;
        updateSendButtonState();
        if (chatSocketManager.isConnected()) {
            long nowIndex = new DateTime().getMillis();
            if (nowIndex - lastTypeIndex >= messageTyping) {
                lastTypeIndex = nowIndex;
                chatSocketManager.sendTypingStatus(conversation, messageType);
            }
        }
    }

    /**
     * Calls view.readConfig only when the socket is connected and there is text with no
     * attachments, or there are attachments and all of them are uploaded. Every other case, such
     * as being offline, having empty input, or having text with an upload still pending, calls
     * view.clearInput.
     */
    private void updateSendButtonState() {
        if (chatSocketManager.isConnected()) {
            if (messageText.length() > 0 || hasAttachments()) {
                if (hasAttachments()) {
                    if (allAttachmentsUploaded()) {
                        view.readConfig();
                    } else {
                        view.clearInput();
                    }
                } else {
                    view.readConfig();
                }
            } else {
                view.clearInput();
            }
        } else {
            view.clearInput();
        }
    }

    /**
     * The request is built before attachments are cleared, because sendMessageInternal reads them
     * to make the upload blocks.
     */
    public void sendMessage(String messageText, List<Range<Integer>> indexRanges, List<Object> taggedUsers) {
        sendMessageInternal(messageText, indexRanges, taggedUsers);
        attachments.clear();
        view.restartSession();
    }

    private void sendMessageInternal(String messageText, List<Range<Integer>> indexRanges, List<Object> taggedUsers) {
        SendMessageReq messageReq = new SendMessageReq();
        // Each request gets a fresh random message id.
        messageReq.setMessage_id(UUID.randomUUID().toString());
        messageReq.setMessage_type(messageType.value);
        // In note mode, tagged users and teams are collected in the order given, then the text is
        // rewritten with tag markup.
        if (this.messageType == MessageType.NOTE) {
            List<ReferencedUser> referencedUsers = new ArrayList<>();
            List<ReferencedTeam> referencedTeams = new ArrayList<>();

            for (Object object : taggedUsers) {
                if (object instanceof ActiveUser) {
                    ActiveUser activeUser = (ActiveUser) object;
                    ReferencedUser referencedUser = new ReferencedUser();
                    referencedUser.setId(activeUser.getId());
                    referencedUser.setName(activeUser.getName());
                    referencedUsers.add(referencedUser);
                } else if (object instanceof Team) {
                    Team team = (Team) object;
                    ReferencedTeam referencedTeam = new ReferencedTeam();
                    referencedTeam.setId(team.getId());
                    referencedTeam.setName(team.getName());
                    referencedTeams.add(referencedTeam);
                }
            }

            // Both lists are reversed in place, so the caller's lists change. The two lists are
            // paired by index, and taggedUsers needs at least as many entries as indexRanges. With
            // ascending ranges, replacing from the end keeps earlier offsets valid even though
            // each tag lengthens the text. Example: "hi @a @b" with ranges [3,5) and [6,8): [6,8)
            // is replaced first, so [3,5) still points at "@a".
            Collections.reverse(indexRanges);
            Collections.reverse(taggedUsers);

            for (int i = 0; i < indexRanges.size(); i++) {
                Range<Integer> indexRange = indexRanges.get(i);
                Object taggedObject = taggedUsers.get(i);
                if (taggedObject instanceof ActiveUser) {
                    ActiveUser activeUser = (ActiveUser) taggedObject;
                    // getLower is used as an inclusive start and getUpper as an exclusive end,
                    // following String.substring.
                    String replacedText = "<usertag userid=\"" + activeUser.getId() + "\">" + activeUser.getName() + "</usertag>";
                    // Only the text at this range is swapped, not other occurrences of it.
                    messageText = messageText.substring(0, indexRange.getLower()) + replacedText + messageText.substring(indexRange.getUpper());
                } else if (taggedObject instanceof Team) {
                    Team team = (Team) taggedObject;
                    // Team tags are swapped in the same way, using teamtag markup.
                    String replacedText = "<teamtag teamid=\"" + team.getId() + "\">" + team.getName() + "</teamtag>";
                    messageText = messageText.substring(0, indexRange.getLower()) + replacedText + messageText.substring(indexRange.getUpper());
                }
            }
            // Logs the final note text at error level through Timber.
            timber.log.Timber.e("final note: " + messageText);

            messageReq.setReferencedUsers(referencedUsers);
            messageReq.setReferenced_teams(referencedTeams);
        } else {
            // A comment on a closed conversation is sent as SEND_AND_REOPEN; a note keeps the NOTE
            // type.
            if (conversation.getStatus() == ConversationsType.CLOSE) {
                messageReq.setMessage_type(MessageType.SEND_AND_REOPEN.value);
            }
        }

        // The text block comes first and is followed by one block per attachment. Empty text with
        // attachments sends only the upload blocks. Each attachment needs an upload result,
        // because createUploadBlock reads its fields.
        if (messageText.length() > 0) {
            messageReq.getBlocks().add(createTextBlock(messageText));
        }
        if (attachments.size() > 0) {
            for (int i = 0; i < attachments.size(); i++) {
                messageReq.getBlocks().add(createUploadBlock(attachments.get(i).getUploadFileRes()));
            }
        }
        // The result comes back as SendMessageResEvent tagged with chatUuid.
        addSubscription(
                MessengerService.getInstance().sendMessage(chatUuid, conversation.getId(), messageReq)
        );
    }

    /**
     * Turns each template block into a request block of the same kind; block types other than
     * TEXT, HTML, FILE and IMAGE are dropped. Unlike sendMessageInternal, the closed-conversation
     * check also applies in note mode.
     */
    public void sendCannedResponse(CannedResponsesTemplate cannedResponsesTemplate) {
        SendMessageReq messageReq = new SendMessageReq();
        messageReq.setMessage_id(UUID.randomUUID().toString());
        messageReq.setMessage_type(messageType.value);
        messageReq.setCanned_response_id(cannedResponsesTemplate.getId());
        if (conversation.getStatus() == ConversationsType.CLOSE) {
            messageReq.setMessage_type(MessageType.SEND_AND_REOPEN.value);
        }
        List<MessageBlockRes> blockRes = cannedResponsesTemplate.getBlockData();
        if (blockRes != null && blockRes.size() > 0) {
            for (int i = 0; i < blockRes.size(); i++) {
                MessageBlockRes response = blockRes.get(i);
                MessageBlock.BlockType blockType = response.getMessageType();
                if (blockType == MessageBlock.BlockType.TEXT) {
                    // The cast relies on getMessageType matching the block's actual subclass; the
                    // other branches below do the same.
                    MessageBlockTextRes messageBlockTextRes = (MessageBlockTextRes) response;
                    messageReq.getBlocks().add(createTextBlock(messageBlockTextRes.getText()));
                } else if (blockType == MessageBlock.BlockType.HTML) {
                    MessageBlockHtmlRes messageBlockHtmlRes = (MessageBlockHtmlRes) response;
                    messageReq.getBlocks().add(createHtmlBlock(messageBlockHtmlRes.getText()));
                } else if (blockType == MessageBlock.BlockType.FILE) {
                    MessageBlockFileRes messageBlockFileRes = (MessageBlockFileRes) response;
                    messageReq.getBlocks().add(createFileBlock(messageBlockFileRes));
                } else if (blockType == MessageBlock.BlockType.IMAGE) {
                    MessageBlockImageRes messageBlockImageRes = (MessageBlockImageRes) response;
                    messageReq.getBlocks().add(createImageBlock(messageBlockImageRes));
                }
            }
        }
        addSubscription(
                MessengerService.getInstance().sendMessage(chatUuid, conversation.getId(), messageReq)
        );
    }

    /**
     * Sends every image in one HTML block, each as a linked img tag. A double <br/> is placed
     * between images but not before the first. The alt text is "image", then the index, then the
     * current epoch millis, then ".jpeg"; for i=0 that is "image0" followed by the millis and
     * ".jpeg". An empty list sends one HTML block with empty text.
     */
    public void sendImages(List<MediaManager> images) {
        SendMessageReq messageReq = new SendMessageReq();
        messageReq.setMessage_id(UUID.randomUUID().toString());
        messageReq.setMessage_type(messageType.value);
        StringBuilder imageTagString = new StringBuilder("");
        for (int i = 0; i < images.size(); i++) {
            MediaManager imageFile = images.get(i);
            String imageUrl = imageFile.getPublicPath();
            if (!imageTagString.toString().equals("")) {
                imageTagString.append("<br/><br/>");
            }
            imageTagString
                    .append("<a href=\"").append(imageUrl).append("\" target=\"_blank\">")
                    .append("<img src=\"")
                    .append(imageUrl)
                    .append("\" alt=\"")
                    .append("image")
                    .append(i)
                    .append(new DateTime().getMillis())
                    .append(".jpeg")
                    .append("\"")
                    .append(" class=\"fr-fic fr-dii\"")
                    .append(">")
                    .append("</a>");
        }
        timber.log.Timber.e("imageTagString : " + imageTagString);
        messageReq.getBlocks().add(createHtmlBlock(imageTagString.toString()));
        // The type override comes after the block is built, but it still happens before the
        // request is sent.
        if (conversation.getStatus() == ConversationsType.CLOSE) {
            messageReq.setMessage_type(MessageType.SEND_AND_REOPEN.value);
        }
        addSubscription(
                MessengerService.getInstance().sendMessage(
                        chatUuid,
                        conversation.getId(),
                        messageReq
                )
        );
    }

    /**
     * Starts a bridge call only when the logged-in user has a non-empty mobile number; otherwise
     * it calls view.showNoteTab. The result is matched by callUuid.
     */
    public void callContact(String phoneNumber) {
        if (hasMobileNumber()) {
            view.showProgress();
            addSubscription(
                    TwilioWebService.getInstance().callViaBridge(callUuid, phoneNumber)
            );
        } else {
            view.showNoteTab();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallViaBridgeResEvent event) {
        if (!event.getUuid().equals(callUuid)) {
            return;
        }
        // Progress is hidden on both success and error; view.showTemplates runs only on success.
        view.hideProgress();
        if (!event.isError()) {
            view.showTemplates();
        }
    }

    private boolean hasMobileNumber() {
        // Expects getLoginRes().getMobile() to be non-null, since equals is called on it directly.
        return !AppPreferences.getInstance().getLoginRes().getMobile().equals("");
    }

    private MessageBlock createTextBlock(String text) {
        MessageBlockText messageBlockText = new MessageBlockText();
        messageBlockText.setText(text);
        messageBlockText.setType(MessageBlock.BlockType.TEXT.value);
        return messageBlockText;
    }

    private MessageBlock createHtmlBlock(String html) {
        MessageBlockText messageBlockText = new MessageBlockText();
        messageBlockText.setText(html);
        messageBlockText.setType(MessageBlock.BlockType.HTML.value);
        return messageBlockText;
    }

    /**
     * Maps an upload result to an attachment block. The type is IMAGE only when the lower-cased
     * content type is exactly "image" or "png", so a value such as "image/png" becomes FILE.
     */
    private MessageBlock createUploadBlock(UploadFileRes uploadFileRes) {
        MessageBlockImage messageBlockImage = new MessageBlockImage();
        MessageAttachment attachment = new MessageAttachment();
        attachment.setContent_type(uploadFileRes.getContentType());
        attachment.setGcp_file_name(uploadFileRes.getPath());
        attachment.setGcp_thumbnail_file_name(uploadFileRes.getThumbnailPath());
        attachment.setName(uploadFileRes.getFileName());
        messageBlockImage.setAttachment(attachment);
        if (uploadFileRes.getContentType().toLowerCase().equals("image")
                || uploadFileRes.getContentType().toLowerCase().equals("png")) {
            messageBlockImage.setType(MessageBlock.BlockType.IMAGE.value);
        } else {
            messageBlockImage.setType(MessageBlock.BlockType.FILE.value);
        }
        return messageBlockImage;
    }


    /**
     * Copies a canned-response image into a request block, including its url and file id; the
     * block type comes from the response itself.
     */
    private MessageBlock createImageBlock(MessageBlockImageRes response) {
        MessageBlockImage messageBlockImage = new MessageBlockImage();
        MessageAttachment messageAttachment = new MessageAttachment();
        messageAttachment.setContent_type(response.getContent_type());
        messageAttachment.setGcp_file_name(response.getGcp_file_name());
        messageAttachment.setThumbnail(response.getThumbnail());
        messageAttachment.setFile_id(response.getId());
        messageAttachment.setName(response.getFileName());
        messageAttachment.setUrl(response.getUrl());
        messageBlockImage.setAttachment(messageAttachment);
        messageBlockImage.setType(response.getMessageType().value);
        return messageBlockImage;
    }

    /**
     * Like createImageBlock but without the url.
     */
    private MessageBlock createFileBlock(MessageBlockFileRes response) {
        MessageBlockImage messageBlockImage = new MessageBlockImage();
        MessageAttachment messageAttachment = new MessageAttachment();
        messageAttachment.setContent_type(response.getContent_type());
        messageAttachment.setGcp_file_name(response.getGcp_file_name());
        messageAttachment.setThumbnail(response.getThumbnail());
        messageAttachment.setName(response.getFileName());
        messageAttachment.setFile_id(response.getId());
        messageBlockImage.setAttachment(messageAttachment);
        messageBlockImage.setType(response.getMessageType().value);
        return messageBlockImage;
    }

    /**
     * Entry point for a selected conversation. It stores the conversation, sets the title and send
     * label, marks it read when the user is not already in the read-by list, then shows progress
     * and loads from offset 0.
     */
    public void openConversation(ChatConversation selectedConversation) {
        this.conversation = selectedConversation;
        view.setTitle(selectedConversation.getName());
        updateSendButtonLabel();

        List<Integer> userIdsConversationReadBy = selectedConversation.getUserIdsConversationReadBy();
        // True when the list is null or lacks the current user. The user id from AppPreferences is
        // parsed as an int, so a non-numeric id throws NumberFormatException.
        if (userIdsConversationReadBy == null || userIdsConversationReadBy != null
                && !userIdsConversationReadBy.contains(Integer.parseInt(AppPreferences.getInstance().getUserId()))) {
            markConversationRead(selectedConversation.getId());
        }

        view.showProgress();
        loadMessages(0);
    }

    /**
     * Tagged with chatUuid; no handler in this presenter reacts to the read result.
     */
    private void markConversationRead(String conversationId) {
        addSubscription(
                MessengerService.getInstance().markAsRead(chatUuid, conversationId)
        );
    }

    private void loadMessagesBefore(int offset, String createdDate) {
        addSubscription(
                MessengerService.getInstance().fetchChatMessages(chatUuid, conversation.getId(), createdDate, offset)
        );
    }

    /**
     * Passes an empty date, which fetches the latest messages at the given offset instead of
     * messages before a date.
     */
    private void loadMessages(int offset) {
        addSubscription(
                MessengerService.getInstance().fetchChatMessages(chatUuid, conversation.getId(), "", offset)
        );
    }

    /**
     * Public entry for reloading or paging by offset.
     */
    public void refreshMessages(int offset) {
        loadMessages(offset);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteMessageResEvent event) {
        // Delete results for other presenters are ignored.
        if (!event.getUuid().equals(chatUuid)) {
            return;
        }
        if (!event.isError()) {
            DeleteMessageRes messageRes = event.getDeleteMessageRes();
            ChatMessage selectedMessage = event.getChatMessage();
            ChatMessage responseMessage = messageRes.getChatMessage();
            // Copies the message type the view already had onto the server's message before
            // removing it from the view.
            responseMessage.setMessage_type(selectedMessage.getMessage_type());
            view.removeMessage(responseMessage);
            view.showAttachmentPanel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SendMessageResEvent event) {
        // Send results for other presenters are ignored.
        if (!event.getUuid().equals(chatUuid)) {
            return;
        }
        if (!event.isError()) {
            SendMessageRes json = event.getSendMessageRes();
            // Refetches the conversation, since a send can reopen it and change the label, then
            // passes the server's message to view.updateMessage.
            fetchConversation(conversation.getId());
            view.updateMessage(json.getChatMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GetChatMessagesResEvent event) {
        if (!event.getUuid().equals(chatUuid)) {
            return;
        }
        // Progress is hidden even when the fetch failed.
        view.hideProgress();
        if (!event.isError()) {
            // Empty HTML blocks are stripped first, so messages with only such blocks arrive with
            // no blocks rather than being dropped. An empty result leaves the view unchanged.
            List<ChatMessage> messages = removeEmptyHtmlBlocks(event.getGetChatMessageRes().getChatMessages());
            if (!messages.isEmpty()) {
                // A non-empty last message date means older or newer messages relative to a date,
                // which are appended. Otherwise the list is sorted newest first and replaces what
                // is shown.
                if (event.getLastMessageDate().length() > 0) {
                    view.appendMessages(messages, event.getOffset());
                } else {
                    Collections.sort(messages, new Comparator<ChatMessage>() {
                        @Override
                        public int compare(ChatMessage o1, ChatMessage o2) {
                            DateTime ct = DateTimeHelper.getInstance().parseApiDateTime(o1.getCreated_date());
                            DateTime ct1 = DateTimeHelper.getInstance().parseApiDateTime(o2.getCreated_date());
                            // Compares o2 with o1, so the order is descending: 10:05 comes before
                            // 10:00.
                            return ct1.compareTo(ct);
                        }
                    });

                    view.showMessages(messages, event.getOffset());
                }
            }
        }
    }

    /**
     * Changes each message's block list in place. It drops HTML blocks that are
     * MessageBlockHtmlRes with null or "" text and keeps every other block. Messages are returned
     * in their original order.
     */
    private List<ChatMessage> removeEmptyHtmlBlocks(List<ChatMessage> dataObjects) {
        return Observable.from(dataObjects)
                .map(new Func1<ChatMessage, ChatMessage>() {
                    @Override
                    public ChatMessage call(ChatMessage dataObject) {
                        List<MessageBlockRes> blocks = Observable.from(dataObject.getBlockData())
                                .filter(new Func1<MessageBlockRes, Boolean>() {
                                    @Override
                                    public Boolean call(MessageBlockRes messageBlockRes) {
                                        if (messageBlockRes.getMessageType() == MessageBlock.BlockType.HTML) {
                                            if (messageBlockRes instanceof MessageBlockHtmlRes) {
                                                MessageBlockHtmlRes response = (MessageBlockHtmlRes) messageBlockRes;
                                                String html = response.getText();
                                                if (html == null || html.equals("")) {
                                                    return false;
                                                }
                                            }
                                        }
                                        return true;
                                    }
                                })
                                .toList()
                                .toBlocking().first();

                        dataObject.setBlockData(blocks);
                        return dataObject;
                    }
                })
                .toList()
                .toBlocking().first();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }


}
