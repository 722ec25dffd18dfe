/*
 * Shows stage names as a single-choice list in which the row equal to the stage given to the
 * constructor is checked. That choice stays fixed for the adapter's life; a tap only passes the
 * stage name and position to delegateManager, if one is set, and leaves the check marks as they
 * are.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class StageAdapter extends MultiItemTypeAdapter<String> {

	private String selectedStage;


	public StageAdapter(String selectedStage) {

		this.selectedStage = selectedStage;
	}

	@Override
	public int getItemViewType2(int positionInDataSet) {

		return R.layout.r_stage;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
		return new ViewHolder(view);
	}

	@Override
	public void bindItem(RecyclerView.ViewHolder holder, final int position) {
		final String stage = items.get(position);
		ViewHolder vh = (ViewHolder) holder;
		vh.tvTitle.setText(stage);
		if (String.valueOf(stage).equals(selectedStage))
			vh.tvTitle.setChecked(true);
		else
			vh.tvTitle.setChecked(false);

		// The listener is set again on every bind and captures this bind's stage and position,
		// replacing the one left from the view's previous item.
		vh.llContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delegateManager != null)
					delegateManager.onItemClick(stage, position);
			}
		});
	}

	class ViewHolder extends RecyclerView.ViewHolder {


		@BindView(R.id.r_stage_tv_title)
		AppCheckedTextView tvTitle;
		@BindView(R.id.r_stage_ll_container)
		LinearLayout llContainer;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);


		}
	}
}
