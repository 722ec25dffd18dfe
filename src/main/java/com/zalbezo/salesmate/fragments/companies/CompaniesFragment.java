/*
 * Shows the company list: it loads the saved list views (filters) for the Company module, picks
 * the active one, then requests pages of companies and appends them to a pinned swipe adapter.
 * onToolbarReady must run before restoreArguments, because it assigns module, whose names and
 * add/delete rights restoreArguments and later code read. loadCompanies asks for filters, the
 * FilterResEvent handler restores the stored view and sort and calls fetchCompanies, and
 * CompanySearchByViewResEvent fills the list. Search, saved views, advanced rules and sorting all
 * go back through fetchCompanies with page 1, using the shared fields searchTerm, filterId,
 * queryRules, queryCondition, sortByField and sortOrder. Single deletes go through a dialog and
 * DeleteCompanyResEvent; bulk deletes go through action mode, a confirm dialog with request code
 * 505 and BulkDeleteCompanyResEvent.
 */
package com.zalbezo.salesmate.fragments.companies;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.daimajia.swipe.util.Attributes;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.CompaniesPinnedAdapter;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.advanceFilter.AdvanceFilterDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.favoriteViewFilter.ListFilterBottomSheetDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortFieldLabels;
import com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortOrder;
import com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortingDialogFragment;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.reyclerview.adapter.SwipeItemAdapter;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.FilterView;
import com.zalbezo.salesmate.views.ModuleSearchView;
import com.zalbezo.salesmate.webservices.api.CompanyWebService;
import com.zalbezo.salesmate.webservices.events.BulkDeleteCompanyResEvent;
import com.zalbezo.salesmate.webservices.events.CompanySearchByViewResEvent;
import com.zalbezo.salesmate.webservices.events.CompanyUpdateDeleteEvent;
import com.zalbezo.salesmate.webservices.events.DeleteCompanyResEvent;
import com.zalbezo.salesmate.webservices.events.FilterResEvent;
import com.zalbezo.salesmate.webservices.models.Company;
import com.zalbezo.salesmate.webservices.models.FieldOption;
import com.zalbezo.salesmate.webservices.models.Filter;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.models.PermissionType;
import com.zalbezo.salesmate.webservices.models.query.QueryRule;
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.dialogs.AlertDialogFragment;
import com.garlevia.uicomponents.dialogs.BuilderDialogFragment;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.fragments.BaseFragment.MenuItemListener;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import timber.log.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;

/**
 * Screen layout and options menu are taken from the two annotations; progress, error views,
 * subscriptions and event delivery come from the ErrorHandlingFragment helpers this class calls.
 */
@ScreenConfig(layout = R.layout.f_companies, keepAlive = true)
@MenuConfig(menuRes = R.menu.f_companies)
public class CompaniesFragment extends ErrorHandlingFragment {

    /**
     * Static, so one random value is shared by every instance of the screen. It is sent with each
     * bulk delete request and compared in the bulk delete reply handler, so replies tagged with
     * any other value are ignored.
     */
    private static final String requestUuid = UUID.randomUUID().toString();
    @BindView(R.id.f_companies_et_search)
    ModuleSearchView etSearch;
    @BindView(R.id.f_companies_rv_contacts)
    SmartRecyclerView rvData;
    @BindView(R.id.f_companies_rv_empty)
    RecyclerStateView recyclerStateView;
    @BindView(R.id.f_companies_srl_contacts)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.f_companies_btn_floating_action)
    FloatingActionButton btnFloatingAction;
    @BindView(R.id.f_companies_v_filter)
    FilterView vFilter;

    /**
     * Request code that onActivityResult matches for the sort dialog; 1125 is the advanced filter
     * dialog and 505 the bulk delete confirmation.
     */
    private final int sortRequestCode = 2345;
    /**
     * Server row count from the latest page reply, lowered locally after deletes; it feeds the
     * record count shown in the filter bar.
     */
    private int totalRows = 0;

    private CompaniesPinnedAdapter adapter;
    /**
     * The "Company" module read from preferences in onToolbarReady; it supplies the plural and
     * singular names and the add and delete rights.
     */
    private com.zalbezo.salesmate.webservices.models.Module module;
    /**
     * An empty term means no text search, which selects the saved-view branch in fetchCompanies.
     */
    private String searchTerm = "";
    /**
     * Adapter position of the row whose single delete was confirmed; the delete reply removes this
     * position.
     */
    private int deletePosition = -1;
    /**
     * Stays null until the first successful FilterResEvent; fetchCompanies treats null as "filters
     * not loaded" and calls loadCompanies instead of querying companies.
     */
    private List<Filter> filters;
    /**
     * Id of the active saved view, also written to preferences so it comes back on the next load.
     */
    private String filterId = "";
    private AppPreferences session = AppPreferences.getInstance();
    private String sortByField = "";
    private SortOrder sortOrder = SortOrder.ASCENDING;
    private ActionMode actionMode = null;
    /**
     * Non-null while an advanced filter is applied; that switches the filter bar label and, when
     * not empty, the query branch. Choosing a saved view sets it back to null.
     */
    private List<QueryRule> queryRules;
    private String queryCondition;
    /**
     * Position of the row whose detail was opened, or -1 when none; page-1 replies reset it
     * because old positions no longer match.
     */
    private int selectedPosition = -1;

    /**
     * Creates the fragment with an empty argument bundle; nothing is read back from it.
     */
    public static CompaniesFragment newInstance() {
        CompaniesFragment fragment = new CompaniesFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Marks the Company module entry as selected in the side menu.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        String moduleId =
                session.getModuleByName("Company").getId();
        getMainActivity().selectSideMenuItem(moduleId);
    }

    /**
     * Builds the list once the views are bound. It reads module.getPluralName, so onToolbarReady
     * must already have set module. It ends by starting the filter load and hides the add button
     * when the module has no add right.
     */
    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        refreshLayout.setNestedScrollingEnabled(false);
        adapter = new CompaniesPinnedAdapter(getContext());

        recyclerStateView.setIconAndMessage(R.drawable.ic_icon_company, getString(R.string.f_companies_empty_message,
                module.getPluralName().toLowerCase()));
        // Single mode of the swipe library keeps at most one row swiped open at a time.
        adapter.setMode(Attributes.Mode.Single);
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setHasFixedSize(true);

        int color = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(color).showLastDivider().build());
        rvData.setAdapter(adapter);

        // Each time a row binds, the record count in the filter bar is refreshed with that row's
        // position; the null check skips it when the filter view is not bound.
        adapter.setItemBindListener(new SwipeItemAdapter.OnItemBindListener<Company>() {
            @Override
            public void onItemBind(SwipeItemAdapter<Company> item, int position) {
                if (vFilter != null) {
                    updateSortLabel(position, totalRows, sortByField);
                }
            }
        });
        rvData.setStateView(recyclerStateView);
        etSearch.updateClearButton(searchTerm);
        loadCompanies();

        if (!module.isCanAdd()) {
            btnFloatingAction.setVisibility(View.GONE);
        }
    }

    /**
     * Assigns module here, before restoreArguments reads it, and sets the title to the plural name
     * and the navigation icon to open the drawer.
     */
    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);

        module = session.getModuleByName("Company");
        setTitle(module.getPluralName());
        toolbar.setNavigationIcon(R.drawable.menu_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });
    }


    /**
     * Opens global search limited to Company when online, otherwise shows the no-internet error.
     */
    private void showTextTab() {
        if (isNetworkConnected())
            getMainActivity().openGlobalSearch("Company");
        else
            showInternetNotAvailableError();
    }

    /**
     * Opens the company map when online, otherwise shows the no-internet error.
     */
    private void hideAttachmentPanel() {
        if (isNetworkConnected())
            getMainActivity().openCompanyMap();
        else
            showInternetNotAvailableError();
    }

    /**
     * Wires all user input: add button, paging, filter bar, toolbar menu, pull-to-refresh, row
     * actions and search. Each of these ends in fetchCompanies or a dialog.
     */
    @Override
    public void loadData() {
        btnFloatingAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddCompany();
            }
        });
        // Load-more uses the current item count as the offset, so with 25 rows loaded a request
        // for page 2 asks for offset 25.
        rvData.setupPagination(session.getPageSize(), 1, new SmartRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int pageNo) {
                int offset = adapter.getItemCount();
                fetchCompanies(offset, pageNo, false);
            }
        });

        vFilter.setIFilterClickListner(new FilterView.FilterListener() {
            @Override
            public void onSortClicked() {
                showSortDialog();
            }

            @Override
            public void onInfoClicked() {
                showFilterSheet();
            }

            @Override
            public void onFilterClicked() {
                showAdvanceFilter();
            }
        });

        // The search item opens global search and the map item opens the map; other ids are
        // ignored.
        setMenuItemListener(new MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem item, View view) {
                int id = item.getItemId();
                if (id == R.id.f_companies_search) {
                    showTextTab();
                } else if (id == R.id.f_companies_map) {
                    hideAttachmentPanel();
                }
            }
        });
        // Pull-to-refresh locks itself so repeated pulls do nothing until the reply handler
        // re-enables it. It drops pending requests so an older page cannot arrive after the new
        // page 1, then requests page 1 with the swipe spinner as the indicator.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setEnabled(false);
                unsubscribeAll();
                fetchCompanies(0, 1, true);
            }
        });
        // Row events from the adapter: tap opens the detail, a swipe delete asks for confirmation,
        // and selection changes drive the action mode.
        adapter.setOnCompanyActionListener(new CompaniesPinnedAdapter.OnCompanyActionListener() {
            @Override
            public void onItemClick(Object object, int position) {
                onViewDetail((Company) object, position);
            }

            @Override
            public void onDelete(Company company, int position) {
                registerFragment(CompaniesFragment.this, AnalyticsEvent.SWIPE_DELETE);
                confirmDelete(company.getId(), position);
            }

            // Storing the tapped position lets CompanyUpdateDeleteEvent remove that same row after
            // the detail screen reports a change.
            public void onViewDetail(Company company, int position) {
                if (isNetworkConnected()) {
                    selectedPosition = position;
                    registerFragment(CompaniesFragment.this, AnalyticsEvent.VIEW_DETAIL);
                    getMainActivity().openCompanyDetail(company.getId());
                } else {
                    showInternetNotAvailableError();
                }
            }

            // Without the bulk delete right, selection changes do nothing here. The first
            // selection starts the action mode with the count as its title. Later changes update
            // the title, and a count of 0 finishes the mode.
            @Override
            public void onSelectionChanged(int selectedCount) {
                if (!AppPreferences.getInstance().hasPermission(PermissionType.BULK_DELETE_CONTACT)) {
                    return;
                }
                if (actionMode == null) {
                    actionMode = startActionMode2(selectedCount);
                } else {
                    if (selectedCount == 0) {
                        showAttachmentPanel();
                    } else
                        actionMode.setTitle(String.valueOf(selectedCount));
                }
            }
        });
        // Text changes are ignored while the fragment is not visible. When online, any open action
        // mode is ended before the term is stored and page 1 is requested.
        etSearch.setOnTextChangeListener(new ModuleSearchView.TextChangeListener() {
            @Override
            public void onSearchTextChanged(ModuleSearchView searchView, String text) {
                if (!isVisible()) return;
                if (isNetworkConnected()) {
                    Timber.d("Search Term :" + searchTerm);
                    showAttachmentPanel();
                    searchTerm = text;
                    fetchCompanies(0, 1, false);
                } else {
                    showInternetNotAvailableError();
                }
            }

            // Clearing the search resets the term and reloads page 1 without checking
            // connectivity.
            @Override
            public void onSearchCleared(ModuleSearchView view) {
                searchTerm = "";
                fetchCompanies(0, 1, false);
            }
        });
    }

    /**
     * Starts an action mode on the toolbar. selectedCount is captured only for the first title;
     * later counts are set from onSelectionChanged.
     */
    private ActionMode startActionMode2(int selectedCount) {
        return getToolbar().startActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater menuInflater = mode.getMenuInflater();
                mode.setTitle(String.valueOf(selectedCount));
                menuInflater.inflate(R.menu.f_companies_context_menu, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // While rows are selected, the filter bar, search and add button are hidden and
                // refresh is disabled, so the list cannot reload under the selection. The adapter
                // gets the mode so it can track it.
                vFilter.setVisibility(View.GONE);
                etSearch.setVisibility(View.GONE);
                btnFloatingAction.setVisibility(View.GONE);
                refreshLayout.setEnabled(false);
                adapter.setActionMode(mode);
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() == R.id.f_companies_menu_delete) {
                    registerFragment(CompaniesFragment.this, AnalyticsEvent.BULK_DELETE_COMPANY);
                    confirmBulkDelete();
                }
                return true;
            }

            // Runs however the mode ends and undoes onPrepareActionMode. The add button returns
            // only if the module allows adding. Selection is cleared and actionMode is set to
            // null, so the next selection starts a fresh mode.
            @Override
            public void onDestroyActionMode(ActionMode mode) {
                vFilter.setVisibility(View.VISIBLE);
                etSearch.setVisibility(View.VISIBLE);
                if (module.isCanAdd())
                    btnFloatingAction.setVisibility(View.VISIBLE);
                adapter.clearSelection();
                actionMode = null;
                refreshLayout.setEnabled(true);
                adapter.setActionMode((ActionMode) null);
            }
        });
    }

    /**
     * Finishes the action mode if one is open; onDestroyActionMode then restores the views.
     * Callers use it before reloads so a selection never outlives the rows it refers to.
     */
    private void showAttachmentPanel() {
        if (actionMode != null) actionMode.finish();
    }

    /**
     * Opens the advanced filter with the current condition and rules, so it shows what is applied;
     * the result returns to onActivityResult under 1125.
     */
    private void showAdvanceFilter() {
        String moduleId = AppPreferences.getInstance().getModuleByName("Company").getId();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MODULE_ID", moduleId);
        bundle.putString("EXTRA_QUERY_CONDITION", queryCondition);
        // A null queryRules is stored as null, so the dialog opens with no rules.
        bundle.putSerializable("EXTRA_QUERY_RULES", (Serializable) queryRules);
        AdvanceFilterDialogFragment fragment = AdvanceFilterDialogFragment.newInstance(bundle);
        fragment.setTargetFragment(this, 1125);
        fragment.showDialog(getFragmentManager());
    }

    /**
     * Sends the label map, the current order and the current field as a key/label pair; the dialog
     * answers through onActivityResult with sortRequestCode.
     */
    private void showSortDialog() {
        Map<String, String> sortByOptions = SortFieldLabels.getInstance().getCompanyLabels();
        String sortFieldLabel = SortFieldLabels.getInstance().getCompanyLabel(sortByField);
        AbstractMap.SimpleEntry selectedSortByField = new AbstractMap.SimpleEntry<String, String>(sortByField, sortFieldLabel);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_SORT_BY_FIELDS", (Serializable) sortByOptions);
        bundle.putSerializable("EXTRA_SELECTED_SORT_ORDER", sortOrder);
        bundle.putSerializable("EXTRA_SELECTED_SORT_BY_FIELD", selectedSortByField);
        SortingDialogFragment fragment = SortingDialogFragment.newInstance(bundle);
        fragment.setTargetFragment(this, sortRequestCode);
        fragment.showDialog(getFragmentManager());
    }

    private void showFilterSheet() {
        // While advanced rules are active, currentId is empty, so picking any saved view counts as
        // a change. For example, with rules set and the current view X tapped, "" differs from X,
        // so the rules are cleared and X is reloaded.
        String currentId = queryRules == null ? filterId : "";
        ListFilterBottomSheetDialogFragment fragment = ListFilterBottomSheetDialogFragment.newInstance(filters, currentId);
        fragment.setListener(new ListFilterBottomSheetDialogFragment.FilterSelectListener() {
            @Override
            public void onFilterSelected(Filter filter, int position) {
                // A different view clears the advanced rules, stores the new id in preferences,
                // updates the label, ends selection and reloads page 1.
                if (!currentId.equals(filter.getId())) {
                    queryRules = null;
                    queryCondition = null;
                    registerFragment(CompaniesFragment.this, AnalyticsEvent.FILTER_CHANGE);
                    filterId = filter.getId();
                    vFilter.setFilterText(filter.getName());
                    AppPreferences.getInstance().setCompanyCustomViewFilterId(filterId);
                    showAttachmentPanel();
                    fetchCompanies(0, 1, false);
                }
            }
        });
        // The sheet opens only when there is more than one view; with one view or none, tapping
        // the info area does nothing.
        if (filters != null && filters.size() > 1)
            fragment.show(getChildFragmentManager(), fragment.getClass().getName());
    }

    /**
     * A single delete needs both a connection and the module's delete right. Yes stores the
     * position for the reply and sends the request; No closes the swiped row.
     */
    private void confirmDelete(final String id, final int position) {
        if (isNetworkConnected()) {
            if (module.isCanDelete()) {
                String title = getString(R.string.alert);
                String message = getString(R.string.delete_record_confirm_message);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                deletePosition = position;
                                showProgress();
                                addSubscription(CompanyWebService.getInstance().deleteCompany(id));
                            }
                        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                adapter.closeItem(position);
                            }
                        });
                // The prepared builder is shown through a dialog fragment in the child fragment
                // manager.
                BuilderDialogFragment dialogFragment = new BuilderDialogFragment(builder);
                dialogFragment.show(getChildFragmentManager(), "");
            } else
                showErrorMessage(getString(R.string.delete_permission_denied_message, module.getSingularName().toLowerCase()), null);
        } else
            showInternetNotAvailableError();
    }

    /**
     * Asks before a bulk delete. Its answer comes back to onActivityResult as request code 505,
     * where the selected ids are sent.
     */
    private void confirmBulkDelete() {
        if (isNetworkConnected()) {
            AppPreferences appPreferences = AppPreferences.getInstance();
            if (appPreferences.hasPermission(PermissionType.BULK_DELETE_CONTACT)) {
                String moduleName = StringUtils.toTitleCase(module.getSingularName());
                String message = getString(R.string.bulk_delete_company_confirm_message, moduleName, moduleName);
                AlertDialogFragment f = AlertDialogFragment.newInstance(new AlertDialogFragment.Builder()
                        .setTitleRes(R.string.are_you_sure)
                        .setMessage(message)
                        .setPositiveRes(R.string.yes)
                        .setNegativeRes(R.string.no));
                f.setTargetFragment(this, 505);
                f.show(getFragmentManager(), "");
            } else {
                showErrorMessage(getString(R.string.delete_permission_denied_message, module.getPluralName().toLowerCase()), null);
            }
        } else
            showInternetNotAvailableError();
    }

    private void openAddCompany() {
        if (isNetworkConnected()) {
            getMainActivity().openAddCompany();
        } else
            showInternetNotAvailableError();
    }

    /**
     * Requests the module's saved filters; the FilterResEvent reply then loads the first page.
     * When offline, the retry view calls this method again.
     */
    private void loadCompanies() {
        if (isNetworkConnected()) {
            showLoading();
            addSubscription(CompanyWebService.getInstance().getCompanyFilter(module.getId()));
        } else {
            showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadCompanies();
                }
            }, ErrorType.INTERNET_NOT_AVAILABLE);
        }
    }

    /**
     * Requests one page. Until filters have loaded it asks for them instead, and the reply then
     * loads page 1, so the given offset and page are not used. Only page 1 shows a loading
     * indicator: the pull spinner for a swipe refresh, the progress view otherwise.
     */
    private void fetchCompanies(int offset, int pageNo, boolean isSwipeRefresh) {
        if (filters == null) {
            loadCompanies();
            return;
        }
        if (pageNo == 1) {
            if (isSwipeRefresh) {
                refreshLayout.setRefreshing(true);
            } else {
                showProgress();
            }
        }
        // Query choice: non-empty advanced rules win and carry the search term with them. With no
        // search term the saved view's query is used. Otherwise the term is searched within the
        // saved view's query. For example, term "acme" with no rules takes the third branch.
        if (queryRules != null && queryRules.size() > 0) {
            addSubscription(CompanyWebService.getInstance().searchCompaniesByRules(searchTerm, queryCondition, queryRules, session.getPageSize(),
                    offset, pageNo, sortByField, sortOrder));
        } else if (searchTerm.equals("")) {
            addSubscription(CompanyWebService.getInstance().searchCompaniesByView(filterId, findFilterById(filterId).getQuery(),
                    session.getPageSize(), offset, pageNo, sortByField, sortOrder));
        } else {
            // With an empty filter list, a search term sends no request.
            if (filters != null && filters.size() > 0) {
                addSubscription(CompanyWebService.getInstance().searchCompaniesByNameAndRules(searchTerm, findFilterById(filterId).getQuery(),
                        session.getPageSize(), offset, pageNo, sortByField, sortOrder));
            }
        }
    }

    /**
     * On success it shows a snackbar with a callback that removes the row; on failure it shows the
     * error from the reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteCompanyResEvent event) {
        hideProgress();
        if (!event.isError()) {
            showErrorSnackbar(getString(R.string.delete_success_message, session.getModuleByName("Company").getSingularName()), new ContentLoadErrorView.ActionCallback() {
                @Override
                public void onAction() {
                    // showErrorSnackbar runs this callback at once. A hidden list leaves the row: the
                    // reply then answers a delete from the company detail over it, whose
                    // CompanyUpdateDeleteEvent removes the opened row.
                    if (!isVisible())
                        return;
                    // Removes the row stored by confirmDelete, lowers the total by one (for
                    // example 40 to 39) and refreshes the count using the first visible index
                    // minus one.
                    adapter.removeItem(deletePosition);
                    if (totalRows > 0) {
                        totalRows = totalRows - 1;
                        updateSortLabel(rvData.getCurrentlyVisibleItemIndex() - 1, totalRows, sortByField);
                    }
                    updateEmptyState();
                }
            });
        } else
            showRestEvent(event);
    }

    /**
     * Replies tagged with another UUID are dropped before any UI change. Rows are removed by id
     * rather than position, so the order of the selection does not matter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BulkDeleteCompanyResEvent event) {
        if (!event.getUuid().equals(requestUuid)) return;
        hideProgress();
        if (!event.isError()) {
            List<String> companyIds = event.getCompanyIds();
            adapter.removeCompaniesById(companyIds);
            showAttachmentPanel();
            showSnackbar(getString(R.string.delete_success_message, StringUtils.toTitleCase(module.getSingularName())));
            if (totalRows > 0) {
                // The total drops by the number of deleted ids, for example 50 minus 3 gives 47;
                // it is adjusted only when it is above 0.
                totalRows = totalRows - companyIds.size();
                updateSortLabel(rvData.getCurrentlyVisibleItemIndex() - 1, totalRows, sortByField);
            }
            updateEmptyState();
        } else {
            showRestEvent(event);
        }
    }

    /**
     * Handles each page reply. Progress, content state and the pull spinner are cleared whether or
     * not the reply is an error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CompanySearchByViewResEvent event) {
        hideProgress();
        showContent();
        refreshLayout.setRefreshing(false);
        if (!event.isError()) {
            // Page 1 means a new query: paging restarts, old rows are cleared, the opened-row
            // position is dropped and the load-more listener is registered again with the same
            // offset rule as in loadData.
            if (event.getPageNo() == 1) {
                rvData.resetPagination();
                adapter.clearItems();
                selectedPosition = -1;
                rvData.setupPagination(session.getPageSize(), 1, new SmartRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int pageNo) {
                        int offset = adapter.getItemCount();
                        fetchCompanies(offset, pageNo, false);
                    }
                });
            }

            List<Company> companies = event.getCompanySearchByViewRes().getCompanyList();

            // Apply the configured icon to each company's type
            final Map<String, IconisedValue> iconMap = getTypeIconMap();
            if (iconMap != null) {
                // toBlocking().single() runs the mapping on the calling thread and returns the
                // whole mapped list. A company keeps its original type when the type is null, has
                // a null or empty name, or has no entry in the map.
                companies = Observable.from(companies).map(new Func1<Company, Company>() {
                    @Override
                    public Company call(Company company) {
                        IconisedValue type = company.getType();
                        if (type != null) {
                            String name = type.getName();
                            if (name != null && !name.equals("")) {
                                IconisedValue iconisedValue = iconMap.get(name);
                                if (iconisedValue != null) {
                                    company.setType(iconisedValue);
                                }
                            }
                        }
                        return company;
                    }
                }).toList().toBlocking().single();
            }

            // Rows are appended, so later pages extend the list cleared on page 1.
            adapter.addItems(companies);

            // With no advanced rules, the bar shows the saved view name and a gray icon; with
            // rules set it shows "Filtered" plus the plural name and a blue icon.
            if (queryRules == null) {
                Filter f = findFilterById(filterId);
                vFilter.setFilterText(f.getName());
                vFilter.getIvIconFilter().setImageResource(R.drawable.ic_filter_gray);
            } else {
                vFilter.setFilterText("Filtered " + module.getPluralName());
                vFilter.getIvIconFilter().setImageResource(R.drawable.ic_filter_blue);
            }
            updateEmptyState();
            // The total is replaced from every reply, not only page 1, and then the count label is
            // redrawn.
            totalRows = event.getCompanySearchByViewRes().getTotalRows();
            updateSortLabel(rvData.getCurrentlyVisibleItemIndex() - 1, totalRows, sortByField);
        } else {
            showRestEvent(event);
        }
        // Re-enables pull-to-refresh after any reply, ending the lock set by the refresh listener
        // or the action mode.
        refreshLayout.setEnabled(true);
    }

    /**
     * Follows the editable field response to the company "type" field and its options, returning
     * their name-to-icon map. It returns null when the response, the field or its options are
     * missing, and then no icons are applied.
     */
    private Map<String, IconisedValue> getTypeIconMap() {
        final AppPreferences appPreferences = AppPreferences.getInstance();
        final EditableFieldRes editableFieldRes = appPreferences.getEditableFieldRes();
        if (editableFieldRes != null) {
            Map<String, FormField> companyFieldMap = editableFieldRes.getCompanyFieldMap();
            FormField field = companyFieldMap.get("type");
            if (field != null) {
                FieldOption fieldOptions = field.getFieldOptions();
                if (fieldOptions != null) {
                    return fieldOptions.getFieldOptionIconisedValues().getIconisedValueMap();
                }
            }
        }
        return null;
    }

    /**
     * Linear scan that compares String.valueOf(id), so a null id compares as the text "null". It
     * returns the first match or null, and it needs filters to be non-null.
     */
    public Filter findFilterById(String filterId) {
        for (int i = 0; i < filters.size(); i++) {
            Filter filter = filters.get(i);
            if (String.valueOf(filter.getId()).equals(filterId)) {
                return filters.get(i);
            }
        }
        return null;
    }

    /**
     * Stores the filters in display order and picks the active view: the id saved in preferences
     * if it is still in the list, otherwise the first filter, which is saved back. It then
     * restores the stored sort field and order, shows the order, and loads page 1. On error, retry
     * reloads the filters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FilterResEvent event) {
        if (!event.isError()) {
            filters = event.getFilterRes().getFilterList();
            filters = sortFilters(filters);
            String filterId = AppPreferences.getInstance().getCompanyCustomViewFilterId();
            if (filterId.equals("")) {
                // filters.get(0) needs at least one filter in the reply.
                this.filterId = filters.get(0).getId();
                AppPreferences.getInstance().setCompanyCustomViewFilterId(this.filterId);
            } else {
                Filter filter = findFilterById(filterId);
                if (filter == null) {
                    this.filterId = filters.get(0).getId();
                    AppPreferences.getInstance().setCompanyCustomViewFilterId(this.filterId);
                } else {
                    this.filterId = filter.getId();
                }
            }
            sortByField = AppPreferences.getInstance().getCompanySortByField();
            sortOrder = AppPreferences.getInstance().getCompanySortOrder();
            vFilter.setSortOrder(sortOrder);
            fetchCompanies(0, 1, false);
        } else {
            showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadCompanies();
                }
            });
        }
    }

    // Orders system filters first, then the current user's, then other users', each group by name
    private List<Filter> sortFilters(List<Filter> filters) {
        // Works in place: the passed list is cleared and refilled, and the same list is returned.
        // Owner ids are compared as strings with the logged-in user's id, so each non-system
        // filter falls in exactly one of the two user groups.
        AppPreferences appPreferences = AppPreferences.getInstance();
        List<Filter> systemFilters, currentUserFilters, otherUserFilters;
        systemFilters = new ArrayList<>();
        currentUserFilters = new ArrayList<>();
        otherUserFilters = new ArrayList<>();
        Filter filter;
        for (int i = 0; i < filters.size(); i++) {
            filter = filters.get(i);
            if (filter.isSystem()) {
                systemFilters.add(filter);
            } else if (!String.valueOf(filter.getOwner()).equals(appPreferences.getLoginRes().getId())) {
                otherUserFilters.add(filter);
            } else if (String.valueOf(filter.getOwner()).equals(appPreferences.getLoginRes().getId())) {
                currentUserFilters.add(filter);
            }
        }

        // The three groups are separate lists, so clearing the input loses nothing.
        filters.clear();

        if (systemFilters.size() > 0) {
            sortFiltersByName(systemFilters);
            filters.addAll(systemFilters);
        }
        if (currentUserFilters.size() > 0) {
            sortFiltersByName(currentUserFilters);
            filters.addAll(currentUserFilters);
        }
        if (otherUserFilters.size() > 0) {
            sortFiltersByName(otherUserFilters);
            filters.addAll(otherUserFilters);
        }
        return filters;
    }

    private void sortFiltersByName(List<Filter> filtersList) {
        Collections.sort(filtersList, new Comparator<Filter>() {
            @Override
            public int compare(Filter filter1, Filter filter2) {
                // Plain String order, which is case-sensitive: "Zeta" sorts before "alpha".
                return filter1.getName().compareTo(filter2.getName());
            }
        });
    }

    /**
     * An empty adapter shows the empty state, disables pull-to-refresh and hides the keyboard;
     * otherwise the normal list shows and refresh is enabled.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() == 0) {
            rvData.setState(SmartRecyclerView.State.EMPTY);
            refreshLayout.setEnabled(false);
            hideKeyboard();
        } else {
            rvData.setState(SmartRecyclerView.State.NORMAL);
            refreshLayout.setEnabled(true);
        }
    }

    /**
     * Turns the sort field key into its display label and passes it with the index and total to
     * the filter bar.
     */
    private void updateSortLabel(int index, int totalRows, String sortByField) {
        Timber.i("SortrBy : " + sortByField);
        String label = SortFieldLabels.getInstance().getCompanyLabel(sortByField);
        vFilter.updateRecordCount(index, totalRows, label);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers are used, dispatched by request code. A new sort is stored in the
        // fields and preferences, ends selection and reloads page 1. Advanced filter results
        // replace the rules and condition and reload page 1.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == sortRequestCode) {
                String sortByField = data.getStringExtra("EXTRA_SELECTED_SORT_BY_FIELD");
                SortOrder sortOrder = (SortOrder) data.getSerializableExtra("EXTRA_SELECTED_SORT_ORDER");
                this.sortByField = sortByField;
                this.sortOrder = sortOrder;
                vFilter.setSortOrder(sortOrder);
                AppPreferences.getInstance().setCompanySortByField(this.sortByField);
                AppPreferences.getInstance().setCompanySortOrder(this.sortOrder);
                showAttachmentPanel();
                fetchCompanies(0, 1, false);
            } else if (requestCode == 1125) {
                // Null is stored as is when the dialog returns no rules, which returns the list to
                // the saved-view query.
                queryRules = (List<QueryRule>) data.getSerializableExtra("EXTRA_QUERY_RULES");
                queryCondition = data.getStringExtra("EXTRA_QUERY_CONDITION");
                showAttachmentPanel();
                fetchCompanies(0, 1, false);
            } else if (requestCode == 505) {
                // Confirmed bulk delete: the adapter's selected ids are sent with requestUuid so
                // the reply can be matched.
                List<String> selectedOwnersIds = adapter.getSelectedIds();
                showProgress();
                addSubscription(CompanyWebService.getInstance().bulkDeleteCompanies(requestUuid, selectedOwnersIds));
            }

        }
    }

    @Override
    public void onDestroyView() {
        // Ends any action mode before super.onDestroyView, so its teardown, which touches the
        // bound views, runs first.
        showAttachmentPanel();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CompanyUpdateDeleteEvent event) {
        // The adapter is null until restoreArguments runs, so events arriving before that are
        // ignored.
        if (adapter != null) {
            try {
                // selectedPosition is set when a detail is opened; -1 means no detail was opened
                // from this list. It is cleared after use. Any exception from the removal is logged.
                if (selectedPosition != -1) {
                    int position = selectedPosition;
                    selectedPosition = -1;
                    adapter.removeItem(position);
                    updateEmptyState();
                }
            } catch (Exception e) {
                Timber.e(e, "Failed to remove company row");
            }

        }
    }
}
