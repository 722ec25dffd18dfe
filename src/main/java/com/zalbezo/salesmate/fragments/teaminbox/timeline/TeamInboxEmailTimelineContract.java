/*
 * Declares the view side of the team inbox email conversation timeline screen as one nested
 * interface, TimelineView, which builds on EmailView. Its callbacks cover loading indicators,
 * showing and updating emails, conversation details, timelines, tags and track logs. They also
 * cover opening the composer, reply, reply-all, note, deal and attachment pickers, scrolling, and
 * error, info and toast messages.
 */
package com.zalbezo.salesmate.fragments.teaminbox.timeline;

import com.zalbezo.salesmate.emailextension.EmailView;
import com.zalbezo.salesmate.webservices.events.RestEvent;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.models.DeliveredTrackLogDetail;
import com.zalbezo.salesmate.webservices.models.Email;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationDetail;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationTimeline;
import com.zalbezo.salesmate.webservices.models.TeamInboxTag;
import com.zalbezo.salesmate.webservices.models.TrackLogDetail;

import java.util.AbstractMap;
import java.util.List;

public interface TeamInboxEmailTimelineContract {

    interface TimelineView extends EmailView {
        void showLoading();

        void hideLoading();

        void onImportSuccess();

        void showAttachedDeal(Deal deal);

        /**
         * Several email callbacks pair the Email with a String-to-String entry whose contents this
         * contract does not fix.
         */
        void showEmail(Email email, AbstractMap.SimpleEntry<String, String> simpleEntry);

        void showEmailStatus(Email email, boolean isTrue);

        void showEmailWithStatus(Email email, boolean isTrue, AbstractMap.SimpleEntry<String, String> simpleEntry);

        void showConversationDetail(TeamInboxEmailConversationDetail teamInboxEmailConversationDetail);

        void showConversationTimeline(TeamInboxEmailConversationTimeline detail);

        void addTag(TeamInboxTag tag);

        void showErrorMessage(String s);

        void showSubject(String subject, String s);

        /**
         * Carries the whole reply: subject, body, attachments, from and to addresses, and whether
         * to reply to all.
         */
        void sendReply(String subject, String body, List<FileAttachment> files, String fromAddress, String toAddress, boolean replyAll);

        void sendEmail(String s, List<String> strings, AbstractMap.SimpleEntry<String, String> simpleEntry);

        void showTags(List<TeamInboxTag> teamInboxTags);

        /**
         * Track logs arrive as two separate lists, one of TrackLogDetail and one of
         * DeliveredTrackLogDetail.
         */
        void showTrackLogs(List<TrackLogDetail> trackLogDetailList, List<DeliveredTrackLogDetail> deliveredTrackLogDetailList);

        /**
         * Receives the RestEvent itself rather than a message string, unlike showErrorMessage.
         */
        void onRestError(RestEvent restEvent);

        void updateEmail(Email email, AbstractMap.SimpleEntry<String, String> simpleEntry);

        void updateEmailStatus(Email email, boolean isTrue, AbstractMap.SimpleEntry<String, String> simpleEntry);

        void updateConversationDetail(TeamInboxEmailConversationDetail teamInboxEmailConversationDetail);

        /**
         * Takes a list of timeline entries, unlike showConversationTimeline, which takes a single
         * one.
         */
        void showMoreTimeline(List<TeamInboxEmailConversationTimeline> teamInboxEmailConversationTimelineList);

        /**
         * Receives two tag lists of the same type; the signature does not tell their roles apart.
         */
        void updateTags(List<TeamInboxTag> teamInboxTags, List<TeamInboxTag> teamInboxTagList);

        void showToast(String s);

        void showInfo(String s, String s1);

        void hideListLoading();

        void showEmailSent(Email email, boolean status, AbstractMap.SimpleEntry<String, String> tag);

        void openComposer();

        void showFloatingMenu();

        void openReply();

        void openReplyAll();

        void openAddNote();

        void showDealPicker();

        void closeDealPicker();

        void showAttachmentPicker();

        void showEmptyState();

        void showComposer();

        void hideComposer();

        void scrollToBottom();

        void scrollToTop();

        void reloadEmails();

        void markAsRead();

        void showSmtpSetupPrompt();

        void confirmDelete();
    }
}
