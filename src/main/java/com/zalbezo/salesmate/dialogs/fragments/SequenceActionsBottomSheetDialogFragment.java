/*
 * Shows a bottom sheet of actions for one sequence and reports the chosen action to the target
 * fragment. onActivityCreated reads the Sequence from the arguments and sets the title. It then
 * reduces the sequence status through resolveStatus to decide which one of pause, resume or
 * re-enroll to show, and shows move-to-stage when readAnnotation finds a stage in none of the
 * listed states. The eight action views share one click handler, which maps the clicked view to a
 * SequenceAction. notifyTarget sends that action together with the sequence and then dismisses.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.Sequence;
import com.zalbezo.salesmate.webservices.models.SequenceStage;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.dialogs.BaseBottomSheetDialogFragment;

import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_sequence_actions_bottom_sheet)
public class SequenceActionsBottomSheetDialogFragment extends BaseBottomSheetDialogFragment implements
        View.OnClickListener {

    @BindView(R.id.df_sequence_actions_tv_title)
    AppTextView tvTitle;
    @BindView(R.id.df_sequence_actions_tv_detail)
    AppTextView tvSeqDetail;
    @BindView(R.id.df_sequence_actions_tv_pause)
    AppTextView tvPause;
    @BindView(R.id.df_sequence_actions_tv_resume)
    AppTextView tvResume;
    @BindView(R.id.df_sequence_actions_tv_mark_finish_with_replied)
    AppTextView tvMarkFinishWithReplied;
    @BindView(R.id.df_sequence_actions_tv_mark_finish_no_replied)
    AppTextView tvMarkFinishNoReplied;
    @BindView(R.id.df_sequence_actions_tv_move_to_stage)
    AppTextView tvMoveToStage;
    @BindView(R.id.df_sequence_actions_tv_unenroll)
    AppTextView tvUnEnroll;
    @BindView(R.id.df_sequence_actions_tv_re_enroll)
    AppTextView tvReEnroll;

    /**
     * Read from the arguments in onActivityCreated and sent back unchanged with every action
     * result.
     */
    private Sequence sequence;

    public static SequenceActionsBottomSheetDialogFragment newInstance(Bundle bundle) {
        SequenceActionsBottomSheetDialogFragment sequenceActionsBottomSheetDialogFragment =
                new SequenceActionsBottomSheetDialogFragment();
        sequenceActionsBottomSheetDialogFragment.setArguments(bundle);
        return sequenceActionsBottomSheetDialogFragment;
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The caller must put a Sequence under this key in the bundle passed to newInstance.
        sequence = (Sequence) getArguments().getSerializable("EXTRA_SEQUENCE");
        String title = sequence.getName();
        tvTitle.setText(title);
        String status = resolveStatus();
        // The branches are chained, so at most one of pause, resume and re-enroll is made visible;
        // any other status, such as a raw status passed through resolveStatus, shows none of them.
        // This code only ever sets these views to VISIBLE.
        if (status.equalsIgnoreCase("active")) {
            tvPause.setVisibility(View.VISIBLE);
        } else if (status.equalsIgnoreCase("paused")) {
            tvResume.setVisibility(View.VISIBLE);
        } else if (status.equalsIgnoreCase("failed")) {
            tvReEnroll.setVisibility(View.VISIBLE);
        }
        if (readAnnotation()) {
            tvMoveToStage.setVisibility(View.VISIBLE);
        }
        bindClickListeners();
    }

    // True when some stage is in none of the failed, executed, skipped, pending, paused or active states.
    private boolean readAnnotation() {
        List<SequenceStage> sequenceStages = sequence.getSequenceStages();
        // An empty stage list makes this return false, which keeps move-to-stage from being shown.
        for (SequenceStage sequenceStage : sequenceStages) {
            if (sequenceStage.isFailed()) {
                continue;
            }
            if (sequenceStage.isExecuted()) {
                continue;
            }
            if (sequenceStage.isSkipped()) {
                continue;
            }
            if (sequenceStage.isPending()) {
                continue;
            }
            if (sequenceStage.isPaused()) {
                continue;
            }
            if (sequenceStage.isActive()) {
                continue;
            }
            // The first stage that is in none of the checked states ends the loop.
            return true;
        }
        return false;
    }

    private void bindClickListeners() {
        tvSeqDetail.setOnClickListener(this);
        tvPause.setOnClickListener(this);
        tvResume.setOnClickListener(this);
        tvMarkFinishWithReplied.setOnClickListener(this);
        tvMarkFinishNoReplied.setOnClickListener(this);
        tvMoveToStage.setOnClickListener(this);
        tvUnEnroll.setOnClickListener(this);
        tvReEnroll.setOnClickListener(this);
    }

    /**
     * Reduces the sequence's status to the value that decides the visible actions. "Paused" in any
     * case becomes "paused". "published" becomes "paused" if the automation instance is paused,
     * else "failed" if it failed, else "active". For example, published and not paused but failed
     * gives "failed". Any other status is returned as stored, so its case is kept.
     */
    private String resolveStatus() {
        String status = sequence.getStatus();
        if (status.equalsIgnoreCase("paused")) {
            status = "paused";
        } else if (sequence.getStatus().equalsIgnoreCase("published")) {
            // The paused check comes first, so an instance that is both paused and failed counts
            // as paused.
            if (sequence.isAutomationInstancePaused()) {
                status = "paused";
            } else if (sequence.isAutomationInstanceFailed()) {
                status = "failed";
            } else {
                status = "published";
            }

        } else {
            status = sequence.getStatus();
        }
        // Published is reported as "active", which is the value that onActivityCreated matches to
        // show pause.
        if (status.equalsIgnoreCase("published")) {
            status = "active";
        }
        return status;
    }

    @Override
    public void onClick(View view) {
        // Views are matched by id; a view whose id matches none of these does nothing.
        if (view.getId() == tvSeqDetail.getId()) {
            notifyTarget(SequenceAction.SEQUENCE_DETAIL);
        } else if (view.getId() == tvPause.getId()) {
            notifyTarget(SequenceAction.PAUSE);
        } else if (view.getId() == tvResume.getId()) {
            notifyTarget(SequenceAction.RESUME);
        } else if (view.getId() == tvMarkFinishWithReplied.getId()) {
            notifyTarget(SequenceAction.MARK_FINISH_WITH_REPLIED);
        } else if (view.getId() == tvMarkFinishNoReplied.getId()) {
            notifyTarget(SequenceAction.MARK_FINISH_WITH_NO_REPLIED);
        } else if (view.getId() == tvMoveToStage.getId()) {
            notifyTarget(SequenceAction.MOVE_TO_STAGE);
        } else if (view.getId() == tvUnEnroll.getId()) {
            notifyTarget(SequenceAction.UNENROLL);
        } else if (view.getId() == tvReEnroll.getId()) {
            notifyTarget(SequenceAction.REENROLL);
        }
    }

    /**
     * With no target fragment nothing is sent, but the sheet is still dismissed.
     */
    private void notifyTarget(SequenceAction action) {
        if (getTargetFragment() != null) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_SEQUENCE_ACTION", action);
            intent.putExtra("EXTRA_SEQUENCE", sequence);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
        dismissAllowingStateLoss();
    }

    /**
     * Passed as a Serializable extra under "EXTRA_SEQUENCE_ACTION"; the receiver switches on these
     * constants.
     */
    public enum SequenceAction {
        SEQUENCE_DETAIL,
        PAUSE,
        RESUME,
        MARK_FINISH_WITH_REPLIED,
        MARK_FINISH_WITH_NO_REPLIED,
        MOVE_TO_STAGE,
        UNENROLL,
        REENROLL
    }
}
