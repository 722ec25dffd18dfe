/*
 * Shows every saved list view as one scrollable page, grouped under "System", "My Views" and
 * "Shared" headers and sorted by name within each group. The filter list and the selected filter's
 * name come from the argument bundle. The list is built once in onViewCreated. Taps and favourite
 * toggles are forwarded to the enclosing ListFilterBottomSheetDialogFragment, so this page must be
 * hosted as a child of that fragment. updateFilter lets the parent copy a favourite flag changed
 * on another page back into this list.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.customViewFilter.CustomViewFilterAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.favoriteViewFilter.ListFilterBottomSheetDialogFragment;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.models.Filter;
import com.garlevia.uicomponents.fragments.BaseFragment2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListBottomSheetAllViewsDialogFragment extends BaseFragment2 {

    /**
     * The bundle must hold a serializable List of Filter under EXTRA_FILTER_LIST;
     * EXTRA_SELECTED_FILTER is optional and falls back to an empty string.
     */
    public static ListBottomSheetAllViewsDialogFragment newInstance(Bundle extra) {
        ListBottomSheetAllViewsDialogFragment fragment = new ListBottomSheetAllViewsDialogFragment();
        fragment.setArguments(extra);
        return fragment;
    }

    @BindView(R.id.df_list_bottomsheet_rv_data) SmartRecyclerView rvData;
    @BindView(R.id.df_list_bottomsheet_state_view) RecyclerStateView stateView;
    CustomViewFilterAdapter adapter;
    List<Filter> filters;
    String selectedFilter;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.df_list_bottom_sheet, container, false);
        // Binding here, before returning, means rvData and stateView are set by the time
        // onViewCreated runs.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        filters = (List<Filter>) getArguments().getSerializable("EXTRA_FILTER_LIST");
        selectedFilter = getArguments().getString("EXTRA_SELECTED_FILTER", "");
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setStateView(stateView);
        rvData.setState(SmartRecyclerView.State2.NORMAL);
        adapter = new CustomViewFilterAdapter(getContext(), selectedFilter, new CustomViewFilterAdapter.FilterSelectionListener() {
            @Override public void onItemClick(Filter object, int position) {
                notifyFilterSelected(object, position);
            }

            // The flag is flipped before the branch, so the branch tests the new state; the parent
            // receives the filter's id and the current user id as a string.
            @Override public void onFilterSelected(int position, Filter filter) {
                final String userId = AppPreferences.getInstance().getUserId();
                filter.setFavorite(!filter.isFavorite());
                if (filter.isFavorite()) {
                    ((ListFilterBottomSheetDialogFragment) getParentFragment()).addAllViewsFilter(filter.getId(), userId);
                } else {
                    ((ListFilterBottomSheetDialogFragment) getParentFragment()).addFavoriteFilter(filter.getId(), userId);
                }
                ((ListFilterBottomSheetDialogFragment) getParentFragment()).addToFavourites(filter);
                // Only this row is redrawn, so the star reflects the new flag without rebuilding
                // the list.
                adapter.notifyItemChanged(position);
            }

            public void notifyFilterSelected(Filter filter, int position) {
                ((ListFilterBottomSheetDialogFragment) getParentFragment()).notifyFilterSelected(filter, position);
            }
        });
        rvData.setAdapter(adapter);
        List<Filter> systemFilterList = new ArrayList<>();
        List<Filter> myFilterList = new ArrayList<>();
        List<Filter> sharedFilterList = new ArrayList<>();
        // The stored user id must be a numeric string, or parseInt throws NumberFormatException
        // and the page fails to build.
        int userId = Integer.parseInt(AppPreferences.getInstance().getUserId());
        // System filters are grouped first regardless of owner; a non-system filter owned by the
        // current user goes to My Views and every other filter goes to Shared.
        for (int i = 0; i < filters.size(); i++) {
            Filter filter = filters.get(i);
            if (filter.isSystem()) systemFilterList.add(filter);
            else if (filter.getOwner() == userId) myFilterList.add(filter);
            else sharedFilterList.add(filter);
        }
        // Headers are plain Strings mixed with Filter objects; with two system filters, no own
        // filters and one shared one the rows are "System", S1, S2, "Shared", X1, and empty groups
        // get no header.
        List<Object> items = new ArrayList<>();
        if (systemFilterList.size() > 0) {
            sortByName(systemFilterList);
            items.add("System");
            items.addAll(systemFilterList);
        }
        if (myFilterList.size() > 0) {
            sortByName(myFilterList);
            items.add("My Views");
            items.addAll(myFilterList);
        }
        if (sharedFilterList.size() > 0) {
            sortByName(sharedFilterList);
            items.add("Shared");
            items.addAll(sharedFilterList);
        }
        // Clearing first keeps a re-run of onViewCreated from appending a second copy of every
        // row.
        adapter.clear();
        adapter.addItems(items);
    }

    /**
     * Sorts in place with a stable sort; for String names the order is case-sensitive, so "Zeta"
     * comes before "alpha".
     */
    private void sortByName(List<Filter> filterList) {
        Collections.sort(filterList, new Comparator<Filter>() {
            @Override public int compare(Filter filter1, Filter filter2) {
                return filter1.getName().compareTo(filter2.getName());
            }
        });
    }

    /**
     * Matches by id, skipping header rows, and updates only the first match; the loop index is the
     * adapter position because headers occupy positions too.
     */
    public void updateFilter(Filter filter) {
        for (int i = 0; i < adapter.getItems().size(); i++) {
            Object listItem = adapter.getItems().get(i);
            if (listItem instanceof Filter) {
                Filter listFilter = (Filter) listItem;
                if (listFilter.getId().equals(filter.getId())) {
                    listFilter.setFavorite(filter.isFavorite());
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Override public String getTitle() {
      return  "All Views";
    }
}
