/*
 * Lists stage names in a bottom sheet and reports the one the user picks. onActivityCreated reads
 * the names and the current stage name from the arguments, then builds an adapter around the
 * current name. It also installs an item-click delegate. Picking a stage other than the current
 * one notifies both the optional listener and the target fragment, and every pick closes the
 * sheet.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.StageAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.dialogs.BaseBottomSheetDialogFragment;

import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_stage_list_bottom_sheet)
public class StageListBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    @BindView(R.id.df_stage_list_bottomsheet_rv_data)
    SmartRecyclerView rvData;

    StageAdapter adapter;
    List<String> callOptions;
    /**
     * Defaults to an empty string, so the comparison in selectStage never runs on null.
     */
    String currentStageName;
    /**
     * Optional callback, set through setListener; it is called before the target fragment is
     * notified.
     */
    private StageSelectionListener listener;

    public static StageListBottomSheetDialogFragment newInstance(Bundle bundle) {
        StageListBottomSheetDialogFragment stageListBottomSheetDialogFragment =
                new StageListBottomSheetDialogFragment();
        stageListBottomSheetDialogFragment.setArguments(bundle);
        return stageListBottomSheetDialogFragment;
    }

    public void setListener(StageSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        callOptions = (List<String>) getArguments().getSerializable("EXTRA_CALL_OPTION_LIST");
        // The empty default also applies when the key holds null, so no current stage means that
        // every pick counts as a change.
        currentStageName = getArguments().getString("EXTRA_CURRENT_STAGE_NAME", "");
        adapter = new StageAdapter(currentStageName);
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setAdapter(adapter);
        adapter.addItems(callOptions);
        adapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                selectStage((String) item, position);
            }

            public void selectStage(String item, int position) {
                // The match ignores case, so picking the current stage again sends nothing and
                // only closes the sheet.
                if (!currentStageName.equalsIgnoreCase(item)) {
                    if (listener != null) {
                        listener.onStageSelected(item);
                    }
                    if (getTargetFragment() != null) {
                        Intent intent = new Intent();
                        // Receivers must read this exact key, spelling included.
                        intent.putExtra("EXTRA_SELCTED_CALL_OPTION", item);
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    }

                }
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Lets a caller that is not a target fragment receive the chosen stage name directly.
     */
    public interface StageSelectionListener {
        void onStageSelected(String stageName);
    }
}
