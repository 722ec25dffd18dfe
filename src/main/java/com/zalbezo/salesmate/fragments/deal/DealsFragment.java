/*
 * Shows the deals of one pipeline as a swipeable pager with one DealFragment page per stage, plus
 * a pipeline spinner in the toolbar and controls for saved filters, advanced filters, sorting and
 * search. Startup runs restoreArguments, then loadPipelineFilters; its DealPipelineFilterResEvent
 * reply picks the saved or first filter and pipeline and calls fetchDeals, whose
 * DealStageSummaryResEvent reply builds the pages. Each control change stores its choice in
 * AppPreferences and calls fetchDeals again. Dialog results come back through onActivityResult by
 * request code, and confirmed stage moves are applied locally to the pages listed in pageStages.
 */
package com.zalbezo.salesmate.fragments.deal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.DealFragmentPagerAdapter;
import com.zalbezo.salesmate.adapter.DealPipelineSpinnerAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.DealSearchDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.StageListBottomSheetDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.advanceFilter.AdvanceFilterDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.favoriteViewFilter.ListFilterBottomSheetDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortFieldLabels;
import com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortOrder;
import com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortingDialogFragment;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.utils.DisplayUtils;
import com.zalbezo.salesmate.views.FilterView;
import com.zalbezo.salesmate.views.LinePageIndicator;
import com.zalbezo.salesmate.views.ToolbarSpinnerView;
import com.zalbezo.salesmate.views.UnderlinePageIndicator;
import com.zalbezo.salesmate.webservices.api.DealService;
import com.zalbezo.salesmate.webservices.events.DealPipelineFilterResEvent;
import com.zalbezo.salesmate.webservices.events.DealStageSummaryResEvent;
import com.zalbezo.salesmate.webservices.events.DealStageUpdateEvent;
import com.zalbezo.salesmate.webservices.events.DealUpdateDeleteEvent;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.models.DealPipeline;
import com.zalbezo.salesmate.webservices.models.DealStageSummary;
import com.zalbezo.salesmate.webservices.models.FieldOption;
import com.zalbezo.salesmate.webservices.models.Filter;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.MapDependency;
import com.zalbezo.salesmate.webservices.models.query.QueryRule;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.state.ErrorType;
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

/**
 * keepAlive and the menu resource are read by the ToolbarFragment base; the class itself only
 * wires the views bound here to the deal service events it subscribes to.
 */
@ScreenConfig(layout = R.layout.f_deals, keepAlive = true)
@MenuConfig(menuRes = R.menu.f_deals)
public class DealsFragment extends ErrorHandlingFragment {

    @BindView(R.id.f_deals_unselected_indicator)
    LinePageIndicator unselectedIndicator;

    /**
     * Built in code rather than bound from the layout, because it lives in the toolbar and is
     * moved there by onToolbarReady.
     */
    ToolbarSpinnerView spinnerView;

    @BindView(R.id.f_deals_viewpager)
    ViewPager viewPager;

    @BindView(R.id.f_deals_selected_indicator)
    UnderlinePageIndicator selectedIndicator;

    @BindView(R.id.f_deals_v_filter)
    FilterView vFilters;

    @BindView(R.id.f_deals_btn_floating_action)
    FloatingActionButton fabAdd;

    private DealFragmentPagerAdapter pagerAdapter;

    private DealPipelineSpinnerAdapter pipelineAdapter;

    private com.zalbezo.salesmate.webservices.models.Module module;

    private List<Filter> filters;

    private Deal selectedDeal;

    // Tags for requests so that their result events can be told apart
    private final String stageUpdateUuid = UUID.randomUUID().toString();

    /**
     * Tag for a full reload: fetchDeals shows progress for it, and its summary reply rebuilds
     * every stage page from scratch.
     */
    private final String refreshUuid = UUID.randomUUID().toString();

    /**
     * Tag for a quiet reload after a deal changes stage: no progress is shown, and the reply only
     * updates the summaries of the pages that already exist.
     */
    private final String summaryUuid = UUID.randomUUID().toString();

    /**
     * Request code for the sort dialog. It is a constant so it can be a case label in
     * onActivityResult, next to the literal codes 5001 (search), 5002 (stage sheet) and 4458
     * (advanced filter).
     */
    private final int sortRequestCode = 4567;

    @BindView(R.id.f_deals_tv_search)
    AppCompatTextView tvSearch;

    /**
     * Id of the saved filter view in use. It starts empty until the filter reply picks the stored
     * id or falls back to the first sorted filter.
     */
    private String selectedFilterId = "";
    private String selectedPipeline = "";
    /**
     * Last page the user viewed; -1 means no page has been shown yet, and the summary reply turns
     * it into 0.
     */
    private int currentPage = -1;
    /**
     * Stage picked in the stage sheet. It is kept after the update request so the
     * DealStageUpdateEvent reply can compare it with the current page and move the deal.
     */
    private String selectedCallOption;
    private AppPreferences dataManager = AppPreferences.getInstance();
    private List<DealPipeline> pipelines;
    /**
     * Null means the saved filter view in selectedFilterId is in force; a list means an advanced
     * filter from AdvanceFilterDialogFragment replaces it. Pipeline and saved-filter changes reset
     * it to null.
     */
    private List<QueryRule> queryRules;
    private String sortBy = "";
    private SortOrder sortOrder = SortOrder.ASCENDING;
    private String queryCondition;

    /**
     * Deal edited in the overlay opened by onDealChanged. onHiddenChanged applies its stage to the
     * pages when this fragment is shown again, then clears it.
     */
    private Deal pendingDeal;

    // Stage shown on each pager page, in page order.
    private List<String> pageStages = new ArrayList<>();

    /**
     * Uses an empty argument bundle so the fragment always has arguments to restore.
     */
    public static DealsFragment newInstance() {

        DealsFragment f = new DealsFragment();
        f.setArguments(new Bundle());
        return f;
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        // Only a visible instance takes over the shared toolbar, so a hidden kept-alive copy does
        // not put its spinner into another screen's toolbar.
        if (this.isVisible()) {
            // An Android view can have only one parent, so the spinner is detached from any
            // earlier toolbar before being added again.
            if (spinnerView.getParent() != null) {
                ((ViewGroup) spinnerView.getParent()).removeView(spinnerView);
            }
            addViewToToolbar(spinnerView);
            toolbar.setNavigationIcon(R.drawable.menu_icon);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDrawer();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Deal module is looked up before anything else because restoreArguments and the
        // filter reply read its id, add permission and plural name.
        module = AppPreferences.getInstance().getModuleByName("Deal");

        // The spinner and its adapter are created here, before the layout is inflated, because
        // onToolbarReady, selectPipeline and the filter reply all use them directly.
        spinnerView = new ToolbarSpinnerView(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        spinnerView.setLayoutParams(layoutParams);
        pipelineAdapter = new DealPipelineSpinnerAdapter(getActivity());
        spinnerView.getSpinner().setAdapter(pipelineAdapter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initViews(Bundle savedInstance) {
        // Highlights the Deal entry in the main activity's side menu.
        String moduleID = dataManager.getModuleByName("Deal").getId();
        getMainActivity().selectSideMenuItem(moduleID);

    }

    @Override
    public void restoreArguments(Bundle arg) {
        loadPipelineFilters();
        // Hides the add button when the module does not allow adding deals; nothing shows it again
        // later.
        if (!module.isCanAdd()) {
            fabAdd.setVisibility(View.GONE);
        }

    }

    private void loadPipelineFilters() {
        // When offline, no request is made. Instead the retry view calls this method again, so the
        // request is retried from the start.
        if (isNetworkConnected()) {
            showLoading();
            addSubscription(DealService.getInstance()
                    .loadPipelineFilters(module.getId()));
        } else {
            showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadPipelineFilters();
                }
            }, ErrorType.INTERNET_NOT_AVAILABLE);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DealPipelineFilterResEvent event) {
        // On success, this runs the whole setup in order: choose the filter, choose the pipeline,
        // fill the spinner, read the sort settings, then request the stage summaries. fetchDeals
        // needs filters and selectedPipeline to be set first.
        if (!event.isError()) {
            filters = event.getFilterRes().getFilterList();
            // sortFilters reorders the list in place, so filters.get(0) below is the first system
            // filter by name whenever one exists.
            filters = sortFilters(filters);
            String STORE_FILTER_ID = AppPreferences.getInstance().getDealCustomViewFilterId();
            // An empty stored id means no view was chosen before. The first sorted filter is used
            // and saved, and the same fallback applies when the stored id is no longer in the
            // server's list.
            if (STORE_FILTER_ID.equals("")) {
                selectedFilterId = filters.get(0).getId();
                AppPreferences.getInstance().setDealCustomViewFilterId(selectedFilterId);
            } else {
                Filter filter = findFilterById(STORE_FILTER_ID);
                if (filter == null) {
                    selectedFilterId = filters.get(0).getId();
                    AppPreferences.getInstance().setDealCustomViewFilterId(selectedFilterId);
                } else {
                    selectedFilterId = filter.getId();
                }
            }

            selectedPipeline = AppPreferences.getInstance().getDealPipelineFilterName();

            pipelines = event.getDealPipelineRes().getDealPipelineList();

            // The stored pipeline name is kept only while the server still returns a pipeline with
            // that name; otherwise the first pipeline is used and saved.
            if (selectedPipeline.equals("") || !hasPipeline(selectedPipeline)) {
                selectedPipeline = pipelines.get(0).getPipeline();
                AppPreferences.getInstance().setDealPipelineFilterName(selectedPipeline);
            }

            pipelineAdapter.addAll(pipelines);
            // Selects the pipeline without firing pipelineSelectionListener, so this setup
            // triggers only the single fetchDeals call at the end.
            selectPipeline(selectedPipeline);

            sortBy = AppPreferences.getInstance().getDealSortByField();
            sortOrder = AppPreferences.getInstance().getDealSortOrder();

            vFilters.setSortOrder(sortOrder);
            updateSortText(sortBy);

            fetchDeals(refreshUuid);
        } else {
            // Clears the loading state before showing the error view whose retry runs the whole
            // load again.
            showContent();
            showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadPipelineFilters();
                }
            });
        }
    }

    private void fetchDeals(String uuid) {
        // When filters are not loaded yet, this loads them instead. Their reply ends by calling
        // fetchDeals with refreshUuid, so a request made this early turns into a full reload.
        if (filters != null) {
            if (uuid.equals(refreshUuid)) {
                // Only a full reload shows progress; a summary-only refresh runs without it. The
                // summary reply hides progress either way.
                showProgress();
            }
            // Sends the advanced rules, the pipeline and the saved filter's query together. The
            // uuid comes back on the reply event and decides whether pages are rebuilt or only
            // updated.
            addSubscription(DealService.getInstance().loadStageSummary(uuid, queryCondition, queryRules, selectedPipeline, findFilterById(selectedFilterId).getQuery()));
        } else {
            loadPipelineFilters();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DealStageSummaryResEvent event) {
        // Hides progress before any check, because every fetchDeals call, with either tag, ends in
        // this reply.
        hideProgress();
        if (!event.isError()) {
            Map<String, DealStageSummary> dealStageSummaries = event.getDealStageSummaryRes().getDealStageSummaryMap();
            final List<String> stages = getStagesForPipeline(selectedPipeline);
            // A pipeline with no entry in the stage value map gives null, and then nothing is
            // shown. Missing field options give an empty list, which builds zero pages.
            if (stages == null) return;
            // A summaryUuid response only refreshes the summaries of the existing pages in place.
            // Any other uuid rebuilds every stage page. Page i shows stage pageStages[i], since a
            // stage lacking a summary got no page when the pages were built.
            if (event.getUuid().equals(summaryUuid)) {
                for (int i = 0; i < pageStages.size(); i++) {
                    DealStageSummary summary = dealStageSummaries.get(pageStages.get(i));
                    if (summary != null) {
                        DealFragment fragment = (DealFragment) pagerAdapter.getItem(i);
                        fragment.updateStageSummary(summary);
                    }
                }
            } else {
                Filter filter = null;
                // The saved filter is passed to the pages and named in the filter bar only while
                // no advanced rules are active; otherwise the pages get a null filter.
                if (queryRules == null) {
                    filter = findFilterById(selectedFilterId);
                }

                DealPipeline p = (DealPipeline) spinnerView.getSpinner().getSelectedItem();
                final List<DealFragment> fragments = new ArrayList<>();
                pageStages = new ArrayList<>();
                // Pages follow the stage order from the pipeline field options, but a stage
                // missing from the summary map is skipped. For stages [Lead, Demo, Won] with
                // summaries only for Lead and Won, there are two pages, and pageStages becomes
                // [Lead, Won].
                for (int i = 0; i < stages.size(); i++) {
                    DealStageSummary summary = dealStageSummaries.get(stages.get(i));
                    if (summary != null) {
                        Bundle args = new Bundle();
                        DealFragment f = DealFragment.newInstance(args);
                        args.putSerializable(DealFragment.KEY_DEAL_STAGE_SUMMARY, summary);
                        args.putSerializable(DealFragment.KEY_PIPELINE, p);
                        args.putSerializable(DealFragment.KEY_PIPELINE_LIST, (Serializable) pipelines);
                        args.putSerializable(DealFragment.KEY_QUERY_RULE_LIST, (Serializable) queryRules);
                        args.putString(DealFragment.KEY_QUERY_CONDITION, queryCondition);

                        args.putSerializable(DealFragment.KEY_SORT_ORDER, sortOrder);
                        args.putString(DealFragment.KEY_SORT_BY, sortBy);

                        args.putSerializable(DealFragment.KEY_FILTER, filter);
                        fragments.add(f);
                        pageStages.add(stages.get(i));
                        // Each page reports a tapped deal here, and the stage sheet then offers
                        // every stage of the pipeline, including stages that got no page.
                        f.setListener(new DealFragment.DealSelectionListener() {
                            @Override
                            public void onDealSelected(Deal deal) {
                                showStageSelector(stages, deal);
                            }
                        });
                    }
                }

                // A new adapter replaces the old one on every full reload, so each DealFragment
                // holds the pipeline, rules, sort and filter current at this moment.
                pagerAdapter = new DealFragmentPagerAdapter(getChildFragmentManager());
                pagerAdapter.setFragments(fragments);

                viewPager.setAdapter(pagerAdapter);
                // Keeps every stage page alive off screen, which lets pagerAdapter.getItem reach
                // any page for summary updates and deal moves.
                viewPager.setOffscreenPageLimit(fragments.size());

                if (currentPage == -1) {
                    currentPage = 0;
                }

                // A saved page past the new page count is reset to 0 when at least one page
                // exists; with no pages the saved value is kept.
                if (fragments.size() > 0 && currentPage > fragments.size()) {
                    currentPage = 0;
                }

                viewPager.setCurrentItem(currentPage);

                unselectedIndicator.setViewPager(viewPager);

                // Splits the screen width evenly between the unselected indicator segments after
                // taking out the gaps between them. For example, a screen 1080 wide, a gap of 4
                // and 5 pages gives (1080 − 4 × 4) / 5 = 212.8 per segment.
                float lineWidth = (DisplayUtils.getInstance().getScreenWidth()
                        - (unselectedIndicator.getGapWidth() * (fragments.size() - 1.0F))) / fragments.size();
                unselectedIndicator.setLineWidth(lineWidth);

                selectedIndicator.setViewPager(viewPager);
                selectedIndicator.setFades(false);

                // The gray icon and the filter's name mark a saved view; the blue icon and the
                // text "Filtered" plus the module's plural name mark advanced rules.
                if (queryRules == null) {
                    vFilters.setFilterText(filter.getName());
                    vFilters.getIvIconFilter().setImageResource(R.drawable.ic_filter_gray);
                } else {
                    vFilters.setFilterText("Filtered " + module.getPluralName());
                    vFilters.getIvIconFilter().setImageResource(R.drawable.ic_filter_blue);
                }
            }
        } else {
            showSnackbarRes(R.string.something_went_wrong);
        }
    }


    /**
     * Puts system filters first, then filters owned by the logged-in user, then filters owned by
     * anyone else, each group sorted by name. The owner is compared as a string with the login id.
     * The passed list is cleared and refilled, so the caller's list is reordered in place and is
     * also the return value.
     */
    private List<Filter> sortFilters(List<Filter> filters) {
        AppPreferences prefManager = AppPreferences.getInstance();
        List<Filter> systemFiltres = new ArrayList<Filter>();

        List<Filter> personalFiltres = new ArrayList<Filter>();

        List<Filter> others = new ArrayList<Filter>();

        Filter filterItem;
        for (int i = 0; i < filters.size(); i++) {
            filterItem = filters.get(i);
            if (filterItem.isSystem()) {
                systemFiltres.add(filterItem);
            } else if (!String.valueOf(filterItem.getOwner()).equals(prefManager.getLoginRes().getId())) {
                others.add(filterItem);
            } else if (String.valueOf(filterItem.getOwner()).equals(prefManager.getLoginRes().getId())
            ) {
                personalFiltres.add(filterItem);
            }

        }
        filters.clear();

        if (systemFiltres.size() > 0) {
            sortFiltersByName(systemFiltres);
            filters.addAll(systemFiltres);
        }

        if (personalFiltres.size() > 0) {
            sortFiltersByName(personalFiltres);
            filters.addAll(personalFiltres);

        }

        if (others.size() > 0) {
            sortFiltersByName(others);
            filters.addAll(others);

        }
        return filters;
    }

    private void sortFiltersByName(List<Filter> systemFiltres) {
        // Sorts by String.compareTo, which is case-sensitive, so for example "Zeta" comes before
        // "alpha".
        Collections.sort(systemFiltres, new Comparator<Filter>() {
            @Override
            public int compare(Filter ps1, Filter ps2) {
                return ps1.getName().compareTo(ps2.getName());

            }
        });
    }


    /**
     * Changes the spinner selection without the user's listener attached, so this programmatic
     * change does not clear the rules or start a reload. The listener is put back at the end. An
     * empty name selects the first item; a name that matches nothing leaves the selection
     * unchanged.
     */
    private void selectPipeline(String defaultName) {
        spinnerView.getSpinner().setOnItemSelectedListener(null);

        if (!defaultName.equals("")) {
            for (int i = 0; i < pipelineAdapter.getCount(); i++) {
                if (pipelineAdapter.getItem(i).getPipeline().equals(defaultName)) {
                    spinnerView.getSpinner().setSelection(i, false);
                    break;
                }
            }
        } else {
            spinnerView.getSpinner().setSelection(0, false);
        }

        spinnerView.getSpinner().setOnItemSelectedListener(pipelineSelectionListener);
    }

    private AdapterView.OnItemSelectedListener pipelineSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Choosing a pipeline drops any advanced rules, so the new pipeline opens in the saved
            // filter view. The choice is stored and a full reload follows.
            queryRules = null;
            queryCondition = null;
            DealPipeline p = pipelineAdapter.getItem(position);
            selectedPipeline = p.getPipeline();
            AppPreferences.getInstance().setDealPipelineFilterName(selectedPipeline);
            fetchDeals(refreshUuid);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    private boolean hasPipeline(String name) {
        // Matches the exact, case-sensitive pipeline name against the list from the last filter
        // reply.
        for (DealPipeline pipeline : pipelines) {
            if (name.equals(pipeline.getPipeline())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search by id. The id is passed through String.valueOf, so a null id compares as the
     * text "null". Returns null when no filter matches.
     */
    public Filter findFilterById(String selectedFilter) {
        for (int i = 0; i < filters.size(); i++) {
            if (String.valueOf(filters.get(i).getId()).equals(selectedFilter)) {
                return filters.get(i);
            }
        }
        return null;
    }

    private void updateSortText(String sortBy) {
        // Logs the sort field through Timber at error level before showing its label.
        timber.log.Timber.e("SortrBy : " + sortBy);
        String sortLabel = SortFieldLabels.getInstance().getDealLabel(sortBy);
        vFilters.setSortByText(sortLabel);
    }

    private List<String> getStagesForPipeline(String pipeline) {
        List<String> stageList = new ArrayList<>();
        AppPreferences dataManager = AppPreferences.getInstance();
        // The stages come from the deal "pipeline" field: the value map of the first map
        // dependency maps each pipeline name to its stage list. When that chain is missing, the
        // method returns an empty list; when only the pipeline key is missing, it returns null.
        FormField pipelineField = dataManager.getEditableFieldRes().getDealFieldMap().get("pipeline");
        FieldOption pipelineOption = pipelineField.getFieldOptions();

        if (pipelineOption != null && pipelineOption.getFieldOptionMapDependency() != null &&
                pipelineOption.getFieldOptionMapDependency().getMapDependencyList().size() > 0 &&
                pipelineOption.getFieldOptionMapDependency().getMapDependencyList().get(0).getValueMap() != null) {
            stageList = pipelineOption.getFieldOptionMapDependency().getMapDependencyList().get(0).getValueMap().get(pipeline);
        }
        return stageList;
    }

    private void openGlobalSearch() {
        if (isNetworkConnected()) {
            getMainActivity().openGlobalSearch("Deal");
        } else {
            showInternetNotAvailableError();
        }
    }

    @Override
    public void loadData() {
        vFilters.setIFilterClickListner(new FilterView.FilterListener() {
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
        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem item, View menuItemView) {
                if (item.getItemId() == R.id.f_deals_search) {
                    openGlobalSearch();
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the page so a later rebuild in the summary reply opens on the same page
                // index.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddDealClick();
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search box does nothing until filters have loaded and the spinner has a
                // pipeline selected. The dialog gets the same pipeline, rules, sort and filter the
                // pages use, and its chosen deal comes back as request 5001.
                if (filters != null && filters.size() > 0) {
                    Filter useFilter = null;
                    if (queryRules == null) {
                        useFilter = findFilterById(selectedFilterId);
                    }
                    DealPipeline p = (DealPipeline) spinnerView.getSpinner().getSelectedItem();
                    if (p != null) {
                        Bundle args = new Bundle();
                        args.putSerializable(DealSearchDialogFragment.PIPELINE_KEY, p);
                        args.putSerializable(DealSearchDialogFragment.PIPELINE_LIST_KEY, (Serializable) pipelines);
                        args.putSerializable(DealSearchDialogFragment.QUERY_RULE_LIST_KEY, (Serializable) queryRules);
                        args.putString(DealSearchDialogFragment.QUERY_CONDITION_KEY, queryCondition);

                        args.putSerializable(DealSearchDialogFragment.SORT_ORDER_KEY, sortOrder);
                        args.putString(DealSearchDialogFragment.SORT_BY_KEY, sortBy);

                        args.putSerializable(DealSearchDialogFragment.FILTER_KEY, useFilter);
                        DealSearchDialogFragment dialog = DealSearchDialogFragment.newInstance(args);
                        dialog.setTargetFragment(DealsFragment.this, 5001);
                        dialog.showDialog(getFragmentManager());
                    }
                }
            }
        });
    }


    private void showAdvanceFilter() {
        // Sends the current rules and condition so the dialog opens with the advanced filter
        // already in force; its result comes back as request 4458.
        String moduleId = AppPreferences.getInstance().getModuleByName("Deal").getId();
        Bundle b = new Bundle();
        b.putString("EXTRA_MODULE_ID", moduleId);
        b.putString("EXTRA_QUERY_CONDITION", queryCondition);
        b.putSerializable("EXTRA_QUERY_RULES", (Serializable) queryRules);
        AdvanceFilterDialogFragment fragment = AdvanceFilterDialogFragment.newInstance(b);
        fragment.setTargetFragment(DealsFragment.this, 4458);
        fragment.showDialog(getFragmentManager());
    }

    private void showSortDialog() {
        // Sends all deal sort labels and the current choice as a pair of field key and label, for
        // example (sortBy, its label); the result comes back under sortRequestCode.
        Map<String, String> map = SortFieldLabels.getInstance().getDealLabels();
        String selectedSortField = SortFieldLabels.getInstance().getDealLabel(sortBy);
        AbstractMap.SimpleEntry<String, String> selectedSort = new AbstractMap.SimpleEntry<String, String>(sortBy, selectedSortField);

        Bundle args = new Bundle();
        args.putSerializable("EXTRA_SORT_BY_FIELDS", (Serializable) map);
        args.putSerializable("EXTRA_SELECTED_SORT_ORDER", sortOrder);
        args.putSerializable("EXTRA_SELECTED_SORT_BY_FIELD", selectedSort);

        SortingDialogFragment dialog = SortingDialogFragment.newInstance(args);
        dialog.setTargetFragment(DealsFragment.this, sortRequestCode);
        dialog.showDialog(getFragmentManager());
    }

    private void showFilterSheet() {
        // With advanced rules active, no saved filter counts as selected, so the sheet shows none
        // marked. Because previousId is then empty, any pick counts as a change and clears the
        // rules.
        String selectedFilterId = "";
        if (queryRules == null) {
            selectedFilterId = this.selectedFilterId;
        }
        ListFilterBottomSheetDialogFragment filterSheet = ListFilterBottomSheetDialogFragment.newInstance(filters, selectedFilterId);
        final String previousId = selectedFilterId;
        filterSheet.setListener(new ListFilterBottomSheetDialogFragment.FilterSelectListener() {
            @Override
            public void onFilterSelected(Filter filter, int position) {
                // Picking the filter already in force does nothing. Any other pick drops advanced
                // rules, logs the change, stores the id, renames the filter bar and starts a full
                // reload.
                if (!previousId.equals(filter.getId())) {
                    queryRules = null;
                    queryCondition = null;
                    registerFragment(DealsFragment.this, AnalyticsEvent.FILTER_CHANGE);
                    DealsFragment.this.selectedFilterId = filter.getId();
                    AppPreferences.getInstance().setDealCustomViewFilterId(DealsFragment.this.selectedFilterId);
                    vFilters.setFilterText(filter.getName());
                    fetchDeals(refreshUuid);
                }
            }
        });
        // The sheet is shown only when there is more than one filter to choose from.
        if (filters != null && filters.size() > 1) {
            filterSheet.show(getChildFragmentManager(), filterSheet.getClass().getName());
        }
    }

    private void onAddDealClick() {
        if (isNetworkConnected()) {
            registerFragment(DealsFragment.this, AnalyticsEvent.ADD_DEAL_CLICK);
            // The new deal's stage is read from the current page's title text, trimmed. This is
            // why the add button needs at least one page to exist.
            int page = viewPager.getCurrentItem();
            if (page != -1) {
                if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
                    DealFragment f = (DealFragment) pagerAdapter.getItem(page);
                    if (f != null) {
                        String stage = f.getTvDealStageTitle().getText().toString().trim();
                        getMainActivity().openAddDeal(selectedPipeline, stage);
                    }
                }
            }
        } else {
            showInternetNotAvailableError();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled dialogs change nothing; only RESULT_OK results are handled.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 5001:
                    // The search dialog returns the chosen deal, and only its id is used to open
                    // the detail overlay.
                    Deal result = (Deal) data.getSerializableExtra(DealSearchDialogFragment.DEAL_KEY);
                    if (isNetworkConnected()) {
                        registerFragment(DealsFragment.this, AnalyticsEvent.VIEW_DETAIL);
                        ((MainActivity) getActivity()).showDealDetailOverlay(result.getId());
                    } else {
                        showInternetNotAvailableError();
                    }
                    break;
                case 5002:
                    // The picked stage is applied only while the fragment is visible. It is sent
                    // for selectedDeal, which showStageSelector stored when the sheet opened.
                    if (isVisible()) {
                        selectedCallOption = data.getStringExtra("EXTRA_SELCTED_CALL_OPTION");
                        updateDealStage(selectedDeal.getId(), selectedCallOption);
                    }
                    break;

                case sortRequestCode:
                    // The new sort is shown and stored before the reload, so the rebuilt pages and
                    // later sessions both use it.
                    String SORT_BY = data.getStringExtra("EXTRA_SELECTED_SORT_BY_FIELD");
                    SortOrder SORT_ORDER = (SortOrder) data.getSerializableExtra("EXTRA_SELECTED_SORT_ORDER");
                    sortBy = SORT_BY;
                    sortOrder = SORT_ORDER;
                    vFilters.setSortOrder(sortOrder);
                    updateSortText(sortBy);
                    AppPreferences.getInstance().setDealSortByField(sortBy);
                    AppPreferences.getInstance().setDealSortOrder(sortOrder);
                    fetchDeals(refreshUuid);
                    break;
                case 4458:
                    // New advanced rules replace the saved view until the pipeline or saved filter
                    // changes. The rebuilt pages then get a null filter and the filter bar shows
                    // the "Filtered" text.
                    queryRules = (List<QueryRule>) data.getSerializableExtra("EXTRA_QUERY_RULES");
                    queryCondition = data.getStringExtra("EXTRA_QUERY_CONDITION");
                    fetchDeals(refreshUuid);
                    break;
            }

        }
    }

    private void showStageSelector(List<String> stages, Deal deal) {
        // Stores the deal so the 5002 result knows which deal to update; the sheet opens with the
        // deal's current stage.
        selectedDeal = deal;
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_CALL_OPTION_LIST", (Serializable) stages);
        args.putString("EXTRA_CURRENT_STAGE_NAME", deal.getStage());
        StageListBottomSheetDialogFragment dialogFragment = StageListBottomSheetDialogFragment.newInstance(args);
        dialogFragment.setTargetFragment(DealsFragment.this, 5002);
        dialogFragment.showSheet(getFragmentManager());
    }

    private void updateDealStage(String dealId, String stage) {
        if (isNetworkConnected()) {
            showProgress();
            // Tagged with stageUpdateUuid so that only this fragment's own stage updates are
            // handled by the reply below.
            addSubscription(DealService.getInstance().updateDealStage(stageUpdateUuid,
                    dealId, stage));
        } else {
            showInternetNotAvailableError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DealStageUpdateEvent event) {
        // Replies to other stage-update requests are ignored, and they leave progress as it is.
        if (!event.getUuid().equals(stageUpdateUuid)) return;
        hideProgress();
        if (!event.isError()) {
            int page = viewPager.getCurrentItem();
            List<String> stages = pageStages;
            // A deal set to the stage of the page it is on stays put. Otherwise summaries are
            // refreshed quietly and the deal moves locally. For example, with pageStages [Lead,
            // Won] and "Won" picked on page 0, the deal is added to page 1 and removed from page
            // 0.
            if (!stages.get(page).equalsIgnoreCase(selectedCallOption)) {
                fetchDeals(summaryUuid);
                selectedDeal.setStage(selectedCallOption);
                // indexOf is an exact, case-sensitive match; when no page holds the new stage, the
                // deal is only removed from the current page.
                int newPage = stages.indexOf(selectedCallOption);
                if (newPage != -1) {
                    ((DealFragment) pagerAdapter.getItem(newPage)).addDeal(selectedDeal);
                }
                DealFragment fragment = (DealFragment) pagerAdapter.getItem(page);
                fragment.removeDeal(selectedDeal);
            }
        } else {
            showRestEvent(event);
        }
    }

    /**
     * Holds the edited deal until this fragment is shown again after the overlay. The position
     * argument is not used.
     */
    public void onDealChanged(Deal deal, int position) {
        pendingDeal = deal;
        getMainActivity().showDealOverlay(deal);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs each time the fragment is shown again. It first moves the pending deal the same way
        // a confirmed stage update does, then returns the current page to its home state. Any
        // exception here, such as an out-of-range page index, is caught and ignored.
        if (!hidden) {
            if (pagerAdapter != null) {
                try {
                    int page = viewPager.getCurrentItem();
                    if (pendingDeal != null) {
                        List<String> stages = pageStages;
                        if (!stages.get(page).equalsIgnoreCase(pendingDeal.getStage())) {
                            fetchDeals(summaryUuid);
                            int newPage = stages.indexOf(pendingDeal.getStage());
                            if (newPage != -1) {
                                ((DealFragment) pagerAdapter.getItem(newPage)).addDeal(pendingDeal);
                            }
                            DealFragment fragment = (DealFragment) pagerAdapter.getItem(page);
                            fragment.removeDeal(pendingDeal);
                        }
                        // The pending deal is cleared after one use, whether or not its stage
                        // changed.
                        pendingDeal = null;
                    }
                    DealFragment f = (DealFragment) pagerAdapter.getItem(page);
                    f.navigateToHome();
                } catch (Exception ex) {
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DealUpdateDeleteEvent event) {
        // Removes a changed or deleted deal from the current page only, by passing a Deal that
        // carries just its id. Nothing happens before the first page build, and exceptions are
        // caught and ignored.
        if (pagerAdapter != null) {
            try {
                int page = viewPager.getCurrentItem();
                String dealId = event.getDealId();
                Deal deal = new Deal();
                deal.setId(dealId);
                DealFragment f = (DealFragment) pagerAdapter.getItem(page);
                f.removeDeal(deal);
            } catch (Exception ex) {
            }
        }
    }
}
