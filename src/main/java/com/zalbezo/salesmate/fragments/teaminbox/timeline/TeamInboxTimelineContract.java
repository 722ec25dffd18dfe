/*
 * Declares the commands the email conversation timeline screen must accept. It covers list and
 * empty states, loading, errors and messages, deal linking, tags, notes, track logs, the floating
 * action menu, and replying or forwarding. The nested view extends the compose email base view, so
 * the screen also inherits those compose operations. Only this view side is declared here;
 * whatever calls these methods decides when each runs.
 */
package com.zalbezo.salesmate.fragments.teaminbox.timeline;

import com.zalbezo.salesmate.emailextension.ComposeEmailBaseView;
import com.zalbezo.salesmate.webservices.events.RestEvent;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.models.DeliveredTrackLogDetail;
import com.zalbezo.salesmate.webservices.models.Email;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationDetail;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationTimeline;
import com.zalbezo.salesmate.webservices.models.TeamInboxNote;
import com.zalbezo.salesmate.webservices.models.TeamInboxTag;
import com.zalbezo.salesmate.webservices.models.TrackLogDetail;

import java.util.AbstractMap;
import java.util.List;

public interface TeamInboxTimelineContract {
    interface TeamInboxTimelineView extends ComposeEmailBaseView {

        void clearConversations();

        void showAttachDeal();

        void removeAttachDeal();

        void scrollToTop();

        void restartSession();

        void closeFloatingMenu();

        void readConfig();

        void showTextTab();

        void showAttachmentPanel();

        void hideAttachmentPanel();

        void showError(String errorMsg);

        void showMessage(String message);

        void showDealName(String title);

        void openDealPicker();

        void showRestEvent(RestEvent event);

        void showFolderAndTitle(String folder, String subject);

        void showDeal(Deal deal);

        /**
         * Several email methods also take a pair of strings, which is passed through unchanged
         * with the email.
         */
        void showEmailDetail(Email email, AbstractMap.SimpleEntry<String, String> pair);

        void showEmail(Email email, boolean isOutBox);

        void showEmailWithOptions(Email email, boolean isReplyOutBox, AbstractMap.SimpleEntry<String, String> pair);

        void showTimelineList(List<TeamInboxEmailConversationTimeline> timelines);

        void showEmailActions(Email email, boolean isOutBox, AbstractMap.SimpleEntry<String, String> pair);

        void showReplyOptions(Email email, AbstractMap.SimpleEntry<String, String> pair);

        void showForwardOptions(Email email, boolean isOutBox, AbstractMap.SimpleEntry<String, String> pair);

        void showConversationDetail(TeamInboxEmailConversationDetail conversationDetail);

        void showTimeline(TeamInboxEmailConversationTimeline timeline);

        void updateNote(TeamInboxNote note, String loggedInUserId, String description);

        void addTag(TeamInboxTag tag);

        void showToast(String message);

        void showPair(String dealid, String dealName);

        /**
         * removedEmails and the reply-all pair are carried together with the recipient string for
         * the compose step.
         */
        void sendEmailTo(String recipients, List<String> removedEmails, AbstractMap.SimpleEntry<String, String> replyAllEmailPair);

        /**
         * attachmentPairs holds the file attachments, and attachments holds their string form
         * alongside them.
         */
        void sendReply(String subject, String content, List<FileAttachment> attachmentPairs, String emails, String attachments, boolean replaceMessage);

        void hideEmptyState();

        void showEmptyState();

        void showTrackLogs(List<TrackLogDetail> trackLogs, List<DeliveredTrackLogDetail> deliveryTrackLogs);

        void showTags(List<TeamInboxTag> tags);

        void hideFab();

        void showLoading();

        void showFab();

        void showConversationInfo(TeamInboxEmailConversationDetail data);

        /**
         * Takes the tag list from before and after a change so the screen can show what differs.
         */
        void showTagDiff(List<TeamInboxTag> earlierList, List<TeamInboxTag> teamInboxTags);

        void clearInput();

        void reloadData();

        void showContent();

        /**
         * A second loading method, separate from showLoading, that implementers must provide as
         * well.
         */
        void showLoading2();

        void openForward();
    }
}
