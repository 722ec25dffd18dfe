/*
 * Renders the stages of one sequence as a read-only list. Each row gets a numbered title, a
 * description line about when the stage runs or ran, and a pending-reason line; either lower line
 * is hidden whenever its text comes out empty. The stage's own flags drive the title and
 * description, while the pending reason also draws on the sequence passed to the constructor,
 * which applies to every row.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.Sequence;
import com.zalbezo.salesmate.webservices.models.SequenceStage;

public class SequenceStageInfoAdapter extends
		MultiItemTypeAdapter<SequenceStage> {

	/**
	 * Shared by all rows; only its pending reason is read.
	 */
	private Sequence sequence;

	public SequenceStageInfoAdapter(Sequence sequence) {
		this.sequence = sequence;
	}

	@Override
	public int getItemViewType2(int positionInDataSet) {
		return R.layout.r_sequence_stage_info;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
		return new ViewHolder(view);
	}

	@Override
	public void bindItem(RecyclerView.ViewHolder holder, int position) {
		ViewHolder vh = (ViewHolder) holder;
		SequenceStage sequenceStage = items.get(position);
		String title;
		// Numbers are position plus one, so the first row reads "Stage 1 - " followed by the
		// display name, or "Skipped Stage 1 - " when the stage is skipped.
		if (sequenceStage.isSkipped()) {
			title = "Skipped Stage " + (position + 1) + " - " +
					sequenceStage.getStageDisplayName();
		} else {
			title = "Stage " + (position + 1) + " - " +
					sequenceStage.getStageDisplayName();
		}
		vh.tvTitle.setText(title);
		bindDescription(vh, position, sequenceStage);
		bindPendingReason(vh, sequenceStage);

	}

	/**
	 * Starts from a stage-type message that is shown only while the stage is pending, then lets
	 * the sequence's pending reason override it for an active or pending stage. Stage types not
	 * listed in the switch keep empty text unless overridden.
	 */
	private void bindPendingReason(ViewHolder vh, SequenceStage sequenceStage) {
		String desc = "";

		switch (sequenceStage.getStageType()) {

			case AUTO_EMAIL:
			case MANUAL_EMAIL:
				if (sequenceStage.isPending()) {
					desc = "Please send pending email to the contact from the" +
							" scheduled section to continue this sequence.";
				}
				break;
			case ACTIVITY_AS_ACTION:
			case ACTIVITY_AS_REMINDER:
				if (sequenceStage.isPending()) {
					// The task module's singular name from preferences, lower-cased, names the
					// thing to complete, so the wording follows that module's label.
					String taskModuleName =
							AppPreferences.getInstance().getModuleByName("Task").getSingularName().toLowerCase();
					desc = "Please complete the pending " + taskModuleName +
							" from the" +
							" scheduled section to continue this sequence.";
				}
				break;
			case AUTO_TEXT:
			case MANUAL_TEXT:
				if (sequenceStage.isPending()) {
					desc = "Please send pending text to the contact from the" +
							" scheduled section to continue this sequence.";
				}
				break;
		}

		String pendingReason = sequence.getPendingReason();

		// Overrides any stage-type message: "throttled" in any case gives the sending-limit notice
		// and "delay" gives "Delay"; other reasons keep the earlier text. Example: a pending
		// manual email with reason "THROTTLED" shows the limit notice, not the send-email prompt.
		if (pendingReason != null && (sequenceStage.isActive() || sequenceStage.isPending())) {
			if (pendingReason.equalsIgnoreCase("throttled")) {
				desc = "Your today's email sending limit has reached." +
						" Limits get updated midnight (GMT).";
			} else if (pendingReason.equalsIgnoreCase("delay")) {
				desc = "Delay";
			}
		}
		if (!desc.equals("")) {
			vh.tvPendingReason.setText(desc);
			vh.tvPendingReason.setVisibility(View.VISIBLE);
		} else {
			vh.tvPendingReason.setVisibility(View.GONE);
		}
	}

	/**
	 * A stage with none of the six status flags shows "in queue". Active stages describe the next
	 * run from executeAt; paused, pending, executed and failed ones describe the past run from
	 * executedAt; a null or empty timestamp leaves the line hidden.
	 */
	private void bindDescription(ViewHolder vh, int position, SequenceStage sequenceStage) {
		String desc = "";
		if (sequenceStage.isActive() || sequenceStage.isPaused() || sequenceStage.isPending() ||
				sequenceStage.isSkipped() || sequenceStage.isExecuted() || sequenceStage.isFailed()) {

			if (sequenceStage.isActive() || sequenceStage.isSkipped()) {
				String executeAt = sequenceStage.getExecuteAt();
				if (executeAt != null && !executeAt.equals("")) {
					desc = "*Next Execution - " + DateTimeHelper.getInstance().
							formatDateString(executeAt);
					if (sequenceStage.isSkipped()) desc = "";
				}
			} else {
				String executedAt = sequenceStage.getExecutedAt();
				if (executedAt != null && !executedAt.equals("")) {
					desc = "Executed On - " + DateTimeHelper.getInstance().
							formatDateString(executedAt);
				}
			}
		} else {
			desc = "in queue";
		}

		if (!desc.equals("")) {
			vh.tvDesc.setText(desc);
			vh.tvDesc.setVisibility(View.VISIBLE);
		} else {
			vh.tvDesc.setVisibility(View.GONE);
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.r_sequence_stage_info_tv_title)
		AppTextView tvTitle;
		@BindView(R.id.r_sequence_stage_info_tv_desc)
		AppTextView tvDesc;
		@BindView(R.id.r_sequence_stage_info_tv_pending_reason)
		AppTextView tvPendingReason;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);


		}
	}
}
