/*
 * Shows the paged task list for the module named "Task", with saved-view filters, advanced rule
 * filters, keyword search, sorting, complete and reopen, rescheduling and bulk delete.
 * restoreArguments builds the adapter and requests the saved views. The FilterResEvent handler
 * then picks a view, restores the stored sort and requests page one, and TaskSearchByViewResEvent
 * fills the adapter and arms load-more for later pages. loadTasks chooses its request from shared
 * state: the advanced rules when set, otherwise selectedFilterId plus searchTerm. Dialogs answer
 * through onActivityResult by request code, and EventBus handlers apply server replies on the main
 * thread, ignoring update and bulk-delete replies whose UUID this instance did not issue.
 */
package com.zalbezo.salesmate.fragments.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.daimajia.swipe.util.Attributes;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.TaskPinnedAdapter;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.DatePickerDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.SelectOutcomeDialog;
import com.zalbezo.salesmate.dialogs.fragments.TimePickerDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.advanceFilter.AdvanceFilterDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.favoriteViewFilter.ListFilterBottomSheetDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortFieldLabels;
import com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortOrder;
import com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortingDialogFragment;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.reyclerview.adapter.SwipeItemAdapter;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.FilterView;
import com.zalbezo.salesmate.views.ModuleSearchView;
import com.zalbezo.salesmate.webservices.api.TaskWebService;
import com.zalbezo.salesmate.webservices.events.BulkDeleteTaskResEvent;
import com.zalbezo.salesmate.webservices.events.FilterResEvent;
import com.zalbezo.salesmate.webservices.events.TaskSearchByViewResEvent;
import com.zalbezo.salesmate.webservices.events.TaskUpdateDeleteEvent;
import com.zalbezo.salesmate.webservices.events.UpdateTaskResEvent;
import com.zalbezo.salesmate.webservices.models.Filter;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.PermissionType;
import com.zalbezo.salesmate.webservices.models.Task;
import com.zalbezo.salesmate.webservices.models.query.QueryRule;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.dialogs.AlertDialogFragment;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.toolbar.menu.MenuItemClickListener;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

@ScreenConfig(layout = R.layout.f_tasks, keepAlive = true)
@MenuConfig(menuRes = R.menu.f_tasks)
public class TasksFragment extends ErrorHandlingFragment {

    /**
     * Per-instance tags sent with bulk-delete and complete requests. The reply handlers compare
     * the event UUID with these and return early on a mismatch, so replies to requests sent by
     * another instance are ignored.
     */
    private final String bulkDeleteUuid = UUID.randomUUID().toString();
    private final String updateTaskUuid = UUID.randomUUID().toString();
    /**
     * Request code for the sorting dialog. onActivityResult also handles 505 (bulk-delete
     * confirm), 508 (outcome) and 1333 (advanced filter), so all four must stay distinct, and this
     * one must stay a constant because it is used as a case label.
     */
    private final int sortRequestCode = 3456;
    /**
     * Rows requested per page in every loadTasks call.
     */
    private final int pageSize = 50;
    @BindView(R.id.f_tasks_rv_contacts)
    SmartRecyclerView rvTasks;
    @BindView(R.id.f_tasks_rv_empty)
    RecyclerStateView recyclerStateView;
    @BindView(R.id.f_task_btn_floating_action)
    FloatingActionButton fabAddTask;
    @BindView(R.id.f_tasks_et_search)
    ModuleSearchView etSearch;
    @BindView(R.id.f_tasks_v_filter)
    FilterView vFilters;
    @BindView(R.id.f_tasks_srl_contacts)
    SwipeRefreshLayout refreshLayout;
    private TaskPinnedAdapter adapter;
    /**
     * Saved views in the order produced by groupFilters. Null until the first successful
     * FilterResEvent, and findFilterById reads it without a null check.
     */
    private List<Filter> filters;
    /**
     * Id of the saved view in use while no advanced rules are set. It is also written to
     * preferences as the activity custom view filter id, so the choice is restored on the next
     * load.
     */
    private String selectedFilterId = "";
    private AppPreferences appCore = AppPreferences.getInstance();
    /**
     * Total matching rows from the latest page response, lowered locally after a bulk delete; it
     * feeds the record counter in the filter bar.
     */
    private int totalRows = 0;
    /**
     * Keyword from the search box. An empty string makes loadTasks browse the selected view
     * without a keyword.
     */
    private String searchTerm = "";
    /**
     * Request code for the outcome picker; it is a case label in onActivityResult, so it must
     * remain a compile-time constant.
     */
    final int outcomeRequestCode = 508;
    /**
     * Field name sent as the ordering column. It is loaded from preferences once the views arrive
     * and replaced by the sort dialog's result.
     */
    private String sortField = "";
    private SortOrder sortOrder = SortOrder.ASCENDING;
    /**
     * Non-null only while the bulk selection toolbar is shown; onDestroyActionMode sets it back to
     * null.
     */
    private ActionMode actionMode = null;
    /**
     * Adapter position of the task opened in the detail overlay, or -1. TaskUpdateDeleteEvent
     * removes the row at this position.
     */
    private int selectedPosition = -1;
    /**
     * Activity-type filter sent with every search. It starts empty and is replaced by the advanced
     * filter dialog's result.
     */
    private List<String> activityTypes;
    /**
     * Task module metadata, set in onToolbarReady and read for titles, names and the add and edit
     * permission flags.
     */
    private Module module;

    public TasksFragment() {
    }

    /**
     * Creates an instance with an empty arguments bundle.
     */
    public static TasksFragment showTextTab() {
        TasksFragment tasksFragment = new TasksFragment();
        Bundle bundle = new Bundle();
        tasksFragment.setArguments(bundle);
        return tasksFragment;
    }

    /**
     * Stores the task module, which later setup and the handlers read, titles the screen with its
     * plural name and makes the navigation button call activateExtendedHost.
     */
    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        module = AppPreferences.getInstance().getModuleByName("Task");
        setTitle(module.getPluralName());
        toolbar.setNavigationIcon(R.drawable.menu_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activateExtendedHost();
            }
        });
    }

    /**
     * Highlights the task module's entry in the main activity's side menu, matched by module id.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        String selectedModuleId = appCore.getModuleByName("Task").getId();
        getMainActivity().selectSideMenuItem(selectedModuleId);
    }

    /**
     * Rebuilds the list each time views are bound: a fresh adapter, the empty-state message,
     * dividers and the bind callback. It then starts loading the saved views, which in turn loads
     * the tasks.
     */
    @Override
    public void restoreArguments(Bundle state) {
        // The new adapter has no rows yet, so any remembered detail row position is cleared.
        selectedPosition = -1;
        refreshLayout.setNestedScrollingEnabled(false);
        // Created only when absent, so an activity-type filter chosen earlier survives rebinding.
        if (activityTypes == null) {
            activityTypes = new ArrayList<>();
        }
        adapter = new TaskPinnedAdapter(getContext());
        // Single mode keeps at most one row's swipe actions open at a time.
        adapter.setMode(Attributes.Mode.Single);
        String emptyMessage = getString(R.string.f_tasks_empty_message, module.getPluralName().toLowerCase());
        recyclerStateView.setIconAndMessage(R.drawable.ic_icon_task, emptyMessage);
        rvTasks.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvTasks.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(dividerColor)
                .showLastDivider().build());
        // Each bound row reports its position to the record counter, so the filter bar follows
        // scrolling; binding row 12 with 230 total rows passes 12 and 230 along with the sort
        // label.
        adapter.setItemBindListener(new SwipeItemAdapter.OnItemBindListener<Task>() {
            @Override
            public void onItemBind(SwipeItemAdapter<Task> itemAdapter, int position) {
                if (vFilters != null)
                    applySort(position, totalRows, sortField);
            }
        });
        rvTasks.setAdapter(adapter);
        rvTasks.setStateView(recyclerStateView);
        etSearch.updateClearButton(searchTerm);
        // Requests the saved views; the task list is loaded only after FilterResEvent has picked
        // one.
        hideAttachmentPanel();
        // Without add permission the add button stays hidden; onDestroyActionMode repeats this
        // check before showing it again.
        if(!module.isCanAdd()) {
            fabAddTask.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the filter bar's counter with the given index, the total and the display label of
     * the sort column. The ordering itself is requested through sortField in loadTasks.
     */
    private void applySort(int visibleItemIndex, int totalRecords, String sortColumn) {
        timber.log.Timber.e("SortrBy : " + sortColumn);
        String sortByLabel = SortFieldLabels.getInstance().getActivityLabel(sortColumn);
        vFilters.updateRecordCount(visibleItemIndex, totalRecords, sortByLabel);
    }

    /**
     * Issues one page request. Page 1 shows a spinner, the swipe indicator on refresh and the
     * progress view otherwise; later pages come from load-more. Active advanced rules take
     * priority, then the selected saved view, plain or with the keyword. With no rules and no
     * views nothing is requested.
     */
    private void loadTasks(int page, int startRow, boolean isRefresh) {
        if (page == 1) {
            if (isRefresh)
                refreshLayout.setRefreshing(true);
            else
                showProgress();
        }
        // Rule search ignores selectedFilterId but still applies the keyword and activity types.
        if (queryRules != null && queryRules.size() > 0) {
            addSubscription(TaskWebService.getInstance().searchTasksByRules(
                    activityTypes, searchTerm, queryCondition, queryRules, pageSize, startRow, page, sortField, sortOrder));
        } else if (filters != null && filters.size() > 0) {
            // An empty keyword browses the view as is; otherwise the keyword search is narrowed by
            // the same view's query.
            if (searchTerm.equals("")) {
                addSubscription(TaskWebService.getInstance()
                        .searchTasksByView(activityTypes, selectedFilterId, findFilterById(selectedFilterId)
                                .getQuery(), pageSize, startRow, page, sortField, sortOrder));

            } else {
                addSubscription(TaskWebService.getInstance()
                        .searchTasksByKeyword(activityTypes, searchTerm, findFilterById(selectedFilterId)
                                .getQuery(), pageSize, startRow, page, sortField, sortOrder));

            }
        }
    }

    /**
     * With network, shows loading and requests the task module's saved views, answered by
     * FilterResEvent. Without it, shows a retry panel whose retry runs this method again.
     */
    private void hideAttachmentPanel() {
        if (isNetworkConnected()) {
            showLoading();
            addSubscription(TaskWebService.getInstance().getContactFilter(module.getId()));
        } else
            showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    hideAttachmentPanel();
                }
            }, ErrorType.INTERNET_NOT_AVAILABLE);
    }

    /**
     * Regroups the views, picks the stored view or falls back to the first one, restores the
     * stored sort and loads page one. A stored id that matches no view is replaced by the first
     * view in grouped order, and that new id is saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FilterResEvent event) {
        if (!event.isError()) {
            filters = event.getFilterRes().getFilterList();
            filters = groupFilters(filters);

            String selectedFilter = AppPreferences.getInstance().getActivityCustomViewFilterId();
            // An empty stored id means no view has been chosen yet.
            if (selectedFilter.equals("")) {
                selectedFilterId = filters.get(0).getId();
                AppPreferences.getInstance().setActivityCustomViewFilterId(selectedFilterId);
            } else {
                Filter filter = findFilterById(selectedFilter);
                if (filter == null) {
                    selectedFilterId = filters.get(0).getId();
                    AppPreferences.getInstance().setActivityCustomViewFilterId(selectedFilterId);
                } else {
                    selectedFilterId = filter.getId();
                }
            }
            // The sort is restored before the first load, so page one already arrives in the
            // stored order.
            sortField = AppPreferences.getInstance().getTaskSortByField();
            sortOrder = AppPreferences.getInstance().getTaskSortOrder();
            vFilters.setSortOrder(sortOrder);
            loadTasks(1, 0, false);
        } else {
            // On failure the content is shown again and the error panel's retry re-requests the
            // views.
            showContent();
            showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    hideAttachmentPanel();
                }
            });
        }
    }

    // System filters first, then the user's own, then everyone else's, each group sorted by name.
    private List<Filter> groupFilters(List<Filter> filters) {
        AppPreferences appPrefs = AppPreferences.getInstance();
        List<Filter> systemFavourites = new ArrayList<>();
        List<Filter> personalFavourites = new ArrayList<>();
        List<Filter> publicFavourites = new ArrayList<>();
        for (int i = 0; i < filters.size(); i++) {
            Filter filter = filters.get(i);
            if (filter.isSystem()) {
                systemFavourites.add(filter);
            } else if (!String.valueOf(filter.getOwner()).equals(appPrefs.getLoginRes().getId())) {
                publicFavourites.add(filter);
            } else if (String.valueOf(filter.getOwner()).equals(appPrefs.getLoginRes().getId())) {
                personalFavourites.add(filter);
            }
        }
        // The input list is cleared and refilled rather than replaced, so the returned list is the
        // same object that was passed in.
        filters.clear();
        if (systemFavourites.size() > 0) {
            sortFilters(systemFavourites);
            filters.addAll(systemFavourites);
        }
        if (personalFavourites.size() > 0) {
            sortFilters(personalFavourites);
            filters.addAll(personalFavourites);
        }
        if (publicFavourites.size() > 0) {
            sortFilters(publicFavourites);
            filters.addAll(publicFavourites);
        }
        return filters;
    }

    private void sortFilters(List<Filter> filters) {
        // Orders by name with String.compareTo, which is case sensitive: "Zeta" sorts before
        // "alpha" because capitals come first.
        Collections.sort(filters, new Comparator<Filter>() {
            @Override
            public int compare(Filter filter, Filter filter2) {
                return filter.getName().compareTo(filter2.getName());
            }
        });
    }

    /**
     * Handles page responses. Page 1 clears the adapter and re-arms load-more; every page appends
     * its rows, then the filter bar text, empty state and counter are refreshed. Errors go to
     * showRestEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskSearchByViewResEvent event) {
        hideProgress();
        showContent();
        refreshLayout.setRefreshing(false);
        if (!event.isError()) {
            // Page 1 means a new query after a filter, sort, search or refresh, so old rows and
            // the load-more state are discarded before appending.
            if (event.getPageNo() == 1) {
                rvTasks.resetLoadMore();
                adapter.clearItems();
                rvTasks.setupLoadMore(AppPreferences.getInstance().getPageSize(), 1, new SmartRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int pageNo) {
                        // The next page's start row is the number of rows already shown. For
                        // example, with 50 rows loaded the next request asks from row 50. The
                        // first page is always requested with start row 0.
                        int startRow = adapter.getItemCount();
                        loadTasks(pageNo, startRow, false);
                    }
                });
            }
            List<Task> taskList = event.getTaskSearchByViewRes().getTaskList();
            adapter.addItems(taskList);
            // With no advanced rules the bar shows the saved view's name with the grey icon and
            // saves the view id; with rules it shows a generic "Filtered" title and the blue icon.
            if (queryRules == null) {
                Filter filter = findFilterById(selectedFilterId);
                vFilters.setFilterText(filter.getName());
                AppPreferences.getInstance().setActivityCustomViewFilterId(filter.getId());
                vFilters.getIvIconFilter().setImageResource(R.drawable.ic_filter_gray);
            } else {
                vFilters.setFilterText("Filtered " + module.getPluralName());
                vFilters.getIvIconFilter().setImageResource(R.drawable.ic_filter_blue);
            }
            showAttachmentPanel();
            // The total is taken from each page, so every response refreshes the counter.
            totalRows = event.getTaskSearchByViewRes().getTotalRows();
            applySort(rvTasks.getCurrentlyVisibleItemIndex() - 1, totalRows, sortField);
        } else {
            showRestEvent(event);
        }
    }

    /**
     * Switches the list to its empty state when the adapter has no rows, also closing the
     * keyboard, and to its normal state otherwise.
     */
    private void showAttachmentPanel() {
        if (adapter.getItemCount() == 0) {
            rvTasks.setState(SmartRecyclerView.State2.EMPTY);
            hideKeyboard();
        } else {
            rvTasks.setState(SmartRecyclerView.State2.NORMAL);
        }
    }

    /**
     * Linear search by id over the current views. It returns null when nothing matches, which the
     * FilterResEvent handler uses to fall back to the first view.
     */
    public Filter findFilterById(String selectedFilter) {
        for (int i = 0; i < filters.size(); i++) {
            if (String.valueOf(filters.get(i).getId()).equals(selectedFilter)) {
                return filters.get(i);
            }
        }
        return null;
    }

    /**
     * Opens the main activity's global search for tasks, only when online.
     */
    private void openSearch() {
        if (isNetworkConnected()) {
            getMainActivity().openGlobalSearch("Task");
        } else
            showInternetNotAvailableError();
    }

    /**
     * Advanced filter state from the dialog with code 1333. A non-null rule list switches
     * loadTasks to rule search and makes showListFilter mark no saved view; choosing a saved view
     * sets both fields back to null.
     */
    private List<QueryRule> queryRules;
    private String queryCondition;

    /**
     * Wires listeners for the filter bar, add button, toolbar menu, pull-to-refresh, row actions
     * and search box.
     */
    @Override
    public void loadData() {
        vFilters.setIFilterClickListner(new FilterView.FilterListener() {
            @Override
            public void onSortClicked() {
                showSortDialog();
            }

            @Override
            public void onInfoClicked() {
                showListFilter();
            }

            @Override
            public void onFilterClicked() {
                openAdvancedFilter();}
        });

        fabAddTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerFragment(TasksFragment.this, AnalyticsEvent.ADD_ACTIVITY_CLICK);
                openAddTask();
            }
        });
        setMenuItemListener(new com.garlevia.uicomponents.fragments.ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem menuItem, View revealedView) {
                switch (menuItem.getItemId()) {
                    case R.id.f_tasks_calendar:
                        getMainActivity().openTaskCalendar();
                        break;
                    case R.id.f_tasks_search:
                        openSearch();
                        break;
                }
            }
        });

        refreshLayout.setOnRefreshListener(refreshListener);
        adapter.setDataChangeListener(new TaskPinnedAdapter.TaskActionListener<Task>() {
            // The position and new state are kept because the outcome dialog answers later through
            // onActivityResult, which passes them to updateOutcome; UpdateTaskResEvent reads them
            // again to mark the row.
            @Override
            public void onCompletedChanged(final Task dataItem, boolean isPinned, int position) {
                if(module.isCanEdit()) {
                    pendingPosition = position;
                    pendingCompleted = isPinned;
                    registerFragment(TasksFragment.this, AnalyticsEvent.TASK_STATUS_CHANGE);
                    outcomes = dataItem.getOutcomeList();
                    // Tasks with outcome choices ask for one first; the rest complete at once with
                    // an empty outcome and no follow-up.
                    if (outcomes != null && outcomes.size() > 0) {
                        SelectOutcomeDialog dialog = SelectOutcomeDialog.newInstance(outcomes);
                        dialog.setTargetFragment(TasksFragment.this, outcomeRequestCode);
                        dialog.showDialog(getFragmentManager());
                    } else {
                        updateOutcome(pendingCompleted, pendingPosition, "", false);
                    }
                } else {
                    String message = getString(R.string.edit_permission_denied_message, module.getSingularName().toLowerCase());
                    showErrorMessage(message, null);
                }
            }

            // Reopening never asks for an outcome; it sends the new state with an empty outcome.
            @Override
            public void onReopen(Task dataItem, boolean isPinned, int position) {
                if(module.isCanEdit()){
                    pendingPosition = position;
                    pendingCompleted = isPinned;
                    registerFragment(TasksFragment.this, AnalyticsEvent.TASK_STATUS_CHANGE);
                    updateOutcome(isPinned, position, "", false);
                } else {
                    String message = getString(R.string.edit_permission_denied_message, module.getSingularName().toLowerCase());
                    showErrorMessage(message, null);
                }
            }

            // Rescheduling starts from the current due date when one is set, otherwise the date
            // picker defaults to now. selectedTask holds the task until the time picker finishes.
            @Override
            public void onReschedule(Task dataItem, int position) {
                DateTime dateTime = null;
                if(module.isCanEdit()) {
                    selectedTask = dataItem;
                    if (dataItem.getDueDate() != null && !dataItem.getDueDate().equals(""))
                        dateTime = DateTimeHelper.getInstance().parseDateTime(dataItem.getDueDate());
                    showDatePicker(dateTime);
                } else {
                    String message = getString(R.string.edit_permission_denied_message, module.getSingularName().toLowerCase());
                    showErrorMessage(message, null);
                }
            }

            @Override
            public void onItemClick(Task dataItem, int position) {
                if (isNetworkConnected()) {
                    // Remembered so a later TaskUpdateDeleteEvent can remove this row.
                    selectedPosition = position;
                    registerFragment(TasksFragment.this, AnalyticsEvent.VIEW_DETAIL);
                    getMainActivity().showTaskDetailOverlay(dataItem);
                } else {
                    showInternetNotAvailableError();
                }
            }
            // Selection mode exists only for users with bulk delete permission. The first change
            // starts the action mode, a count of zero ends it and other counts retitle it, so
            // selecting 3 rows shows "3".
            @Override
            public void onSelectionChanged(int count) {
                if (!AppPreferences.getInstance().hasPermission(PermissionType.BULK_DELETE_TASK))
                    return;
                if (actionMode == null)
                    actionMode = startActionMode3(count);
                else if (count == 0)
                    finishActionMode();
                else
                    actionMode.setTitle(String.valueOf(count));
            }
        });
        etSearch.setOnTextChangeListener(new ModuleSearchView.TextChangeListener() {
            @Override
            public void onSearchTextChanged(ModuleSearchView searchView, String searchTerm) {
                // Acts only while the fragment is visible. Each change ends bulk selection, stores
                // the term, cancels pending subscriptions and reloads page one.
                if (isVisible()) {
                    if (isNetworkConnected()) {
                        timber.log.Timber.d("Search Term :%s",TasksFragment.this.searchTerm);
                        finishActionMode();
                        TasksFragment.this.searchTerm = searchTerm;
                        unsubscribeAll();
                        loadTasks(1, 0, false);
                    } else {
                        showInternetNotAvailableError();
                    }
                }
            }

            @Override
            public void onSearchCleared(ModuleSearchView searchView) {
                // Clearing resets the keyword and reloads page one without the network check or
                // subscription cancelling that a typed change does.
                TasksFragment.this.searchTerm = "";
                loadTasks(1, 0, false);
            }
        });
    }

    /**
     * Pull-to-refresh cancels pending subscriptions and reloads page one with the swipe spinner
     * instead of the progress view.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            unsubscribeAll();
            loadTasks(1, 0, true);
        }
    };
    /**
     * Task being rescheduled, set by onReschedule and read when the time picker returns.
     */
    private Task selectedTask;

    /**
     * First step of rescheduling: a picked date replaces the day of the starting value but keeps
     * its time of day, then the time picker opens. A due of 10:30 on the 5th and a pick of the 9th
     * opens the time picker at 10:30 on the 9th.
     */
    public void showDatePicker(DateTime dateTime) {
        if (dateTime == null)
            dateTime = DateTimeHelper.getInstance().now();
        DatePickerDialogFragment fragment = DatePickerDialogFragment.newInstance(dateTime);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        final DateTime selected = dateTime;
        fragment.setLoadListener(new DatePickerDialogFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime date) {
                date = selected.withDate(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
                showTimePicker(date);
            }
        });
        fragment.showDialog(getFragmentManager());
    }

    /**
     * Second step: the picked time becomes the due date string, DateTimeHelper's date and time
     * formats joined by a space. The task object is changed in place, rows are redrawn and closed,
     * then the update is sent.
     */
    public void showTimePicker(DateTime dateTime) {
        TimePickerDialogFragment fragment = TimePickerDialogFragment.newInstance(dateTime);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        fragment.setLoadListener(new TimePickerDialogFragment.TimeSetListener() {
            @Override
            public void onTimeSet(DateTime date) {
                date = new DateTime(date).withHourOfDay(date.getHourOfDay()).withMinuteOfHour(date.getMinuteOfHour()).withSecondOfMinute(date.getSecondOfMinute());
                String dateTimeString = DateTimeHelper.getInstance().formatDate(date) + " " + DateTimeHelper.getInstance().formatTime(date);
                timber.log.Timber.e("dateTimeString : " + dateTimeString);
                selectedTask.setDueDate(dateTimeString);
                adapter.notifyDataSetChanged();
                adapter.closeAllItems();
                updateDueDate(selectedTask.getId(), dateTimeString);
            }
        });
        fragment.showDialog(getFragmentManager());
    }

    /**
     * Sends only the dueDate field in a JSON body through the update call; without network nothing
     * is sent.
     */
    private void updateDueDate(String taskId, String dateTimeString) {
        if (isNetworkConnected()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("dueDate", dateTimeString);
            addSubscription(TaskWebService.getInstance().updateTaskFollowers(taskId, jsonObject, null, null));
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Starts the contextual toolbar for bulk selection, titled with the initial count. While it is
     * active the filter bar, search and add button are hidden and pull-to-refresh is disabled;
     * destroying it restores them, clears the selection and resets actionMode.
     */
    private ActionMode startActionMode3(final int count) {
        return getToolbar().startActionMode(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater inflater = mode.getMenuInflater();
                mode.setTitle(String.valueOf(count));
                inflater.inflate(R.menu.f_tasks_context_menu, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                vFilters.setVisibility(View.GONE);
                etSearch.setVisibility(View.GONE);
                fabAddTask.setVisibility(View.GONE);
                refreshLayout.setEnabled(false);
                adapter.setActionMode(mode);
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Delete asks for confirmation first; the request itself is sent from
                // onActivityResult with code 505.
                if (item.getItemId() == R.id.f_tasks_menu_delete) {
                    confirmBulkDelete();
                    registerFragment(TasksFragment.this, AnalyticsEvent.BULK_DELETE_TASK);
                }
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                vFilters.setVisibility(View.VISIBLE);
                etSearch.setVisibility(View.VISIBLE);
                // The add button returns only with add permission, matching restoreArguments.
                if(module.isCanAdd()) {
                    fabAddTask.setVisibility(View.VISIBLE);
                }
                adapter.clearSelection();
                actionMode = null;
                refreshLayout.setEnabled(true);
                adapter.setActionMode(null);
            }
        });
    }

    /**
     * Does nothing when no selection mode is active, so callers can end it before any reload.
     */
    private void finishActionMode() {
        if (actionMode != null)
            actionMode.finish();
    }

    /**
     * Checks network and bulk delete permission, then shows a yes/no dialog targeted at this
     * fragment with code 505; confirming deletes the checked ids in onActivityResult.
     */
    private void confirmBulkDelete() {
        if (isNetworkConnected()) {
            if(AppPreferences.getInstance().hasPermission(PermissionType.BULK_DELETE_TASK)){
                String singularName = StringUtils.toTitleCase(module.getSingularName());
                String message = getString(R.string.bulk_delete_task_confirm_message, singularName, singularName);
                AlertDialogFragment fragment = AlertDialogFragment.newInstance(new AlertDialogFragment.Builder()
                        .setTitleRes(R.string.are_you_sure)
                        .setMessage(message)
                        .setPositiveRes(R.string.yes)
                        .setNegativeRes(R.string.no));
                fragment.setTargetFragment(this, 505);
                fragment.show(getFragmentManager(), "");
            } else {
                String message = getString(R.string.delete_permission_denied_message, module.getPluralName().toLowerCase());
                showErrorMessage(message, null);
            }
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Passes the current rules, condition and activity types so the dialog opens with them; its
     * result returns with code 1333.
     */
    private void openAdvancedFilter() {
        String selectedModuleId = AppPreferences.getInstance().getModuleByName("Task").getId();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MODULE_ID", selectedModuleId);
        bundle.putString("EXTRA_QUERY_CONDITION", queryCondition);
        bundle.putSerializable("EXTRA_QUERY_RULES", (Serializable) queryRules);
        bundle.putSerializable("EXTRA_ACTIVITY_TYPE", (Serializable) activityTypes);
        AdvanceFilterDialogFragment dialogFragment = AdvanceFilterDialogFragment.newInstance(bundle);
        dialogFragment.setTargetFragment(this, 1333);
        dialogFragment.showDialog(getFragmentManager());
    }

    /**
     * Shows the saved-view picker with the current view marked, or none while advanced rules are
     * active. Picking a different view drops the rules and reloads page one; picking the marked
     * one does nothing. With rules active the marked id is empty, so any pick counts as a change.
     */
    private void showListFilter() {
        String filterId;
        if (queryRules == null) {
            filterId = selectedFilterId;
        } else {
            filterId = "";
        }
        final String initialId = filterId;
        final ListFilterBottomSheetDialogFragment fragment = ListFilterBottomSheetDialogFragment.newInstance(filters, filterId);
        fragment.setListener(new ListFilterBottomSheetDialogFragment.FilterSelectListener() {
            @Override
            public void onFilterSelected(Filter filter, int position) {
                if (!initialId.equals(filter.getId())) {
                    queryRules = null;
                    queryCondition = null;
                    registerFragment(TasksFragment.this, AnalyticsEvent.FILTER_CHANGE);
                    selectedFilterId = filter.getId();
                    vFilters.setFilterText(filter.getName());
                    finishActionMode();
                    loadTasks(1, 0, false);
                }
            }
        });
        // The sheet opens only when there are at least two views to choose from.
        if (filters != null && filters.size() > 1) {
            // Any exception from showing the sheet is ignored, leaving the screen unchanged.
            try {
                fragment.show(getChildFragmentManager(), fragment.getClass().getName());
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Opens the sort dialog with all sortable fields, the current order and the current field
     * paired with its label; the choice returns with sortRequestCode.
     */
    private void showSortDialog() {
        Map<String, String> sortByFields = SortFieldLabels.getInstance().getActivityLabels();
        String sortByLabel = SortFieldLabels.getInstance().getActivityLabel(sortField);
        AbstractMap.SimpleEntry selectedSortByField = new AbstractMap.SimpleEntry(sortField, sortByLabel);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_SORT_BY_FIELDS", (Serializable) sortByFields);
        bundle.putSerializable("EXTRA_SELECTED_SORT_ORDER", sortOrder);
        bundle.putSerializable("EXTRA_SELECTED_SORT_BY_FIELD", selectedSortByField);
        SortingDialogFragment sortingDialogFragment = SortingDialogFragment.newInstance(bundle);
        sortingDialogFragment.setTargetFragment(this, sortRequestCode);
        sortingDialogFragment.showDialog(getFragmentManager());
    }

    /**
     * Carried from a row's complete or reopen action through the outcome dialog result to
     * UpdateTaskResEvent.
     */
    int pendingPosition = -1;
    boolean pendingCompleted;
    /**
     * True when the outcome dialog asked for a follow-up task; UpdateTaskResEvent then opens add
     * task.
     */
    boolean openFromOutcome = false;
    private List<String> outcomes;

    /**
     * Sends the complete or reopen request for the row at position, tagged with updateTaskUuid.
     * The row changes only after UpdateTaskResEvent succeeds. The follow-up flag is stored first,
     * even when no request is sent.
     */
    public void updateOutcome(boolean isPinned, int position, String outcome, boolean openFromAddActivity) {
        openFromOutcome = openFromAddActivity;
        if (isNetworkConnected()) {
            if(module.isCanEdit()) {
                registerFragment(this, AnalyticsEvent.OUTCOME);
                Task selectedTask = adapter.getItem(position);
                showProgress();
                addSubscription(TaskWebService.getInstance().completeTask(updateTaskUuid, selectedTask.getId(), isPinned, outcome));
            } else {
                String message = getString(R.string.edit_permission_denied_message, module.getSingularName().toLowerCase());
                showErrorMessage(message, null);
            }
        } else
            showInternetNotAvailableError();
    }

    /**
     * Handles replies tagged by this instance: marks the pending row, then shows a completed
     * snackbar with a schedule-next action, or a re-opened one, using the title-cased singular
     * name. With a follow-up requested it opens add task prefilled with the task's contact,
     * company, deal and activity type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateTaskResEvent event) {
        if (!event.getUuid().equals(updateTaskUuid))
            return;
        hideProgress();
        if (!event.isError()) {
            Task selectedTask = adapter.getItem(pendingPosition);
            adapter.setTaskCompleted(pendingCompleted,pendingPosition);
            String singularName = StringUtils.toTitleCase(module.getSingularName());
            if (pendingCompleted) {
                String message = singularName + " completed";
                getMainActivity().showScheduleNextSnackbar(message, selectedTask);
            } else {
                String message = singularName + " re-opened";
                getMainActivity().showSimpleSnackbar(message);
            }
            if (openFromOutcome) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_OPEN_FROM", AddTaskFragment.OpenSource.FROM_ACTIVITY_OUTCOME);
                bundle.putSerializable("EXTRA_CONTACT", selectedTask.getPrimaryContactObj());
                bundle.putSerializable("EXTRA_COMPANY", selectedTask.getPrimaryCompanyObj());
                bundle.putSerializable("EXTRA_DEAL", selectedTask.getDealObj());
                bundle.putString("EXTRA_ACTIVITY_TPYE", selectedTask.getActivityType().getName());
                getMainActivity().addTaskFragment(bundle);
            }
        } else
            showRestEvent(event);
    }

    private void openAddTask() {
        if (isNetworkConnected()) {
            getMainActivity().openAddTask();
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Dispatches dialog results by request code; only RESULT_OK acts, so cancelled dialogs change
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 505:
                    // Deletes the ids checked in the adapter, tagged with bulkDeleteUuid.
                    List<String> taskList = adapter.getCheckedIds();
                    showProgress();
                    addSubscription(TaskWebService.getInstance().bulkDeleteTasks(bulkDeleteUuid, taskList));
                    break;
                case outcomeRequestCode:
                    // Option 1 completes with the chosen outcome; option 2 does the same and then
                    // opens add task for a follow-up; other values do nothing. A missing option
                    // counts as 1.
                    int option = data.getIntExtra("EXTRA_OUTCOME_OPTION", 1);
                    String outcome = data.getStringExtra("EXTRA_OUTCOME_VALUE");
                    switch (option) {
                        case 1:
                            updateOutcome(pendingCompleted, pendingPosition, outcome, false);
                            break;
                        case 2:
                            updateOutcome(pendingCompleted, pendingPosition, outcome, true);
                            break;
                    }
                    break;
                case 1333:
                    // Replaces rules, condition and activity types with the dialog's result, ends
                    // selection and reloads page one.
                    queryRules = (List<QueryRule>) data.getSerializableExtra("EXTRA_QUERY_RULES");
                    queryCondition = data.getStringExtra("EXTRA_QUERY_CONDITION");
                    finishActionMode();
                    activityTypes = (List<String>) data.getSerializableExtra("EXTRA_ACTIVITY_TYPE");
                    loadTasks(1, 0, false);
                    break;
                case sortRequestCode:
                    // These locals shadow the fields, so the this-qualified assignments are what
                    // store the new sort. It is also saved to preferences, where the
                    // FilterResEvent handler reads it next time.
                    String sortField = data.getStringExtra("EXTRA_SELECTED_SORT_BY_FIELD");
                    SortOrder sortOrder = (SortOrder) data.getSerializableExtra("EXTRA_SELECTED_SORT_ORDER");
                    this.sortField = sortField;
                    this.sortOrder = sortOrder;
                    vFilters.setSortOrder(sortOrder);
                    AppPreferences.getInstance().setTaskSortByField(this.sortField);
                    AppPreferences.getInstance().setTaskSortOrder(sortOrder);
                    finishActionMode();
                    loadTasks(1, 0, false);
                    break;
            }
        }
    }

    /**
     * Redraws all rows whenever the fragment becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the row last opened in the detail overlay and resets the position, so a second event
     * removes nothing. Any exception from the removal is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskUpdateDeleteEvent event) {
        if (adapter != null) {
            try {
                if (selectedPosition != -1) {
                    adapter.removeItem(selectedPosition);
                    selectedPosition = -1;
                    showAttachmentPanel();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Handles this instance's bulk delete reply: removes the returned ids, ends selection and
     * lowers the total by the count deleted, so 230 rows and 3 ids leave 227 on the counter. The
     * total changes only when it is above zero.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BulkDeleteTaskResEvent event) {
        if (!event.getUuid().equals(bulkDeleteUuid))
            return;
        hideProgress();
        if (!event.isError()) {
            List<String> ids = event.getTaskIds();
            adapter.removeByIds(ids);
            finishActionMode();
            String message = getString(R.string.delete_success_message, StringUtils.toTitleCase(module.getSingularName()));
            showSnackbar(message);
            if (totalRows > 0) {
                totalRows -= ids.size();
                applySort(rvTasks.getCurrentlyVisibleItemIndex() - 1, totalRows, sortField);
            }
            showAttachmentPanel();
        } else
            showRestEvent(event);
    }

    /**
     * Ends selection mode before the views are released, so its destroy callback runs while the
     * bound views still exist.
     */
    @Override
    public void onDestroyView() {
        finishActionMode();
        super.onDestroyView();
    }
}
