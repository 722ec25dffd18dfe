/*
 * Shows a full-screen dialog for choosing a deal to link to an email thread, a sequence email or a
 * team inbox conversation, or for creating a new one. It opens with deals found for the given
 * contact ids and switches to text search while the user types. Clicking a deal sends the attach
 * or move request that matches openFrom. A successful AttachDealResEvent returns the stored
 * selectedDeal to the target fragment as EXTRA_DEAL. A deal created through
 * AddDealFormDialogFragment comes back through onActivityResult and is passed on the same way.
 * Search and attach responses are told apart only by two ids that are fixed for each instance.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.DealSuggestionAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortOrder;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.ModuleSearchView;
import com.zalbezo.salesmate.webservices.api.DealService;
import com.zalbezo.salesmate.webservices.events.AttachDealResEvent;
import com.zalbezo.salesmate.webservices.events.DealSearchByViewResEvent;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.models.DealPipeline;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.reqres.DealSearchByViewRes;

import java.util.AbstractMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

@ToolbarConfig(titleRes = R.layout.df_deal_suggestion)
public class DealSuggestionDialogFragment extends BaseDialogFragment {
  /**
   * This code links the add-deal form's result to onActivityResult.
   */
  private final int requestCode = 100;
  @BindView(R.id.df_deal_suggestion_toolbar)
  Toolbar toolbar;
  @BindView(R.id.df_deal_suggestion_et_search)
  ModuleSearchView etSearch;
  @BindView(R.id.df_deal_suggestion_srl_deal)
  SwipeRefreshLayout refreshLayout;
  @BindView(R.id.df_deal_suggestion_rv_data)
  SmartRecyclerView rvData;
  @BindView(R.id.df_deal_suggestion_v_empty)
  RecyclerStateView emptyView;

  private Module dealModule;
  private DealSuggestionAdapter adapter;
  private AppPreferences appSession;

  private List<String> contactIds;
  private Deal selectedDeal;
  /**
   * Both ids stay fixed for the dialog's lifetime. Every search and page shares searchRequestId,
   * so onEvent matches responses by id alone, not by query text.
   */
  private final String searchRequestId = UUID.randomUUID().toString();
  private final String attachRequestId = UUID.randomUUID().toString();
  private String searchQuery = "";
  /**
   * This may be null. In that case a click stores the deal but sends nothing.
   */
  private OpenOrigin openFrom;
  private String objectId;
  /**
   * This is filled only for the EMAIL_DETAIL_SEQUENCE origin. It stays empty otherwise.
   */
  private String automationId = "";
  /**
   * This pair is only forwarded to the add-deal form.
   */
  private AbstractMap.SimpleEntry<String, String> primaryContact;

  public static DealSuggestionDialogFragment newInstance(Bundle arg) {
    DealSuggestionDialogFragment dialogFragment = new DealSuggestionDialogFragment();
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
    setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.getWindow().setBackgroundDrawableResource(R.color.white);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    return dialog;
  }

  private void notifyWhenLaidOut() {
    dealModule = AppPreferences.getInstance().getModuleByName("Deal");
    toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        dismissAllowingStateLoss();
      }
    });
    // The title is built from the module's singular name.
    toolbar.setTitle("Select " + dealModule.getSingularName());
    toolbar.setTitleTextColor(getResources().getColor(R.color.white));
    toolbar.inflateMenu(R.menu.df_deal_suggestion);
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.df_add_deal) {
          Module module = AppPreferences.getInstance().getModuleByName("Deal");
          // Without add permission, a snackbar explains the denial and no form opens.
          if (module.isCanAdd()) {
            openAddDealForm();
          } else {
            String moduleCanAddMsg = getString(R.string.add_permission_denied_message,
                module.getSingularName().toLowerCase());
            showViewSnackbar(moduleCanAddMsg);
          }
        }
        // The click is always reported as not consumed.
        return false;
      }
    });
  }

  @Override
  public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    notifyWhenLaidOut();
    getView().requestFocus();

    // objectId is the id of the email, sequence or conversation that the chosen deal is linked to.
    // It defaults to an empty string.
    objectId = getArguments().getString("EXTRA_OBJECT_ID", "");
    contactIds = (List<String>) getArguments().getSerializable("EXTRA_CONTACT_IDS");
    primaryContact = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_PRIMARY_CONTACT");
    openFrom = (OpenOrigin) getArguments().getSerializable("EXTRA_OPEN_FROM");
    appSession = AppPreferences.getInstance();

    etSearch.updateClearButton("");

    if (openFrom != null) {
      switch (openFrom) {
        case EMAIL_DETAIL_SEQUENCE:
          automationId = getArguments().getString("EXTRA_AUTOMATION_ID", "");
          break;
      }
    }

    adapter = new DealSuggestionAdapter(getContext());
    List<DealPipeline> dealPipelines = AppPreferences.getInstance().getDealPipelines();
    // Without cached pipelines, the dialog shows an error and closes, and no search is sent.
    if (dealPipelines != null && dealPipelines.size() > 0) {
      adapter.setPipelines(dealPipelines);
      String emptyStateMessage =
          getString(R.string.df_deal_suggestion_no_deal_found_msg, dealModule.getPluralName().toLowerCase());
      emptyView.setIconAndMessage(R.drawable.ic_icon_deal, emptyStateMessage);
      rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
      rvData.setHasFixedSize(true);
      int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
      rvData.addItemDecoration(
          new HorizontalDividerItemDecoration.Builder(getActivity()).color(dividerColor).showLastDivider().build());
      rvData.setAdapter(adapter);
      rvData.setStateView(emptyView);
      setupListeners();
      // The first load runs with an empty searchQuery, so it suggests deals from the contact ids.
      loadDeals(0, 1, false);
    } else {
      showSnackbar(R.string.something_went_wrong);
      dismissAllowingStateLoss();
    }
  }

  /**
   * Maps openFrom to the form's AttachType and forwards the object id and primary contact. The
   * sequence case also passes the automation id. The form's result returns here through
   * requestCode.
   */
  private void openAddDealForm() {
    Bundle arg = new Bundle();
    switch (openFrom) {
      case EMAIL_DETAIL_THREAD:
        arg.putSerializable("EXTRA_ATTACH_TO", AddDealFormDialogFragment.AttachType.EMAIL_DETAIL_THREAD);
        break;
      case EMAIL_DETAIL_SEQUENCE:
        arg.putSerializable("EXTRA_ATTACH_TO", AddDealFormDialogFragment.AttachType.EMAIL_DETAIL_SEQUENCE);
        arg.putString("EXTRA_AUTOMATION_ID", automationId);
        break;
      case TEAM_INBOX_CONVERSATION_TIMELINE:
        arg.putSerializable("EXTRA_ATTACH_TO", AddDealFormDialogFragment.AttachType.TEAM_INBOX_CONVERSATION);
        break;
    }
    arg.putString("EXTRA_OBJECT_ID", objectId);
    arg.putSerializable("EXTRA_PRIMARY_CONTACT", primaryContact);
    AddDealFormDialogFragment dialogFragment = AddDealFormDialogFragment.newInstance(arg);
    dialogFragment.setTargetFragment(this, requestCode);
    dialogFragment.showDialog(getFragmentManager());
  }

  private void setupListeners() {
    etSearch.setOnTextChangeListener(new ModuleSearchView.TextChangeListener() {
      @Override
      public void onSearchTextChanged(final ModuleSearchView searchView,
                                      final String text) {
        searchQuery = text;
        loadDeals(0, 1, false);
      }

      @Override
      public void onSearchCleared(final ModuleSearchView searchView) {
        // Unlike typing, clearing resets the query to an empty string, so the reload goes back to
        // contact-based suggestions.
        searchQuery = "";
        loadDeals(0, 1, false);
      }
    });

    adapter.setDelegateManager(new OnItemClickListener() {
      @Override
      public void onItemClick(final Object object, final int position) {
        onDealClicked((com.zalbezo.salesmate.webservices.models.Deal) object, position);
      }

      // selectedDeal is kept because the attach response does not carry the deal, and returnResult
      // needs it.
      public void onDealClicked(final com.zalbezo.salesmate.webservices.models.Deal deal, final int pos) {
        selectedDeal = deal;
        if (openFrom != null) {
          showProgress();
          switch (openFrom) {
            case EMAIL_DETAIL_THREAD:
              addSubscription(DealService.getInstance()
                  .attachDeal(attachRequestId, objectId, deal.getId()));
              break;
            case EMAIL_DETAIL_SEQUENCE:
              if (automationId != null && !automationId.equals("")) {
                addSubscription(DealService.getInstance()
                    .attachDealToContact(attachRequestId, automationId, objectId,
                        deal.getId()));
              } else {
                // With no automation id, the dialog closes without any request or result.
                dismissAllowingStateLoss();
              }
              break;
            case TEAM_INBOX_CONVERSATION_TIMELINE:
              // The conversation's own route (associateDeal).
              addSubscription(DealService.getInstance()
                  .moveDeal(attachRequestId, objectId, deal.getId()));
              break;
          }
        }
      }
    });
    // Swipe-to-refresh is turned off, so every call shown here passes false for isSwipeRefresh.
    refreshLayout.setEnabled(false);
  }


  /**
   * Page 1 shows either the refresh spinner or the progress view. An empty query with contacts
   * searches by contact ids. An empty query without contacts empties the list without a request.
   * Any text searches by text. All searches are sorted ascending.
   */
  private void loadDeals(int skip, int pageNo, boolean isSwipeRefresh) {
    if (pageNo == 1) {
      if (isSwipeRefresh) {
        refreshLayout.setRefreshing(true);
      } else {
        showProgress();
      }
    }
    // Without search text, deals are suggested from the given contacts
    if (searchQuery.equals("")) {
      if (contactIds.size() > 0) {
        addSubscription(DealService.getInstance()
            .searchDealsByIds(searchRequestId, contactIds,
                appSession.getPageSize(), skip, pageNo,
                SortOrder.ASCENDING));
      } else {
        // No response will arrive on this path to hide the progress view, so it is hidden here.
        hideProgress();
        adapter.clear();
        updateEmptyState();
      }
    } else {
      addSubscription(DealService.getInstance()
          .searchDealsByText(searchRequestId, searchQuery,
              appSession.getPageSize(), skip, pageNo,
              SortOrder.ASCENDING));
    }
  }

  /**
   * On success the stored deal is returned. On failure the dialog stays open with a snackbar, so
   * another deal can be tried.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(final AttachDealResEvent event) {
    if (!event.getUuid().equals(attachRequestId)) {
      return;
    }
    hideProgress();
    if (!event.isError()) {
      returnResult(selectedDeal);
    } else {
      showSnackbar(R.string.something_went_wrong);
    }
  }

  /**
   * If no target fragment is set, the dialog still closes, but no result is delivered.
   */
  private void returnResult(final Deal selectedDeal) {
    if (getTargetFragment() != null) {
      Intent intent = new Intent();
      intent.putExtra("EXTRA_DEAL", selectedDeal);
      getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }
    dismissAllowingStateLoss();
  }

  /**
   * Both loading indicators are stopped first. A page-1 response resets pagination and registers
   * load-more, using the row count as skip. A null body shows an error; on page 1 the list has
   * already been cleared by then.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(final DealSearchByViewResEvent event) {
    if (!event.getUuid().equals(searchRequestId)) {
      return;
    }
    hideProgress();
    refreshLayout.setRefreshing(false);
    if (!event.isError()) {
      DealSearchByViewRes res = event.getDealSearchByViewRes();
      if (event.getPageNo() == 1) {
        rvData.resetPagination();
        adapter.clear();
        rvData.setLoadMoreListener(appSession.getPageSize(), 1,
            new SmartRecyclerView.OnLoadMoreListener() {
              @Override
              public void onLoadMore(int current_page) {
                final int skip = adapter.getItemCount();
                loadDeals(skip, current_page, false);
              }
            });
      }
      if (res != null) {
        adapter.addItems(res.getDealList());
        updateEmptyState();
      } else {
        showSnackbar(R.string.something_went_wrong);
      }
    } else {
      showSnackbar(R.string.something_went_wrong);
    }
  }

  private void updateEmptyState() {
    if (adapter.getItemCount() == 0) {
      rvData.setState(SmartRecyclerView.State.EMPTY);
      hideKeyboard();
    } else {
      rvData.setState(SmartRecyclerView.State.NORMAL);
    }
  }


  /**
   * Only RESULT_OK from the add form, identified by the requestCode field (100), is forwarded.
   */
  @Override
  public void onActivityResult(final int requestCode1, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode1, resultCode, data);
    if (resultCode == Activity.RESULT_OK && requestCode1 == requestCode) {
      returnResult((Deal) data.getSerializableExtra("EXTRA_DEAL"));
    }
  }

  /**
   * Callers pass this as EXTRA_OPEN_FROM. It selects the attach call in onDealClicked and the
   * AttachType in openAddDealForm.
   */
  public static enum OpenOrigin {
    EMAIL_DETAIL_THREAD,
    EMAIL_DETAIL_SEQUENCE,
    TEAM_INBOX_CONVERSATION_TIMELINE
  }
}
