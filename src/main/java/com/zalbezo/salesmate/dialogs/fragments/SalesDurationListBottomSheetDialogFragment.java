/*
 * Bottom sheet that lists sales-duration filter strings and reports the tapped entry back to its
 * target fragment. The list and the current choice travel in the arguments and are read in
 * onActivityCreated. There they feed the adapter before the click delegate is attached. A tap
 * sends the filter with RESULT_OK if it differs from the current one, or RESULT_CANCELED if it
 * matches, and then closes the sheet.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.SalesDurationAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.dialogs.BaseBottomSheetDialogFragment;

import java.io.Serializable;
import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_sales_duration_list_bottom_sheet)
public class SalesDurationListBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {
    @BindView(R.id.df_sales_duration_list_bottomsheet_rv_data)
    SmartRecyclerView rvData;
    private SalesDurationAdapter adapter;
    private List<String> filterList;
    private String selectedFilter;

    /**
     * The list is stored as Serializable, so the caller must pass a serializable List
     * implementation such as ArrayList; any other makes the cast throw ClassCastException.
     */
    public static SalesDurationListBottomSheetDialogFragment newInstance(List<String> filterList, String selectedFilter) {
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_FILTER_LIST", (Serializable) filterList);
        args.putString("EXTRA_SELECTED_FILTER", selectedFilter);
        SalesDurationListBottomSheetDialogFragment fragment = new SalesDurationListBottomSheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        filterList = (List<String>) getArguments().getSerializable("EXTRA_FILTER_LIST");
        // An absent selected filter becomes empty, so the equals check in selectFilter always has
        // a non-null receiver.
        selectedFilter = getArguments().getString("EXTRA_SELECTED_FILTER", "");

        adapter = new SalesDurationAdapter(selectedFilter);
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setAdapter(adapter);

        adapter.addItems(filterList);

        // Both outcomes carry the tapped string in EXTRA_SELECTED_FILTER. A target fragment must
        // be set before the sheet is shown, since it is called without a null check.
        adapter.setDelegateManager(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(String object, int position) {
                selectFilter(object, position);
            }

            public void selectFilter(String filter, int position) {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_SELECTED_FILTER", filter);
                // Picking the already selected filter reports a cancel
                if (selectedFilter.equals(filter)) {
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, intent);
                } else {
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                }
                dismissAllowingStateLoss();
            }
        });
    }
}
