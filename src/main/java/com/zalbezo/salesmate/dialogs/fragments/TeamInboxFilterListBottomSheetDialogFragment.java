/*
 * Bottom sheet that lists team inbox filters and reports the one the user taps. newInstance packs
 * the filter list and the current selection into the arguments. After the views are bound,
 * onActivityCreated reads them back, styles the toolbar and fills a vertical list through
 * TeamInboxFilterAdapter. A tap goes to the listener set with setListener, if there is one, and
 * then closes the sheet.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.teaminbox.TeamInboxFilterAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.models.TeamInboxFilter;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.dialogs.BaseBottomSheetDialogFragment;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

import java.io.Serializable;
import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_team_inbox_filter)
public class TeamInboxFilterListBottomSheetDialogFragment
    extends BaseBottomSheetDialogFragment {

  @BindView(R.id.df_team_inbox_filter_toolbar) Toolbar toolbar;
  @BindView(R.id.df_team_inbox_filter_rv_data) SmartRecyclerView rvData;

  TeamInboxFilterAdapter adapter;
  private FilterSelectionListener listener;
  List<TeamInboxFilter> filters;
  String selectedFilter;

  /**
   * The field is read only when an item is tapped, so it can be set before or after the sheet is
   * shown. Null means a tap just closes the sheet.
   */
  public void setListener(FilterSelectionListener listener) {
    this.listener = listener;
  }

  public static TeamInboxFilterListBottomSheetDialogFragment newInstance(
      List<TeamInboxFilter> emailFilters, String selectedFilter) {
    TeamInboxFilterListBottomSheetDialogFragment dialogFragment =
        new TeamInboxFilterListBottomSheetDialogFragment();
    Bundle bundle = new Bundle();
    // The list object must itself be Serializable, such as an ArrayList, or this cast throws
    // ClassCastException.
    bundle.putSerializable("EXTRA_FILTER_LIST", (Serializable) emailFilters);
    bundle.putString("EXTRA_SELECTED_FILTER", selectedFilter);
    dialogFragment.setArguments(bundle);
    return dialogFragment;
  }

  public void setupToolbar(Toolbar toolbar) {
    toolbar.setTitle("Filters");
    toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
    ToolbarUtils.tintCloseIcon(R.color.white, toolbar);
    // The close button dismisses with state loss allowed, so it does not throw if the host state
    // was already saved.
    toolbar.setNavigationOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dismissAllowingStateLoss();
          }
        });
  }

  @Override
  public boolean usesEventBus() {
    return false;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupToolbar(toolbar);
    filters =
        (List<TeamInboxFilter>) getArguments().getSerializable("EXTRA_FILTER_LIST");
    // A missing selection becomes an empty string, which is passed to the adapter unchanged.
    selectedFilter = getArguments().getString("EXTRA_SELECTED_FILTER", "");
    rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
    int decorationColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
    rvData.addItemDecoration(
        new HorizontalDividerItemDecoration.Builder(getContext()).color(decorationColor).showLastDivider().build());
    adapter = new TeamInboxFilterAdapter(getContext(), selectedFilter);
    rvData.setAdapter(adapter);
    adapter.setItems(filters);
    adapter.setDelegateManager(
        new OnItemClickListener<TeamInboxFilter>() {
          @Override
          public void onItemClick(TeamInboxFilter teamInboxFilter, int i) {
            // The listener receives the tapped filter and its adapter position. The sheet closes
            // whether or not a listener is set.
            if (listener != null) {
              listener.onFilterSelected(teamInboxFilter, i);
            }
            dismissAllowingStateLoss();
          }
        });
  }

  public interface FilterSelectionListener {
    void onFilterSelected(TeamInboxFilter filters, int pos);
  }
}
