package com.zalbezo.salesmate.fragments.teaminbox;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.dashboard.BasePresenter;
import com.zalbezo.salesmate.webservices.api.ApiRequests;
import com.zalbezo.salesmate.webservices.api.ConversationService;
import com.zalbezo.salesmate.webservices.api.EmailService;
import com.zalbezo.salesmate.webservices.events.ArchiveConversationResEvent;
import com.zalbezo.salesmate.webservices.events.BulkArchiveConversationResEvent;
import com.zalbezo.salesmate.webservices.events.BulkDeleteConversationResEvent;
import com.zalbezo.salesmate.webservices.events.BulkMarkAsReadUnReadConversationsResEvent;
import com.zalbezo.salesmate.webservices.events.DeleteConversationResEvent;
import com.zalbezo.salesmate.webservices.events.SMTPConfigsResEvent;
import com.zalbezo.salesmate.webservices.events.TeamInboxEmailConversationResEvent;
import com.zalbezo.salesmate.webservices.events.TeamInboxesChangeUnreadCountsEvent;
import com.zalbezo.salesmate.webservices.events.TeamInboxesWithUnreadCountsEvent;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.TeamInbox;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversation;
import com.zalbezo.salesmate.webservices.models.TeamInboxFilter;
import com.zalbezo.salesmate.webservices.models.TeamInboxFolder;
import com.zalbezo.salesmate.webservices.models.TeamInboxFolderName;
import com.zalbezo.salesmate.webservices.models.TeamInboxSoryBy;
import com.zalbezo.salesmate.webservices.models.TeamInboxTag;
import com.zalbezo.salesmate.webservices.reqres.FollowingUnreadEmailCountRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxRes;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxUnreadCountRes;
import com.zalbezo.salesmate.webservices.reqres.UnreadEmailCountRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;

/**
 * Builds the folder list, pages conversations by filter and folder type, and refreshes unread
 * counts after a delete or archive.
 */
public class TeamInboxPresenter extends BasePresenter<TeamInboxContract.TeamInboxView> {
    /**
     * Each request kind has its own UUID. Responses arrive over the event bus, and each handler
     * ignores events carrying another UUID.
     */
    private String refreshUuid = UUID.randomUUID().toString();
    private String archiveUuid = UUID.randomUUID().toString();
    private String deleteUuid = UUID.randomUUID().toString();
    private String bulkDeleteUuid = UUID.randomUUID().toString();

    private String bulkArchiveUuid = UUID.randomUUID().toString();
    private String changeCountUuid = UUID.randomUUID().toString();
    private List<TeamInbox> teamInboxes;
    private Map<String, TeamInboxTag> teamInboxTags;


    /**
     * After a successful load, index 0 is the synthetic ALL folder. The configured inboxes follow,
     * then the default folders.
     */
    List<TeamInboxFolder> folders = new ArrayList<>();

    /**
     * The default folders are shown in this order. For DEFAULT folders the name is also what gets
     * sent to the server.
     */
    private List<String> defaultFolderNames = Arrays.asList(
            TeamInboxFolderName.FOLLOWING.value,
            TeamInboxFolderName.OUTBOX.value,
            TeamInboxFolderName.SENT.value,
            TeamInboxFolderName.ARCHIVE.value,
            TeamInboxFolderName.TRASH.value,
            TeamInboxFolderName.SPAM.value,
            TeamInboxFolderName.SCHEDULED.value);
    /**
     * All three filters share this UUID, so a page result is accepted whichever filter asked for
     * it. Page 1 calls unsubscribeAll before each new request.
     */
    private final String conversationsUuid = UUID.randomUUID().toString();
    private TeamInboxFolder selectedFolder;
    private TeamInboxSoryBy sortBy = TeamInboxSoryBy.NEWEST;
    /**
     * Compared case-insensitively with "all", "unassigned" and "open". Any other value loads
     * nothing.
     */
    private String filter = "all";
    private List<ActiveUser> activeUsers;
    /**
     * The saved filter chosen in the filter sheet; while set, pages come from the filter's query
     * instead of the status tabs.
     */
    private TeamInboxFilter teamInboxFilter;
    private final String bulkReadUuid = UUID.randomUUID().toString();

    public TeamInboxPresenter(TeamInboxContract.TeamInboxView view) {
        super(view);
    }

    @Override
    public void register2() {
        super.register2();
        // Cached here so conversation owner ids can be turned into user names.
        activeUsers = AppPreferences.getInstance().getActiveUsers();
    }

    public void loadInboxes() {
        view.showLoading();
        addSubscription(ApiRequests.getInstance().getTeamInboxesWithUnreadCounts(refreshUuid));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TeamInboxesWithUnreadCountsEvent event) {
        if (!event.getUuid().equals(refreshUuid))
            return;
        view.showContent();
        if (!event.isError()) {
            TeamInboxRes teamInboxRes = event.getTeamInboxRes();
            TeamInboxUnreadCountRes teamConversationCountRes = event.getTeamInboxUnreadCountRes();
            UnreadEmailCountRes unreadEmailCountRes = event.getUnreadEmailCountRes();
            teamInboxTags = event.getTeamInboxTagRes().getTeamInboxTagMap();
            // The Following folder's badge uses the unread change count, not a conversation count.
            int followingUnreadCount = event.getFollowingUnreadEmailCountRes().getFollowingUnreadEmailCount().getUnreadChangeCount();
            teamInboxes = teamInboxRes.getTeamInboxes();
            Map<String, Integer> unreadCountMap = teamConversationCountRes.getTeamInboxUnreadCount();
            // Folders are rebuilt from scratch and the selection resets to the new ALL folder, so
            // any earlier selection is lost.
            folders = new ArrayList<>();
            TeamInbox teamInbox = TeamInbox.create("Team Inboxes");
            TeamInboxFolder teamInboxFolder = new TeamInboxFolder();
            teamInboxFolder.setTeamInbox(teamInbox);
            teamInboxFolder.setTeamInboxFolderType(TeamInboxFolder.TeamInboxFolderType.ALL);
            // The ALL badge uses the overall team inbox unread count. It is not a sum of the
            // per-inbox counts.
            teamInboxFolder.setUnreadConversationCount(unreadEmailCountRes.getUnreadEmailCount().getTeamInbox());
            folders.add(teamInboxFolder);
            selectedFolder = teamInboxFolder;

            folders.addAll(buildFolders(teamInboxes, unreadCountMap, followingUnreadCount));
            view.loadConversations(selectedFolder, sortBy);
            // Loads the first page (skip 0, page 1) of the ALL folder without refresh, so the
            // progress indicator is shown.
            loadConversations(0, 1, false);
        } else {
            view.showRestEvent(event);
        }
    }

    /**
     * Returns the configured inboxes in server order, then the seven default folders. For example,
     * 2 inboxes give 9 entries, or 10 once the caller prepends ALL. An inbox missing from
     * unreadCountMap keeps the count a new folder starts with.
     */
    private List<TeamInboxFolder> buildFolders(List<TeamInbox> teamInboxes,
                                               Map<String, Integer> unreadCountMap, int followingUnreadChangeCount) {
        List<TeamInboxFolder> teamInboxFolders = new ArrayList<>();
        String teamInboxId;
        for (int i = 0; i < teamInboxes.size(); i++) {
            TeamInboxFolder teamInboxFolder = new TeamInboxFolder();
            TeamInbox teamInbox = teamInboxes.get(i);
            teamInboxId = teamInbox.getId();
            teamInboxFolder.setTeamInbox(teamInbox);
            teamInboxFolder.setTeamInboxFolderType(TeamInboxFolder.TeamInboxFolderType.CONFIGURED);
            if (unreadCountMap.containsKey(teamInboxId)) {
                teamInboxFolder.setUnreadConversationCount(unreadCountMap.get(teamInboxId));
            }
            teamInboxFolders.add(teamInboxFolder);
        }

        for (int i = 0; i < defaultFolderNames.size(); i++) {
            String name = defaultFolderNames.get(i);
            TeamInboxFolder teamInboxFolder = new TeamInboxFolder();
            teamInboxFolder.setTeamInbox(
                    TeamInbox.create(name));
            teamInboxFolder.setTeamInboxFolderType(TeamInboxFolder.TeamInboxFolderType.DEFAULT);
            // Only the Following folder gets a count; the other default folders keep their initial
            // value.
            if (name.equalsIgnoreCase(TeamInboxFolderName.FOLLOWING.value)) {
                teamInboxFolder.setUnreadConversationCount(followingUnreadChangeCount);
            }
            teamInboxFolders.add(teamInboxFolder);
        }
        return teamInboxFolders;
    }

    /**
     * pageNo is 1-based. Page 1 begins a new list, and every later page is appended by the result
     * handler.
     */
    public void loadConversations(int skip, int pageNo, boolean refresh) {
        if (pageNo == 1) {
            // Pending subscriptions are dropped before page 1 is requested.
            clearSubscriptions();
            if (refresh) {
                view.readConfig();
            } else {
                view.showProgress();
            }


        }
        if (teamInboxFilter != null) {
            loadFilteredConversations(skip, pageNo);
        } else if (filter.equalsIgnoreCase("all")) {
            loadConversationsPage(skip, pageNo);
        } else if (filter.equalsIgnoreCase("unassigned")) {
            loadUnassignedConversations(skip, pageNo);
        } else if (filter.equalsIgnoreCase("open")) {
            loadFolderConversations("open", skip, pageNo);
        }
    }

    public void showSortOptions() {
        view.setSortBy(sortBy);
    }

    /**
     * Requests conversations with the given status. A CONFIGURED folder is addressed by inbox id
     * and a DEFAULT folder by name. With no selected folder, nothing is requested and no result
     * arrives to hide the progress indicator.
     */
    private void loadFolderConversations(String status, int skip, int pageNo) {
        // This local shadows the sortBy field with its API string.
        String sortBy = getSortParam();
        if (selectedFolder != null) {
            switch (selectedFolder.getTeamInboxFolderType()) {
                case ALL:
                    addSubscription(ApiRequests.getInstance().getAllConversationsByStatus(
                            conversationsUuid, status, sortBy, skip
                            , AppPreferences.getInstance().getPageSize(), pageNo));
                    break;

                case CONFIGURED:
                    String teamInboxId = selectedFolder.getTeamInbox().getId();
                    addSubscription(ApiRequests.getInstance().getInboxConversationsByStatus(
                            conversationsUuid, teamInboxId, status, sortBy, skip
                            , AppPreferences.getInstance().getPageSize(),
                            pageNo));
                    break;

                case DEFAULT:
                    String folderName = selectedFolder.getTeamInbox().getName();

                    addSubscription(ApiRequests.getInstance().getFolderConversationsByStatus(
                            conversationsUuid, folderName, status, sortBy, skip
                            , AppPreferences.getInstance().getPageSize(),
                            pageNo));
                    break;
            }
        }
    }

    private void loadConversationsPage(int skip, int pageNo) {
        String sortBy = getSortParam();
        if (selectedFolder != null) {
            switch (selectedFolder.getTeamInboxFolderType()) {
                case ALL:
                    addSubscription(ApiRequests.getInstance().getAllConversations(
                            conversationsUuid, sortBy, skip
                            , AppPreferences.getInstance().getPageSize(), pageNo));
                    break;

                case CONFIGURED:
                    String teamInboxId = selectedFolder.getTeamInbox().getId();
                    addSubscription(ApiRequests.getInstance().getInboxConversations(
                            conversationsUuid, teamInboxId, sortBy, skip
                            , AppPreferences.getInstance().getPageSize(),
                            pageNo));
                    break;

                case DEFAULT:
                    String folderName = selectedFolder.getTeamInbox().getName();

                    addSubscription(ApiRequests.getInstance().getFolderConversations(
                            conversationsUuid, folderName, sortBy, skip
                            , AppPreferences.getInstance().getPageSize(),
                            pageNo));
                    break;
            }
        }
    }

    private void loadUnassignedConversations(int skip, int pageNo) {
        String sortBy = getSortParam();
        if (selectedFolder != null) {
            switch (selectedFolder.getTeamInboxFolderType()) {
                case ALL:
                    // false asks for unassigned conversations.
                    addSubscription(ApiRequests.getInstance().getAllConversationsByAssignment(
                            conversationsUuid, false, sortBy, skip
                            , AppPreferences.getInstance().getPageSize(), pageNo));
                    break;

                case CONFIGURED:
                    String teamInboxId = selectedFolder.getTeamInbox().getId();
                    addSubscription(ApiRequests.getInstance().getInboxConversationsByAssignment(
                            conversationsUuid, teamInboxId, false, sortBy, skip
                            , AppPreferences.getInstance().getPageSize(),
                            pageNo));
                    break;

                case DEFAULT:
                    String folderName = selectedFolder.getTeamInbox().getName();

                    addSubscription(ApiRequests.getInstance().getFolderConversationsByAssignment(
                            conversationsUuid, folderName, false, sortBy, skip
                            , AppPreferences.getInstance().getPageSize(),
                            pageNo));
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TeamInboxEmailConversationResEvent event) {
        if (!event.getUuid().equals(conversationsUuid))
            return;
        view.showContent();
        view.hideProgress();
        view.restartSession();
        if (!event.isError()) {
            // Page 1 replaces the list; later pages are appended.
            if (event.getPageNo() == 1) {
                view.clearInput();
            }
            // Fills in inbox colour, tags and assignee name for each conversation
            List<TeamInboxEmailConversation> conversations = Observable.from(
                    event.getTeamInboxEmailConversationRes().getTeamInboxEmailConversations()).map(new Func1<TeamInboxEmailConversation, TeamInboxEmailConversation>() {
                @Override
                public TeamInboxEmailConversation call(TeamInboxEmailConversation teamInboxEmailConversation) {
                    String teamInboxColor = "";
                    String teamInboxId = teamInboxEmailConversation.getTeamInboxId();
                    // The colour stays "" unless inboxes are loaded and the conversation has an
                    // inbox id.
                    if (teamInboxes != null && teamInboxId != null && !teamInboxId.equals("")) {
                        switch (selectedFolder.getTeamInboxFolderType()) {
                            case ALL:
                                if (teamInboxes != null) {
                                    teamInboxColor = getInboxColor(teamInboxId);
                                }
                                break;
                            case CONFIGURED:
                            case DEFAULT:
                                TeamInbox teamInbox = selectedFolder.getTeamInbox();
                                if (teamInbox != null) {
                                    String id = teamInbox.getId();
                                    // Inside a single inbox, that inbox's own conversations stay
                                    // uncoloured. Only conversations from another inbox get a
                                    // colour.
                                    if (id != null && !id.equals("") && !id.equals(teamInboxId)) {
                                        teamInboxColor = getInboxColor(teamInboxId);
                                    }
                                }
                                break;
                        }

                    }
                    teamInboxEmailConversation.setTeamInboxColor(teamInboxColor);
                    return teamInboxEmailConversation;
                }
            }).map(new Func1<TeamInboxEmailConversation, TeamInboxEmailConversation>() {
                @Override
                public TeamInboxEmailConversation call(TeamInboxEmailConversation teamInboxEmailConversation) {
                    // Tag ids with no entry in teamInboxTags are dropped, and the conversation
                    // always gets a non-null list. This relies on teamInboxTags having been loaded
                    // by the inbox request first.
                    List<TeamInboxTag> teamInboxTags1 = new ArrayList<>();
                    List<String> tags = teamInboxEmailConversation.getTags();
                    TeamInboxTag teamInboxTag;
                    if (tags != null) {
                        for (int i = 0; i < tags.size(); i++) {
                            String tagId = tags.get(i);
                            teamInboxTag = teamInboxTags.get(tagId);
                            if (teamInboxTag != null) {
                                teamInboxTags1.add(teamInboxTag);
                            }
                        }
                    }
                    teamInboxEmailConversation.setTeamInboxTags(teamInboxTags1);
                    return teamInboxEmailConversation;
                }
            }).map(new Func1<TeamInboxEmailConversation, TeamInboxEmailConversation>() {
                @Override
                public TeamInboxEmailConversation call(TeamInboxEmailConversation teamInboxEmailConversation) {
                    // The first active user whose id equals the owner wins. If none matches, the
                    // assigned name is left unchanged.
                    if (activeUsers != null) {
                        String owner = teamInboxEmailConversation.getOwner();
                        ActiveUser user;
                        for (int i = 0; i < activeUsers.size(); i++) {
                            user = activeUsers.get(i);
                            if (owner != null && !owner.equals("") &&  owner.equals(user.getId())) {
                                teamInboxEmailConversation.setAssignedUserName(user.getName());
                                break;
                            }
                        }
                    }
                    return teamInboxEmailConversation;
                }
            }).toList().toBlocking().first();
            view.showConversations(conversations, teamInboxes, selectedFolder, teamInboxFilter != null);
        }
    }

    public void deleteConversation(String id) {
        addSubscription(ApiRequests.getInstance().deleteConversation(deleteUuid, id));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteConversationResEvent event) {
        if (!event.getUuid().equals(deleteUuid))
            return;
        if (!event.isError()) {
            // On success only the folder counts are refreshed; the list itself is not reloaded
            // here.
            loadUnreadCounts();
        }
    }

    public void archiveConversation(String id) {
        addSubscription(ApiRequests.getInstance().archiveConversation(archiveUuid, id));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ArchiveConversationResEvent event) {
        if (!event.getUuid().equals(archiveUuid))
            return;
        if (!event.isError()) {
            loadUnreadCounts();
        }
    }

    public void bulkDeleteConversations(List<String> ids) {
        addSubscription(ApiRequests.getInstance().bulkDeleteConversations(bulkDeleteUuid, ids));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BulkDeleteConversationResEvent event) {
        if (!event.getUuid().equals(bulkDeleteUuid))
            return;
        if (!event.isError()) {
            loadUnreadCounts();
        }
    }


    /**
     * The composer opens only if at least one SMTP config exists. On error, the progress indicator
     * is hidden and nothing else happens.
     */
    public void checkSmtpConfig() {
        view.showProgress();
        addSubscription(EmailService.getInstance().getSmtpConfigs(new EmailService.SmtpConfigsCallback() {
            @Override
            public void onResult(SMTPConfigsResEvent event) {
                view.hideProgress();
                if (!event.isError()) {
                    if (event.getSmtpConfigRes().getSmtpConfigList().size() > 0) {
                        view.clearConversations();
                    } else {
                        view.showLoading2();
                    }
                }
            }
        }));
    }

    public void bulkArchiveConversations(List<String> ids) {
        addSubscription(ApiRequests.getInstance().bulkArchiveConversations(bulkArchiveUuid, ids));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BulkArchiveConversationResEvent event) {
        if (!event.getUuid().equals(bulkArchiveUuid))
            return;
        if (!event.isError()) {
            loadUnreadCounts();
        }
    }

    private void loadUnreadCounts() {
        addSubscription(ApiRequests.getInstance().getTeamInboxUnreadCounts(changeCountUuid));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TeamInboxesChangeUnreadCountsEvent event) {
        if (!event.getUuid().equals(changeCountUuid))
            return;
        if (!event.isError()) {
            FollowingUnreadEmailCountRes followingUnreadEmailCountRes =
                    event.getFollowingUnreadEmailCountRes();
            TeamInboxUnreadCountRes teamInboxUnreadCountRes = event.getTeamInboxUnreadCountRes();
            Map<String, Integer> teamInboxUnreadCount =
                    teamInboxUnreadCountRes.getTeamInboxUnreadCount();
            UnreadEmailCountRes unreadEmailCountRes = event.getUnreadEmailCountRes();
            TeamInboxFolder folder;
            String teamInboxId;
            // Counts are updated in place on the existing folder objects, so folder order and the
            // selected folder stay as they were.
            for (int i = 0; i < folders.size(); i++) {
                folder = folders.get(i);
                switch (folder.getTeamInboxFolderType()) {
                    case ALL:
                        folder.setUnreadConversationCount(unreadEmailCountRes.getUnreadEmailCount().getTeamInbox());
                        break;
                    case CONFIGURED:
                        teamInboxId = folder.getTeamInbox().getId();
                        // An inbox missing from the map keeps its previous count.
                        if (teamInboxUnreadCount.containsKey(teamInboxId)) {
                            folder.setUnreadConversationCount(teamInboxUnreadCount.get(teamInboxId));
                        }
                        break;
                    case DEFAULT:
                        if (folder.getTeamInbox().getName().equalsIgnoreCase(TeamInboxFolderName.FOLLOWING.value)) {
                            folder.setUnreadConversationCount(followingUnreadEmailCountRes.getFollowingUnreadEmailCount().getUnreadChangeCount());
                        }
                        break;
                }
            }
            view.showFolders(folders);
        }
    }

    /**
     * Returns "" when no loaded inbox has the given id.
     */
    private String getInboxColor(String teamInboxId) {
        TeamInbox teamInbox;
        if (teamInboxes.size() > 0) {
            for (int i=0;i<teamInboxes.size();i++) {
                teamInbox = teamInboxes.get(i);
                if (teamInboxId.equals(teamInbox.getId())) {
                    return teamInbox.getColor();
                }
            }
        }
        return "";
    }


    /**
     * Maps the sort choice to its API value, for example OLDEST_UNREAD gives "oldestUnread". Any
     * unlisted value gives "".
     */
    private String getSortParam() {
        String sortParam = "";
        switch (sortBy) {
            case NEWEST:
                sortParam = "newest";
                break;
            case OLDEST:
                sortParam = "oldest";
                break;
            case OLDEST_UNREAD:
                sortParam = "oldestUnread";
                break;
        }
        return sortParam;
    }

    /**
     * This takes effect on the next loadConversations call; it does not reload by itself.
     */
    public void setSortBy(TeamInboxSoryBy sortBy) {
        this.sortBy = sortBy;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getFilter() {
        return filter;
    }

    public TeamInboxFolder getSelectedFolder() {
        return selectedFolder;
    }

    /**
     * This does not reload anything; the caller must call loadConversations afterwards.
     */
    public void setSelectedFolder(TeamInboxFolder selectedFolder) {
        this.selectedFolder = selectedFolder;
    }

    public void showFolders() {
        view.showFolderList(folders);
    }

    /**
     * The saved filters are the ones stored in AppPreferences; with none stored the view says so.
     */
    public void showSavedFilters() {
        List<TeamInboxFilter> filters = AppPreferences.getInstance().getTeamInboxFilters();
        if (filters != null && filters.size() > 0) {
            view.showFilters(filters);
        } else {
            view.showTextTab();
        }
    }

    /**
     * Loads the first page of the filter's conversations; later pages follow the same filter
     * until clearFilter.
     */
    public void applyFilter(TeamInboxFilter teamInboxFilter) {
        this.teamInboxFilter = teamInboxFilter;
        loadConversations(0, 1, false);
    }

    /**
     * Like setFilter, this does not reload; the caller calls loadConversations afterwards.
     */
    public void clearFilter() {
        teamInboxFilter = null;
    }

    private void loadFilteredConversations(int skip, int pageNo) {
        addSubscription(ConversationService.getInstance().loadConversationsByEncodedQuery(
                conversationsUuid, teamInboxFilter.getQuery(),
                AppPreferences.getInstance().getPageSize(), skip, pageNo));
    }

    public void bulkMarkAsRead(List<String> ids, boolean read) {
        addSubscription(ConversationService.getInstance().bulkMarkAsReadUnread(bulkReadUuid, ids, read));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BulkMarkAsReadUnReadConversationsResEvent event) {
        if (!event.getUuid().equals(bulkReadUuid))
            return;
        if (!event.isError()) {
            view.setSelectedConversations(event.getEmailIdList(), event.isRead());
            loadUnreadCounts();
        } else {
            view.onBulkMarkAsReadUnReadResult(event);
        }
    }
}
