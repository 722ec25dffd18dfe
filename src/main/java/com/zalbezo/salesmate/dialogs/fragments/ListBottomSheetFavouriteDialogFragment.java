/*
 * Shows only the favourite views as a page of the filter sheet, grouped and name-sorted exactly
 * like the All Views page. The filters list from the arguments is the source of truth:
 * addFavorite, removeFavorite and the star toggle all edit it and call rebuildList, which regroups
 * the whole list and switches to an empty-state placeholder when nothing remains. The enclosing
 * ListFilterBottomSheetDialogFragment is called through getParentFragment for taps and
 * unfavouriting, and calls onFavoriteChanged to keep this page in step with the All Views page.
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

public class ListBottomSheetFavouriteDialogFragment extends BaseFragment2 {

    @BindView(R.id.df_list_bottomsheet_rv_data) SmartRecyclerView rvData;
    @BindView(R.id.df_list_bottomsheet_state_view) RecyclerStateView stateView;
    private CustomViewFilterAdapter adapter;
    List<Filter> filters;
    String selectedFilter;

    public static ListBottomSheetFavouriteDialogFragment newInstance(Bundle extra) {
        ListBottomSheetFavouriteDialogFragment fragment = new ListBottomSheetFavouriteDialogFragment();
        fragment.setArguments(extra);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.df_list_bottom_sheet, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        filters = (List<Filter>) getArguments().getSerializable("EXTRA_FILTER_LIST");
        selectedFilter = getArguments().getString("EXTRA_SELECTED_FILTER", "");
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        // The placeholder is set before the state view is attached, so the first EMPTY state
        // already shows the no-favourites icon and text.
        stateView.setIconAndMessageRes(R.drawable.ic_no_favourite_view, R.string.no_filter_view_placeholder_text);
        rvData.setStateView(stateView);
        adapter = new CustomViewFilterAdapter(getContext(), selectedFilter, new CustomViewFilterAdapter.FilterSelectionListener() {
            @Override public void onItemClick(Filter object, int position) {
                notifyFilterSelected(object, position);
            }

            // Only un-starring has an effect here; tapping the star of a filter that is not a
            // favourite does nothing.
            @Override public void onFilterSelected(int position, Filter filter) {
                if (filter.isFavorite()) {
                    final String userId = AppPreferences.getInstance().getUserId();
                    ((ListFilterBottomSheetDialogFragment) getParentFragment()).addFavoriteFilter(filter.getId(), userId);
                    // Removal matches by id, so it works before the flag is cleared; the flag is
                    // cleared before addToAllViews, which therefore receives the filter as not
                    // favourite.
                    removeFavorite(filter);
                    filter.setFavorite(false);
                    ((ListFilterBottomSheetDialogFragment) getParentFragment()).addToAllViews(filter);
                }
            }

            public void notifyFilterSelected(Filter filter, int position) {
                ((ListFilterBottomSheetDialogFragment) getParentFragment()).notifyFilterSelected(filter, position);
            }
        });
        rvData.setAdapter(adapter);
        rebuildList();
    }

    /**
     * Rebuilds every row from filters on each change instead of patching single rows, so the
     * headers and sort order always match the current contents.
     */
    private void rebuildList() {
        List<Filter> systemFilterList = new ArrayList<>();
        List<Filter> myFilterList = new ArrayList<>();
        List<Filter> sharedFilterList = new ArrayList<>();
        // A non-numeric stored user id makes parseInt throw, which breaks every rebuild.
        int userId = Integer.parseInt(AppPreferences.getInstance().getUserId());
        for (int i = 0; i < filters.size(); i++) {
            Filter filter = filters.get(i);
            if (filter.isSystem()) systemFilterList.add(filter);
            else if (filter.getOwner() == userId) myFilterList.add(filter);
            else sharedFilterList.add(filter);
        }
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
        // Clearing first is required because rebuildList runs repeatedly on the same adapter.
        adapter.clear();
        adapter.addItems(items);
        // Must follow addItems so the item count reflects the new rows.
        updateViewState();
    }

    private void sortByName(List<Filter> filterList) {
        Collections.sort(filterList, new Comparator<Filter>() {
            @Override public int compare(Filter filter1, Filter filter2) {
                return filter1.getName().compareTo(filter2.getName());
            }
        });
    }

    /**
     * Appends without checking for an existing id, then regroups and re-sorts the full list.
     */
    private void addFavorite(Filter filter) {
        filters.add(filter);
        rebuildList();
    }

    /**
     * Removes only the first filter with a matching id; if none matches, the list is left alone
     * and no rebuild happens.
     */
    private void removeFavorite(Filter filter) {
        for (int i = 0; i < filters.size(); i++) {
            if (filters.get(i).getId().equals(filter.getId())) {
                filters.remove(i);
                rebuildList();
                break;
            }
        }
    }

    /**
     * Dispatches on the filter's current flag: true adds it to this page, false removes it by id.
     */
    public void onFavoriteChanged(Filter filter) {
        if (filter.isFavorite()) addFavorite(filter);
        else removeFavorite(filter);
    }

    /**
     * Header rows count as items, but a header is added only with at least one filter, so the
     * count is zero exactly when filters is empty.
     */
    private void updateViewState() {
        if (adapter.getItemCount() == 0) rvData.setState(SmartRecyclerView.State2.EMPTY);
        else rvData.setState(SmartRecyclerView.State2.NORMAL);
    }

    @Override public String getTitle() {
      return  "Favorites";
    }
}
