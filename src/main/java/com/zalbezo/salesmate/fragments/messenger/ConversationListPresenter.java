/*
 * Drives a conversation list screen: refresh connects the chat socket and requests the
 * conversation views, and the views response sorts them by name, selects the first and fetches
 * page 0 of its conversations, falling back to "all" when there are none or the request failed.
 * Which list is fetched depends on shared state: a selected assignee (sent as view "teammate" with
 * the assignee id) takes precedence over the selected view, and the conversations type and filter
 * action go with every request. Real-time events each refetch one conversation by id, whose result
 * is handed to the view as an update, while typing and title events go straight to the view. Views
 * and list responses are accepted only when their uuid matches this presenter's requestId.
 */
package com.zalbezo.salesmate.fragments.messenger;

import android.util.Log;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.dashboard.BasePresenter;
import com.zalbezo.salesmate.realtime.ChatSocketManager;
import com.zalbezo.salesmate.webservices.api.MessengerService;
import com.zalbezo.salesmate.webservices.events.ChatConversationsByIdResEvent;
import com.zalbezo.salesmate.webservices.events.ChatConversationsResEvent;
import com.zalbezo.salesmate.webservices.events.ConversationViewsResEvent;
import com.zalbezo.salesmate.webservices.events.messenger.AssigneeChangedEvent;
import com.zalbezo.salesmate.webservices.events.messenger.ChatMessageTypingEvent;
import com.zalbezo.salesmate.webservices.events.messenger.ConversationHasReadEvent;
import com.zalbezo.salesmate.webservices.events.messenger.DeleteMessageEvent;
import com.zalbezo.salesmate.webservices.events.messenger.MentionUserEvent;
import com.zalbezo.salesmate.webservices.events.messenger.NewMessageEvent;
import com.zalbezo.salesmate.webservices.events.messenger.PriorityChangedEvent;
import com.zalbezo.salesmate.webservices.events.messenger.TitleChangedEvent;
import com.zalbezo.salesmate.webservices.events.messenger.UpdateConversationEvent;
import com.zalbezo.salesmate.webservices.events.messenger.UpdateConversationStatusEvent;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.ConversationFilterViewAction;
import com.zalbezo.salesmate.webservices.models.messenger.ChatConversation;
import com.zalbezo.salesmate.webservices.models.messenger.ConversationView;
import com.zalbezo.salesmate.webservices.models.messenger.ConversationsType;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view field used by every method here is inherited from BasePresenter.
 */
public class ConversationListPresenter extends BasePresenter<MessengerContract.View2> {

    private final String tag = ConversationListPresenter.class.getName();

    private ConversationsType conversationsType = ConversationsType.OPEN;

    /**
     * Created once per presenter and sent with every request; the views and list handlers return
     * early when a response carries a different uuid.
     */
    private final String requestId = UUID.randomUUID().toString();
    /**
     * Set to 0 when views load and to -1 when an assignee is picked; fetches take their page as an
     * argument instead of reading this field.
     */
    private int currentPage = 0;
    private ConversationView selectedView = null;
    private List<ConversationView> conversationViews;
    /**
     * Sent with every list fetch; changing it through changeFilterAction triggers a fresh page 0.
     */
    private ConversationFilterViewAction filterAction = ConversationFilterViewAction.NEWEST;

    /**
     * When non-null this wins over selectedView in every fetch path, which then uses the view name
     * "teammate" and this user's id.
     */
    private ActiveUser assignee = null;

    /**
     * Socket manager singleton; refresh calls connect on it before loading views.
     */
    private ChatSocketManager conversationCache = ChatSocketManager.getInstance();

    private final String socketUrl = "wss://dev14.messenger.example/socketcluster/";
    private final String socketChannelId = "link-dev14.messenger.example-CHANNEL_ID_PLACEHOLDER";

    public ConversationListPresenter(MessengerContract.View2 view) {
        super(view);
    }

    public ConversationsType getConversationsType() {
        return conversationsType;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void register2() {
        super.register2();
    }

    private void setConversationsType(ConversationsType conversationsType) {
        this.conversationsType = conversationsType;
    }

    /**
     * Stores the type, then refetches page 0 with the list cleared and the full progress
     * indicator. If neither an assignee nor a view is set, only the type changes.
     */
    public void switchConversationsType(ConversationsType conversationsType) {
        this.setConversationsType(conversationsType);
        if (assignee != null) {
            fetchConversations(getConversationsType(), "teammate", true, false, false,
                    assignee.getId(), AppPreferences.getInstance().getPageSize(), 0);
        } else if (selectedView != null) {
            fetchConversations(getConversationsType(),
                    selectedView.getName(), true, false, false, null, AppPreferences.getInstance().getPageSize(), 0);
        }
    }

    /**
     * Only the views are requested here; the conversation list itself is fetched from the views
     * response handler.
     */
    public void refresh() {
        conversationCache.connect();
        loadConversationViews();
    }

    private void loadConversationViews() {
        addSubscription(MessengerService.getInstance().fetchConversationViews(requestId));
    }

    /**
     * Unless paginating, prepares the screen first: isRefresh clears the list and loadSilent picks
     * the refreshing indicator over the progress indicator. Pagination changes no UI state, so the
     * next page is requested while the current list stays visible.
     */
    private void fetchConversations(ConversationsType conversationsType, String viewName,
                                    boolean isRefresh, boolean loadSilent, boolean isPagination,
                                    String assigneeId, int pageSize, int page) {
        this.setConversationsType(conversationsType);
        if (!isPagination) {
            if (isRefresh) {
                view.clearConversations();
            }
            if (loadSilent) {
                view.showRefreshing();
            } else {
                view.showProgress();
            }
        }
        addSubscription(MessengerService.getInstance().fetchConversations(requestId,
                conversationsType,
                viewName, this.filterAction,
                assigneeId,
                pageSize, page));
    }

    public void showFilter() {
        view.showFilterDialog(getFilterAction());
    }

    public void showConversationViews() {
        view.showFilterSheet(conversationViews, AppPreferences.getInstance().getActiveUsers());
    }

    /**
     * Each of these real-time handlers refetches only the affected conversation by id, with
     * needToStartChat false, instead of reloading the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AssigneeChangedEvent assigneeChangedEvent) {
        reloadConversation(assigneeChangedEvent.getAssigneeChanged().getConversationId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateConversationStatusEvent updateConversationEvent) {
        reloadConversation(updateConversationEvent.getUpdateConversation().getConversationId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PriorityChangedEvent priorityChangedEvent) {
        reloadConversation(priorityChangedEvent.getConversationId());
    }

    /**
     * The only handler that passes needToStartChat as true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MentionUserEvent mentionUserEvent) {
        reloadConversation(mentionUserEvent.getChatConversation().getId(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteMessageEvent deleteMessageEvent) {
        reloadConversation(deleteMessageEvent.getChatMessage().getConversation_id());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateConversationEvent updateConversationEvent) {
        reloadConversation(updateConversationEvent.getChatConversation().getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConversationHasReadEvent conversationHasReadEvent) {
        reloadConversation(conversationHasReadEvent.getConversationHasRead().getConversationId());
    }

    /**
     * No fetch; the typing payload goes straight to the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatMessageTypingEvent messageTyping) {
        view.showTyping(messageTyping.getMessageTyping());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewMessageEvent newMessageEvent) {
        reloadConversation(newMessageEvent.getChatMessage().getConversationId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TitleChangedEvent titleChangedEvent) {
        view.updateTitle(titleChangedEvent.getTitleChanged());
    }

    public void loadPage(int nextPage) {
        fetchPage(nextPage);
    }

    private void reloadConversation(String conversationId) {
        addSubscription(MessengerService.getInstance().fetchConversationById(requestId, conversationId, false));
    }

    private void reloadConversation(String conversationId, boolean needToStartChat) {
        addSubscription(MessengerService.getInstance().fetchConversationById(requestId, conversationId, needToStartChat));
    }

    /**
     * Silent, non-clearing fetch of page nextPage; for example loadPage(2) with an assignee set
     * requests "teammate" with that assignee's id and page 2. Does nothing when neither an
     * assignee nor a view is selected.
     */
    private void fetchPage(int nextPage) {
        if (assignee != null) {
            fetchConversations(getConversationsType(), "teammate", false, true, true,
                    assignee.getId(), AppPreferences.getInstance().getPageSize(), nextPage);
        } else if (selectedView != null) {
            fetchConversations(getConversationsType(), selectedView.getName(),
                    false, true, true, null, AppPreferences.getInstance().getPageSize(), nextPage);
        }
    }

    /**
     * Page 0 again, shown with the refreshing indicator and without clearing the current list
     * first.
     */
    public void reloadConversations() {
        if (assignee != null) {
            fetchConversations(getConversationsType(), "teammate", false, true, false,
                    assignee.getId(), AppPreferences.getInstance().getPageSize(), 0);
        } else if (selectedView != null) {
            fetchConversations(getConversationsType(), selectedView.getName(),
                    false, true, false, null, AppPreferences.getInstance().getPageSize(), 0);
        }
    }

    /**
     * Clearing the assignee makes this view drive later page loads and reloads; v must not be null
     * because its name is read.
     */
    public void selectView(ConversationView v) {
        this.setSelectedView(v);
        this.setAssignee(null);
        fetchConversations(getConversationsType(), v.getName(), true, false, false, null, AppPreferences.getInstance().getPageSize(), 0);
    }

    /**
     * Same action as now leaves everything untouched; only a real change refetches page 0 with the
     * list cleared.
     */
    public void changeFilterAction(ConversationFilterViewAction action) {
        if (this.filterAction != action) {
            this.filterAction = action;
            if (assignee != null) {
                fetchConversations(getConversationsType(), "teammate", true, false, false,
                        assignee.getId(), AppPreferences.getInstance().getPageSize(), 0);
            } else if (selectedView != null) {
                fetchConversations(getConversationsType(), selectedView.getName(),
                        true, false, false, null, AppPreferences.getInstance().getPageSize(), 0);
            }
        }
    }

    /**
     * assigneModel must not be null, since its id is read for the request. selectedView is kept
     * but ignored while the assignee is set.
     */
    public void selectAssignee(ActiveUser assigneModel) {
        this.setAssignee(assigneModel);
        this.setCurrentPage(-1);

        fetchConversations(getConversationsType(), "teammate", true, false, false,
                assignee.getId(), AppPreferences.getInstance().getPageSize(), 0);
    }

    /**
     * Errors and empty results are ignored; otherwise the conversations go to the view with the
     * current type, view, filter and assignee.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatConversationsByIdResEvent event) {
        if (event.isError()) {
            //Error while loading conversations
        } else {
            List<ChatConversation> chatConversations = event.getChatConversationsRes().getChatConversations();
            if (!chatConversations.isEmpty()) {
                view.updateConversations(chatConversations, getConversationsType(), getSelectedView(), getFilterAction(), getAssignee());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ConversationViewsResEvent event) {
        if (!event.getUuid().equals(requestId)) {
            return;
        }
        // Any teammate selection is dropped, so the view chosen below drives later fetches.
        this.setAssignee(null);
        // On failure selectedView keeps its earlier value and page 0 of "all" is loaded.
        if (event.isError()) {
            //Error while loading conversation views
            fetchConversations(getConversationsType(),
                    "all", true, false, false, null,
                    AppPreferences.getInstance().getPageSize(), 0);
        } else {
            this.conversationViews = event.getConversationViewsRes().getConversationViews();
            if (this.conversationViews != null) {
                // Case-insensitive name order, so "archived" sorts before "Mine"; the first entry
                // after sorting is the one selected below.
                Collections.sort(this.conversationViews, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        ConversationView p1 = (ConversationView) o1;
                        ConversationView p2 = (ConversationView) o2;
                        return p1.getName().compareToIgnoreCase(p2.getName());
                    }
                });
            }
            // A null or empty list falls back to "all" and leaves selectedView as it was, possibly
            // null.
            if (conversationViews != null && conversationViews.size() > 0) {
                this.setSelectedView(conversationViews.get(0));
                currentPage = 0;

                fetchConversations(getConversationsType(),
                        conversationViews.get(0).getName(), true, false, false, null,
                        AppPreferences.getInstance().getPageSize(), 0);
            } else {
                fetchConversations(getConversationsType(),
                        "all", true, false, false, null,
                        AppPreferences.getInstance().getPageSize(), 0);
            }

            if (selectedView != null)
                Log.v("SET_CONVERSATION", "Conversation set--> " + selectedView.getName());
            else
                Log.v("SET_CONVERSATION", "Conversation NULL");

            Log.v(tag, "Conversation view found");
        }
    }

    /**
     * Progress is hidden and config read before the error check, so the indicators clear even when
     * loading fails.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatConversationsResEvent event) {
        if (!event.getUuid().equals(requestId)) {
            return;
        }
        view.showContent();
        view.hideProgress();
        view.readConfig();
        if (event.isError()) {
            //Error while loading conversations
        } else {
            List<ChatConversation> conversationList = event.getChatConversationsRes().getChatConversations();
            // A non-empty page is passed with the page number taken from the event; an empty page
            // 0 restarts the session, and an empty later page shows nothing more.
            if (conversationList.size() > 0) {
                view.showConversations(event.getChatConversationsRes().getChatConversations(),
                        event.getCurrentPage());
                Log.v(tag, conversationList.size() + " Conversation found");
            } else {
                if (event.getCurrentPage() == 0) {
                    view.restartSession();
                }
            }

            // No view is selected when the "all" fallback was loaded
            if (selectedView != null) {
                // The count comes from the selected view object, not from the size of this page.
                view.onCountChanged(selectedView.getCount());
            }

        }
    }

    private void setSelectedView(ConversationView selectedView) {
        this.selectedView = selectedView;
    }

    public ConversationView getSelectedView() {
        return this.selectedView;
    }

    /**
     * Public so callers can reset the page; selectAssignee uses -1.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public ConversationFilterViewAction getFilterAction() {
        return filterAction;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public ActiveUser getAssignee() {
        return assignee;
    }

    private void setAssignee(ActiveUser assignee) {
        this.assignee = assignee;
    }
}
