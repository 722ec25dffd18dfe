/*
 * Shows a list dialog of filter values and reports the chosen one back to the fragment that opened
 * it. The caller passes the values and the current selection in the arguments. onActivityCreated
 * copies them, builds the list with an extra "All" row, marks the current selection and then wires
 * the clicks. Tapping a row sends that value to the target fragment's onActivityResult and
 * dismisses; Cancel dismisses without any result.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.TimelineFilterAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_timeline_filter)
public class TimelineFilterDialogFragment extends BaseDialogFragment {
    @BindView(R.id.df_timeline_filter_btn_cancel) AppTextView btnCancel;
    @BindView(R.id.df_timeline_filter_rv_filters) SmartRecyclerView rvFilters;

    private TimelineFilterAdapter adapter;
    private List<String> filterValues;
    private String selectedValue;

    /**
     * Callers put EXTRA_VALUES, a serializable List of strings, in args and may add
     * EXTRA_SELECTED_VALUE. EXTRA_VALUES must be present, because a null list makes the ArrayList
     * copy throw. A target fragment must also be set, since returnSelection calls it without a
     * null check.
     */
    public static TimelineFilterDialogFragment newInstance(Bundle args) {
        TimelineFilterDialogFragment fragment = new TimelineFilterDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A copy is kept, because "All" is inserted at index 0 below.
        filterValues = new ArrayList<>((List<String>) getArguments().getSerializable("EXTRA_VALUES"));
        // An absent selected value falls back to the default here, which notifyWhenLaidOut then
        // turns into "All".
        selectedValue = getArguments().getString("EXTRA_SELECTED_VALUE", "");

        notifyWhenLaidOut();
        bindListeners();
    }

    @Override public boolean usesEventBus() {
        return false;
    }

    /**
     * Must run before bindListeners, which sets the click delegate on the adapter created here.
     * Example: values ["Calls", "Emails"] with no selection give the rows "All", "Calls",
     * "Emails", with "All" highlighted.
     */
    private void notifyWhenLaidOut() {
        adapter = new TimelineFilterAdapter();
        rvFilters.setAdapter(adapter);
        rvFilters.setRecyclerViewType(SmartRecyclerView.RecyclerViewType.VERTICAL);
        int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvFilters.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity()).color(dividerColor).showLastDivider().build());
        filterValues.add(0, "All");
        if (selectedValue.equals("")) selectedValue = "All";
        adapter.setSelectedFilter(selectedValue);
        adapter.addItems(filterValues);
    }

    private void bindListeners() {
        adapter.setDelegateManager(new OnItemClickListener<String>() {
            @Override public void onItemClick(String item, int position) {
                returnSelection(item);
            }
        });
        // Cancel sends nothing to the target fragment, so its current filter stays as it was.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    private void returnSelection(String selectedValue) {
        // "All" is reported back as an empty filter
        String selected = selectedValue.equals("All") ? "" : selectedValue;
        Intent intent = new Intent();
        intent.putExtra("EXTRA_SELECTED_VALUE", selected);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        dismiss();
    }
}
