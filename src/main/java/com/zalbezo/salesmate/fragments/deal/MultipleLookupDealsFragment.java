/*
 * Lists the deals related to one record through a multi-lookup widget and opens a tapped deal's
 * detail screen. restoreArguments reads the module id, record id and widget from the arguments,
 * sets the toolbar title and empty-state message, builds the list and starts the search. loadData
 * installs the tap handler. Each instance makes a random request id and drops result events
 * carrying any other id, so open copies of this screen do not take each other's results.
 */
package com.zalbezo.salesmate.fragments.deal;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.MultipleLookupDealsAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.api.SearchService;
import com.zalbezo.salesmate.webservices.events.DealMultiLookUpRelatedRecordResEvent;
import com.zalbezo.salesmate.webservices.models.DealMultiLookUp;
import com.zalbezo.salesmate.webservices.models.DetailScreenWidget;
import com.zalbezo.salesmate.webservices.models.DetailScreenWidgetMetaData;
import com.zalbezo.salesmate.webservices.models.Module;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ScreenConfig(
    layout = R.layout.f_multiple_lookup_deals,
    keepAlive = true
)
public class MultipleLookupDealsFragment extends ErrorHandlingFragment {

  @BindView(R.id.f_multiple_lookup_deals_rv_data)
  SmartRecyclerView rvData;
  @BindView(R.id.f_multiple_lookup_deals_state_view)
  RecyclerStateView stateView;

  private MultipleLookupDealsAdapter adapter;
  private DetailScreenWidget widget;
  /**
   * Fixed for the life of the instance; the same value is passed to lookupDealRelatedRecords and
   * compared in onEvent.
   */
  private final String requestId = UUID.randomUUID().toString();
  private String moduleId;
  private String objectId;

  public static MultipleLookupDealsFragment newInstance(Bundle arguments) {
    MultipleLookupDealsFragment fragment = new MultipleLookupDealsFragment();
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  public void onToolbarReady(Toolbar toolbar) {
    super.onToolbarReady(toolbar);
    ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getActivity().onBackPressed();
      }
    });
  }

  @Override
  public void initViews(Bundle savedInstance) {

  }

  @Override
  public void restoreArguments(Bundle savedInstance) {
    moduleId = getArguments().getString("EXTRA_MODULE_ID");
    objectId = getArguments().getString("EXTRA_OBJECT_ID");

    // The widget must be in the arguments: its display name becomes the title and its metadata
    // drives the query.
    widget = (DetailScreenWidget) getArguments()
        .getSerializable("EXTRA_WIDGET_DETAIL");
    Module module = AppPreferences.getInstance()
        .getModuleByName("Deal");
    String title = widget.getDisplayName();
    getToolbar().setTitle(title);

    // The empty message uses the Deal module's plural name in lower case.
    stateView.setIconAndMessage(R.drawable.ic_icon_deal,
        getString(R.string.f_deals_empty_message,
            module.getPluralName()
                .toLowerCase()));

    rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
    rvData.setHasFixedSize(true);
    rvData.setStateView(stateView);
    int dividerColor = ContextCompat.getColor(getContext(),
        R.color.app_divider_color);
    // showLastDivider also draws a divider below the final row.
    rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(
        dividerColor)
        .showLastDivider()
        .build());
    adapter = new MultipleLookupDealsAdapter();
    rvData.setAdapter(adapter);

    // Loading starts only after the adapter is set, because onEvent writes the results into it.
    loadDeals();
  }

  @Override
  public void loadData() {
    adapter.setDelegateManager(new OnItemClickListener() {
      @Override
      public void onItemClick(Object item, int postion) {
        openDeal((DealMultiLookUp) item, postion);
      }


      public void openDeal(DealMultiLookUp item, int position) {
        // A deal with no owner counts as not viewable, so the user gets the access-denied snackbar
        // instead of the detail screen.
        if (hasOwner(item)) {
          getMainActivity().openDealDetail(item.getId());

        } else {
          showAccessDeniedMessage();
        }
      }
    });
  }

  private boolean hasOwner(DealMultiLookUp dealMultiLookUp) {
    return dealMultiLookUp.getOwner() != null;
  }

  private void showAccessDeniedMessage() {
    showSnackbar(getString(R.string.access_denied_permission_message));
  }

  private void loadDeals() {

    // The module id becomes a record type name for the search. The widget's custom field name is
    // the key linking deals to this record, and its relation value is passed as the fields
    // argument.
    String moduleName = AppPreferences.getInstance()
        .getRecordTypeName(moduleId);
    DetailScreenWidgetMetaData metaData = widget.getMetaData();
    String referenceKey = metaData.getCustomFieldName();
    String fields = metaData.getRelation();
    // Only title and owner are requested; owner is what hasOwner checks on tap.
    String selectedFields = "title,owner";
    showProgress();
    addSubscription(SearchService.getInstance()
        .lookupDealRelatedRecords(requestId, moduleName, objectId, referenceKey,
            selectedFields, fields));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(DealMultiLookUpRelatedRecordResEvent event) {
    // Foreign events return before hideProgress, so another screen's reply cannot hide this
    // screen's progress.
    if (!event.getUuid()
        .equals(requestId)) {
      return;
    }
    hideProgress();
    if (!event.isError()) {
      List<DealMultiLookUp> deals = event.getLookUpRelatedRecordRes()
          .getDeals();
      // After the deals reach the adapter, updateState picks the list state from its item count.
      adapter.addItems(deals);
      updateState();
    } else {
      showRestEvent(event);
    }
  }

  private void updateState() {
    // For example, an empty deal list leaves 0 items, so the state view with the empty message
    // shows instead of the list.
    if (adapter.getItemCount() == 0) {
      rvData.setState(SmartRecyclerView.State.EMPTY);
    } else {
      rvData.setState(SmartRecyclerView.State.NORMAL);
    }
  }
}
