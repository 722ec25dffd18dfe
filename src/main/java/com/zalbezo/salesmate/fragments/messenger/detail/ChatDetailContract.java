/*
 * Declares what the chat detail screen must offer its presenter: showing, appending, adding,
 * updating and removing messages, switching between text and note tabs, handling attachments and
 * templates, and reporting the topmost message shown.
 */
package com.zalbezo.salesmate.fragments.messenger.detail;

import com.zalbezo.salesmate.emailextension.ComposeEmailBaseView;
import com.zalbezo.salesmate.webservices.models.messenger.ChatMessage;
import com.zalbezo.salesmate.webservices.models.messenger.UploadMedia;

import java.util.List;

public class ChatDetailContract {

    /**
     * Package-private and built on ComposeEmailBaseView, so only this package can implement it.
     */
    interface ChatDetailView extends ComposeEmailBaseView {

        void removeMessage(ChatMessage message);

        /**
         * Takes the page number, like showMessages, so the implementer knows which page the
         * messages belong to.
         */
        void appendMessages(List<ChatMessage> chatMessages, int currentPage);

        void addMessage(ChatMessage data);

        void updateMessage(ChatMessage data);

        void hideAttachmentPanel();

        void showAttachmentPanel();

        void readConfig();

        void showErrorText(String contentAvail);

        void showTemplates();

        void showNoteTab();

        void showTextTab();

        void clearAttachments();

        void showAttachments(List<UploadMedia> cloneList);

        void scrollToBottom();

        void setTitle(String msg);

        void showMessages(List<ChatMessage> data, int currentPage);

        void clearInput();

        void restartSession();

        ChatMessage getTopMessage();

        void showMessage(ChatMessage data);
    }
}
