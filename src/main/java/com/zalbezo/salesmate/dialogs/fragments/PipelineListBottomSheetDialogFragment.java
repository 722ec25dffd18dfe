/*
 * Shows a bottom sheet listing deal pipelines and reports the tapped one to the target fragment
 * through onActivityResult. newInstance stores the list and the currently selected pipeline in the
 * arguments. onActivityCreated reads them back, gives the current selection to the adapter and
 * adds the pipelines.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.PipelineAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.models.DealPipeline;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.dialogs.BaseBottomSheetDialogFragment;

import java.io.Serializable;
import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_pipeline_list_bottom_sheet)
public class PipelineListBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

  @BindView(R.id.df_pipeline_list_bottomsheet_rv_data) SmartRecyclerView rvData;

  List<DealPipeline> pipelines;
  /**
   * Never null after onActivityCreated, because the argument is read with an empty-string default,
   * which makes the equals call in the click handler safe.
   */
  String selectedFilter;
  PipelineAdapter adapter;

  public static PipelineListBottomSheetDialogFragment newInstance(List<DealPipeline> filterItems, String selectedFilter) {
    PipelineListBottomSheetDialogFragment fragment = new PipelineListBottomSheetDialogFragment();
    Bundle extras = new Bundle();
    extras.putSerializable("EXTRA_FILTER_LIST", (Serializable) filterItems);
    extras.putString("EXTRA_SELECTED_FILTER", selectedFilter);
    fragment.setArguments(extras);
    return fragment;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    pipelines = (List<DealPipeline>) getArguments().getSerializable("EXTRA_FILTER_LIST");
    selectedFilter = getArguments().getString("EXTRA_SELECTED_FILTER", "");
    adapter = new PipelineAdapter(selectedFilter);
    rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
    rvData.setAdapter(adapter);
    adapter.addItems(pipelines);
    adapter.setDelegateManager(new OnItemClickListener<DealPipeline>() {
      // Tapping the pipeline that is already selected returns RESULT_CANCELED, and any other
      // pipeline returns RESULT_OK. Both carry the tapped pipeline's name under
      // EXTRA_SELECTED_FILTER before the sheet closes. The caller must have set a target fragment,
      // because it is called directly.
      @Override public void onItemClick(DealPipeline pipeline, int position) {
        Intent data = new Intent();
        data.putExtra("EXTRA_SELECTED_FILTER", pipeline.getPipeline());
        if (selectedFilter.equals(pipeline.getPipeline())) {
          getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, data);
        } else {
          getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        }
        dismissAllowingStateLoss();
      }
    });
  }

  @Override public boolean usesEventBus() {
    return false;
  }
}
