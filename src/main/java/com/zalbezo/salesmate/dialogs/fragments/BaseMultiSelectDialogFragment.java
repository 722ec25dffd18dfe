/*
 * Shows a list of selectable values in a dialog and reports the checked ones to a listener when
 * Done is tapped. onActivityCreated reads the full list and the preselected items from the
 * arguments under EXTRA_VALUES and EXTRA_SELECTED_VALUES and loads them into the adapter. It then
 * wires the Done button to pass the selection, plus its comma-joined values and labels, before
 * dismissing. Once layout finishes, the list height is capped at a dimension resource.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.StringMultiselectAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.TitledSelectable;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppButton;

import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.dialogs.ContentLoadDialogFragment;

import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_multiselect)
public class BaseMultiSelectDialogFragment<T> extends BaseDialogFragment {

    @BindView(R.id.df_multiselect_rv_values)
    SmartRecyclerView       rvValues;
    @BindView(R.id.df_multiselect_btn_done)
    AppButton               btnDone;
    private StringMultiselectAdapter    adapter;
    private MultiSelectPickerDialogFragment.OnValuesSelectedListener    listener;

    /**
     * Joins each item's value with commas and no spaces; e.g. values "a", "b", "c" give "a,b,c",
     * one item gives just its value, and an empty list gives "".
     */
    public static String joinValues(List<TitledSelectable<String>> selectables) {
        StringBuilder joinedValuesBuilder = new StringBuilder();
        for (int i = 0; i < selectables.size(); i++) {
            // The raw type makes getValue return Object, which StringBuilder appends through
            // String.valueOf, so a null value becomes "null".
            TitledSelectable selectable = selectables.get(i);
            if (i == 0) {
                joinedValuesBuilder.append(selectable.getValue());
            } else {
                joinedValuesBuilder.append(",");
                joinedValuesBuilder.append(selectable.getValue());
            }
        }
        return joinedValuesBuilder.toString();
    }

    /**
     * Same joining as joinValues but over titles; e.g. titles "Red", "Blue" give "Red,Blue".
     */
    public static String joinLabels(List<TitledSelectable<String>> selectables) {
        StringBuilder joinedLabelBuilder = new StringBuilder();
        for (int i = 0; i < selectables.size(); i++) {
            TitledSelectable selectable = selectables.get(i);
            if (i == 0) {
                joinedLabelBuilder.append(selectable.getTitle());
            } else {
                joinedLabelBuilder.append(",");
                joinedLabelBuilder.append(selectable.getTitle());
            }
        }
        return joinedLabelBuilder.toString();
    }

    public void setOnValuesSelectedListener(MultiSelectPickerDialogFragment.OnValuesSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both lists come from the arguments; the selected list may be absent, while the values
        // list is handed to the adapter as found.
        List values = (List) getArguments().getSerializable("EXTRA_VALUES");
        List selectedValues = (List) getArguments().getSerializable("EXTRA_SELECTED_VALUES");
        rvValues.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        adapter = new StringMultiselectAdapter();
        rvValues.setAdapter(adapter);
        adapter.clear();
        adapter.addItems(values);
        // Preselection is optional; with no selected list, setSelectedItems is not called.
        if (selectedValues != null) {
            adapter.setSelectedItems(selectedValues);
        }
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, Done only dismisses.
                if (listener != null) {
                    List<TitledSelectable<String>> selectedValues = adapter.getSelectedItems();
                    listener.onValuesSelected(
                            selectedValues,
                            joinValues(selectedValues),
                            joinLabels(selectedValues)
                    );
                }
                // dismissAllowingStateLoss lets the dialog close even if the host has already
                // saved its state.
                dismissAllowingStateLoss();
            }
        });
        // Caps the list height once the dialog has been laid out
        setLoadListener(new ContentLoadDialogFragment.LayoutReadyListener() {
            @Override
            public void onReady() {
                int maxHeight = getContext().getResources().getDimensionPixelSize(R.dimen.df_multiselect_max_height);
                // Only shrinks: a list shorter than the cap keeps its measured height.
                if (rvValues.getMeasuredHeight() > maxHeight) {
                    rvValues.getLayoutParams().height = maxHeight;
                }
                // Removing the listener makes the cap apply once rather than on every later layout
                // pass.
                setLoadListener(null);
            }
        });
    }

}
