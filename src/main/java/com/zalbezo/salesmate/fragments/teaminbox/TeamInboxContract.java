/*
 * Declares the callbacks that the team inbox screen's view must offer on top of the email-compose
 * view it extends. A caller pushes data into the view through these methods: conversation pages
 * with their folder and selected folders, folder lists, filters, bulk read or unread results and
 * raw REST events. Other callbacks switch between loading, content and text-tab states.
 */
package com.zalbezo.salesmate.fragments.teaminbox;

import com.zalbezo.salesmate.emailextension.ComposeEmailBaseView;
import com.zalbezo.salesmate.webservices.events.BulkMarkAsReadUnReadConversationsResEvent;
import com.zalbezo.salesmate.webservices.events.RestEvent;
import com.zalbezo.salesmate.webservices.models.TeamInbox;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversation;
import com.zalbezo.salesmate.webservices.models.TeamInboxFilter;
import com.zalbezo.salesmate.webservices.models.TeamInboxFolder;
import com.zalbezo.salesmate.webservices.models.TeamInboxSoryBy;

import java.util.List;

/**
 * Serves only as a container that groups the view contract under one name.
 */
public interface TeamInboxContract {
    interface TeamInboxView extends ComposeEmailBaseView {
        void showContent();

        /**
         * The same call carries both the conversations and the folder context they belong to, with
         * isLoadMore passed alongside so the implementation receives both kinds of load through
         * one method.
         */
        void showConversations(List<TeamInboxEmailConversation> conversations, List<TeamInbox> selectedFolders, TeamInboxFolder folder, boolean isLoadMore);

        void showFolders(List<TeamInboxFolder> foldersList);

        void onBulkMarkAsReadUnReadResult(BulkMarkAsReadUnReadConversationsResEvent resEvent);

        /**
         * One selection flag applies to every id in the list, so selecting and deselecting a batch
         * are separate calls.
         */
        void setSelectedConversations(List<String> conversationIds, boolean isSelected);

        void setSortBy(TeamInboxSoryBy sortBy);

        void loadConversations(TeamInboxFolder folder, TeamInboxSoryBy sortBy);

        void showLoading();

        void showLoading2();

        void clearConversations();

        void clearInput();

        void readConfig();

        void showTextTab();

        void showFolderList(List<TeamInboxFolder> folderList);

        void showFilters(List<TeamInboxFilter> filters);

        void showRestEvent(RestEvent event);

        void restartSession();
    }
}
