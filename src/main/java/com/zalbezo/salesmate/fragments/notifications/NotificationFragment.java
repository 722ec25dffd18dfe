/*
 * Shows the signed-in user's notifications in a paged list with swipe-to-delete, and sends each
 * tapped notification to the screen that fits its type. Each action starts a request through a
 * service singleton, registered with addSubscription. Its answer comes back as an EventBus event
 * to one of the onEvent methods, which run on the main thread. Some fields carry state from the
 * request to its answer: selectedNotification and position for mark-as-read, and deletePosition
 * for delete. Each keeps only the latest request. restoreArguments builds the adapter and requests
 * page 1, and loadData then attaches listeners to that adapter, so it depends on restoreArguments
 * having run first.
 */
package com.zalbezo.salesmate.fragments.notifications;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.notifications.NotificationAdapter;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.events.NotificationReceivedEvent;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.fragments.email.EmailDetailThreadFragment;
import com.zalbezo.salesmate.fragments.note.NotePreviewFragment;
import com.zalbezo.salesmate.fragments.teaminbox.timeline.TeamInboxEmailTimelineFragment;
import com.zalbezo.salesmate.fragments.textMessageConversation.TextMessageConversationFragment;
import com.zalbezo.salesmate.reyclerview.adapter.SwipeItemAdapter;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.api.MessengerService;
import com.zalbezo.salesmate.webservices.api.EmailService;
import com.zalbezo.salesmate.webservices.api.NotificationService;
import com.zalbezo.salesmate.webservices.events.ChatConversationsByIdResEvent;
import com.zalbezo.salesmate.webservices.events.DeleteNotificationResEvent;
import com.zalbezo.salesmate.webservices.events.EmailInfoResEvent;
import com.zalbezo.salesmate.webservices.events.MarkNotificationAsReadResEvent;
import com.zalbezo.salesmate.webservices.events.NotificationResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.UnreadNotificationCountResEvent;
import com.zalbezo.salesmate.webservices.models.Email;
import com.zalbezo.salesmate.webservices.models.EmailFolder;
import com.zalbezo.salesmate.webservices.models.EmailThread;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.Notification;
import com.zalbezo.salesmate.webservices.models.NotificationMessage;
import com.zalbezo.salesmate.webservices.models.NotificationType;
import com.zalbezo.salesmate.webservices.models.Task;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversation;
import com.zalbezo.salesmate.webservices.models.TextMessage;
import com.zalbezo.salesmate.webservices.models.messenger.ChatConversation;
import com.zalbezo.salesmate.webservices.reqres.NotificationRes;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.fragments.MenuItemListener;
import com.garlevia.uicomponents.dialogs.AlertDialogFragment;
import com.garlevia.uicomponents.drawable.EventBusHolder;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.views.ContentLoadErrorView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;

@ScreenConfig(layout = R.layout.f_notifications, keepAlive = true)
@MenuConfig(menuRes = R.menu.f_notifications)
public class NotificationFragment extends ErrorHandlingFragment {

    /**
     * Request code that the clear-all confirmation dialog is targeted with; onActivityResult
     * clears only when it sees this code together with RESULT_OK.
     */
    final int requestCodeClearAll = 408;
    /**
     * Empty-state view that SmartRecyclerView switches to when setState(EMPTY) is called.
     */
    @BindView(R.id.f_notifications_rv_empty)
    RecyclerStateView recyclerStateView;
    @BindView(R.id.f_notifications_rv_data)
    SmartRecyclerView rvData;
    /**
     * The notification and adapter index from the latest markAsRead call, read back when the
     * MarkNotificationAsReadResEvent answer arrives.
     */
    Notification selectedNotification;
    int position;
    /**
     * Drives the visibility of the clear-all and mark-all-as-read menu items; only
     * updateEmptyState changes it, followed by invalidateOptionsMenu.
     */
    private boolean hasItems = false;
    private NotificationAdapter adapter;
    /**
     * Random tags, each created once when the class loads, passed with the matching requests. The
     * response handlers return early for any event whose uuid is not one of these, so answers to
     * other screens' requests are ignored.
     */
    public static final String emailInfoUuid = UUID.randomUUID().toString();
    public static final String automationInfoUuid = UUID.randomUUID().toString();
    public static final String chatConversationUuid = UUID.randomUUID().toString();
    /**
     * Adapter index of the latest swipe-delete, set before the network check and read by the
     * DeleteNotificationResEvent handler.
     */
    private int deletePosition;

    /**
     * Factory with an empty argument bundle; the screen needs no input.
     */
    public static NotificationFragment newInstance() {
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        toolbar.setTitle(getString(R.string.f_notifications_title));
        toolbar.setNavigationIcon(R.drawable.menu_icon);
        // The navigation icon opens the side drawer instead of going back, matching a top-level
        // screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });


    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Unlocks the side menu and highlights its notification entry so the drawer reflects this
        // screen.
        MainActivity activity = getMainActivity();
        getMainActivity().unlockSideMenu();
        activity.selectSideMenuItem("NOTIFICATION_ITEM");
    }

    @Override
    public void restoreArguments(Bundle arguments) {
        // Unread items are first marked read on the server and opened only when the answer
        // arrives. Already-read items open immediately. Both paths log an analytics event.
        adapter = new NotificationAdapter(getContext(), new NotificationAdapter.NotificationClickListener() {
            @Override
            public void onItemClick(Notification object, int index) {
                handleClick(object, index);
            }

            @Override
            public void onDeleteClick(Notification notification, int index) {
                deleteNotification(notification.getId(), index);
            }

            private void handleClick(Notification notification, int index) {
                if (!notification.isRead()) {
                    registerFragment(NotificationFragment.this, AnalyticsEvent.MARK_READ);
                    markAsRead(notification, index);
                } else {
                    registerFragment(NotificationFragment.this, AnalyticsEvent.VIEW_DETAIL);
                    openNotification(notification);
                }
            }
        });
        // The empty-state icon and message are set before the state view is attached, so the first
        // EMPTY state already shows them.
        recyclerStateView.setIconAndMessage(R.drawable.ic_no_notifications, getString(R.string.f_notifications_empty_message));
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setStateView(recyclerStateView);
        RecyclerView.ItemDecoration dividerDecoration = new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getContext(), R.color.app_divider_color))
                .showLastDivider()
                .build();
        rvData.addItemDecoration(dividerDecoration);
        rvData.setAdapter(adapter);
        rvData.setState(SmartRecyclerView.ViewState.NORMAL);
        // First page request; loadNotifications shows progress and resets paging for page 1.
        loadNotifications(1);
    }

    @Override
    public void loadData() {
        // Uses the configured page size; each load-more callback requests the given page, and its
        // result is appended in the NotificationResEvent handler because only page 1 clears the
        // list.
        rvData.setOnLoadMoreListener(AppPreferences.getInstance().getPageSize(), 1, new SmartRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                loadNotifications(page);
            }
        });
        // Any adapter change, including swipe removals and pushed notifications, re-evaluates the
        // empty view and the menu items.
        adapter.setDataChangeListener(new SwipeItemAdapter.OnDataChangeListener<Notification>() {
            @Override
            public void onDataChanged(SwipeItemAdapter<Notification> adapter) {
                updateEmptyState();
            }
        });
        setMenuItemListener(new MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem item, View view) {
                switch (item.getItemId()) {
                    case R.id.f_notifications_menu_set_your_preferences:
                        openNotificationSettings();
                        break;
                    case R.id.f_notifications_menu_clear_all:
                        confirmClearAll();
                        break;
                    case R.id.f_notifications_menu_mark_all_as_read:
                        markAllAsRead();
                }
            }
        });
    }

    private void openNotificationSettings() {
        getMainActivity().openNotificationSettings();
    }

    /**
     * Sends the mark-all request and, without waiting for its answer, sets read on every item
     * currently loaded in the adapter. Items on pages not yet loaded get their state when fetched.
     * The Rx chain runs on the main thread and refreshes the list once, when it completes.
     */
    private void markAllAsRead() {
        String userId = AppPreferences.getInstance().getUserId();
        addSubscription(NotificationService.getInstance().markAllAsRead(userId));
        Observable
                .from(adapter.getItems())
                .map(new rx.functions.Func1<Notification, Notification>() {
                    @Override
                    public Notification call(Notification notification) {
                        notification.setRead(true);
                        return notification;
                    }
                })
                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Notification>() {
                    @Override
                    public void onNext(Notification notification) {
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onCompleted() {
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void confirmClearAll() {
        // With no items the menu item does nothing; otherwise confirmation comes back through
        // onActivityResult because the dialog targets this fragment.
        if (adapter.getItemCount() > 0) {
            AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(new AlertDialogFragment.Builder()
                    .setTitleRes(R.string.alert)
                    .setMessageRes(R.string.f_notification_clear_all)
                    .setPositiveRes(R.string.yes)
                    .setNegativeRes(R.string.no));
            alertDialogFragment.setTargetFragment(this, requestCodeClearAll);
            alertDialogFragment.show(getFragmentManager(), "");
        }
    }

    int receivedCount = 0;

    /**
     * Handles a notification pushed while the screen is alive. After adding it, the list scrolls
     * to the top only if the first completely visible item is index 0. A result of -1 (no item
     * fully visible) or any larger index leaves the scroll position alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotificationReceivedEvent event) {
        timber.log.Timber.d("Notification Received In Notification Fragment");
        // Counts pushed notifications received by this instance.
        receivedCount++;
        adapter.addNotification(event.getNotification());
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvData.getLayoutManager();
        int index = layoutManager.findFirstCompletelyVisibleItemPosition();
        timber.log.Timber.w("item index " + index);
        if (index == 0) {
            rvData.smoothScrollToPosition(0);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a positive answer with the clear-all request code acts; cancelling or other codes
        // fall through.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodeClearAll) {
                clearAllNotifications();
            }
        }
    }

    /**
     * Saves the notification and index in fields because the server answer carries neither; the
     * result handler uses them to update the row and open the notification. Offline, nothing is
     * sent and the row stays unread.
     */
    private void markAsRead(Notification notification, int index) {
        if (isNetworkConnected()) {
            selectedNotification = notification;
            position = index;
            showProgress();
            String userId = AppPreferences.getInstance().getUserId();
            addSubscription(NotificationService.getInstance().markAsRead(userId, selectedNotification.getId()));
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Clears the list locally right after sending the request rather than on its answer. It then
     * posts an unread count of 0 so other subscribers to that event update at once. Offline,
     * nothing is cleared.
     */
    private void clearAllNotifications() {
        if (isNetworkConnected()) {
            String userId = AppPreferences.getInstance().getUserId();
            addSubscription(NotificationService.getInstance().deleteAllNotifications(userId));
            adapter.clearItems();
            UnreadNotificationCountResEvent res = new UnreadNotificationCountResEvent();
            res.setUnreadCount(0);
            EventBusHolder.getInstance().getEventBus().post(res);
        } else {
            showInternetNotAvailableError();
        }
    }

    private void deleteNotification(String notificationId, int index) {
        // Stored even when offline, so it always holds the index of the latest swipe.
        deletePosition = index;
        if (isNetworkConnected()) {
            registerFragment(NotificationFragment.this, AnalyticsEvent.SWIPE_DELETE);
            showProgress();
            String userId = AppPreferences.getInstance().getUserId();
            addSubscription(NotificationService.getInstance().deleteNotification(userId, notificationId));
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Only page 1 shows the progress view and resets load-more state. Later pages load quietly.
     * Offline, page 1 shows a retry view that calls this method again with the same page, while a
     * later page is silently skipped.
     */
    private void loadNotifications(int pageNo) {
        if (isNetworkConnected()) {
            if (pageNo == 1) {
                showProgress();
                rvData.resetLoadMore();
            }
            String userId = AppPreferences.getInstance().getUserId();
            addSubscription(NotificationService.getInstance().fetchNotifications(userId, AppPreferences.getInstance().getPageSize(), pageNo));
        } else {
            if (pageNo == 1) {
                showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                    @Override
                    public void onRetry() {
                        loadNotifications(pageNo);
                    }
                }, ErrorType.INTERNET_NOT_AVAILABLE);
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Both items are hidden while the list is empty; hasItems is kept current by
        // updateEmptyState.
        MenuItem clearAllItem = menu.findItem(R.id.f_notifications_menu_clear_all);
        MenuItem markAsRead = menu.findItem(R.id.f_notifications_menu_mark_all_as_read);
        clearAllItem.setVisible(hasItems);
        markAsRead.setVisible(hasItems);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Switches between the empty view and the list by adapter count. With zero items load-more is
     * reset so paging can start over after new data. Both branches invalidate the options menu so
     * onPrepareOptionsMenu re-reads hasItems.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() == 0) {
            rvData.setState(SmartRecyclerView.ViewState.EMPTY);
            hasItems = false;
            rvData.resetLoadMore();
            getActivity().invalidateOptionsMenu();
        } else {
            rvData.setState(SmartRecyclerView.ViewState.NORMAL);
            showContent();
            hasItems = true;
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Answer to markAsRead. On success the stored row is set read and redrawn, then the stored
     * notification is opened. On error the REST error is shown and nothing opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MarkNotificationAsReadResEvent res) {
        hideProgress();
        if (!res.isError()) {
            adapter.getItem(position).setRead(true);
            adapter.refreshItem(position);
            openNotification(selectedNotification);
        } else {
            showRestEvent(res);
        }
    }

    /**
     * Routes by notification type. The module comes from preferences using the message's module
     * id. A null type returns at once, and types not listed in the switch do nothing. For the
     * record-change types nothing opens when the module id is unknown locally.
     */
    private void openNotification(Notification notification) {
        NotificationMessage message = notification.getNotificationMessage();
        String moduleId = message.getModuleId();
        Module module = AppPreferences.getInstance().getModuleById(moduleId);
        NotificationType notificationType = message.getNotificationType();
        if (notificationType == null) {
            return;
        }
        switch (notificationType) {
            case EMAIL_RECEIVED:
            case EMAIL_FAILURE:
            case EMAIL_OPENED:
            case LINK_CLICKED:
            case EMAIL_CONVERSATIONS:
            case DEAL_UPDATED:
            case DEAL_CREATED:
            case COMPANY_UPDATED:
            case CONTACT_UPDATED:
            case ACTIVITY_UPDATED:
            case MISSED_CALL:
            case ACTIVITY_CREATED:
            case CONTACT_CREATED:
            case COMPANY_CREATED:
                if (module != null) {
                    openModuleDetail(message, module);
                }
                break;
            // A mention in a description opens the note preview. A mention in a note opens the
            // Team Inbox conversation when the module is the Team Inbox module, and the note
            // preview otherwise. Any other note type does nothing.
            case USERMENTION:
                if (message.getNoteType().equalsIgnoreCase("description")) {
                    if (module != null) {
                        openNotePreview(notification, module);
                    }
                } else if (message.getNoteType().equalsIgnoreCase("note")) {
                    Module teamInboxModule = AppPreferences.getInstance().getModuleByName("Team Inbox");
                    // Both ids must be non-null, non-empty and equal, so an empty id on either
                    // side never counts as a Team Inbox match.
                    if (module != null && module.getId() != null && !module.getId().equals("") && teamInboxModule != null && teamInboxModule.getId() != null && !teamInboxModule.getId().equals("") && module.getId().equals(teamInboxModule.getId())) {
                        TeamInboxEmailConversation conversation = new TeamInboxEmailConversation();
                        conversation.setConversationId(message.getObjectId());
                        conversation.setSubject(message.getObjectName());
                        openTeamInboxConversation(conversation);
                    } else if (module != null) {
                        openNotePreview(notification, module);
                    }
                }
                break;
            case TASK_EXPORTED:
            case CONTACT_EXPORTED:
            case COMPANY_EXPORTED:
            case DEAL_EXPORTED:
                // Export notifications open their detail link with ACTION_VIEW. Any exception from
                // parsing or starting the activity, such as no app handling the link, becomes a
                // short toast.
                try {
                    String url = message.getDetailLink();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(getContext(), "Browser not found", Toast.LENGTH_SHORT).show();
                }
                break;
            // Same Team Inbox-or-note-preview split as a note mention, using the object id and
            // name as conversation id and subject.
            case NOTE_POSTED:
                Module teamInboxModule = AppPreferences.getInstance().getModuleByName("Team Inbox");
                if (module != null && module.getId() != null && !module.getId().equals("") && teamInboxModule != null && teamInboxModule.getId() != null && !teamInboxModule.getId().equals("") && module.getId().equals(teamInboxModule.getId())) {
                    TeamInboxEmailConversation conversation = new TeamInboxEmailConversation();
                    conversation.setConversationId(message.getObjectId());
                    conversation.setSubject(message.getObjectName());
                    openTeamInboxConversation(conversation);
                } else if (module != null) {
                    openNotePreview(notification, module);
                }
                break;
            case EMAIL_SYNC_FINISHED:
                getMainActivity().showEmailsOverlay();
                break;
            case MESSAGE_SENDING_FAILED:
                // Opens the text message screen with a type argument of "failed" instead of a
                // single conversation.
                Bundle failedBundle = new Bundle();
                failedBundle.putString("EXTRA_MESSAGE_TYPE", "failed");
                getMainActivity().openTextMessagesWithArgs(failedBundle);
                break;
            case MESSAGE_RECEIVED:
                // Builds a TextMessage holding only the contact number and associated contact and
                // company, so the conversation screen can locate the thread from those.
                TextMessage textMessage = new TextMessage();
                textMessage.setContactNumber(message.getContactNumber());
                textMessage.setAssociateContact(message.getAssociatedContact());
                textMessage.setAssociatedCompany(message.getAssociatedCompany());
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_OPEN_FROM", TextMessageConversationFragment.OpenSource.NOTIFICATION_CENTER);
                bundle.putSerializable("EXTRA_TEXT_MESSAGE", textMessage);
                getMainActivity().openTextMessageWithOverlay(bundle);
                break;
            case TEAM_INBOX_CONVERSATION_EMAIL_RECEIVED:
                TeamInboxEmailConversation teamInboxEmailConversation = new TeamInboxEmailConversation();
                teamInboxEmailConversation.setConversationId(message.getConversationId());
                teamInboxEmailConversation.setSubject(message.getSubject());
                openTeamInboxConversation(teamInboxEmailConversation);
                break;
            case TEAM_INBOX_CONVERSATION_LINK_CLICKED:
            case TEAM_INBOX_CONVERSATION_EMAIL_OPENED:
            case TEAM_INBOX_CONVERSATION_ASSIGNED:
                // Falls back to the object id when the conversation id is null or empty; for
                // example conversationId "" and objectId "c7" opens conversation "c7".
                String conversationId = message.getConversationId();
                conversationId = (conversationId != null && !conversationId.isEmpty()) ? conversationId : message.getObjectId();
                TeamInboxEmailConversation conversation = new TeamInboxEmailConversation();
                conversation.setConversationId(conversationId);
                conversation.setSubject(message.getSubject());
                openTeamInboxConversation(conversation);
                break;
            case NEW_CHAT_CONVERSATION_STARTED:
            case NEW_REPLY_POSTED_IN_CHAT_CONVERSATION:
            case CHAT_CONVERSATION_MENTIONED_USER:
            case CHAT_CONVERSATION_MENTIONED_TEAM:
            case CHAT_CONVERSATION_ASSIGN_TO_USER:
            case CHAT_CONVERSATION_ASSIGN_TO_TEAM:
            case CHAT_CONVERSATION_ASSIGN_PRIORITY:
            case CHAT_CONVERSATION_REMOVE_PRIORITY:
            case CHAT_CONVERSATION_REOPEN:
            case CHAT_CONVERSATION_CLOSE:
                // Every chat type opens the same way, by fetching the conversation from the server
                // first.
                openChatConversation(message);
                break;
        }
    }

    /**
     * Offline, an error is shown and no fetch starts, so the progress view is never shown.
     */
    private void openChatConversation(NotificationMessage message) {
        if (isNetworkConnected()) {
            showProgress();
            String conversationId = message.getChatConversationId();
            addSubscription(MessengerService.getInstance().fetchConversationById(chatConversationUuid, conversationId, false));
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Answer to openChatConversation, matched by chatConversationUuid. An empty list returns after
     * hiding progress, and an error response only hides progress. Otherwise the first conversation
     * in the list opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatConversationsByIdResEvent event) {
        if (!event.getUuid().equals(chatConversationUuid)) {
            return;
        }
        hideProgress();
        if (!event.isError()) {
            List<ChatConversation> chatConversationList = event.getChatConversationsRes().getChatConversations();
            if (chatConversationList.isEmpty()) {
                return;
            }
            if (chatConversationList != null && !chatConversationList.isEmpty()) {
                ChatConversation chatConversationData = chatConversationList.get(0);
                getMainActivity().showChatDetail(chatConversationData);
            } else {
                showSnackbar(getString(R.string.no_conversation_found));
            }
        }
    }

    /**
     * Uses the message's object id as the note id only when the module is Contact, Company, Task
     * or Deal; for any other module nothing opens. The comparisons call getId on each looked-up
     * module, so these four lookups are expected to resolve.
     */
    private void openNotePreview(Notification notification, Module module) {
        Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        Module companyModule = AppPreferences.getInstance().getModuleByName("Company");
        Module taskModule = AppPreferences.getInstance().getModuleByName("Task");
        Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        NotificationMessage message = notification.getNotificationMessage();
        String noteId = null;
        String moduleId = module.getId();
        if (module.getId().equals(contactModule.getId())) {
            noteId = message.getObjectId();
        } else if (module.getId().equals(companyModule.getId())) {
            noteId = message.getObjectId();
        } else if (module.getId().equals(taskModule.getId())) {
            noteId = message.getObjectId();
        } else if (module.getId().equals(dealModule.getId())) {
            noteId = message.getObjectId();
        }
        if (noteId != null) {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_OBJECT_ID", noteId);
            bundle.putString("EXTRA_MODULE_ID", moduleId);
            // The whole notification travels to the preview along with its ids so the preview
            // knows it came from the notification center.
            bundle.putSerializable("EXTRA_NOTE", notification);
            bundle.putSerializable("EXTRA_OPEN_FROM", NotePreviewFragment.NoteOpenSource.NOTIFICATION);
            ((MainActivity) getActivity()).openNotePreview(bundle);
        }
    }

    /**
     * Opens the Team Inbox timeline for a conversation built from notification fields, passing an
     * empty string as the folder.
     */
    private void openTeamInboxConversation(TeamInboxEmailConversation conversation) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(TeamInboxEmailTimelineFragment.conversationKey, conversation);
        bundle.putSerializable(TeamInboxEmailTimelineFragment.folderKey, "");
        bundle.putSerializable(TeamInboxEmailTimelineFragment.openFromKey, TeamInboxEmailTimelineFragment.OpenFrom.NOTIFICATION_CENTER);
        ((MainActivity) getActivity()).openTeamInboxTimeline(bundle);
    }

    /**
     * Maps the module to a detail overlay: contact, company, deal and task open by object id. For
     * a task a Task holding only that id is passed. For Email, a non-empty email id opens that
     * email. Otherwise, when both automation ids are non-empty, the automation email is fetched;
     * in every other case the object id is used as the email id. For example, emailId null with
     * automationId "a1" and automationEmailId "e9" takes the automation path.
     */
    private void openModuleDetail(NotificationMessage message, Module module) {
        Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        Module companyModule = AppPreferences.getInstance().getModuleByName("Company");
        Module taskModule = AppPreferences.getInstance().getModuleByName("Task");
        Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        Module emailModule = AppPreferences.getInstance().getModuleByName("Email");
        if (module.getId().equals(contactModule.getId())) {
            String contactId = message.getObjectId();
            getMainActivity().showContactDetailOverlay(contactId);
        } else if (module.getId().equals(companyModule.getId())) {
            String companyId = message.getObjectId();
            getMainActivity().showCompanyDetailOverlay(companyId);
        } else if (module.getId().equals(taskModule.getId())) {
            String taskId = message.getObjectId();
            Task task = new Task();
            task.setId(taskId);
            getMainActivity().showTaskDetailOverlay(task);
        } else if (module.getId().equals(dealModule.getId())) {
            String dealId = message.getObjectId();
            getMainActivity().showDealDetailOverlay(dealId);
        } else if (module.getId().equals(emailModule.getId())) {
            String objectId = message.getObjectId();
            String automationId = message.getAutomationId();
            String automationEmailId = message.getAutomationEmailId();
            String emailId = message.getEmailId();
            if (emailId != null && !emailId.equals("")) {
                openEmail(emailId);
            } else if (!(automationId == null || automationId.equals("")) && !(automationEmailId == null || automationEmailId.equals("")) && (emailId == null || emailId.equals(""))) {
                openAutomationEmail(automationInfoUuid, automationId, objectId);
            } else {
                openEmail(objectId);
            }
        }
    }

    /**
     * The parameter has the same name as the static tag, and openModuleDetail passes the static
     * tag in. Offline shows a snackbar instead of an error view.
     */
    private void openAutomationEmail(String automationInfoUuid, String automationId, String objectId) {
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(EmailService.getInstance().getEmailInfoInFolder(automationInfoUuid, automationId, objectId));
        } else {
            showSnackbarRes(R.string.internet_not_available);
        }
    }

    /**
     * Requests email info under emailInfoUuid; the answer arrives in the EmailInfoResEvent
     * handler.
     */
    private void openEmail(String emailId) {
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(EmailService.getInstance().getEmailInfo(emailInfoUuid, emailId));
        } else {
            showSnackbarRes(R.string.internet_not_available);
        }
    }

    /**
     * Answer to both email requests, told apart by uuid. The email is wrapped in an EmailThread.
     * With at least one folder it opens in the first folder. Without folders an automation email
     * opens without a folder, while a plain email shows an error snackbar. A null email only hides
     * progress. Error code 4005 in the REST error shows the no-email dialog; any other error shows
     * the generic snackbar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmailInfoResEvent event) {
        if (!(event.getUuid().equals(emailInfoUuid) || event.getUuid().equals(automationInfoUuid))) {
            return;
        }
        hideProgress();
        if (!event.isError()) {
            Email email = event.getEmailInfoRes().getEmail();
            if (email != null) {
                EmailThread emailThread = new EmailThread();
                emailThread.setThreadId(email.getThreadId());
                emailThread.setSubject(email.getSubject());
                emailThread.setLatestEmailId(email.getId());
                emailThread.setEmail(email);
                if (email.getEmailFolderList() != null && email.getEmailFolderList().size() > 0) {
                    openEmailThreadInFolder(emailThread, email.getEmailFolderList().get(0));
                } else {
                    if (event.getUuid().equals(automationInfoUuid)) {
                        openEmailThread(emailThread);
                    } else {
                        showSnackbarRes(R.string.something_went_wrong);
                    }
                }
            }
        } else {
            RestError res = event.getRestError();
            if (res != null && res.getError() != null && res.getError().getCode() == 4005) {
                showNoEmailFoundDialog();
            } else {
                showSnackbarRes(R.string.something_went_wrong);
            }
        }
    }

    /**
     * Used for automation emails that have no folder, so the thread opens with the
     * sequence-timeline origin instead of the notification-center one.
     */
    private void openEmailThread(EmailThread emailThread) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EmailDetailThreadFragment.EXTRA_THREAD_KEY, emailThread);
        bundle.putSerializable(EmailDetailThreadFragment.EXTRA_OPEN_FROM_KEY, EmailDetailThreadFragment.OpenFrom.SEQUENCE_TIMELINE);
        ((MainActivity) getActivity()).openEmailThread(bundle);
    }

    private void showNoEmailFoundDialog() {
        AlertDialogFragment.Builder alertDialogBuilder = new AlertDialogFragment.Builder();
        String message = getString(R.string.f_email_detail_no_email_found);
        alertDialogBuilder.setMessage(message)
                .setCancelable(true)
                .setPositiveRes(R.string.dialog_ok);
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(alertDialogBuilder);
        alertDialogFragment.show(getFragmentManager(), "NoEmailFoundDialog");
    }

    private void openEmailThreadInFolder(EmailThread emailThread, EmailFolder emailFolder) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EmailDetailThreadFragment.EXTRA_THREAD_KEY, emailThread);
        bundle.putSerializable(EmailDetailThreadFragment.EXTRA_OPEN_FROM_KEY, EmailDetailThreadFragment.OpenFrom.NOTIFICATION_CENTER);
        bundle.putSerializable(EmailDetailThreadFragment.EXTRA_FOLDER_KEY, emailFolder);
        getMainActivity().openEmailThread(bundle);
    }

    /**
     * Answer to a swipe delete. It removes the item at deletePosition and asks the service to
     * republish the unread count only when the removed item was unread, since deleting a read item
     * leaves the count unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteNotificationResEvent res) {
        hideProgress();
        if (!res.isError()) {
            Notification notification = adapter.getItem(deletePosition);
            adapter.removeItem(deletePosition);
            if (!notification.isRead()) {
                NotificationService.getInstance().publishUnreadCount();
            }
        } else {
            showRestEvent(res);
        }
    }

    /**
     * Page 1 clears the adapter before adding, so a reload replaces the list while later pages
     * append. Entries without a type are filtered out before being added. On error only page 1
     * shows a retry view, and a failed later page is dropped without a message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotificationResEvent event) {
        hideProgress();
        if (!event.isError()) {
            if (event.getReqPageNo() == 1) {
                adapter.clearItems();
            }
            NotificationRes res = event.getRes();
            List<Notification> notifications = res.getNotificationList();
            notifications = filterNotifications(notifications);
            adapter.addItems(notifications);
            updateEmptyState();
            timber.log.Timber.d("Total Notification Items :" + adapter.getItemCount());
        } else {
            final int pageNo = event.getReqPageNo();
            if (pageNo == 1) {
                showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                    @Override
                    public void onRetry() {
                        loadNotifications(pageNo);
                    }
                }, ErrorType.HTTP_ERROR);
            }
        }
    }

    /**
     * Drops notifications whose message has no type, which openNotification could not route. With
     * no schedulers in the chain, the blocking call runs on the calling thread and returns the
     * kept items in order. An empty input gives an empty list.
     */
    private List<Notification> filterNotifications(List<Notification> notifications) {
        return Observable.from(notifications)
                .filter(new rx.functions.Func1<Notification, Boolean>() {
                    @Override
                    public Boolean call(Notification notification) {
                        if (notification.getNotificationMessage().getNotificationType() == null) {
                            return false;
                        }
                        return true;
                    }
                })
                .toList()
                .toBlocking()
                .first();
    }
}
