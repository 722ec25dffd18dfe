/*
 * Lets the user move a running sequence to a later stage and sends the move to the server.
 * onViewCreated reads the Sequence argument and finds the first stage that is not failed,
 * executed, skipped, pending, active or paused. It lists that stage and every later one in the
 * spinner. Done calls submitStageMove, which sends the first listed stage as the source and the
 * spinner's selection as the target, tagged with requestUuid. onEvent handles only the response
 * that carries that uuid, reports success to the target fragment, and then dismisses.
 */
package com.zalbezo.salesmate.dialogs.fragments.sequence.stage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.SequenceStageAdapter;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ThrottledClickListener;
import com.zalbezo.salesmate.webservices.api.SequenceWebService;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.SequenceStageMoveActionResEvent;
import com.zalbezo.salesmate.webservices.models.Sequence;
import com.zalbezo.salesmate.webservices.models.SequenceStage;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ToolbarConfig(titleRes = R.layout.df_sequence_move_stage)
public class SequenceMoveStageDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_sequence_move_sp_stage)
    AppCompatSpinner spStage;
    @BindView(R.id.df_sequence_move_tv_back)
    AppTextView tvBack;
    @BindView(R.id.df_sequence_move_tv_done)
    AppTextView tvDone;
    private SequenceStageAdapter stageAdapter;
    private Sequence sequence;
    /**
     * Random per dialog instance, so onEvent can ignore move responses belonging to other
     * requests.
     */
    private final String requestUuid = UUID.randomUUID().toString();

    public static SequenceMoveStageDialogFragment newInstance(Bundle arguments) {
        SequenceMoveStageDialogFragment sequenceMoveStageDialogFragment = new SequenceMoveStageDialogFragment();
        sequenceMoveStageDialogFragment.setArguments(arguments);
        return sequenceMoveStageDialogFragment;
    }

    @Override
    public boolean usesEventBus() {
        // Must be true for onEvent to receive the move response.
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        centerContentView();
        // EXTRA_SEQUENCE must be present; its stage list is read without a null check.
        sequence = (Sequence) getArguments().getSerializable("EXTRA_SEQUENCE");
        stageAdapter = new SequenceStageAdapter(getContext());
        spStage.setAdapter(stageAdapter);
        List<SequenceStage> stages = sequence.getSequenceStages();
        List<SequenceStage> filteredStages = new ArrayList<>();
        // first stage that has not been started, run or stopped yet
        int nextStageIndex = -1;
        // Example: stages [executed, active, untouched, untouched] stop the loop at index 2. Two
        // stages are listed and the offset passed is 3.
        for (int i = 0; i < stages.size(); i++) {
            SequenceStage stage = stages.get(i);
            if (!stage.isFailed() && !stage.isExecuted() && !stage.isSkipped() && !stage.isPending() && !stage.isActive() && !stage.isPaused()) {
                nextStageIndex = i;
                break;
            }
        }
        // When no stage qualifies, filteredStages stays empty, so the spinner is empty and
        // submitStageMove returns early.
        if (nextStageIndex != -1) {
            // subList is a view backed by the sequence's own stage list, not a copy.
            filteredStages = stages.subList(nextStageIndex, stages.size());
            stageAdapter.setStageOffset(nextStageIndex + 1);
        }
        stageAdapter.clear();
        stageAdapter.addAll(filteredStages);
        // A single choice is locked in by disabling the spinner. Zero or several entries leave it
        // enabled.
        if (stageAdapter.getCount() == 1) {
            spStage.setEnabled(false);
        } else {
            spStage.setEnabled(true);
        }
        setupClickListeners();
    }

    private void setupClickListeners() {
        tvBack.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        tvDone.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                submitStageMove();
            }
        });
    }

    private void submitStageMove() {
        // The guard stops a move from being sent when there is nothing to select.
        if (stageAdapter.getCount() == 0 || spStage.getSelectedItem() == null) {
            return;
        }
        if (isNetworkConnected()) {
            showProgress();
            String sequenceId = sequence.getId();
            String automationInstanceId = sequence.getAutomationInstanceId();
            // Item 0 is the first stage that has not yet run, which serves as the stage being
            // moved from.
            SequenceStage fromStage = stageAdapter.getItem(0);
            SequenceStage toStage = (SequenceStage) spStage.getSelectedItem();
            String fromStageId = fromStage.getStageId();
            String toStageId = toStage.getStageId();
            // The subscription is registered with the base dialog. Its result arrives later as a
            // SequenceStageMoveActionResEvent.
            addSubscription(SequenceWebService.getInstance().moveSequenceStage(requestUuid, sequenceId, automationInstanceId, fromStageId, toStageId));
        } else {
            showInternetNotAvailable();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull SequenceStageMoveActionResEvent event) {
        // Events for other request uuids are skipped without hiding the progress view.
        if (!event.getUuid().equals(requestUuid)) return;
        hideProgress();
        if (!event.isError()) {
            if (getTargetFragment() != null) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            }
        } else {
            RestError restError = event.getRestError();
            // Only an error whose code equals 4001 shows its message; any other failure closes the
            // dialog without a message.
            if (restError != null && restError.getError() != null && restError.getError().getCode() == 4001) {
                showSnackbar(restError.getError().getMessage());
            }
        }
        // Dismisses after both success and failure, so a failed move is not retried from this
        // dialog.
        dismissAllowingStateLoss();
    }

}
