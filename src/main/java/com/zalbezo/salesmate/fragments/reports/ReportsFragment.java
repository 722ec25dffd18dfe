/*
 * Shows a paged, searchable list of reports grouped into folders, with a folder picker and a
 * module/user filter. Startup runs initViews, which requests the folder list; the folder response
 * adds an "All" entry, picks the stored or first folder, saves it and requests page 1. Each
 * reports request carries the search term, folder name, user and module ids and this instance's
 * uuid, and results come back as EventBus events on the main thread. Search, pull-to-refresh, a
 * folder change and a filter dialog result each reload from page 1, and a folder change also
 * clears the module and user filters.
 */
package com.zalbezo.salesmate.fragments.reports;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.ReportAdapter;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.ReportFilterDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.SelectReportFolderBottomSheetDialogFragment;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.FilterView;
import com.zalbezo.salesmate.views.ModuleSearchView;
import com.zalbezo.salesmate.webservices.api.ReportService;
import com.zalbezo.salesmate.webservices.events.ReportFolderResEvent;
import com.zalbezo.salesmate.webservices.events.ReportResEvent;
import com.zalbezo.salesmate.webservices.models.Report;
import com.zalbezo.salesmate.webservices.models.ReportFolder;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.util.List;
import java.util.UUID;

import timber.log.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;

@ScreenConfig(layout = R.layout.f_reports, keepAlive = true)
public class ReportsFragment extends ErrorHandlingFragment {

    /**
     * Passed to the filter dialog as the target request code and checked again in
     * onActivityResult, so both places must use this same value.
     */
    private final int requestCode = 475;
    /**
     * Random per instance and sent with every reports request, so onEvent(ReportResEvent) can
     * ignore responses that carry another instance's uuid.
     */
    public final String uuid = UUID.randomUUID().toString();
    @BindView(R.id.f_reports_rv_reports)
    SmartRecyclerView rvReports;
    @BindView(R.id.f_reports_srl_reports)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.f_reports_et_search)
    ModuleSearchView etSearch;
    @BindView(R.id.f_reports_rv_empty)
    RecyclerStateView recyclerStateView;
    @BindView(R.id.f_reports_v_filter)
    FilterView vFilter;
    private List<ReportFolder> folders;
    private ReportAdapter adapter;
    /**
     * Folder currently shown; null until the folder list has loaded.
     */
    private ReportFolder selectedFolder;
    /**
     * Name of the selected folder, sent with each reports request and saved in preferences; it
     * starts empty until folders load.
     */
    private String selectedFolderName = "";
    private String searchTerm = "";
    /**
     * Module and user filters chosen in the filter dialog; empty means no filter, and both are
     * cleared on a folder change.
     */
    private String selectedModuleId = "";
    private String selectedUserId = "";

    @Override
    public void onToolbarReady(@NonNull Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        setTitle("Reports 2.0");
        toolbar.setNavigationIcon(R.drawable.menu_icon);
        // The navigation button opens the host menu instead of going back.
        toolbar.setNavigationOnClickListener(view -> activateExtendedHost());
    }

    /**
     * Ignores the bundle and only highlights the reports entry in the side menu.
     */
    @Override
    public void restoreArguments(@Nullable Bundle bundle) {
        MainActivity activity = getMainActivity();
        getMainActivity().getSideMenuView();
        activity.selectSideMenuItem("REPORT_ITEM");
    }

    /**
     * Sets up the list and then starts the folder request through hideAttachmentPanel. Reports are
     * loaded only after the folder response arrives.
     */
    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        recyclerStateView.setIconAndMessage(R.drawable.ic_no_reports, getString(R.string.no_reports_found));
        rvReports.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvReports.setHasFixedSize(true);
        rvReports.setStateView(recyclerStateView);
        int color = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvReports.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getContext()).color(color).showLastDivider().build());
        adapter = new ReportAdapter();
        rvReports.setAdapter(adapter);
        // INVISIBLE hides the sort icon but keeps its space in the layout.
        vFilter.getIvIconSort().setVisibility(View.INVISIBLE);
        etSearch.updateClearButton(searchTerm);
        hideAttachmentPanel();
    }

    /**
     * Wires the listeners only; the adapter must already exist from initViews. The first data
     * request comes from the folder load, not from here.
     */
    @Override
    public void loadData() {
        vFilter.setIFilterClickListner(new FilterView.FilterListener() {
            @Override
            public void onInfoClicked() {
                showUserSelector();
            }

            @Override
            public void onSortClicked() {
            }

            @Override
            public void onFilterClicked() {
                showTextTab();
            }
        });

        etSearch.setOnTextChangeListener(new ModuleSearchView.TextChangeListener() {
            @Override
            public void onSearchTextChanged(ModuleSearchView etSearch, String query) {
                // Text changes are ignored while the fragment is not visible, and offline they
                // only show an error. The search term is not updated in that case.
                if (isVisible()) {
                    if (isNetworkConnected()) {
                        Timber.i("Search Term :%s", searchTerm);
                        searchTerm = query;
                        loadReportsPage(0, false, 1);
                    } else {
                        showInternetNotAvailableError();
                    }
                }
            }

            @Override
            public void onSearchCleared(ModuleSearchView etSearch) {
                // Clearing reloads without a network check; loadReportsPage shows the offline
                // error if needed.
                searchTerm = "";
                loadReportsPage(0, false, 1);
            }
        });

        refreshLayout.setOnRefreshListener(() -> {
            recyclerStateView.setEnabled(false);
            // Cancels pending requests before starting the new page-1 request, which uses the
            // refresh spinner instead of the progress view.
            unsubscribeAll();
            loadReportsPage(0, true, 1);
        });
        adapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object model, int position) {
                Report report = (Report) model;
                openReport(report, position);
            }

            private void openReport(Report report, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_REPORT", report);
                // The report is passed as a Serializable extra, and the main activity opens the
                // chart screen.
                getMainActivity().showPieChart(bundle);
            }
        });
    }

    /**
     * Opens the filter dialog with the current module and user ids. It returns its choice through
     * onActivityResult with requestCode.
     */
    private void showTextTab() {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_SELECTED_MODULE_ID", selectedModuleId);
        bundle.putString("EXTRA_SELECTED_USER_ID", selectedUserId);
        ReportFilterDialogFragment dialogFragment = ReportFilterDialogFragment
                .newInstance(bundle);
        dialogFragment.setTargetFragment(this, requestCode);

        dialogFragment.showDialog(getFragmentManager());
    }

    /**
     * Requests the report folders and shows loading while online. Offline, it shows a retry error,
     * and each retry runs this method again.
     */
    private void hideAttachmentPanel() {
        if (isNetworkConnected()) {
            showLoading();
            addSubscription(ReportService.getInstance().loadReportFolders());
        } else {
            showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    hideAttachmentPanel();
                }
            }, ErrorType.INTERNET_NOT_AVAILABLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReportFolderResEvent resEvent) {
        showContent();
        if (!resEvent.isError()) {
            folders = resEvent.getReportFolderRes().getReportFolders();
            ReportFolder folder = new ReportFolder();
            folder.setFolderName("All");
            // Inserts "All" at index 0 of the list from the response, so it becomes the fallback
            // when no stored folder matches.
            folders.add(0, folder);
            folders = filterFolders(folders);
            if (folders != null && folders.size() > 0) {
                // The local variable hides the field. It holds the stored name; for example, if
                // "Sales" is stored but no longer returned, the code falls back to "All" and saves
                // "All".
                String selectedFolderName = AppPreferences.getInstance().getReportFolderName();
                if (selectedFolderName != null && !selectedFolderName.equals("")) {
                    selectedFolder = findFolderByName(selectedFolderName, folders);
                    if (selectedFolder == null) {
                        selectedFolder = folders.get(0);
                    }
                    this.selectedFolderName = selectedFolder.getFolderName();
                } else {
                    selectedFolder = folders.get(0);
                    this.selectedFolderName = selectedFolder.getFolderName();
                }
                AppPreferences.getInstance().setReportFolderName(this.selectedFolderName);
                updateFolderHeader();
                loadReports(0, 1);
            }
        }
    }

    /**
     * Linear, case-sensitive search that returns the first match by name, or null when no folder
     * matches.
     */
    private ReportFolder findFolderByName(String folderName, List<ReportFolder> folders) {
        for (ReportFolder folder : folders) {
            if (folderName.equals(folder.getFolderName())) {
                return folder;
            }
        }
        return null;
    }

    private void loadReports(int start, int pageNo) {
        loadReportsPage(start, false, pageNo);
    }

    /**
     * Page 1 shows either the pull spinner or the progress view and resets the state view. Later
     * pages only send the request and let the pagination footer show progress. start is the item
     * offset and pageNo is 1-based.
     */
    private void loadReportsPage(int start, boolean refresh, int pageNo) {
        if (isNetworkConnected()) {
            if (pageNo == 1) {
                if (refresh) {
                    refreshLayout.setRefreshing(true);
                } else {
                    showProgress();
                }
                recyclerStateView.setState(RecyclerStateView.ViewState.NORMAL);
            }
            addSubscription(ReportService.getInstance()
                    .loadReports(uuid, searchTerm, selectedFolderName, selectedUserId, selectedModuleId, start
                            , AppPreferences.getInstance().getPageSize(), pageNo));
        } else {
            // Offline, only a normal first-page load replaces the screen with a retry error.
            // Refreshes and later pages show a lighter error, and the list stays as it is.
            if (pageNo == 1 && !refresh) {
                showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                    @Override
                    public void onRetry() {
                        // The retry always restarts at page 1 with offset 0, whatever page failed.
                        loadReportsPage(0, refresh, 1);
                    }
                }, ErrorType.INTERNET_NOT_AVAILABLE);
            } else {
                showInternetNotAvailableError();

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReportResEvent event) {
        // Events are broadcast, so responses for another instance's uuid are dropped before any UI
        // change.
        if (!event.getUuid().equals(uuid)) {
            return;
        }

        // The progress view and the refresh spinner are cleared for every response, whether it
        // succeeded or failed.
        hideProgress();
        refreshLayout.setRefreshing(false);

        if (!event.isError()) {
            // Page 1 replaces the list and sets up pagination again with the page size from
            // preferences, starting at page 1. Later pages are only appended.
            if (event.getPageNo() == 1) {
                adapter.clear();
                rvReports.resetPagination();
                rvReports.setupPagination(AppPreferences
                        .getInstance().getPageSize(), 1, new SmartRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int pageNo) {
                        Timber.i("Load > " + pageNo);
                        // The next start comes from the current count. For example, with 20 items
                        // loaded the next start is 20.
                        int startIndex = adapter.getItemCount();
                        loadReports(startIndex, pageNo);
                    }
                });
            }

            List<Report> items = event.getReportRes().getReports();
            adapter.addItems(items);
            updateEmptyState();
        } else {
            // On error the list keeps its current items.
            showRestEvent(event);
        }
    }


    /**
     * Runs synchronously on the calling thread; toBlocking waits on an in-memory list and returns
     * a new filtered list.
     */
    private List<ReportFolder> filterFolders(List<ReportFolder> list) {
        // Drops null folders and folders with an empty id. The added "All" folder has no id and
        // stays.
        return Observable.from(list)
                .filter(new Func1<ReportFolder, Boolean>() {
                    @Override
                    public Boolean call(ReportFolder reportFolder) {
                        if (reportFolder == null || "".equals(reportFolder.getId())) {
                            return false;
                        }
                        return true;
                    }
                })
                .toList().toBlocking().first();
    }


    /**
     * Despite the name, this opens the folder picker sheet. It is shown only when folders have
     * loaded; the sheet is always built, but it is not shown otherwise.
     */
    private void showUserSelector() {
        final SelectReportFolderBottomSheetDialogFragment fragment = SelectReportFolderBottomSheetDialogFragment
                .newInstance(folders, selectedFolderName);
        fragment.setFolderSelectListener(this::onFolderSelected);
        if (folders != null && folders.size() > 0) {
            fragment.show(getChildFragmentManager(), fragment.getClass().getName());
        }
    }

    /**
     * Picking the folder already selected does nothing. A new folder clears the module and user
     * filters, resets the filter icon to gray, cancels pending requests and loads page 1.
     */
    private void onFolderSelected(ReportFolder folder, int pos) {
        if (!selectedFolderName.equals(folder.getFolderName())) {
            this.selectedFolder = folder;
            updateFolderHeader();
            registerFragment(this, AnalyticsEvent.FOLDER_CHANGE);
            selectedFolderName = selectedFolder.getFolderName();
            AppPreferences.getInstance().setReportFolderName(selectedFolderName);
            selectedModuleId = "";
            selectedUserId = "";
            vFilter.getIvIconFilter().setImageResource(R.drawable.ic_filter_gray);
            unsubscribeAll();
            loadReports(0, 1);
        }
    }


    private void updateFolderHeader() {
        if (selectedFolder != null) {
            String folderName = selectedFolder.getFolderName();

            // The "Recents" folder, matched in any letter case, hides search and the filter icon.
            if (folderName.equalsIgnoreCase("Recents")) {
                etSearch.setVisibility(View.GONE);
                vFilter.getIvIconFilter().setVisibility(View.INVISIBLE);
            } else {
                etSearch.setVisibility(View.VISIBLE);
                vFilter.getIvIconFilter().setVisibility(View.VISIBLE);
            }

            // The count is text and must be numeric, because parseInt throws otherwise. For
            // example, "Sales" with "12" shows "Sales(12)", while "0" or an empty count shows just
            // "Sales".
            String noOfReportsString = selectedFolder.getNoOfReports();
            if (noOfReportsString != null && !noOfReportsString.equals("")) {
                int noOfReports = Integer.parseInt(noOfReportsString);
                if (noOfReports > 0) {
                    folderName += "(" + noOfReports + ")";
                }
            }
            vFilter.setFilterText(folderName);
        }
    }

    /**
     * An empty list shows the empty state view, turns off pull-to-refresh and hides the keyboard.
     * A non-empty list turns pull-to-refresh back on.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() == 0) {
            rvReports.setState(SmartRecyclerView.State.EMPTY);
            refreshLayout.setEnabled(false);
            hideKeyboard();
        } else {
            rvReports.setState(SmartRecyclerView.State.NORMAL);
            refreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        if (resultCode == Activity.RESULT_OK) {
            // Only results from the filter dialog are handled. The blue icon marks an active
            // filter, and both ids are replaced before page 1 is reloaded.
            if (requestCode == this.requestCode) {
                selectedModuleId = data.getStringExtra("EXTRA_SELECTED_MODULE_ID");
                selectedUserId = data.getStringExtra("EXTRA_SELECTED_USER_ID");
                vFilter.getIvIconFilter().setImageResource(R.drawable.ic_filter_blue);
                loadReports(0, 1);
            }
        }
    }
}
