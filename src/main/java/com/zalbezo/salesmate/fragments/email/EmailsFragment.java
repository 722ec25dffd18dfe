/*
 * Shows the email threads of one mailbox folder as a paged list, with swipe-to-delete and
 * swipe-to-archive, a multi-select action mode for bulk actions, an All/Unread toggle, a folder
 * picker and a compose button. restoreArguments builds the list and calls loadFolders. The folder
 * response picks a folder when none is chosen and requests page 1. Each thread request carries the
 * static uuid, and the thread response handler ignores results tagged with another id. A page-1
 * response clears the adapter and reinstalls load-more; each response tags threads with the
 * selected folder's type, which also decides which bulk actions the action mode shows.
 * selectedFolderId, selectedFolder, folders, folderType and actionMode are shared across these
 * callbacks, so changing the folder or the tab must update them before loadPage reads them.
 */
package com.zalbezo.salesmate.fragments.email;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.EmailThreadsAdapter;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.EmailFolderListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.ItemListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.SelectEmailFolderBottomSheetDialogFragment;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.fragments.email.swipe.SwipeActionCallback;
import com.zalbezo.salesmate.fragments.email.swipe.SwipeActionListener;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.FilterView;
import com.zalbezo.salesmate.webservices.api.ConversationService;
import com.zalbezo.salesmate.webservices.api.EmailService;
import com.zalbezo.salesmate.webservices.events.BulkArchiveEmailResEvent;
import com.zalbezo.salesmate.webservices.events.BulkDeleteEmailResEvent;
import com.zalbezo.salesmate.webservices.events.BulkEmailMoveToFolderResEvent;
import com.zalbezo.salesmate.webservices.events.BulkEmailReadResEvent;
import com.zalbezo.salesmate.webservices.events.BulkEmailUnReadResEvent;
import com.zalbezo.salesmate.webservices.events.EmailArchiveDeleteEvent;
import com.zalbezo.salesmate.webservices.events.EmailFolderCountChangeEvent;
import com.zalbezo.salesmate.webservices.events.EmailFoldersResEvent;
import com.zalbezo.salesmate.webservices.events.EmailThreadResEvent;
import com.zalbezo.salesmate.webservices.events.SMTPConfigsResEvent;
import com.zalbezo.salesmate.webservices.events.UnreadEmailCountResEvent;
import com.zalbezo.salesmate.webservices.models.EmailFolder;
import com.zalbezo.salesmate.webservices.models.EmailFolderType;
import com.zalbezo.salesmate.webservices.models.EmailThread;
import com.zalbezo.salesmate.webservices.models.UnreadEmailCount;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;

@ScreenConfig(layout = R.layout.f_emails, keepAlive = true)
@MenuConfig(menuRes = R.menu.f_emails)
public class EmailsFragment extends ErrorHandlingFragment {

    /**
     * Created once when the class loads and shared by every instance. It is passed with each
     * thread-list request and compared against EmailThreadResEvent.getUuid(), so thread responses
     * requested under another id are dropped.
     */
    public static final String uuid = UUID.randomUUID().toString();
    @BindView(R.id.f_emails_v_filter)
    FilterView vFilter;
    @BindView(R.id.f_mailbox_srl_mailbox)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.f_mailbox_btn_floating_action)
    FloatingActionButton btnFloatingActionBar;
    @BindView(R.id.f_mailbox_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.f_mailbox_rv_empty)
    RecyclerStateView recyclerStateView;
    @BindView(R.id.f_emails_ll_header)
    LinearLayout llHeader;
    @BindView(R.id.f_emails_tv_unread)
    AppTextView tvUnread;
    @BindView(R.id.f_emails_tv_all)
    AppTextView tvAll;
    /**
     * Non-null only while the selection action mode is open. onDestroyActionMode sets it back to
     * null, which lets selectionListener start a fresh mode on the next selection.
     */
    private ActionMode actionMode;
    private EmailThreadsAdapter threadsAdapter;
    /**
     * Reassigned from folderTypeForId on every thread response. onPrepareActionMode reads it to
     * choose which bulk-action menu items to show.
     */
    private EmailFolderType folderType;
    private SwipeActionCallback swipeCallback;
    /**
     * Stays null until the first successful folder response. hideAttachmentPanel, folderTypeForId
     * and both count handlers check it for null.
     */
    private List<EmailFolder> folders;
    private EmailFolder selectedFolder;
    /**
     * The empty string means no folder has been chosen yet. The folder response picks the first
     * folder only in that case, so a folder reload keeps the current choice.
     */
    String selectedFolderId = "";

    /**
     * onActivityResult handles only results carrying this request code together with RESULT_OK.
     */
    final int REQUEST_CODE_FOR_DETAIL_SCREEN = 1001;

    /**
     * Attaches an empty argument bundle, so restoreArguments gets a non-null bundle with no keys.
     */
    public static EmailsFragment newInstance() {
        EmailsFragment emailsFragment = new EmailsFragment();
        Bundle bundle = new Bundle();
        emailsFragment.setArguments(bundle);
        return emailsFragment;
    }

    public EmailsFragment() {
        actionMode = null;
    }

    /**
     * The toolbar title stays "Inbox" for every folder; the selected folder's name and unread
     * count are shown in the filter view by updateFolderTitle instead.
     */
    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        setTitle("Inbox");
        toolbar.setNavigationIcon(R.drawable.menu_icon);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
    }


    private void onNavigationClick(View v) {
        activateExtendedHost();
    }

    @Override
    public void initViews(Bundle savedState) {
        getMainActivity().getSideMenuView();
        getMainActivity().selectSideMenuItem("EMAIL_ITEM");
    }

    /**
     * Creates the adapter, state view, dividers and swipe helper that loadData's listeners depend
     * on, so it must run before loadData. Selecting tvAll here makes loadThreads use the
     * unfiltered request until the Unread tab is chosen. The closing loadFolders call starts the
     * folder-then-threads load chain.
     */
    @Override
    public void restoreArguments(Bundle arguments) {
        tvAll.setSelected(true);
        threadsAdapter = new EmailThreadsAdapter(getContext());
        recyclerStateView.setIconAndMessageRes(R.drawable.ic_icon_email, R.string.f_mailbox_no_emails);
        rvData.setStateView(recyclerStateView);
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setAdapter(threadsAdapter);
        int color = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(color).showLastDivider().build());
        recyclerStateView.setState(RecyclerStateView.ViewState.NORMAL);
        // The sort and filter icons are hidden, which is why onSortClicked and onFilterClicked
        // below are empty.
        vFilter.getIvIconSort().setVisibility(View.GONE);
        vFilter.getIvIconFilter().setVisibility(View.GONE);
        swipeCallback = new SwipeActionCallback(getContext());
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(rvData);
        loadFolders();

    }

    @Override
    public void loadData() {
        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem item, View toolbar) {
                // Closes any open selection before opening the search screen with the current
                // folder.
                if (item.getItemId() == R.id.f_emails_search) {
                    finishActionMode();
                    showAttachmentPanel();
                }
            }
        });
        vFilter.setIFilterClickListner(new FilterView.FilterListener() {
            @Override
            public void onSortClicked() {
            }

            // Tapping the filter view's info area opens the folder picker, not an info panel.
            @Override
            public void onInfoClicked() {
                hideAttachmentPanel();
            }

            @Override
            public void onFilterClicked() {
            }
        });
        // The swipe callback reports adapter positions; each is turned into a thread id here
        // before the server call, because the row is removed right after the call.
        swipeCallback.setListener(new SwipeActionListener() {
            @Override
            public void onDelete(int position) {
                String threadId = threadsAdapter.getItem(position).getThreadId();
                swipeDeleteThread(threadId, position);
            }

            @Override
            public void onArchive(int position) {
                String threadId = threadsAdapter.getItem(position).getThreadId();
                archiveThread(threadId, position);

            }
        });

        // First load-more listener, which counts pages from 1. Every page-1 thread response
        // replaces it with an identical listener after resetLoadMore.
        rvData.setLoadMoreListener(AppPreferences.getInstance().getPageSize(), 1, new SmartRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int currentPage) {
                timber.log.Timber.e("currentPage : " + currentPage);
                int startFrom = threadsAdapter.getItemCount();
                loadPage(startFrom, currentPage);
            }
        });
        btnFloatingActionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSmtpAndCompose();
            }
        });

        // Switches the state view between NORMAL and EMPTY whenever the adapter reports a data
        // change, for example after a swipe removes the last row.
        threadsAdapter.setDataChangeListener(new MultiItemTypeAdapter.DataChangeListener<EmailThread>() {
            @Override
            public void onDataChanged(MultiItemTypeAdapter<EmailThread> adapter) {
                if (adapter.getItemCount() > 0) {
                    recyclerStateView.setState(RecyclerStateView.ViewState.NORMAL);
                } else {
                    recyclerStateView.setState(RecyclerStateView.ViewState.EMPTY);
                }
            }
        });

        threadsAdapter.setListener(selectionListener);
        threadsAdapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                openThread((EmailThread) data, position);
            }

            // Marks the thread read in the list before the detail screen opens, without a server
            // call here. When offline, nothing changes and a snackbar is shown.
            public void openThread(EmailThread thread, int position) {
                if (isNetworkConnected()) {
                    thread.setRead(true);
                    threadsAdapter.notifyItemChanged(position);
                    openThreadDetail(threadsAdapter.getItems(), position, thread, selectedFolder);
                } else {
                    showSnackbarRes(R.string.internet_not_available);
                }

            }
        });

        // Each refresh disables the gesture so it cannot fire again until the thread response
        // re-enables it, or the offline branch of loadThreads does. The selection is closed and
        // outstanding subscriptions are dropped, then page 1 reloads with isRefresh true, so the
        // swipe spinner is shown instead of the full progress view.
        swipeRefreshLayout.setNestedScrollingEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setEnabled(false);
                finishActionMode();
                unsubscribeAll();
                loadThreads(0, true, 1);
            }
        });

        // Acts only when switching from Unread to All. It swaps the selected state and the 1.0/0.5
        // alpha between the two tabs, then reloads page 1. Because tvAll is now selected,
        // loadThreads sends the unfiltered request.
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tvAll.isSelected()) {
                    finishActionMode();
                    tvAll.setSelected(true);
                    tvUnread.setSelected(false);
                    tvAll.setAlpha(1.0f);
                    tvUnread.setAlpha(0.5f);
                    unsubscribeAll();
                    loadPage(0,1);
                }
            }
        });

        tvUnread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the All tab. With tvAll deselected, loadThreads sends
                // getFilteredEmailThread for page 1 and every later page.
                if (!tvUnread.isSelected()) {
                    finishActionMode();
                    tvAll.setSelected(false);
                    tvUnread.setSelected(true);
                    tvUnread.setAlpha(1.0f);
                    tvAll.setAlpha(0.5f);
                    unsubscribeAll();
                    loadPage(0,1);
                }
            }
        });

    }

    /**
     * Builds the folder bottom sheet with the current folder marked by selectedFolderId. The sheet
     * is shown only when folders has at least one entry, so before the folder list loads this does
     * nothing visible.
     */
    private void hideAttachmentPanel() {
        SelectEmailFolderBottomSheetDialogFragment fragment = SelectEmailFolderBottomSheetDialogFragment.newInstance(folders, selectedFolderId);
        fragment.setListener(this::onFolderSelected);
        if (folders != null && folders.size() > 0) {
            fragment.show(getChildFragmentManager(), fragment.getClass().getName());
        }
    }

    /**
     * Reselecting the current folder does nothing. selectedFolderId is updated before loadPage,
     * because loadThreads reads the id when it builds the request.
     */
    private void onFolderSelected(EmailFolder emailFolder, int position) {
        if(!selectedFolderId.equals(emailFolder.getId())){
            selectedFolder = emailFolder;
            updateFolderTitle();
            registerFragment(this, AnalyticsEvent.FOLDER_CHANGE);
            selectedFolderId = selectedFolder.getId();
            unsubscribeAll();
            loadPage(0, 1);
            // Threads of shared folders cannot be multi-selected
            if (selectedFolder.getType() == EmailFolderType.SHARED) {
                // Clearing the listener means selection changes in a shared folder never open the
                // action mode. Choosing any other folder type restores it.
                threadsAdapter.setListener((EmailThreadsAdapter.SelectionListener) null);
            } else {
                threadsAdapter.setListener(selectionListener);
            }
        }

    }

    /**
     * The row is removed at once, without waiting for a server result; no response handler for
     * this call appears in this class. Offline, the list is left unchanged and only an error is
     * shown.
     */
    private void swipeDeleteThread(String threadId, int pos) {
        if (isNetworkConnected()) {
            registerFragment(this, AnalyticsEvent.SWIPE_DELETE);
            EmailService.getInstance().deleteEmailPermanently(threadId);
            threadsAdapter.removeItem(pos);
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Same pattern as swipeDeleteThread: an archive request is sent and the row is removed
     * immediately.
     */
    private void archiveThread(String threadId, int pos) {
        if (isNetworkConnected()) {
            registerFragment(this, AnalyticsEvent.ARCHIVE);
            EmailService.getInstance().archiveEmail(threadId);
            threadsAdapter.removeItem(pos);
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Passes the selected folder to the search screen under "EXTRA_FOLDER"; it may be null if
     * folders have not loaded.
     */
    private void showAttachmentPanel() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_FOLDER", selectedFolder);
        getMainActivity().showEmailSearch(bundle);
    }

    /**
     * Opens the detail screen only when the folder has a non-null, non-empty id. It passes the
     * whole loaded thread list, the tapped position, the thread, the open source and the folder.
     * Otherwise a generic error snackbar is shown.
     */
    private void openThreadDetail(List<EmailThread> emailThreads, int position, EmailThread emailThread, EmailFolder folder) {
        if (folder != null && folder.getId() != null && !folder.getId().equals("")) {
            Bundle bundle = new Bundle();
            bundle.putInt(EmailDetailThreadFragment.EXTRA_THREAD_POSITION_KEY, position);
            bundle.putSerializable(EmailDetailThreadFragment.EXTRA_THREAD_LIST_KEY, (Serializable) emailThreads);
            bundle.putSerializable(EmailDetailThreadFragment.EXTRA_THREAD_KEY, emailThread);
            bundle.putSerializable(EmailDetailThreadFragment.EXTRA_OPEN_FROM_KEY, EmailDetailThreadFragment.OpenFrom.EMAIL_THREAD_LIST);
            bundle.putSerializable(EmailDetailThreadFragment.EXTRA_FOLDER_KEY, folder);
            getMainActivity().openEmailThread(bundle);
        } else {
            showSnackbarRes(R.string.something_went_wrong);
        }
    }

    /**
     * The mode title is the selection count as text, for example "3". Every call builds a new
     * callback that captures this fragment's views.
     */
    private ActionMode startSelectionMode(final int title) {
        return getToolbar().startActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater inflater = mode.getMenuInflater();
                mode.setTitle(String.valueOf(title));
                inflater.inflate(R.menu.f_mailbox_context_menu, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                timber.log.Timber.e("folder Type : " + folderType.name());
                // Each named folder type maps to its own menu list; any other type falls to OTHER.
                // The default label's position in the middle of the switch does not change which
                // case matches.
                switch (folderType) {
                    case INBOX:
                        updateMenuVisibility(menu, EmailFolderType.INBOX);
                        break;
                    case SYNCED:
                        updateMenuVisibility(menu, EmailFolderType.SYNCED);
                        break;
                    default:
                        updateMenuVisibility(menu, EmailFolderType.OTHER);
                        break;
                    case TRASH:
                        updateMenuVisibility(menu, EmailFolderType.TRASH);
                        break;
                    case SCHEDULED:
                        updateMenuVisibility(menu, EmailFolderType.SCHEDULED);
                        break;
                    case FORWARDED:
                        updateMenuVisibility(menu, EmailFolderType.FORWARDED);
                        break;
                    case SHARED:
                        updateMenuVisibility(menu, EmailFolderType.SHARED);
                        break;
                    case ARCHIVE:
                        updateMenuVisibility(menu, EmailFolderType.ARCHIVE);
                        break;
                    case SENT:
                        updateMenuVisibility(menu, EmailFolderType.SENT);
                        break;
                    case OUTBOX:
                        updateMenuVisibility(menu, EmailFolderType.OUTBOX);
                        break;
                }
                // While the mode is open, the filter bar, compose button and All/Unread header are
                // hidden and pull-to-refresh is off. onDestroyActionMode restores all of these.
                vFilter.setVisibility(View.GONE);
                btnFloatingActionBar.setVisibility(View.GONE);
                llHeader.setVisibility(View.GONE);
                swipeRefreshLayout.setEnabled(false);
                swipeCallback.setActionMode(mode);
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Read, unread, delete and archive take the selected ids now. Move opens a dialog,
                // and the ids are read again only when a folder is picked.
                switch (item.getItemId()) {
                    case R.id.f_mailbox_menu_unread:
                        registerFragment(EmailsFragment.this, AnalyticsEvent.UNREAD_BULK_EMAIL);
                        List<String> list = threadsAdapter.getSelectedThreadIds();
                        markAsUnread(list);
                        break;
                    case R.id.f_mailbox_menu_read:
                        registerFragment(EmailsFragment.this, AnalyticsEvent.READ_BULK_EMAIL);
                        List<String> readList = threadsAdapter.getSelectedThreadIds();
                        markAsRead(readList);
                        break;
                    case R.id.f_mailbox_menu_delete:
                        registerFragment(EmailsFragment.this, AnalyticsEvent.DELETE_BULK_EMAIL);
                        List<String> deleteList = threadsAdapter.getSelectedThreadIds();
                        deleteEmails(deleteList);
                        break;
                    case R.id.f_mailbox_menu_move_to_folder:
                        showMoveToFolderDialog();
                        break;
                    case R.id.f_mailbox_menu_archive:
                        registerFragment(EmailsFragment.this, AnalyticsEvent.ARCHIVE);
                        List<String> archiveList = threadsAdapter.getSelectedThreadIds();
                        archiveEmails(archiveList);
                        break;
                }

                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                vFilter.setVisibility(View.VISIBLE);
                btnFloatingActionBar.setVisibility(View.VISIBLE);
                llHeader.setVisibility(View.VISIBLE);
                threadsAdapter.deselectAll();
                actionMode = null;
                swipeRefreshLayout.setEnabled(true);
                swipeCallback.setActionMode(null);
            }
        });
    }

    /**
     * Shows only items whose id is in the list for the type and hides the rest. For TRASH only
     * move-to-folder and delete stay visible; for SHARED the empty list hides every item. Each
     * type passed from onPrepareActionMode has an entry in the map, so get() returns a list. The
     * map is rebuilt on each loop pass.
     */
    private void updateMenuVisibility(Menu menu, EmailFolderType type) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (menuIdsByFolderType().get(type).contains(item.getItemId())) {
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }
        }
    }

    // Context menu actions available for each folder type
    private HashMap<EmailFolderType, List<Integer>> menuIdsByFolderType() {
        // A new map is built on every call, holding menu item resource ids per folder type.
        HashMap<EmailFolderType, List<Integer>> map = new HashMap<>();
        map.put(EmailFolderType.SCHEDULED, new ArrayList<>(Arrays.asList(R.id.f_mailbox_menu_delete)));
        map.put(EmailFolderType.TRASH, new ArrayList<>(Arrays.asList(R.id.f_mailbox_menu_move_to_folder, R.id.f_mailbox_menu_delete)));
        map.put(EmailFolderType.ARCHIVE, new ArrayList<>(Arrays.asList(R.id.f_mailbox_menu_read, R.id.f_mailbox_menu_unread, R.id.f_mailbox_menu_move_to_folder, R.id.f_mailbox_menu_delete)));
        map.put(EmailFolderType.SHARED, new ArrayList<>());
        map.put(EmailFolderType.FORWARDED, new ArrayList<>(Arrays.asList(R.id.f_mailbox_menu_read, R.id.f_mailbox_menu_unread, R.id.f_mailbox_menu_delete)));
        map.put(EmailFolderType.SENT, new ArrayList<>(Arrays.asList(R.id.f_mailbox_menu_read, R.id.f_mailbox_menu_unread, R.id.f_mailbox_menu_delete)));
        map.put(EmailFolderType.OUTBOX, new ArrayList<>(Arrays.asList(R.id.f_mailbox_menu_delete)));
        map.put(EmailFolderType.SYNCED, new ArrayList<>(Arrays.asList(R.id.f_mailbox_menu_read, R.id.f_mailbox_menu_unread, R.id.f_mailbox_menu_archive, R.id.f_mailbox_menu_move_to_folder, R.id.f_mailbox_menu_delete)));
        map.put(EmailFolderType.INBOX, new ArrayList<>(Arrays.asList(R.id.f_mailbox_menu_read, R.id.f_mailbox_menu_unread, R.id.f_mailbox_menu_archive, R.id.f_mailbox_menu_move_to_folder, R.id.f_mailbox_menu_delete)));
        map.put(EmailFolderType.OTHER, new ArrayList<>(Arrays.asList(R.id.f_mailbox_menu_archive, R.id.f_mailbox_menu_move_to_folder, R.id.f_mailbox_menu_delete)));
        return map;
    }


    /**
     * The first selection change starts the mode titled with the count. Later changes update the
     * title, and a count of 0 closes the mode. For example, selecting two threads gives titles "1"
     * then "2"; deselecting both closes it.
     */
    private EmailThreadsAdapter.SelectionListener selectionListener = new EmailThreadsAdapter.SelectionListener() {

        @Override
        public void onSelectionCountChanged(int count) {
            if (actionMode == null) {
                actionMode = startSelectionMode(count);
            } else if (count == 0) {
                finishActionMode();
            } else {
                actionMode.setTitle(String.valueOf(count));
            }
        }
    };

    /**
     * Linear scan by exact id match. Returns null when folders is null or empty or no id matches.
     * In that case the thread response handler adds no rows.
     */
    private EmailFolderType folderTypeForId(String folderId) {
        if (folders != null && folders.size() > 0) {
            for (int i = 0; i < folders.size(); i++) {
                EmailFolder emailFolder = folders.get(i);
                String id = emailFolder.getId();
                if (id.equals(folderId)) {
                    return emailFolder.getType();
                }
            }
        }
        return null;
    }

    /**
     * Network is checked again here because the SMTP response can arrive after connectivity
     * changes.
     */
    private void openCompose() {
        if (isNetworkConnected()) {
            getMainActivity().showNewEmailOverlay();
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * An empty list disables pull-to-refresh and hides the keyboard. A non-empty list re-enables
     * refresh.
     */
    private void updateEmptyState() {
        if (threadsAdapter.getItemCount() == 0) {
            rvData.setState(SmartRecyclerView.ListState.EMPTY);
            swipeRefreshLayout.setEnabled(false);
            hideKeyboard();
        } else {
            rvData.setState(SmartRecyclerView.ListState.NORMAL);
            swipeRefreshLayout.setEnabled(true);
        }

    }


    /**
     * Offline, this shows a full-screen retry view whose retry calls this method again, so folders
     * load before any threads.
     */
    private void loadFolders() {
        if (isNetworkConnected()) {
            showLoading();
            addSubscription(EmailService.getInstance().getEmailFolders());
        } else {
            showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadFolders();
                }
            }, ErrorType.INTERNET_NOT_AVAILABLE);
        }
    }

    /**
     * On success, a previously chosen folder is kept, and the first folder is taken only when none
     * was chosen. Page 1 is then requested. An empty or null folder list leaves the screen showing
     * content with no request made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmailFoldersResEvent event) {
        showContent();
        if (!event.isError()) {
            folders = event.getEmailFoldersRes().getFolderList();
            if (folders != null && folders.size() > 0) {
                if (selectedFolderId.equals("")) {
                    selectedFolder = folders.get(0);
                    selectedFolderId = selectedFolder.getId();
                }
                updateFolderTitle();
                loadPage(0, 1);

            }
        } else {
            showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadFolders();
                }
            });
        }

    }

    /**
     * Non-refresh entry point used by tab switches, folder changes, load-more and the folder
     * response.
     */
    private void loadPage(int startFrom, int currentPage) {

        loadThreads(startFrom, false, currentPage);
    }

    /**
     * Page 1 shows the swipe spinner on refresh, otherwise the progress view; later pages show no
     * indicator. The request type follows the tab: All sends getEmailThread, Unread sends
     * getFilteredEmailThread. Both pass the page size and startFrom offset.
     */
    private void loadThreads(int startFrom, boolean isRefresh, int currentPage) {
        if (isNetworkConnected()) {
            if (currentPage == 1) {
                if (isRefresh) {
                    swipeRefreshLayout.setRefreshing(true);
                } else {
                    showProgress();
                }
                recyclerStateView.setState(RecyclerStateView.ViewState.NORMAL);
            }
            if(tvAll.isSelected()){
                addSubscription(EmailService.getInstance()
                        .getEmailThread(uuid, selectedFolderId, AppPreferences.getInstance().getPageSize(), startFrom, currentPage));
            }else {
                addSubscription(EmailService.getInstance()
                        .getFilteredEmailThread(uuid, selectedFolderId, AppPreferences.getInstance().getPageSize(), startFrom, currentPage));
            }
        } else {
            // Offline on a plain page-1 load gives a full retry view. Offline on refresh or later
            // pages keeps the list and shows an error. A refresh also stops the spinner and
            // re-enables the gesture, because onRefresh disabled it.
            if (currentPage == 1 && !isRefresh) {
                showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                    @Override
                    public void onRetry() {
                        // isRefresh is false in this branch, so the retry repeats a plain page-1
                        // load.
                        loadThreads(0, isRefresh, 1);
                    }
                }, ErrorType.INTERNET_NOT_AVAILABLE);

            } else {
                if (isRefresh) {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(true);
                }
                showInternetNotAvailableError();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmailThreadResEvent emailThreadResEvent) {
        String id = emailThreadResEvent.getUuid();
        // Drops responses whose uuid differs from this class's id, before any UI change.
        if (!id.equals(uuid)) {
            return;
        }
        showContent();
        hideProgress();
        swipeRefreshLayout.setRefreshing(false);
        if (!emailThreadResEvent.isError()) {
            // A page-1 response replaces the list: rows and selection are cleared, and load-more
            // paging restarts from page 1.
            if (emailThreadResEvent.getPageNo() == 1) {
                threadsAdapter.clear();
                threadsAdapter.clearSelection();
                rvData.resetLoadMore();
                rvData.setLoadMoreListener(AppPreferences.getInstance().getPageSize(), 1, new SmartRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int currentPage) {
                        timber.log.Timber.d("Load > " + currentPage);
                        // The next page starts at the number of rows already shown. With 25 rows
                        // loaded, the request starts from 25. Page 1 always uses 0.
                        int startFrom = threadsAdapter.getItemCount();
                        loadPage(startFrom, currentPage);
                    }
                });
            }
            List<EmailThread> threadList = emailThreadResEvent.getEmailThreadRes().getEmailThreadList();
            // Recomputed per response from the current selectedFolderId. If no loaded folder
            // matches, the response's threads are discarded.
            folderType = folderTypeForId(selectedFolderId);
            if (folderType != null) {
                // Runs synchronously through toBlocking. It sets the folder type on each thread
                // object in place and collects them into a new list in the same order.
                List<EmailThread> filteredData = Observable.from(threadList)
                        .map(new Func1<EmailThread, EmailThread>() {
                            @Override
                            public EmailThread call(EmailThread emailThread) {
                                emailThread.setEmailFolderType(folderType);
                                return emailThread;
                            }
                        })
                        .toList()
                        .toBlocking()
                        .first();
                threadsAdapter.addItems(filteredData);
                updateEmptyState();
            }
        } else {
            // Errors on later pages are silent. A page-1 error shows a retry that reloads folders
            // first, not only the page.
            if (emailThreadResEvent.getPageNo() == 1) {
                showRestEventError(emailThreadResEvent, new ContentLoadErrorView.RetryListener() {
                    @Override
                    public void onRetry() {
                        loadFolders();
                    }
                });
            }

        }
        // Runs after every response, so pull-to-refresh ends enabled even when updateEmptyState
        // has just disabled it for an empty list.
        swipeRefreshLayout.setEnabled(true);
    }


    /**
     * Unlike archive, delete and move, the list is not changed here. Rows are updated only when
     * the response arrives.
     */
    private void markAsRead(List<String> list) {
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(EmailService.getInstance().markEmailsRead(list));
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Marks the ids the server returns as read, closes the selection and requests fresh unread
     * counts for the folder title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BulkEmailReadResEvent bulkEmailReadResEvent) {
        hideProgress();
        if (!bulkEmailReadResEvent.isError()) {
            List<String> emailThreadIdList = bulkEmailReadResEvent.getEmailIdList();
            threadsAdapter.markRead(emailThreadIdList);
            finishActionMode();
            showSnackbar(getString(R.string.emails_marked_as_read_successfully));
            ConversationService.getInstance().getUnreadEmailCountsAsync();
        } else {
            showRestEvent(bulkEmailReadResEvent);
        }

    }

    /**
     * Same flow as markAsRead, with the unread request and unread response handler.
     */
    private void markAsUnread(List<String> list) {
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(EmailService.getInstance().markEmailsUnread(list));
        } else {
            showInternetNotAvailableError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BulkEmailUnReadResEvent bulkEmailUnReadResEvent) {
        hideProgress();
        if (!bulkEmailUnReadResEvent.isError()) {
            List<String> emailThreadIdList = bulkEmailUnReadResEvent.getEmailIdList();
            threadsAdapter.markUnread(emailThreadIdList);
            finishActionMode();
            showSnackbar(getString(R.string.emails_marked_as_unread_successfully));
            ConversationService.getInstance().getUnreadEmailCountsAsync();
        } else {
            showRestEvent(bulkEmailUnReadResEvent);
        }
    }

    /**
     * Optimistic: the threads are removed and the mode closed before the server answers. The
     * response handler calls removeThreads again with the ids the server returns.
     */
    private void archiveEmails(List<String> list) {
        if (isNetworkConnected()) {
            addSubscription(EmailService.getInstance().bulkArchiveEmails(list));
            threadsAdapter.removeThreads(list);
            finishActionMode();
        } else {
            showInternetNotAvailableError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BulkArchiveEmailResEvent bulkArchiveEmailResEvent) {
        hideProgress();
        if (!bulkArchiveEmailResEvent.isError()) {
            List<String> threadIds = bulkArchiveEmailResEvent.getEmailIdList();
            threadsAdapter.removeThreads(threadIds);
            finishActionMode();

        } else {
            showRestEvent(bulkArchiveEmailResEvent);
        }

    }

    /**
     * Only the inbox count is used. It is written to the first folder named "inbox", ignoring
     * case, and to selectedFolder when that is the inbox. The title is refreshed whenever a folder
     * is selected, even one that is not the inbox.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnreadEmailCountResEvent event) {
        if (!event.isError()) {
            timber.log.Timber.d("Unread email count received in EmailsFragment");
            UnreadEmailCount unreadEmailCount = event.getUnreadEmailCountRes().getUnreadEmailCount();
            if (unreadEmailCount != null) {
                int inboxCount = unreadEmailCount.getInbox();
                if (folders != null && folders.size() > 0) {
                    for (EmailFolder emailFolder : folders) {
                        if (emailFolder.getName().equalsIgnoreCase("inbox")) {
                            emailFolder.setUnreadEmailCount(inboxCount);
                            break;
                        }
                    }
                }
                if (selectedFolder != null) {
                    if (selectedFolder.getName().equalsIgnoreCase("inbox")) {
                        selectedFolder.setUnreadEmailCount(inboxCount);
                    }
                    updateFolderTitle();

                }
            }
        }

    }

    /**
     * The success snackbar is shown before the server responds. On an error response the rows are
     * already gone, and only showRestEvent reports the failure.
     */
    private void deleteEmails(List<String> list) {
        if (isNetworkConnected()) {
            addSubscription(EmailService.getInstance().bulkDeleteEmails(list));
            threadsAdapter.removeThreads(list);
            finishActionMode();
            showSnackbar("Emails deleted successfully");
        } else {
            showInternetNotAvailableError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BulkDeleteEmailResEvent bulkDeleteEmailResEvent) {
        hideProgress();
        if (!bulkDeleteEmailResEvent.isError()) {
            List<String> list = bulkDeleteEmailResEvent.getEmailIdList();
            threadsAdapter.removeThreads(list);
            finishActionMode();
        } else {
            showRestEvent(bulkDeleteEmailResEvent);
        }
    }

    /**
     * fromFolderId is the folder captured when the move dialog opened. Rows are removed
     * optimistically, as in archiveEmails.
     */
    private void moveEmailsToFolder(String fromFolderId, String toFolderId, List<String> list) {
        if (isNetworkConnected()) {
            addSubscription(EmailService.getInstance().bulkMoveEmailsToFolder(fromFolderId, toFolderId, list));
            threadsAdapter.removeThreads(list);
            finishActionMode();
        } else {
            showInternetNotAvailableError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BulkEmailMoveToFolderResEvent bulkEmailMoveToFolderResEvent) {
        hideProgress();
        if (!bulkEmailMoveToFolderResEvent.isError()) {
            List<String> list = bulkEmailMoveToFolderResEvent.getEmailIdList();
            threadsAdapter.removeThreads(list);
            finishActionMode();
        } else {
            showRestEvent(bulkEmailMoveToFolderResEvent);
        }
    }

    /**
     * Entries are (folder name, count text) pairs. Names are compared ignoring case, so ("INBOX",
     * "3") sets folder "Inbox" to 3. Null or empty counts are skipped, and non-numeric text makes
     * Integer.valueOf throw NumberFormatException. The folder title is not refreshed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmailFolderCountChangeEvent emailFolderCountChangeEvent) {
        // Count changes are ignored while the fragment is not visible or folders are not loaded.
        if (!isVisible() || folders == null) {
            return;
        }
        List<AbstractMap.SimpleEntry<String, String>> list = emailFolderCountChangeEvent.getEmailFolderCountEntries();
        // Only the first folder with a matching name is updated per entry, because of the break.
        for (int i = 0; i < list.size(); i++) {
            AbstractMap.SimpleEntry<String, String> emailFolderCount = list.get(i);
            for (int j = 0; j < folders.size(); j++) {
                EmailFolder emailFolder = folders.get(j);
                String folderName = emailFolder.getName();
                if (emailFolderCount.getKey().toLowerCase().equals(folderName.toLowerCase())) {
                    if (emailFolderCount.getValue() != null && !emailFolderCount.getValue().equals("")) {
                        emailFolder.setUnreadEmailCount(Integer.valueOf(emailFolderCount.getValue()));
                    }
                    break;
                }
            }
        }
    }

    /**
     * Compose opens only when the server returns at least one SMTP configuration. An empty list
     * leads to showLoading2, and an error response offers a retry of this check.
     */
    private void checkSmtpAndCompose() {
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(EmailService.getInstance().getSmtpConfigs(new EmailService.SmtpConfigsCallback() {
                @Override
                public void onResult(SMTPConfigsResEvent smtpConfigsResEvent) {
                    hideProgress();
                    if (!smtpConfigsResEvent.isError()) {
                        if (smtpConfigsResEvent.getSmtpConfigRes().getSmtpConfigList().size() > 0) {
                            openCompose();
                        } else {
                            showLoading2();
                        }
                    } else {
                        showRestEventError(smtpConfigsResEvent, new ContentLoadErrorView.RetryListener() {
                            @Override
                            public void onRetry() {
                                checkSmtpAndCompose();
                            }
                        });
                    }
                }
            }));
        } else {
            showInternetNotAvailableError();
        }
    }


    /**
     * The move targets are copied from folders so the filter cannot change the list. Folders with
     * no type, folders not displayed to the user and the current folder are excluded. OTHER
     * folders are kept, and SYNCED or INBOX folders are kept unless named "All Mail", ignoring
     * case. Other types, such as TRASH or SENT, never appear.
     */
    private void showMoveToFolderDialog() {
        String folderId = selectedFolder.getId();
        List<EmailFolder> list = Observable.from(new ArrayList<>(folders))
                .filter(new Func1<EmailFolder, Boolean>() {
                    @Override
                    public Boolean call(EmailFolder emailFolder) {
                        if (emailFolder.getType() == null || !emailFolder.isDisplayToUser() || emailFolder.getId().equals(folderId)) {
                            return false;
                        }
                        if (emailFolder.getType() == EmailFolderType.OTHER) {
                            return true;
                        } else if ((emailFolder.getType() == EmailFolderType.SYNCED
                                || emailFolder.getType() == EmailFolderType.INBOX)
                                && !emailFolder.getName().equalsIgnoreCase("All Mail")) {
                            return true;
                        }
                        return false;
                    }
                }).toList().toBlocking().first();
        EmailFolderListDialogFragment emailFolderListDialogFragment;
        emailFolderListDialogFragment = EmailFolderListDialogFragment.newInstance(list);
        emailFolderListDialogFragment.setDismissOnSelect(true);
        emailFolderListDialogFragment.setTitle2(getString(R.string.df_email_folder_list_title_move_to));
        emailFolderListDialogFragment.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<EmailFolder>() {

            @Override
            public void onItemSelected(EmailFolder emailFolder) {
                // The selection is read when a folder is picked, not when the dialog opened.
                List<String> list = threadsAdapter.getSelectedThreadIds();
                moveEmailsToFolder(folderId, emailFolder.getId(), list);
            }
        });
        emailFolderListDialogFragment.showDialog(getChildFragmentManager());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects "EXTRA_UNREAD_POSITION", "EXTRA_ITEM_SELECTED_POSITION" and "EXTRA_POSITIONS" in
        // the result; both int extras default to -1 when absent.
        if (resultCode == Activity.RESULT_OK
                && requestCode == REQUEST_CODE_FOR_DETAIL_SCREEN) {
            int unReadPosition = data.getIntExtra("EXTRA_UNREAD_POSITION", -1);
            int selectedPosition = data.getIntExtra("EXTRA_ITEM_SELECTED_POSITION", -1);
            int totalListSize = threadsAdapter.getItemCount();
            timber.log.Timber.w("unreadPosition : " + unReadPosition);
            timber.log.Timber.w("list size: " + totalListSize);
            timber.log.Timber.w("select4ed Position: " + selectedPosition);
            // A position past the end is mapped back into the list. With 20 rows, unread 22 and
            // selected 10, it becomes 10 - (22 - 20) - 1 = 7.
            if (unReadPosition >= totalListSize) {
                unReadPosition = selectedPosition - (unReadPosition - totalListSize) - 1;
            }
            timber.log.Timber.e("unreadPosition after :" + unReadPosition);
            // A negative position, including the -1 default, clears the whole list instead of
            // updating a row.
            if (unReadPosition >= 0) {
                EmailThread emailThread = threadsAdapter.getItem(unReadPosition);
                emailThread.setRead(true);
                threadsAdapter.notifyItemChanged(unReadPosition);
                ArrayList<Integer> list = data.getIntegerArrayListExtra("EXTRA_POSITIONS");
                List<EmailThread> allThreads = new ArrayList<>();
                if (list.size() > 0) {
                    // Threads are collected first and removed together, so later positions still
                    // refer to the original rows while they are looked up. The first negative
                    // position stops the collection.
                    for (int i = 0; i < list.size(); i++) {
                        int pos = list.get(i);
                        if (pos < 0)
                            break;
                        EmailThread thread = threadsAdapter.getItem(pos);
                        allThreads.add(thread);
                    }
                    threadsAdapter.removeItems(allThreads);
                }

            } else {
                threadsAdapter.clear();
            }

        }
    }

    /**
     * finish() calls onDestroyActionMode, which clears the selection and nulls actionMode, so a
     * second call does nothing.
     */
    private void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void onDestroyView() {
        // Closes the mode before the views are released, so onDestroyActionMode can still restore
        // them.
        finishActionMode();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmailArchiveDeleteEvent emailArchiveDeleteEvent) {
        // threadsAdapter is null until restoreArguments runs, so events arriving earlier are
        // ignored.
        if (threadsAdapter != null) {
            String threadId = emailArchiveDeleteEvent.getThreadId();
            List<EmailThread> list = threadsAdapter.getItems();
            for (int i = 0; i < list.size(); i++) {
                EmailThread emailThread = list.get(i);
                String id = emailThread.getThreadId();
                // Removes only the first thread whose id matches, ignoring case. The empty state
                // is updated even when nothing matched.
                if (id.equalsIgnoreCase(threadId)) {
                    threadsAdapter.removeItem(i);
                    break;
                }
            }
            updateEmptyState();
        }
    }

    /**
     * An unread count above 0 is appended directly to the name: "Inbox" with 4 becomes "Inbox(4)",
     * while a count of 0 shows just "Inbox".
     */
    private void updateFolderTitle() {
        if (selectedFolder != null) {
            String folderName = selectedFolder.getName();
            int unReadCount = selectedFolder.getUnreadEmailCount();
            if (unReadCount > 0) {
                folderName = folderName + "(" + unReadCount + ")";
            }
            vFilter.setFilterText(folderName);
        }
    }
}
