/*
 * Presents a bottom sheet listing string options the user can mark, together with a switch. When
 * Done is tapped it reports the marked items, two comma-joined strings built from them and the
 * switch state through PickerSelectionListener, then closes. The arguments are read in
 * onActivityCreated, after the bound views exist.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.StringMultiselectAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.TitledSelectable;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppSwitch;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.dialogs.BaseBottomSheetDialogFragment;

import java.io.Serializable;
import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_global_search_bottom_sheet)
public class MultiSelectPickerBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

  @BindView(R.id.df_global_search_bottom_sheet_rv_values)
  SmartRecyclerView rvValues;
  @BindView(R.id.df_global_search_bottom_sheet_btn_done)
  AppButton btnDone;
  @BindView(R.id.df_global_search_bottom_sheet_rl_switch)
  RelativeLayout rlSwitch;
  @BindView(R.id.df_global_search_bottom_sheet_sw_my_record)
  AppSwitch myFilter;
  private StringMultiselectAdapter adapter;

  @Override
  public boolean usesEventBus() {
    return false;
  }


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NORMAL, R.style.bottom_sheet_theme);
  }

  public void setSelectionListener(PickerSelectionListener listener) {
    selectionListener = listener;
  }

  /**
   * Optional; without it, Done only closes the sheet.
   */
  private PickerSelectionListener selectionListener;

  public interface PickerSelectionListener {
    void onSelected(List<TitledSelectable<String>> values, String displayValue, String value,
        boolean filter);
  }

  /**
   * Both lists are cast to Serializable, so they must be serializable implementations or null. The
   * flag becomes the switch's starting state.
   */
  public static MultiSelectPickerBottomSheetDialogFragment newInstance(
      List<TitledSelectable<String>> values,
      List<TitledSelectable<String>> selectedValues, boolean filter) {
    MultiSelectPickerBottomSheetDialogFragment fragment =
        new MultiSelectPickerBottomSheetDialogFragment();
    Bundle args = new Bundle();
    args.putSerializable("EXTRA_VALUES", (Serializable) values);
    args.putSerializable("EXTRA_SELECTED_VALUES",
        (Serializable) selectedValues);
    args.putBoolean("EXTRA_FILETER", filter);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    List<TitledSelectable<String>> values =
        (List<TitledSelectable<String>>) getArguments().getSerializable(
            "EXTRA_VALUES");
    List<TitledSelectable<String>> selectedValues =
        (List<TitledSelectable<String>>) getArguments().getSerializable(
            "EXTRA_SELECTED_VALUES");
    // Missing flag defaults to true, so the switch starts on.
    boolean filter = getArguments().getBoolean("EXTRA_FILETER", true);
    myFilter.setChecked(filter);
    rvValues.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
    adapter = new StringMultiselectAdapter();
    rvValues.setAdapter(adapter);
    adapter.clear();
    adapter.addItems(values);
    // A null or empty selection leaves nothing marked initially.
    if (selectedValues != null && selectedValues.size() > 0) {
      adapter.setSelectedItems(selectedValues);
    }
    btnDone.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (selectionListener != null) {
          List<TitledSelectable<String>> selectedList = adapter.getSelectedItems();
          // The display string joins each item's getValue, and the value string joins each item's
          // getTitle.
          selectionListener.onSelected(selectedList, joinDisplayValues(selectedList),
              joinValues(selectedList), myFilter.isChecked());
        }
        dismissAllowingStateLoss();
      }
    });
    // Tapping anywhere on the row toggles the switch, not just the switch itself.
    rlSwitch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (myFilter.isChecked()) {
          myFilter.setChecked(false);
        } else {
          myFilter.setChecked(true);
        }
      }
    });
  }

  /**
   * Joins each item's getValue with commas and no spaces. Items A, B and C give "A,B,C", and a
   * single item gives its value alone. The result is also logged at warning level.
   */
  public static String joinDisplayValues(List<TitledSelectable<String>> values) {
    StringBuilder builder = new StringBuilder();
    int size = values.size();
    for (int i = 0; i < size; i++) {
      TitledSelectable<String> selectable = values.get(i);
      if (i == 0) {
        builder.append(selectable.getValue());
      } else {
        builder.append(",");
        builder.append(selectable.getValue());
      }
    }
    timber.log.Timber.w(builder.toString() + " display value");
    return builder.toString();
  }

  /**
   * Same comma join as joinDisplayValues but over getTitle. Titles x and y give "x,y".
   */
  public static String joinValues(List<TitledSelectable<String>> values) {
    StringBuilder builder = new StringBuilder();
    int size = values.size();
    for (int i = 0; i < size; i++) {
      TitledSelectable<String> selectable = values.get(i);
      if (i == 0) {
        builder.append(selectable.getTitle());
      } else {
        builder.append(",");
        builder.append(selectable.getTitle());
      }
    }
    timber.log.Timber.w(builder.toString() + " value");

    return builder.toString();
  }
}
