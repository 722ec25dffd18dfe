/*
 * Presents the filter list as a standalone bottom sheet in which tapping a row reports the filter
 * to a listener and then closes the sheet. The listener is the parent fragment if it implements
 * FilterSelectListener, otherwise the activity if it does, and otherwise there is none. Rows are
 * grouped under "System", "My Views" and "Shared" headers like the tabbed pages, but keep the
 * order in which they arrived.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.customViewFilter.CustomViewFilterAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.models.Filter;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.dialogs.BaseBottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_list_bottom_sheet)
public class ListBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    @BindView(R.id.df_list_bottomsheet_rv_data) SmartRecyclerView rvData;
    CustomViewFilterAdapter adapter;
    List<Filter> filters;
    String selectedFilter;
    private FilterSelectListener listener;

    @Override public boolean usesEventBus() {
        return false;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The parent fragment takes precedence; if neither parent nor activity implements the
        // interface, listener stays null and a tap only dismisses the sheet.
        if (getParentFragment() instanceof FilterSelectListener) listener = (FilterSelectListener) getParentFragment();
        else if (getActivity() instanceof FilterSelectListener) listener = (FilterSelectListener) getActivity();
        // Reads the same EXTRA_FILTER_LIST and EXTRA_SELECTED_FILTER keys as the tabbed pages, so
        // one bundle can feed either UI.
        filters = (List<Filter>) getArguments().getSerializable("EXTRA_FILTER_LIST");
        selectedFilter = getArguments().getString("EXTRA_SELECTED_FILTER", "");
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        adapter = new CustomViewFilterAdapter(getContext(), selectedFilter, new CustomViewFilterAdapter.FilterSelectionListener() {
            @Override public void onItemClick(Filter object, int position) {
                notifyFilterSelected(object, position);
            }

            @Override public void onFilterSelected(int position, Filter filter) {

            }

            // The listener is called before dismissal so it still runs while the sheet is
            // attached; dismissAllowingStateLoss also closes the sheet after the host has saved
            // its state.
            public void notifyFilterSelected(Filter filter, int position) {
                if (listener != null) {
                    // Notify listener
                    listener.onFilterSelected(filter, position);
                }
                // Dismiss sheet.
                dismissAllowingStateLoss();
            }
        });
        rvData.setAdapter(adapter);
        List<Filter> systemFilterList = new ArrayList<>();
        List<Filter> myFilterList = new ArrayList<>();
        List<Filter> sharedFilterList = new ArrayList<>();
        // A non-numeric stored user id makes parseInt throw here.
        int userId = Integer.parseInt(AppPreferences.getInstance().getUserId());
        for (int i = 0; i < filters.size(); i++) {
            Filter filter = filters.get(i);
            if (filter.isSystem()) systemFilterList.add(filter);
            else if (filter.getOwner() == userId) myFilterList.add(filter);
            else sharedFilterList.add(filter);
        }
        // Unlike the tabbed pages, filters are not sorted, so each group keeps the order of the
        // incoming list.
        List<Object> items = new ArrayList<>();
        if (systemFilterList.size() > 0) {
            items.add("System");
            items.addAll(systemFilterList);
        }
        if (myFilterList.size() > 0) {
            items.add("My Views");
            items.addAll(myFilterList);
        }
        if (sharedFilterList.size() > 0) {
            items.add("Shared");
            items.addAll(sharedFilterList);
        }
        adapter.addItems(items);
    }

    /**
     * Implemented by the host to receive the tapped filter and its adapter position, which counts
     * header rows.
     */
    public interface FilterSelectListener {
        void onFilterSelected(Filter filter, int position);
    }
}
