/*
 * Defines View2, the callbacks through which a presenter pushes conversation lists, live socket
 * updates such as typing and title changes, refresh state and filter choices into the messenger
 * screen. MessengerFragment implements it and hands itself to a ConversationListPresenter.
 */
package com.zalbezo.salesmate.fragments.messenger;

import com.zalbezo.salesmate.emailextension.ComposeEmailBaseView;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.ConversationFilterViewAction;
import com.zalbezo.salesmate.webservices.models.messenger.ChatConversation;
import com.zalbezo.salesmate.webservices.models.messenger.ConversationView;
import com.zalbezo.salesmate.webservices.models.messenger.ConversationsType;
import com.zalbezo.salesmate.webservices.models.messenger.socket.ChatMessageTyping;
import com.zalbezo.salesmate.webservices.models.messenger.socket.TitleChanged;

import java.util.List;

public class MessengerContract {

    interface View2 extends ComposeEmailBaseView {

        void showContent();

        void showRefreshing();

        void readConfig();

        void restartSession();

        void clearConversations();

        /**
         * skip is the row offset of this batch; MessengerFragment treats 0 as a fresh first page
         * and clears the list before adding, and any other value appends.
         */
        void showConversations(List<ChatConversation> chatConversations, int skip);

        void updateConversations(List<ChatConversation> conversations, ConversationsType type,
                                 ConversationView selectedView, ConversationFilterViewAction filterViewAction, ActiveUser assignee);

        void updateTitle(TitleChanged titleChanged);

        void showTyping(ChatMessageTyping chatMessageTyping);

        void showFilterDialog(ConversationFilterViewAction actionId);

        /**
         * MessengerFragment opens the sheet only when conversationViews is non-null and non-empty.
         */
        void showFilterSheet(List<ConversationView> conversationViews, List<ActiveUser> users);

        void onCountChanged(int count);
    }
}
