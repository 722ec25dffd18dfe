/*
 * Runs the team inbox screen: a paged list of email conversations with pull to refresh, swipe
 * archive and delete, multi-select bulk actions, status tabs, saved filters, a folder picker and a
 * sort dialog. The fragment is the view side of a presenter. User actions mostly go through the
 * private loadConversations(offset, page, isPullToRefresh), which checks the network before asking
 * the presenter. The presenter answers through the overridden view methods such as clearInput,
 * showConversations and loadConversations(folder, sortBy). The fields folder, filterId,
 * selectedFolderIndex and actionMode carry state between these paths. restoreArguments must build
 * the presenter and adapter before setupListeners runs, and onDestroyView unregisters the
 * presenter.
 */
package com.zalbezo.salesmate.fragments.teaminbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.TeamInboxAdapter;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.SelectTeamInboxBottomSheetDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.TeamInboxFilterListBottomSheetDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.TeamInboxSortByDialogFragment;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.fragments.teaminbox.swipe.SwipeListener;
import com.zalbezo.salesmate.fragments.teaminbox.swipe.TeamInboxSwipeCallback;
import com.zalbezo.salesmate.fragments.teaminbox.timeline.TeamInboxEmailTimelineFragment;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.DialogHelper;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.FilterView;
import com.zalbezo.salesmate.webservices.events.BulkMarkAsReadUnReadConversationsResEvent;
import com.zalbezo.salesmate.webservices.events.TeaminboxConversationDeleteEvent;
import com.zalbezo.salesmate.webservices.models.TeamInbox;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversation;
import com.zalbezo.salesmate.webservices.models.TeamInboxFilter;
import com.zalbezo.salesmate.webservices.models.TeamInboxFolder;
import com.zalbezo.salesmate.webservices.models.TeamInboxFolderName;
import com.zalbezo.salesmate.webservices.models.TeamInboxSoryBy;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.views.ContentLoadErrorView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@MenuConfig(menuRes = R.menu.f_team_inbox)
@ScreenConfig(layout = R.layout.f_team_inbox, keepAlive = true)
public class TeamInboxFragment extends ErrorHandlingFragment implements TeamInboxContract.TeamInboxView {

  @BindView(R.id.f_team_inbox_rv_data)
  SmartRecyclerView rvData;
  @BindView(R.id.f_team_inbox_srl_mailbox)
  SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.f_team_inbox_btn_floating_action)
  FloatingActionButton fabAdd;
  @BindView(R.id.f_team_inbox_v_filter)
  FilterView vFilter;
  @BindView(R.id.f_team_inbox_ll_status)
  LinearLayout llStatus;
  @BindView(R.id.f_team_inbox_tv_status_unassigned)
  AppTextView tvStatusUnassigned;
  @BindView(R.id.f_team_inbox_tv_status_open)
  AppTextView tvStatusOpen;
  @BindView(R.id.f_team_inbox_ll_header)
  LinearLayout llHeader;
  @BindView(R.id.f_team_inbox_btn_tv_filter_clear)
  AppTextView tvFilterClear;
  @BindView(R.id.f_team_inbox_tv_status_all)
  AppTextView tvStatusAll;
  @BindView(R.id.f_team_inbox_rl_filter)
  RelativeLayout rlFilter;
  @BindView(R.id.f_team_inbox_btn_tv_filter_title)
  AppTextView tvFilterName;
  @BindView(R.id.f_team_inbox_rv_empty)
  RecyclerStateView recyclerStateView;

  /**
   * Holds the loaded conversations and the checked selection; its item count also serves as the
   * paging offset.
   */
  private TeamInboxAdapter adapter;
  /**
   * Created and registered in restoreArguments and unregistered in onDestroyView, so it is null
   * before restoreArguments runs.
   */
  private TeamInboxPresenter presenter;
  /**
   * Shared with the ItemTouchHelper and kept informed of the folder, the read-only flag and the
   * active ActionMode.
   */
  private TeamInboxSwipeCallback swipeCallback;
  /**
   * Current folder, set by the presenter through loadConversations(folder, sortBy) or by the user
   * in selectFolder; while it is null, tapping a row shows an error and search does not open.
   */
  private TeamInboxFolder folder;
  /**
   * Links the sort dialog's result back to onActivityResult; setSortBy registers this fragment as
   * the dialog's target with this code.
   */
  private final int requestCode = 10;
  /**
   * Non-null only while the contextual selection bar is open; onDestroyActionMode resets it, and
   * finishActionMode does nothing while it is null.
   */
  private ActionMode actionMode = null;
  /**
   * Static, so it is shared by every instance. When the fragment becomes visible, onHiddenChanged
   * reloads once if this is set and the status is open, then clears it either way.
   */
  public static boolean shouldRefresh = false;
  /**
   * Position of the chosen folder in the folder sheet; passed to the sheet's newInstance and
   * compared in selectFolder, so picking the same position again does nothing.
   */
  private int selectedFolderIndex = 0;
  /**
   * Id of the applied saved filter, or empty when none is applied; applyFilter skips a filter
   * whose id equals it, and resetFilter empties it.
   */
  private String filterId = "";

  public static TeamInboxFragment newInstance() {
    return new TeamInboxFragment();
  }

  @Override
  public void onToolbarReady(Toolbar toolbar) {
    super.onToolbarReady(toolbar);
    setTitle("Team Inbox");
    toolbar.setNavigationIcon(R.drawable.menu_icon);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openDrawer();
      }
    });
  }

  @Override
  public void initViews(Bundle arg) {
    /*将drawer item中的TEAM_INBOX_ITEM设为被选状态,
      当打开drawer的时候，会被选中*/
    MainActivity activity = getMainActivity();
    getMainActivity().getSideMenuView();
    activity.selectSideMenuItem("TEAM_INBOX_ITEM");
  }

  @Override
  public void restoreArguments(Bundle arg) {
    presenter = new TeamInboxPresenter(this);
    // Paired with unregister2 in onDestroyView.
    presenter.register2();
    adapter = new TeamInboxAdapter(getContext());

    // recyclerStateView is attached below as the list's state view; it shows this icon and
    // message.
    recyclerStateView.setIconAndMessageRes(R.drawable.ic_icon_email, R.string.f_mailbox_no_emails);

    //*初始化RecyclerView、adapter
      rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
      int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
      // showLastDivider also draws a divider under the final row.
      rvData.addItemDecoration(
              new HorizontalDividerItemDecoration.Builder(getContext())
                      .color(dividerColor)
                      .showLastDivider()
                      .build()

      );
      rvData.setAdapter(adapter);
      rvData.setStateView(recyclerStateView);


    swipeCallback = new TeamInboxSwipeCallback(getContext());
    // Attaching the callback lets swipes reach the SwipeListener set in setupListeners.
    new ItemTouchHelper(swipeCallback).attachToRecyclerView(rvData);

      // The first request goes to loadInboxes rather than loadConversations; offline, only the
      // error is shown.
      if (isNetworkConnected()) {
          presenter.loadInboxes();
      } else {
          showInternetNotAvailableError();
      }

    setupListeners();
  }

  /**
   * Wires swipe, pull to refresh, paging, selection, row taps, the add button and the filter-clear
   * link. Most of these end in loadConversations(offset, page, isPullToRefresh).
   */
  private void setupListeners() {

    // The position comes from the swipe.
    swipeCallback.setListener(new SwipeListener() {
      @Override
      public void onArchive(int position) {
        // The id must be read before archiveConversation runs, because it removes the row at this
        // position right after sending the request.
        String id = adapter.getItem(position).getConversationId();
        archiveConversation(id, position);
      }

      @Override
      public void onDelete(int position) {
        String id = adapter.getItem(position).getConversationId();
        swipeDeleteConversation(id, position);
      }
    });

      /*SwipeRefreshLayout*/
      swipeRefreshLayout.setNestedScrollingEnabled(false);
      swipeRefreshLayout.setOnRefreshListener(
              new SwipeRefreshLayout.OnRefreshListener() {
                  @Override
                  public void onRefresh() {
                      // Disabled during the refresh so a second pull cannot start; restartSession
                      // re-enables it unless selection mode is open.
                      swipeRefreshLayout.setEnabled(false);
                      // Leaves selection mode before the reload, which starts again at offset 0,
                      // page 1.
                      finishActionMode();
                      loadConversations(0, 1, true);
                  }
              });

    // The page size comes from preferences, and paging starts at page 1, the same page number
    // every fresh load in this class passes.
    rvData.setupPaging(AppPreferences.getInstance().getPageSize(), 1,
        new SmartRecyclerView.OnLoadMoreListener() {
          @Override
          public void onLoadMore(int currentPage) {
            timber.log.Timber.e("currentPage : "+currentPage);
            // The next offset is the loaded count. For example, with 20 items loaded the
            // request uses offset 20.
            int offset = adapter.getItemCount();
            loadConversations(offset, currentPage, false);
          }
        });

    //监听是否有选中元素    
      adapter.setDataChangeListener(selectionListener);

    //为每一个Item绑定事件
      adapter.setDelegateManager(new OnItemClickListener() {
          @Override
          public void onItemClick(Object item, int pos) {
              handleConversationClick((TeamInboxEmailConversation) item, pos);
          }

          // Marks the row read locally before opening the timeline, and passes the whole loaded
          // list with the tapped index.
          public void handleConversationClick(TeamInboxEmailConversation conversation, int pos) {
              if (isNetworkConnected()) {
                  if (folder != null) {
                      String folderName = "";
                      // Only DEFAULT folders supply a name; any other type leaves the empty string
                      // for the timeline.
                      switch (folder.getTeamInboxFolderType()) {
                          case DEFAULT:
                              folderName = folder.getTeamInbox().getName();
                              break;
                      }
                      conversation.setRead(true);
                      adapter.notifyDataSetChanged();
                      openConversationTimeline(adapter.getItems(), pos, conversation, folderName);
                  } else {
                      showErrorMessage(getString(R.string.something_went_wrong), null);
                  }
              } else {
                  showSnackbarRes(R.string.internet_not_available);
              }
          }
      });

    fabAdd.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isNetworkConnected()) {
          presenter.checkSmtpConfig();
        } else {
          showInternetNotAvailableError();
        }
      }
    });

    tvFilterClear.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clearing the filter brings back the status tabs, then reloads the first page with
        // whatever status the presenter holds.
        resetFilter();
        loadConversations(0, 1, false);
      }
    });
  }

  /**
   * Undoes applyFilter: empties the id, tells the presenter, and swaps the filter banner back for
   * the status tabs. It does not reload; the callers do that.
   */
  private void resetFilter() {
    filterId = "";
    presenter.clearFilter();
    rlFilter.setVisibility(View.GONE);
    llStatus.setVisibility(View.VISIBLE);

    // Must run after the visibility change, because updateFilterIcons reads rlFilter's visibility.
    updateFilterIcons();
  }

  /**
   * Passes the DEFAULT folder's name to search, or an empty name for other folder types; with no
   * folder yet, search does not open.
   */
  private void openSearch() {
    String folderName = "";
    if (folder != null) {
      switch (folder.getTeamInboxFolderType()) {
        case DEFAULT:
          folderName = folder.getTeamInbox().getName();
          break;
      }
      Bundle args = new Bundle();
      args.putSerializable("EXTRA_FOLDER_NAME", folderName);
      getMainActivity().showTeamInboxEmailSearch(args);
    }
  }

  private void openConversationTimeline(List<TeamInboxEmailConversation> conversations, int index,
                                        TeamInboxEmailConversation selectedConversation, String folder) {
    Bundle args = new Bundle();
    args.putInt(TeamInboxEmailTimelineFragment.conversationPositionKey, index);
    // The adapter's list is cast to Serializable, so it must be a serializable List such as
    // ArrayList, or the cast throws ClassCastException.
    args.putSerializable(TeamInboxEmailTimelineFragment.conversationListKey, (Serializable) conversations);
    args.putSerializable(TeamInboxEmailTimelineFragment.conversationKey, selectedConversation);
    args.putSerializable(TeamInboxEmailTimelineFragment.folderKey, folder);
    args.putSerializable(TeamInboxEmailTimelineFragment.openFromKey,
        TeamInboxEmailTimelineFragment.OpenFrom.TEAM_INBOX_CONVERSATION_LIST);
    getMainActivity().openTeamInboxTimeline(args);
  }

  /**
   * Sends the delete and removes the row at once, without waiting for the server's reply; offline,
   * the row stays in the adapter.
   */
  private void swipeDeleteConversation(String id, int position) {
    if (isNetworkConnected()) {
      registerFragment(this, AnalyticsEvent.SWIPE_DELETE);
      presenter.deleteConversation(id);
      adapter.removeItem(position);
    } else {
      showInternetNotAvailableError();
    }
  }

  /**
   * Same pattern as swipe delete: sends the archive request and removes the row at once.
   */
  private void archiveConversation(String id, int position) {
    if (isNetworkConnected()) {
      registerFragment(this, AnalyticsEvent.ARCHIVE);
      presenter.archiveConversation(id);
      adapter.removeItem(position);
    } else {
      showInternetNotAvailableError();
    }
  }

  /**
   * Opens the contextual action bar with the selected count as its title. While it is open, the
   * filter bar, header and add button are hidden, pull to refresh is off and the swipe callback
   * holds the mode. onDestroyActionMode reverses each of these and clears the adapter's checks.
   */
  private ActionMode startSelectionMode(int count) {
    return getActivity().startActionMode(new ActionMode.Callback() {
      @Override
      public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        mode.setTitle(String.valueOf(count));
        inflater.inflate(R.menu.f_team_inbox_context_menu, menu);
        return true;
      }

      @Override
      public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        vFilter.setVisibility(View.GONE);
        fabAdd.setVisibility(View.GONE);
        llHeader.setVisibility(View.GONE);
        // Reads the folder from the presenter; this local shadows the field of the same name.
        TeamInboxFolder folder = presenter.getSelectedFolder();
        updateMenuVisibility(menu, folder);
        swipeRefreshLayout.setEnabled(false);
        swipeCallback.setActionMode(mode);
        return true;
      }

      @Override
      public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
          case R.id.f_team_inbox_menu_archive:
            registerFragment(TeamInboxFragment.this, AnalyticsEvent.ARCHIVE);
            // Each action reads the checked ids at click time; archive and delete also drop those
            // rows from the adapter before the server answers.
            List<String> ids = adapter.getCheckedIds();
            archiveSelected(ids);
            break;
          case R.id.f_team_inbox_menu_delete:
            registerFragment(TeamInboxFragment.this, AnalyticsEvent.DELETE_BULK_EMAIL_TEAMINBOX);
            ids = adapter.getCheckedIds();
            deleteSelected(ids);
            break;
          case R.id.f_team_inbox_menu_read:
            registerFragment(TeamInboxFragment.this, AnalyticsEvent.READ_BULK_EMAIL_TEAMINBOX);
            ids = adapter.getCheckedIds();
            markReadUnread(ids, true);
            break;
          case R.id.f_team_inbox_menu_unread:
            registerFragment(TeamInboxFragment.this, AnalyticsEvent.UNREAD_BULK_EMAIL_TEAMINBOX);
            ids = adapter.getCheckedIds();
            markReadUnread(ids, false);
            break;
        }
        return true;
      }

      @Override
      public void onDestroyActionMode(ActionMode mode) {

        vFilter.setVisibility(View.VISIBLE);
        llHeader.setVisibility(View.VISIBLE);
        fabAdd.setVisibility(View.VISIBLE);
        // Clearing here means that however the mode ends, including the system back action, every
        // row is unchecked.
        adapter.clearSelection();
        // Resetting to null lets the next selection change start a new mode in selectionListener.
        actionMode = null;
        swipeRefreshLayout.setEnabled(true);
        swipeCallback.setActionMode(null);
      }
    });
  }

  /**
   * Unlike archive and delete, no rows change here; the rows are updated only when
   * setSelectedConversations is called back.
   */
  private void markReadUnread(List<String> ids, boolean read) {
    if (isNetworkConnected()) {
      presenter.bulkMarkAsRead(ids, read);
    } else {
      showInternetNotAvailableError();
    }
  }

  @Override
  public void setSelectedConversations(List<String> ids, boolean read) {
    adapter.markRead(ids, read);
    finishActionMode();
    if (read) {
      showSnackbarRes(R.string.conversations_marked_as_read_successfully);
    } else {
      showSnackbarRes(R.string.conversations_marked_as_unread_successfully);
    }
  }

  @Override
  public void onBulkMarkAsReadUnReadResult(BulkMarkAsReadUnReadConversationsResEvent restEvent) {
    finishActionMode();
    showRestEvent(restEvent);
  }

  /**
   * ids was read before any change, so removing the rows and then closing the mode does not alter
   * what was sent.
   */
  private void archiveSelected(List<String> ids) {
    if (isNetworkConnected()) {
      presenter.bulkArchiveConversations(ids);
      adapter.removeByIds(ids);
      finishActionMode();
    } else {
      showInternetNotAvailableError();
    }
  }

  private void deleteSelected(List<String> ids) {
    if (isNetworkConnected()) {
      presenter.bulkDeleteConversations(ids);
      adapter.removeByIds(ids);
      finishActionMode();
    } else {
      showInternetNotAvailableError();
    }
  }

  /**
   * Shows only the context actions allowed for the folder. DEFAULT folders look up their name in
   * getFolderMenuItems, and ALL and CONFIGURED allow all four actions. A DEFAULT name missing from
   * the map yields null, which leaves the menu as inflated. Any other folder type keeps the empty
   * list, which hides every item. Example: a DEFAULT folder whose name is the OUTBOX value keeps
   * only delete visible and hides read, unread and archive.
   */
  private void updateMenuVisibility(Menu menu, TeamInboxFolder folder) {
    String folderName = "";
    List<Integer> enabledMenuItems = new ArrayList<>();
    switch (folder.getTeamInboxFolderType()) {
      case DEFAULT:
        folderName = folder.getTeamInbox().getName();
        enabledMenuItems = getFolderMenuItems().get(folderName);
        break;
      case ALL:
      case CONFIGURED:
        enabledMenuItems.addAll(Arrays.asList(
            R.id.f_team_inbox_menu_read,
            R.id.f_team_inbox_menu_unread,
            R.id.f_team_inbox_menu_archive,
            R.id.f_team_inbox_menu_delete

        ));
        break;
    }

    // If there are no menu items, dont touch it
    if (enabledMenuItems == null) {
      return;
    }

    for (int i = 0; i < menu.size(); i++) {
      MenuItem menuItem = menu.getItem(i);
      int res = menuItem.getItemId();
      if (enabledMenuItems.contains(res)) {
        menu.getItem(i).setVisible(true);
      } else {
        menu.getItem(i).setVisible(false);
      }
    }
  }

  /**
   * Builds a new map on each call, from folder name to the allowed action ids. Lookups use the
   * exact string, so a name that differs only in case is not found. Outbox, Trash and Scheduled
   * allow only delete; Sent and Archive allow everything except archive; Following and Spam allow
   * all four.
   */
  private HashMap<String, List<Integer>> getFolderMenuItems() {
    HashMap<String, List<Integer>> folderMenuHash = new HashMap<>();
    folderMenuHash.put(
        TeamInboxFolderName.FOLLOWING.value,
        new ArrayList<>(Arrays.asList(
            R.id.f_team_inbox_menu_read,
            R.id.f_team_inbox_menu_unread,
            R.id.f_team_inbox_menu_archive,
            R.id.f_team_inbox_menu_delete
        ))
    );

    folderMenuHash.put(
        TeamInboxFolderName.OUTBOX.value,
        new ArrayList<>(Arrays.asList(
            R.id.f_team_inbox_menu_delete
        ))
    );

    folderMenuHash.put(
        TeamInboxFolderName.SENT.value,
        new ArrayList<>(Arrays.asList(
            R.id.f_team_inbox_menu_read,
            R.id.f_team_inbox_menu_unread,
            R.id.f_team_inbox_menu_delete
        ))
    );

    folderMenuHash.put(
        TeamInboxFolderName.ARCHIVE.value,
        new ArrayList<>(Arrays.asList(
            R.id.f_team_inbox_menu_read,
            R.id.f_team_inbox_menu_unread,
            R.id.f_team_inbox_menu_delete
        ))
    );

    folderMenuHash.put(
        TeamInboxFolderName.TRASH.value,
        new ArrayList<>(Arrays.asList(
            R.id.f_team_inbox_menu_delete
        ))
    );

    folderMenuHash.put(
        TeamInboxFolderName.SPAM.value,
        new ArrayList<>(Arrays.asList(
            R.id.f_team_inbox_menu_read,
            R.id.f_team_inbox_menu_unread,
            R.id.f_team_inbox_menu_archive,
            R.id.f_team_inbox_menu_delete
        ))
    );

    folderMenuHash.put(
        TeamInboxFolderName.SCHEDULED.value,
        new ArrayList<>(Arrays.asList(
            R.id.f_team_inbox_menu_delete
        ))
    );
    return folderMenuHash;
  }

  /**
   * Does nothing outside selection mode; otherwise finish triggers onDestroyActionMode, which
   * resets actionMode and clears the selection.
   */
  private void finishActionMode() {
    if (actionMode != null) {
      actionMode.finish();
    }
  }

  /**
   * Switches the list to its EMPTY state and hides the keyboard when no rows remain, otherwise to
   * NORMAL. It runs after rows arrive and after a delete event removes one.
   */
  private void updateEmptyState() {
    if (adapter.getItemCount() == 0) {
      rvData.setState(SmartRecyclerView.State.EMPTY);
      hideKeyboard();
    } else {
      rvData.setState(SmartRecyclerView.State.NORMAL);
    }
  }

  /**
   * Single entry point for conversation requests. Offline, a first-page load that is not a pull to
   * refresh replaces the content with a retry error. Any other offline load only shows the offline
   * error and keeps the visible rows. Example: with a page size of 20, scrolling to page 3 offline
   * calls this with (40, 3, false) and only shows the error.
   */
  private void loadConversations(int offset, int currentPage, boolean isPullToRefresh) {
    if (isNetworkConnected()) {

      presenter.loadConversations(offset, currentPage, isPullToRefresh);
    } else {
      if (currentPage == 1 && !isPullToRefresh) {
        showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
          @Override
          public void onRetry() {
            // isPullToRefresh is false on this path, so the retry is a plain first-page load.
            loadConversations(0, 1, isPullToRefresh);
          }
        }, ErrorType.INTERNET_NOT_AVAILABLE);
      } else {
        showInternetNotAvailableError();
      }
    }
  }

  @Override
  public void readConfig() {
    swipeRefreshLayout.setRefreshing(true);
  }

  @OnClick({
      R.id.f_team_inbox_tv_status_all
      , R.id.f_team_inbox_tv_status_open
      , R.id.f_team_inbox_tv_status_unassigned
  })
  public void onStatusClick(View view) {
    AppTextView tv = (AppTextView) view;
    if (presenter.getFilter().equalsIgnoreCase(tv.getText().toString())) {
      return;
    }
    switch (tv.getId()) {
      case R.id.f_team_inbox_tv_status_all:
        tvStatusOpen.setAlpha(0.5f);
        tvStatusAll.setAlpha(1f);
        tvStatusUnassigned.setAlpha(0.5f);
        presenter.setFilter("all");
        break;
      case R.id.f_team_inbox_tv_status_open:
        tvStatusOpen.setAlpha(1f);
        tvStatusAll.setAlpha(0.5f);
        tvStatusUnassigned.setAlpha(0.5f);
        presenter.setFilter("open");
        break;
      case R.id.f_team_inbox_tv_status_unassigned:
        tvStatusOpen.setAlpha(0.5f);
        tvStatusAll.setAlpha(0.5f);
        tvStatusUnassigned.setAlpha(1f);
        presenter.setFilter("unassigned");
        break;
    }
    finishActionMode();
    loadConversations(0, 1, false);
  }

  @Override
  public void loadData() {
    setMenuItemListener(new ToolbarFragment.MenuItemListener() {
      @Override
      public void onMenuItemSelected(MenuItem menuItem, View actionView) {
        switch (menuItem.getItemId()) {
          case R.id.f_team_inbox_search:
            // Selection mode is closed before leaving for search.
            finishActionMode();
            openSearch();
            break;
        }
      }
    });

    vFilter.setIFilterClickListner(new FilterView.FilterListener() {
      @Override
      public void onSortClicked() {
        presenter.showSortOptions();
      }

      @Override
      public void onInfoClicked() {
        presenter.showFolders();
      }

      @Override
      public void onFilterClicked() {
        presenter.showSavedFilters();
      }
    });
  }

  @Override
  public void setSortBy(TeamInboxSoryBy soryBy) {
    Bundle args = new Bundle();
    args.putSerializable(TeamInboxSortByDialogFragment.SORT_BY_EXTRA_KEY, soryBy);
    TeamInboxSortByDialogFragment dialogFragment = TeamInboxSortByDialogFragment.newInstance(args);
    dialogFragment.setTargetFragment(this, requestCode);
    dialogFragment.showDialog(getFragmentManager());
  }

  @Override
  public void showConversations(List<TeamInboxEmailConversation> conversations, List<TeamInbox> inboxes, TeamInboxFolder folder, boolean readOnly) {
    adapter.setInboxes(inboxes);
    adapter.setFolder(folder);
    swipeCallback.setFolder(folder);
    swipeCallback.setLocked(readOnly);
    adapter.addItems(conversations);
    updateEmptyState();
  }

  @Override
  public void clearInput() {
    timber.log.Timber.e("item count : "+adapter.getItemCount());
    adapter.clear();
    adapter.resetSelection();
    rvData.reset();

    rvData.setupPaging(AppPreferences.getInstance().getPageSize(), 1,
        new SmartRecyclerView.OnLoadMoreListener() {
          @Override
          public void onLoadMore(int currentPage) {
            timber.log.Timber.d("Load > " + currentPage);
            int offset = adapter.getItemCount();
            loadConversations(offset, currentPage, false);
          }
        });
  }

  @Override
  public void restartSession() {
    swipeRefreshLayout.setRefreshing(false);
    if (actionMode == null) {
      swipeRefreshLayout.setEnabled(true);
    }
  }

  @Override
  public void clearConversations() {
    if (isNetworkConnected()) {

      getMainActivity().showNewEmailOverlay();
    } else {
      showInternetNotAvailableError();
    }
  }

  @Override
  public void showLoading2() {
    String title = getString(R.string.smtp_not_configured_title);
    String body = getString(R.string.smtp_not_configured_message);

    DialogHelper.getInstance()
        .showAlert(getContext(), title, body,
            new DialogHelper.OkCallback() {
              @Override
              public void onOk(AlertDialog alertDialog) {
                alertDialog.dismiss();
              }
            });
  }

  @Override
  public void showFilters(List<TeamInboxFilter> filters) {
    TeamInboxFilterListBottomSheetDialogFragment teamInboxFilterListBottomSheetDialogFragment =
        TeamInboxFilterListBottomSheetDialogFragment.newInstance(filters, filterId);
    teamInboxFilterListBottomSheetDialogFragment.setListener((filter, position) -> applyFilter(filter, position));

    if (filters != null && filters.size() > 0) {
      teamInboxFilterListBottomSheetDialogFragment.show(getChildFragmentManager(),
          teamInboxFilterListBottomSheetDialogFragment.getClass().getName());
    }
  }

  /**
   * Applying the filter already in use does nothing. Otherwise the filter banner replaces the
   * status tabs, the icons are updated and the presenter gets the filter; no loadConversations
   * call is made here.
   */
  private void applyFilter(TeamInboxFilter filter, int position) {
    String value = filter.getId();
    if (!filterId.equals(value)) {
      filterId = value;
      // The banner text is the fixed prefix followed by the filter's name.
      tvFilterName.setText("Filter: " + filter.getName());
      rlFilter.setVisibility(View.VISIBLE);
      llStatus.setVisibility(View.GONE);

      presenter.applyFilter(filter);
      updateFilterIcons();
    }
  }

  @Override
  public void showTextTab() {
    showErrorMessage(getString(R.string.no_team_inbox_filters_found), null);
  }

  @Override
  public void showFolderList(List<TeamInboxFolder> teamInboxFolders) {
    SelectTeamInboxBottomSheetDialogFragment teamInboxBottomSheetDialogFragment =
        SelectTeamInboxBottomSheetDialogFragment.newInstance(teamInboxFolders, selectedFolderIndex);
    teamInboxBottomSheetDialogFragment.setFolderSelectListener((pos, item) -> selectFolder(pos, item));

    if (teamInboxFolders != null && teamInboxFolders.size() > 0) {
      teamInboxBottomSheetDialogFragment.show(getChildFragmentManager(),
          teamInboxBottomSheetDialogFragment.getClass().getName());
    }
  }

  /**
   * Ignores a second pick of the current position. Otherwise it records the folder and drops any
   * saved filter. It then shows the folder title with its unread count, tells the presenter,
   * closes selection mode and reloads page 1. Example: a folder named Support with 3 unread shows
   * Support(3); with 0 unread it shows just Support.
   */
  private void selectFolder(TeamInboxFolder folder, int position) {
    if (selectedFolderIndex != position) {
      registerFragment(this, AnalyticsEvent.FOLDER_CHANGE);

      selectedFolderIndex = position;
      this.folder = folder;
      // An applied filter is detected by the banner being visible, so resetFilter runs only then.
      if (rlFilter.getVisibility() == View.VISIBLE) {
        resetFilter();
      }
      int count = folder.getUnreadConversationCount();
      String folderTitle = folder.getTeamInbox().getName();

      if (count > 0) {
        folderTitle = folderTitle + "(" + count + ")";
      }
      vFilter.setFilterText(folderTitle);
      presenter.setSelectedFolder(folder);
      finishActionMode();
      loadConversations(0, 1, false);
    }
  }

  /**
   * Sets the icons from rlFilter's visibility. With a filter shown, the filter icon turns blue and
   * the sort icon becomes INVISIBLE, which keeps its space; otherwise the icon is gray and sort is
   * visible.
   */
  private void updateFilterIcons() {
    if (rlFilter.getVisibility()==View.VISIBLE) {
      vFilter.getIvIconFilter().setImageResource(R.drawable.ic_filter_blue);
      vFilter.getIvIconSort().setVisibility(View.INVISIBLE);
    } else {
      vFilter.getIvIconFilter().setImageResource(R.drawable.ic_filter_gray);
      vFilter.getIvIconSort().setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled dialog leaves the sort order unchanged.
    if (resultCode != Activity.RESULT_OK) return;
    // Only the sort dialog's result is handled: the sort label is updated, then the presenter's
    // order, then page 1 is reloaded.
    if (requestCode == this.requestCode) {
      TeamInboxSoryBy teamInboxSoryBy = (TeamInboxSoryBy) data
          .getSerializableExtra(TeamInboxSortByDialogFragment.SORT_BY_EXTRA_KEY);
      updateSortText(teamInboxSoryBy);
      presenter.setSortBy(teamInboxSoryBy);
      loadConversations(0, 1, false);
    }
  }

  @Override
  public void onDestroyView() {
    presenter.unregister2();
    finishActionMode();
    super.onDestroyView();
  }

  @Override
  public void loadConversations(TeamInboxFolder folder, TeamInboxSoryBy soryBy) {
    this.folder = folder;
    if (folder == null) return;

    updateFolderTitle();
    updateSortText(soryBy);
  }

  /**
   * Same title format as selectFolder: the name, plus the unread count in brackets when it is
   * above zero.
   */
  private void updateFolderTitle() {
    if (folder == null) return;
    String folderTitle = folder.getTeamInbox().getName();
    int count = folder.getUnreadConversationCount();
    if (count > 0) {
      folderTitle = folderTitle + "(" + count + ")";
    }
    vFilter.setFilterText(folderTitle);
  }

  /**
   * Maps the three known orders to labels; any other value leaves the label empty.
   */
  private void updateSortText(TeamInboxSoryBy soryBy) {
    String sortText = "";
    switch (soryBy) {
      case NEWEST:
        sortText = "Newest";
        break;
      case OLDEST:
        sortText = "Oldest";
        break;
      case OLDEST_UNREAD:
        sortText = "Oldest Unread";
        break;
    }
    vFilter.setSortByText(sortText);
  }

  @Override
  public void showFolders(List<TeamInboxFolder> folders) {
    updateFolderTitle();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
      String status = presenter.getFilter();
      if (status!=null && status.equalsIgnoreCase("open") && shouldRefresh) {
        finishActionMode();
        loadConversations(0, 1, false);
      }
      shouldRefresh = false;
    }
  }

  /**
   * A change that arrives while no mode is open starts one, whatever the count, titled with that
   * count. Later changes update the title, and a count of 0 closes the mode.
   */
  private TeamInboxAdapter.SelectionListener selectionListener = new TeamInboxAdapter.SelectionListener() {
    @Override
    public void onSelectionChanged(int count) {
      if (actionMode == null) {
        actionMode = startSelectionMode(count);
      } else {
        if (count == 0) {
          finishActionMode();
        } else {
          actionMode.setTitle(String.valueOf(count));
        }
      }
    }
  };

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(TeaminboxConversationDeleteEvent teaminboxConversationDeleteEvent) {
    if (adapter != null) {
      String id = teaminboxConversationDeleteEvent.getConversationId();
      List<TeamInboxEmailConversation> teamInboxEmailConversations = adapter.getItems();
      for (int i = 0; i < teamInboxEmailConversations.size(); i++) {
        if (teamInboxEmailConversations.get(i).getConversationId().equalsIgnoreCase(id)) {
          adapter.removeItem(i);
          break;
        }
      }
      updateEmptyState();
    }
  }
}
