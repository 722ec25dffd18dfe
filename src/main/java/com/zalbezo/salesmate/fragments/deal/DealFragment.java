/*
 * Shows one pipeline stage's deals as a paged list with a header giving the stage name, total
 * value and deal count. Arguments supplied through newInstance are read into fields in initViews;
 * restoreArguments then builds the adapter and list and asks for page 1. Requests go through
 * DealService tagged with this instance's uuid, and results come back as DealSearchByViewResEvent
 * on the main thread, where onEvent fills the adapter. Scrolling asks for further pages, and the
 * parent DealsFragment receives taps and can add or remove single deals.
 */
package com.zalbezo.salesmate.fragments.deal;

import android.os.Bundle;
import android.text.Html;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.DealsAdapterNew;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortOrder;
import com.zalbezo.salesmate.fragments.ErrorDelegateFragment;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.DealService;
import com.zalbezo.salesmate.webservices.events.DealSearchByViewResEvent;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.models.DealPipeline;
import com.zalbezo.salesmate.webservices.models.DealStageSummary;
import com.zalbezo.salesmate.webservices.models.Filter;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.query.QueryRule;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.base.BaseActivity;
import timber.log.Timber;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ScreenConfig(layout = R.layout.f_deal, keepAlive = true)
public class DealFragment extends ErrorDelegateFragment {

    /**
     * Bundle keys that newInstance callers use and initViews reads back.
     */
    public static String KEY_DEAL_STAGE_SUMMARY = "DEAL_STAGE_SUMMARY";
    public static String KEY_PIPELINE = "PIPELINE";
    public static String KEY_SORT_ORDER = "SORT_ORDER";
    public static String KEY_SORT_BY = "SORT_BY";
    public static String KEY_FILTER = "FILTER";
    public static String KEY_QUERY_CONDITION = "QUERY_CONDITION";
    public static String KEY_QUERY_RULE_LIST = "QUERY_RULE_LIST";
    /**
     * Random per-instance tag sent with every search so that onEvent can drop results meant for
     * other DealFragment instances sharing the event bus.
     */
    public final String uuid = UUID.randomUUID().toString();

    @BindView(R.id.f_deal_tv_deal_stage_title)
    AppTextView tvDealStageTitle;
    @BindView(R.id.f_deal_tv_deal_total_value)
    AppTextView tvDealTotalValue;
    @BindView(R.id.f_deal_rv_empty)
    RecyclerStateView recyclerStateView;
    @BindView(R.id.f_deal_rv_data)
    SmartRecyclerView rvData;

    public static String KEY_PIPELINE_LIST = "PIPELINE_LIST";
    private Module module;
    private DealStageSummary dealStageSummary;
    private String stage;
    private List<Deal> deals;
    private DealsAdapterNew adapter;
    private DealPipeline pipeline;
    private String pipelineName;
    private String sortBy = "";
    private SortOrder sortOrder = SortOrder.ASCENDING;
    private Filter filter;
    private String queryCondition;
    private List<QueryRule> queryRules;
    private List<DealPipeline> pipelines;

    private DealSelectionListener listener;

    public static DealFragment newInstance(Bundle arguments) {
        DealFragment fragment = new DealFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public String readConfig() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        module = AppPreferences.getInstance().getModuleByName("Deal");
        dealStageSummary = (DealStageSummary) getArguments().getSerializable(KEY_DEAL_STAGE_SUMMARY);
        pipeline = (DealPipeline) getArguments().getSerializable(KEY_PIPELINE);
        sortBy = getArguments().getString(KEY_SORT_BY);
        sortOrder = (SortOrder) getArguments().getSerializable(KEY_SORT_ORDER);
        filter = (Filter) getArguments().getSerializable(KEY_FILTER);
        queryCondition = getArguments().getString(KEY_QUERY_CONDITION);
        queryRules = (List<QueryRule>) getArguments().getSerializable(KEY_QUERY_RULE_LIST);
        pipelines = (List<DealPipeline>) getArguments().getSerializable(KEY_PIPELINE_LIST);
        // Assumes the pipeline argument is present, since getPipeline is called on it without a
        // check.
        pipelineName = pipeline.getPipeline();
    }

    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        // Uses pipelines, dealStageSummary and module, which initViews assigns, so initViews must
        // have run before this.
        adapter = new DealsAdapterNew(getContext());
        adapter.setPipelines(pipelines);
        // binding summary
        updateStageSummary(dealStageSummary);

        // setting empty state.
        String emptyMessage = getString(R.string.f_deals_empty_message, module.getPluralName().toLowerCase());
        recyclerStateView.setIconAndMessage(R.drawable.ic_icon_deal, emptyMessage);

        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setHasFixedSize(true);

        int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(dividerColor).showLastDivider().build());

        rvData.setAdapter(adapter);
        rvData.setStateView(recyclerStateView);
        // The first request uses offset 0 and page 1, which shows the progress view and makes
        // onEvent clear the list.
        loadDeals(0, 1);
        setupPagination();
    }

    private void setupPagination() {
        rvData.enableLoadMore(AppPreferences.getInstance().getPageSize(), 1, new SmartRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(final int pageNo) {
                Timber.d("Load > " + pageNo);
                // The offset is the number of rows already loaded, so each page starts right after
                // the last shown deal rather than at pageNo times the page size.
                final int offset = adapter.getItemCount();
                loadDeals(offset, pageNo);
            }
        });
    }

    /**
     * Puts the deal at the top of the list; it does nothing until restoreArguments has created the
     * adapter.
     */
    public void addDeal(Deal deal) {
        if (adapter != null) {
            adapter.getItems().add(0, deal);
            adapter.notifyDataSetChanged();
            updateEmptyState();

        }
    }

    /**
     * Finds the deal by id, ignoring case, and removes only the first match.
     */
    public void removeDeal(Deal deal) {
        if (adapter != null) {
            List<Deal> deals = adapter.getItems();
            for (int i = 0, size = deals.size(); i < size; i++) {
                if (deals.get(i).getId().equalsIgnoreCase(deal.getId())) {
                    adapter.removeItem(i);
                    adapter.notifyDataSetChanged();
                    updateEmptyState();
                    // Stopping here is required because size was cached before removal, so going
                    // on would read past the shortened list.
                    break;
                }
            }
        }
    }

    public void navigateToHome() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Also replaces the stage used by later loadDeals calls, so a new summary changes which stage
     * the next pages are fetched from.
     */
    public void updateStageSummary(DealStageSummary dealStageSummary) {
        this.dealStageSummary = dealStageSummary;
        stage = dealStageSummary.getStage();
        int count = dealStageSummary.getTotalDeals();
        String currencySymbol = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencySymbol();
        String currencyCode = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyCode();
        // The pattern "#" gives no fraction digits and no grouping, so the total becomes a plain
        // integer string that Long.valueOf can parse; with the default half-even rounding, 2500.75
        // becomes "2501".
        DecimalFormat df = new DecimalFormat("#");
        BigDecimal bigDecimal = new BigDecimal(dealStageSummary.getDealValueTotal());
        String value = df.format(bigDecimal);
        String priceInfo = AppPreferences.getInstance().formatCurrencyFromLong(currencyCode, currencySymbol, Long.valueOf(value));
        // Builds HTML of the form "price • count plural-name", with the bullet drawn in grey.
        String summary = priceInfo + "<font color=\"#B1B9CC\"> \u2022 </font>" + count + " " + module.getPluralName();
        tvDealTotalValue.setText(Html.fromHtml(summary));
        tvDealStageTitle.setText(stage);

    }


    /**
     * Only page 1 shows the full progress view; later pages rely on the list's own load-more
     * handling.
     */
    private void loadDeals(final int offset, final int pageNo) {
        if (pageNo == 1) {
            showProgress();
        }
        // A non-empty rule list takes priority over the saved view filter, and both calls pass the
        // same paging and sort settings.
        if (queryRules != null && queryRules.size() > 0) {
            addSubscription(DealService.getInstance().searchDealsByRules(uuid, "", pipelineName, stage, queryCondition, queryRules, AppPreferences.getInstance().getPageSize(), offset, pageNo, sortBy, sortOrder));
        } else {
            addSubscription(DealService.getInstance().searchDealsByView(uuid, "", pipelineName, stage, filter, AppPreferences.getInstance().getPageSize(), offset, pageNo, sortBy, sortOrder));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DealSearchByViewResEvent event) {
        // Ignores results tagged with another instance's uuid.
        if (!event.getUuid().equals(uuid)) {
            return;
        }
        // Progress and content are reset even on error, so a failed request does not leave the
        // spinner showing.
        hideProgress();
        showContent();
        if (!event.isError()) {

            deals = event.getDealSearchByViewRes().getDealList();
            // A page 1 result replaces the list and restarts pagination, so load-more counts pages
            // again from 1.
            if (event.getPageNo() == 1) {
                adapter.clear();
                rvData.resetLoadMore();
                setupPagination();
            }
            adapter.addItems(deals);

            updateEmptyState();

        }
    }

    @Override
    public void loadData() {
        // Tapping a row opens the deal through the parent fragment; a long press passes the deal
        // to the selection listener if one is set.
        adapter.setDataChangeListener(new DealsAdapterNew.DealClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                Deal deal = (Deal) item;
                openDeal(deal, position);
            }

            public void openDeal(Deal deal, int position) {
                if (isNetworkConnected()) {
                    registerFragment(DealFragment.this, AnalyticsEvent.VIEW_DETAIL);
                    // Assumes the parent fragment is a DealsFragment; any other parent causes a
                    // ClassCastException here.
                    DealsFragment homeFragment = (DealsFragment) DealFragment.this.getParentFragment();
                    homeFragment.onDealChanged(deal, position);
                } else {
                    showNoInternetError();
                }
            }

            @Override
            public void onItemLongClick(int position) {
                if (listener != null){
                    listener.onDealSelected(adapter.getItem(position));
                }
            }
        });
    }

    private void updateEmptyState() {
        // Switches the recycler between its empty view and its list, and closes the keyboard when
        // nothing is left to show.
        if (adapter.getItemCount() == 0) {
            rvData.setState(SmartRecyclerView.State.EMPTY);
            hideKeyboard();
        } else {
            rvData.setState(SmartRecyclerView.State.NORMAL);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(null);
    }

    interface DealSelectionListener{
        void onDealSelected(Deal deal);
    }

    public AppTextView getTvDealStageTitle() {
        return tvDealStageTitle;
    }

    public void setListener(DealSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers the parent DealsFragment, not this child, as the current fragment, so the same
        // cast to DealsFragment is required.
        BaseActivity.setCurrentFragment((DealsFragment)  getParentFragment());
    }
}
