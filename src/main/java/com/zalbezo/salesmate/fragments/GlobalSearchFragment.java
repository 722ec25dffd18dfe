/*
 * Runs a global search screen made of a search box, a module filter and a paged result list.
 * initViews builds the module options and the default selection, creates the adapter, and then
 * loads. Typing, clearing or picking filters all lead into loadResults, which starts a request
 * through SearchService. Each reply comes back as a GlobalSearchResEvent in onEvent, which appends
 * rows. An empty query loads recent searches instead of results, and every load reads the shared
 * query, the selected module ids and the only-my-records flag.
 */
package com.zalbezo.salesmate.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.globalSearch.GlobalSearchAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.MultiSelectPickerBottomSheetDialogFragment;
import com.zalbezo.salesmate.reyclerview.listeners.TitledSelectable;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.GlobalSearchFilterView;
import com.zalbezo.salesmate.views.SearchEditText;
import com.zalbezo.salesmate.webservices.api.SearchService;
import com.zalbezo.salesmate.webservices.events.GlobalSearchResEvent;
import com.zalbezo.salesmate.webservices.models.GlobalSearchResult;
import com.zalbezo.salesmate.webservices.models.GlobalSearchResultType;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.reqres.GlobalSearchRes;
import com.garlevia.uicomponents.annotations.InjectField;
import com.garlevia.uicomponents.annotations.ScreenConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ScreenConfig(layout = R.layout.f_global_search, keepAlive = true)
public class GlobalSearchFragment extends ErrorHandlingFragment {


    @BindView(R.id.f_global_search_v_global_search_view)
    GlobalSearchFilterView globalSearchFilterView;
    @BindView(R.id.f_global_search_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.f_global_search_ev_empty)
    RecyclerStateView recyclerStateView;
    @BindView(R.id.f_global_search_et_search)
    SearchEditText searchEditText;
    List<TitledSelectable<String>> moduleOptions;
    private GlobalSearchAdapter adapter;

    /**
     * Each instance gets its own random id, so onEvent can tell its own replies from events posted
     * for other requests; search requests and recent-search requests each have a separate id.
     */
    private final String searchRequestId = UUID.randomUUID().toString();
    private final String recentRequestId = UUID.randomUUID().toString();


    @InjectField
    private String selectedModuleIds = "";
    @InjectField
    String selectedModuleNames = "";
    /**
     * Null means no selection exists yet, and initViews then builds the default; a non-null list
     * is kept as it is.
     */
    @InjectField
    List<TitledSelectable<String>> selectedModules = null;
    @InjectField
    private String searchQuery = "";
    @InjectField
    private boolean onlyMyRecords = false;

    /**
     * The module name is stored under EXTRA_MODULE_NAME and read back in initViews, where
     * AppPreferences resolves it.
     */
    public static GlobalSearchFragment newInstance(String module) {
        GlobalSearchFragment fragment = new GlobalSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MODULE_NAME", module);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * An empty module name makes initViews select every option except the last.
     */
    public static GlobalSearchFragment newInstanceAllModules() {
        GlobalSearchFragment fragment = new GlobalSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MODULE_NAME", "");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(Bundle bundle) {
        String module = getArguments().getString("EXTRA_MODULE_NAME", "");
        searchEditText.setHint(getString(R.string.f_global_search_et_search_hint));
        recyclerStateView.setIconAndMessageRes(R.drawable.ic_no_search_result, R.string.f_global_search_empty_message);

        rvData.setHasFixedSize(true);
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setStateView(recyclerStateView);
        // The picker offers this full option list, which is rebuilt on every initViews call.
        moduleOptions = buildModuleOptions(showTextTab());
        if (selectedModules == null) {
            // A named module gives a one-item selection; for example, "Deal" selects only deals.
            if (!module.equals("")) {
                Module moduleByName = AppPreferences.getInstance().getModuleByName(module);
                List<Module> modules = new ArrayList<>();
                modules.add(moduleByName);
                selectedModules = buildModuleOptions(modules);
            } else {
                // The last option (Note) is left out of the default selection.
                selectedModules = new ArrayList<>();
                selectedModules.addAll(moduleOptions);
                selectedModules.remove(moduleOptions.size() - 1);
                Timber.d(moduleOptions.size() + "");
            }
        }
        // The ids drive the request and the names form the filter label; an empty id string shows
        // the select-modules prompt instead.
        selectedModuleIds = MultiSelectPickerBottomSheetDialogFragment.joinValues(selectedModules);
        selectedModuleNames = MultiSelectPickerBottomSheetDialogFragment.joinDisplayValues(selectedModules);
        if (selectedModuleIds.trim().equals(""))
            globalSearchFilterView.setFilterText(getString(R.string.v_global_search_filter_select_modules));
        else
            globalSearchFilterView.setFilterText(selectedModuleNames);

        // This creates the adapter, so it must run before loadResults, which clears that adapter.
        showAttachmentPanel();
        searchEditText.updateCloseIcon(searchQuery);
        // A callingFrom of 1 marks a fresh load starting at offset 0.
        loadResults(0, 1);
    }

    /**
     * Builds the module list in the fixed order Contact, Company, Task, Deal, skipping any that
     * AppPreferences does not return, and then always appends a note module made here, so note is
     * always last. For example, if only Contact and Deal are known, the list is Contact, Deal,
     * note.
     */
    private List<Module> showTextTab() {
        Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        Module companyModule = AppPreferences.getInstance().getModuleByName("Company");
        Module tasksModule = AppPreferences.getInstance().getModuleByName("Task");
        Module dealsModule = AppPreferences.getInstance().getModuleByName("Deal");
        List<Module> list = new ArrayList<>();
        if (contactModule != null) {
            list.add(contactModule);
        }
        if (companyModule != null) {
            list.add(companyModule);
        }

        if (tasksModule != null) {
            list.add(tasksModule);
        }

        if (dealsModule != null) {
            list.add(dealsModule);
        }
        Module noteModule = new Module();
        noteModule.setModuleName("note");
        noteModule.setSingularName("Note");
        list.add(noteModule);
        return list;
    }

    /**
     * Maps each module, in order, to an option titled with its singular name, whose value is the
     * plural name AppPreferences gives for its module name; joinValues later sends these values as
     * the module ids.
     */
    public List<TitledSelectable<String>> buildModuleOptions(List<Module> modules) {

        List<TitledSelectable<String>> tempList = new ArrayList<>();
        for (int j = 0; j < modules.size(); j++) {
            Module module = modules.get(j);
            TitledSelectable<String> moduleNameTitleSelectable = new TitledSelectable<>();
            moduleNameTitleSelectable.setTitle(module.getSingularName());
            moduleNameTitleSelectable.setValue(AppPreferences.getInstance().getModulePluralName(module.getModuleName()));
            tempList.add(moduleNameTitleSelectable);
        }
        return tempList;
    }

    @Override
    public void loadData() {
        // Tapping the filter opens the module picker sheet.
        globalSearchFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAttachmentPanel();
            }
        });

        searchEditText.setSearchEditListener(new SearchEditText.SearchEditListener() {

            @Override
            public void onSearchQuery(String query) {
                // Empty queries are ignored here; clearing the box goes through onSearchCleared,
                // which switches to recent searches.
                if (!isVisible())
                    return;
                if (query.equals(""))
                    return;
                searchQuery = query;
                loadResults(0, 1);
            }

            @Override
            public void onBackClick() {
                getActivity().onBackPressed();
            }

            @Override
            public void onSearchCleared() {
                // Empties the list before reloading, and because the query is now empty,
                // loadResults fetches recent searches.
                searchQuery = "";
                rvData.setState(SmartRecyclerView.State2.NORMAL);
                rvData.reset();
                adapter.clear();
                loadResults(0, 1);
            }
        });
    }

    /**
     * Opens the module picker with the full options, the current selection and the flag; its
     * listener stores the new choice and restarts the search with the text currently in the box.
     */
    private void hideAttachmentPanel() {
        MultiSelectPickerBottomSheetDialogFragment multiSelectPickerBottomSheetDialogFragment = MultiSelectPickerBottomSheetDialogFragment.newInstance(moduleOptions, selectedModules, onlyMyRecords);
        multiSelectPickerBottomSheetDialogFragment.setSelectionListener(new MultiSelectPickerBottomSheetDialogFragment.PickerSelectionListener() {
            @Override
            public void onSelected(List<TitledSelectable<String>> items, String displayText, String value, boolean onlyMine) {
                onlyMyRecords = onlyMine;
                globalSearchFilterView.setOnlyMyRecord(onlyMyRecords);
                // An "alls" value becomes empty, which clears the selection and shows the prompt,
                // but the search still runs with an empty module filter.
                selectedModuleIds = normalizeModuleFilter(value);
                selectedModules = items;
                if (selectedModuleIds.trim().equals("")) {
                    selectedModules.clear();
                    globalSearchFilterView.setFilterText(getString(R.string.v_global_search_filter_select_modules));
                } else {
                    globalSearchFilterView.setFilterText(displayText);
                }
                // The query is read from the box itself, so the search uses whatever text the box
                // currently holds.
                searchQuery = searchEditText.getText().trim();
                loadResults(0, 1);
            }
        });
        multiSelectPickerBottomSheetDialogFragment.showSheet(getChildFragmentManager());

    }

    /**
     * from is the row offset. A callingFrom of 1 means a fresh load: it shows progress, drops
     * pending subscriptions so their replies don't mix in, and empties the list before requesting.
     * Any other value only fetches and appends a further page.
     */
    public void loadResults(int from, int callingFrom) {
        if (callingFrom == 1) {
            showProgress();
            unsubscribeAll();
            rvData.reset();
            adapter.clear();
        }
        // Paging is set up only on fresh loads. A real query pages by the configured page size and
        // asks for more at the current row count, while recent searches get a size of 200 and a
        // listener that does nothing, so they never load more.
        if (callingFrom == 1)
            if (!this.searchQuery.trim().equals(""))
                rvData.setupPaging(AppPreferences.getInstance().getPageSize(), 1, new SmartRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int callingFrom) {
                        // The offset is the shown count. For example, 20 rows loaded
                        // gives nextFrom 20.
                        int nextFrom = adapter.getItemCount();
                        loadResults(nextFrom, callingFrom);
                    }
                });
            else
                rvData.setupPaging(200, 1, new SmartRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int callingFrom) {

                    }
                });

        // Module ids are lowercased before sending; for example, "Contacts,Deals" is sent as
        // "contacts,deals".
        if (!this.searchQuery.trim().equals("")) {
            String selectedFilters = this.selectedModuleIds;
            Timber.d("selectedFilters " + selectedFilters);
            addSubscription(SearchService.getInstance().globalSearch(searchRequestId,
                    selectedFilters.toLowerCase(),
                    this.searchQuery, AppPreferences.getInstance().getPageSize(),
                    from, this.onlyMyRecords));
        } else {
            // A blank query asks for recent searches instead of results.
            addSubscription(SearchService.getInstance().loadRecentSearches(recentRequestId));
        }
    }

    // An "alls" selection means no module filter is applied.
    private String normalizeModuleFilter(String value) {
        // Only the first entry is checked, so "alls,contacts" gives "" while "contacts,alls" is
        // returned unchanged.
        String[] modules = value.split(",");
        if (modules.length > 0 && modules[0].equalsIgnoreCase("alls"))
            return "";
        else return value;

    }


    /**
     * Delivered on the main thread, because the handler updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GlobalSearchResEvent event) {
        // Replies for other request ids are dropped.
        if (!event.getUuid().equals(searchRequestId) && !event.getUuid().equals(recentRequestId))
            return;
        hideProgress();
        // An error goes to the shared error display and leaves the list as it is.
        if (event.isError()) {
            showRestEvent(event);
            return;
        }
        GlobalSearchRes globalSearchRes = event.getGlobalSearchRes();
        // Results are appended, so a fresh load relies
        // on loadResults having cleared the adapter.
        List<GlobalSearchResult> objects = globalSearchRes.getGlobalSearchResultList();
        adapter.addItems(objects);
        // This counts every row shown, not only this page, so a later page with no rows keeps the
        // list in its normal state.
        if (adapter.getItemCount() == 0) {
            rvData.setState(SmartRecyclerView.State2.EMPTY);
            hideKeyboard();
        } else {
            rvData.setState(SmartRecyclerView.State2.NORMAL);
        }
    }

    @Override
    public void restoreArguments(Bundle arguments) {

    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        // The shared toolbar is hidden because the search box carries its own back action.
        getToolbar().setVisibility(View.GONE);
    }

    private void showAttachmentPanel() {
        // Tapping a result opens its detail screen, while tapping a recent search clears the list
        // and fills the box with that old query.
        adapter = new GlobalSearchAdapter(getContext(), new GlobalSearchAdapter.ItemClickListener() {
            @Override
            public void onItemClick(GlobalSearchResult item, int position) {
                onResultSelected(item, position);
            }

            @Override
            public void onRecentSearchClick(GlobalSearchResult item, int position) {
                rvData.setState(SmartRecyclerView.State2.NORMAL);
                rvData.reset();
                adapter.clear();
                String recentSearch = item.getRecentSearch();
                searchEditText.setText(recentSearch);
                searchEditText.updateCloseIcon(recentSearch);
                // Puts the cursor at the end of the filled text; for example, after "acme" it sits
                // at index 4.
                searchEditText.getEtSearch().setSelection(recentSearch.length());
            }

            public void onResultSelected(GlobalSearchResult item, int position) {
                openResult(item, position);
            }
        });
        rvData.setAdapter(adapter);
    }

    /**
     * Opens a detail screen by result type, using the result's own id. A note instead opens its
     * parent record by object id, chosen by the note's module name, and "activity" opens task
     * detail. A note whose module is none of contact, company, activity or deal opens nothing.
     */
    private void openResult(GlobalSearchResult item, int position) {
        GlobalSearchResultType searchResultType = item.getSearchResultType();
        switch (searchResultType) {
            case COMPANY:
                String id = item.getId();
                getMainActivity().openCompanyDetail(id);
                break;
            case CONTACT:
                String contactId = item.getId();
                getMainActivity().openContactDetail(contactId);
                break;
            case TASKS:
                String taskId = item.getId();
                getMainActivity().openTaskDetail(taskId);
                break;
            case DEALS:
                String dealId = item.getId();
                getMainActivity().openDealDetail(dealId);
                break;
            case NOTES:
                String noteModule = item.getModuleName();
                if (noteModule.equals("contact")) {
                    String objectId = item.getObjectId();
                    getMainActivity().openContactDetail(objectId);
                } else if (noteModule.equals("company")) {
                    String objectId = item.getObjectId();
                    getMainActivity().openCompanyDetail(objectId);
                } else if (noteModule.equals("activity")) {
                    String objectId = item.getObjectId();
                    getMainActivity().openTaskDetail(objectId);
                } else if (noteModule.equals("deal")) {
                    String objectId = item.getObjectId();
                    getMainActivity().openDealDetail(objectId);
                }
        }

    }
}
