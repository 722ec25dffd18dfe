/*
 * A bottom sheet lists form fields, with the field passed in marked as selected. Tapping a field
 * sends it to the target fragment as a RESULT_OK intent under EXTRA_SELECTED_FILTER, then closes
 * the sheet.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.FieldSelectionAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.dialogs.BaseBottomSheetDialogFragment;

import java.io.Serializable;
import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_numbers_field_list_bottom_sheet)
public class FieldSelectionListBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    @BindView(R.id.df_numbers_field_list_bottomsheet_rv_data)
    SmartRecyclerView rvData;
    private FieldSelectionAdapter adapter;
    /**
     * The list is cast to Serializable for the bundle, so the List passed in has to be a
     * serializable implementation such as ArrayList. Otherwise the cast throws ClassCastException.
     */
    public static FieldSelectionListBottomSheetDialogFragment newInstance(List<FormField> formFieldList, FormField selectedField) {
        FieldSelectionListBottomSheetDialogFragment fragment = new FieldSelectionListBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_FILTER_LIST", (Serializable) formFieldList);
        args.putSerializable("EXTRA_SELECTED_FILTER", selectedField);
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
        List<FormField> formFieldList = (List<FormField>) getArguments().getSerializable("EXTRA_FILTER_LIST");
        FormField selectedFormField = (FormField) getArguments().getSerializable("EXTRA_SELECTED_FILTER");
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        adapter = new FieldSelectionAdapter();
        rvData.setAdapter(adapter);
        // The adapter receives the current selection and the field list read back from the
        // arguments.
        adapter.setSelectedField(selectedFormField);
        adapter.addItems(formFieldList);
        // Installs the click handler that sends the chosen field back.
        readAnnotation();
    }

    private void readAnnotation() {
        adapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                // Each clicked item is cast to FormField before it is sent back.
                selectField((FormField) item, position);
            }

            public void selectField(FormField selectedFormField, int position) {
                // Without a target fragment the choice is dropped, but the sheet is still
                // dismissed.
                if (getTargetFragment() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_SELECTED_FILTER", selectedFormField);
                    // Uses the request code the caller gave with setTargetFragment, so the caller
                    // can tell this result apart.
                    getTargetFragment().onActivityResult(getTargetRequestCode(),
                            Activity.RESULT_OK, intent);
                }
                dismissAllowingStateLoss();
            }
        });
    }

}
