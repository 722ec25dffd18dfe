/*
 * Shows a list of form fields in a bottom sheet and reports the user's pick to the target
 * fragment. newInstance packs the list, the display name of the current selection and a position
 * into the arguments. onActivityCreated reads them back, fills the adapter and installs a click
 * handler. On a click the handler builds an Intent with the chosen field and the stored position,
 * calls the target's onActivityResult directly and then dismisses the sheet.
 */
package com.zalbezo.salesmate.fragments.cardscanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.fragments.FormFieldAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.dialogs.BaseBottomSheetDialogFragment;

import java.io.Serializable;
import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_form_field_list_bottom_sheet)
public class FormFieldListBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

  String selectedFilter;
  /**
   * Stays -1 when no position was passed.
   */
  int selectedPosition = -1;
  private List<FormField> filterList;
  @BindView(R.id.df_form_field_bottom_sheet_rv_data) SmartRecyclerView rvData;
  FormFieldAdapter adapter;

  @Override public int getTheme() {
    return R.style.bottomSheetStyleWrapper;
  }

  public static FormFieldListBottomSheetDialogFragment newInstance(List<FormField> list,
      String selectedFilter, int selectedPosition) {
    FormFieldListBottomSheetDialogFragment fragment = new FormFieldListBottomSheetDialogFragment();
    Bundle bundle = new Bundle();
    // The cast needs a Serializable list implementation such as ArrayList; any other list throws
    // ClassCastException here.
    bundle.putSerializable("EXTRA_FILTER_LIST", (Serializable) list);
    bundle.putString("EXTRA_SELECTED_FILTER", selectedFilter);
    bundle.putInt("EXTRA_SELECTED_POSITION", selectedPosition);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public boolean usesEventBus() {
    return false;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    filterList = (
        List<FormField>) getArguments().getSerializable("EXTRA_FILTER_LIST");
    // Falls back to an empty string, so the equals check in the click handler never runs on a null
    // receiver.
    selectedFilter = getArguments().getString("EXTRA_SELECTED_FILTER", "");
    selectedPosition = getArguments().getInt("EXTRA_SELECTED_POSITION", -1);
    adapter = new FormFieldAdapter(selectedFilter);
    rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
    rvData.setAdapter(adapter);
    adapter.addItems(filterList);
    adapter.setDelegateManager(new OnItemClickListener() {
      @Override public void onItemClick(Object object, int position) {
        FormField formField = (FormField) object;
        onFieldSelected(formField, position);
      }

      public void onFieldSelected(FormField field, int position) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_SELECTED_FILTER", field);
        // The position sent back is the one given to newInstance, not the position that was
        // clicked.
        intent.putExtra("EXTRA_SELECTED_POSITION", selectedPosition);
        // Picking the field that is already selected is reported as a cancel
        if (selectedFilter.equals(field.getDisplayName())) {
          // The caller must set a target fragment before showing the sheet, because
          // getTargetFragment is used without a null check.
          getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, intent);
        } else {
          getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
        // Lets the sheet close even when the host's state has already been saved.
        dismissAllowingStateLoss();
      }
    });
  }
}
