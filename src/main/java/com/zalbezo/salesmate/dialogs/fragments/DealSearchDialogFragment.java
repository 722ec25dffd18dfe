/*
 * Shows a full-screen dialog that searches the deals of one pipeline and hands the picked deal
 * back to its target fragment. onViewCreated reads the pipeline, pipeline list, sort, filter and
 * query rules from the arguments, builds the list, and then registers the listeners. Each text
 * change starts a fresh page-1 request. Scrolling fetches later pages through setupLoadMore.
 * Responses arrive on the main thread in onEvent, which drops any whose id is not the current
 * searchRequestId. On page 1 it replaces the list; on later pages it appends. The caller must set
 * a target fragment, because a click calls getTargetFragment() without a null check.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.DealsAdapterNew;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortOrder;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.ModuleSearchView;
import com.zalbezo.salesmate.webservices.api.DealService;
import com.zalbezo.salesmate.webservices.events.DealSearchByViewResEvent;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.models.DealPipeline;
import com.zalbezo.salesmate.webservices.models.Filter;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.query.QueryRule;
import com.zalbezo.salesmate.webservices.reqres.DealSearchByViewRes;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

@ToolbarConfig(titleRes = R.layout.df_deal_search)
public class DealSearchDialogFragment extends BaseDialogFragment {

  /**
   * These are the argument keys callers use to fill the Bundle passed to newInstance. DEAL_KEY is
   * also the extra name of the picked deal in the result Intent.
   */
  public static String PIPELINE_KEY = "PIPELINE";
  public static String DEAL_KEY = "DEAL";
  public static String PIPELINE_LIST_KEY = "PIPELINE_LIST";
  public static String QUERY_RULE_LIST_KEY = "QUERY_RULE_LIST";
  public static String QUERY_CONDITION_KEY = "QUERY_CONDITION";
  public static String SORT_ORDER_KEY = "SORT_ORDER";
  public static String SORT_BY_KEY = "SORT_BY";
  public static String FILTER_KEY = "FILTER";
  /**
   * A new id is made for each fresh search, and its later pages reuse it. onEvent accepts only
   * responses carrying it.
   */
  private String searchRequestId = UUID.randomUUID().toString();
  @BindView(R.id.df_deal_search_toolbar)
  Toolbar toolbar;
  @BindView(R.id.df_deal_search_et_search)
  ModuleSearchView etSearch;
  @BindView(R.id.df_deal_search_rv_data)
  SmartRecyclerView rvData;
  @BindView(R.id.df_deal_search_v_empty)
  RecyclerStateView emptyView;
  private DealPipeline pipeline;
  private List<DealPipeline> pipelineList;
  private Module dealModule;
  private String searchText = "";
  private String sortBy = "";
  /**
   * The default is replaced in onViewCreated by the SORT_ORDER_KEY argument.
   */
  private SortOrder sortOrder = SortOrder.ASCENDING;
  private String pipelineName;
  private DealsAdapterNew adapter;
  private Filter filter;
  private String queryCondition;
  private List<QueryRule> queryRules;

  /**
   * The arguments must hold PIPELINE_KEY, because onViewCreated calls getPipeline() on it without
   * a null check.
   */
  public static DealSearchDialogFragment newInstance(Bundle arg) {
    DealSearchDialogFragment dialogFragment = new DealSearchDialogFragment();
    dialogFragment.setArguments(arg);
    return dialogFragment;
  }

  @Override
  public boolean usesEventBus() {
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The style is set in onCreate, so it is in place before onCreateDialog builds the dialog.
    setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.getWindow().setBackgroundDrawableResource(R.color.white);
    // No title bar is used; the layout's own toolbar carries the title and the close button.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    return dialog;
  }

  /**
   * This sets dealModule, which onViewCreated needs for the empty-state message, so it must run
   * before that message is built.
   */
  private void notifyWhenLaidOut() {
    dealModule = AppPreferences.getInstance().getModuleByName("Deal");
    toolbar.setTitle(R.string.df_deal_search);
    toolbar.setTitleTextColor(getResources().getColor(R.color.white));
    toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        // Allowing state loss lets the close button work even after the host has saved its state.
        dismissAllowingStateLoss();
      }
    });
  }

  @Override
  public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    notifyWhenLaidOut();
    etSearch.requestFocus();

    // The arguments are read only after the toolbar setup. pipelineName then goes into every
    // search request.
    pipeline = (DealPipeline) getArguments().getSerializable(PIPELINE_KEY);
    pipelineList = (List<DealPipeline>) getArguments().getSerializable(PIPELINE_LIST_KEY);
    sortBy = getArguments().getString(SORT_BY_KEY);
    sortOrder = (SortOrder) getArguments().getSerializable(SORT_ORDER_KEY);
    filter = (Filter) getArguments().getSerializable(FILTER_KEY);
    queryCondition = getArguments().getString(QUERY_CONDITION_KEY);
    queryRules = (List<QueryRule>) getArguments().getSerializable(QUERY_RULE_LIST_KEY);
    pipelineName = pipeline.getPipeline();

    etSearch.updateClearButton("");
    adapter = new DealsAdapterNew(getContext());
    adapter.setPipelines(pipelineList);
    String emptyMessage =
        getString(R.string.f_deals_empty_message, dealModule.getPluralName().toLowerCase());
    emptyView.setIconAndMessage(R.drawable.ic_icon_deal, emptyMessage);
    rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
    rvData.setHasFixedSize(true);
    int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
    rvData.addItemDecoration(
        new HorizontalDividerItemDecoration.Builder(getActivity()).color(dividerColor).showLastDivider().build());
    rvData.setAdapter(adapter);
    rvData.setStateView(emptyView);
    // Listeners are bound last, so the adapter and recycler they use are already configured.
    bindListeners();
  }

  private void bindListeners() {
    // This is the first load-more registration. onEvent registers again after each page-1 result
    // resets pagination.
    setupLoadMore();
    adapter.setDataChangeListener(new DealsAdapterNew.DealClickListener() {
      @Override
      public void onItemLongClick(final int position) {

      }

      @Override
      public void onItemClick(final Object object, final int position) {
        onDealClicked((com.zalbezo.salesmate.webservices.models.Deal) object, position);
      }

      // The deal is returned with RESULT_OK and the caller's request code, and the dialog then
      // closes.
      public void onDealClicked(final com.zalbezo.salesmate.webservices.models.Deal deal, final int pos) {
        Intent intent = new Intent();
        intent.putExtra(DEAL_KEY, deal);
        getTargetFragment()
            .onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        dismissAllowingStateLoss();
      }
    });

    // Search initialization
    etSearch.setOnTextChangeListener(new ModuleSearchView.TextChangeListener() {
      @Override
      public void onSearchTextChanged(final ModuleSearchView searchView,
                                      final String text) {
        searchText = text;
        // Each keystroke restarts at skip 0 and page 1. That creates a new request id, so late
        // responses for older text are ignored.
        loadDeals(0, 1);
      }

      @Override
      public void onSearchCleared(final ModuleSearchView searchView) {
        // Clearing empties the list locally without sending any request.
        adapter.clear();
        updateEmptyState();
      }
    });
  }

  /**
   * skip is the number of rows already shown and pageNo counts from 1. Only page 1 creates a new
   * id and shows progress; later pages reuse the id so their responses are still accepted. For
   * example, with a page size of 20, the second page is requested with skip 20 and pageNo 2.
   */
  private void loadDeals(int skip, int pageNo) {
    if (pageNo == 1) {
      searchRequestId = UUID.randomUUID().toString();
      showProgress();
    }
    // Query rules, when present, are used instead of the filter
    if (queryRules != null && queryRules.size() > 0) {
      addSubscription(DealService.getInstance()
          .searchDealsByRules(searchRequestId, searchText, pipelineName, "", queryCondition,
              queryRules, AppPreferences.getInstance().getPageSize(), skip, pageNo, sortBy,
              sortOrder));
    } else {
      addSubscription(DealService.getInstance()
          .searchDealsByView(searchRequestId, searchText, pipelineName, "", filter,
              AppPreferences.getInstance().getPageSize(), skip, pageNo, sortBy, sortOrder));
    }
  }

  /**
   * Progress is hidden on both success and error. On error the list is left as it was.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(final DealSearchByViewResEvent event) {
    if (!event.getUuid().equals(searchRequestId)) {
      return;
    }
    hideProgress();
    if (!event.isError()) {
      DealSearchByViewRes response = event.getDealSearchByViewRes();
      List<Deal> dealList = response.getDealList();
      // A page-1 response clears the old rows, restarts pagination and re-registers load-more, so
      // paging for the new text begins again from page 1.
      if (event.getPageNo() == 1) {
        adapter.clear();
        rvData.resetPagination();
        setupLoadMore();
      }
      adapter.addItems(dealList);
      updateEmptyState();
    }
  }

  /**
   * onLoadMore uses the adapter's current row count as skip, so the next request continues after
   * the rows already loaded.
   */
  private void setupLoadMore() {
    rvData.setLoadMoreListener(AppPreferences.getInstance().getPageSize(), 1,
        new SmartRecyclerView.OnLoadMoreListener() {
          @Override
          public void onLoadMore(int current_page) {
            timber.log.Timber.d("Load > " + current_page);
            final int skip = adapter.getItemCount();
            loadDeals(skip, current_page);
          }
        });
  }

  /**
   * An empty list switches the recycler to its state view and also hides the keyboard.
   */
  private void updateEmptyState() {
    if (adapter.getItemCount() == 0) {
      rvData.setState(SmartRecyclerView.State.EMPTY);
      hideKeyboard();
    } else {
      rvData.setState(SmartRecyclerView.State.NORMAL);
    }
  }
}
