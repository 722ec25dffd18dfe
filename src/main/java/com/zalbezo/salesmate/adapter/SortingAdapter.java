/*
 * Lists sort options as plain strings and marks the one equal to selectedValue with a green check
 * drawable. A tap on a row makes its string the selected value, redraws the list, and then reports
 * the string and its position to delegateManager. setSelectedValue can also be called from outside
 * to preselect an option.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class SortingAdapter extends MultiItemTypeAdapter<String> {

	/**
	 * Matched with equals against each item, so duplicate strings would all show the mark; it
	 * starts empty, so no row is marked until a value is set.
	 */
	private String selectedValue = "";


	@Override
	public int getItemViewType2(int positionInDataSet) {
		return R.layout.r_sorting;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
		return new ViewHolder(view);
	}

	@Override
	public void bindItem(RecyclerView.ViewHolder holder, int position) {
		ViewHolder vh = (ViewHolder) holder;

		String item = items.get(position);
		vh.tvName.setText(item);

		if (item.equals(selectedValue)) {
			vh.tvName.setCheckMarkDrawable(R.drawable.ic_green_correct);
		} else {
			vh.tvName.setCheckMarkDrawable(null);
		}

	}

	public void setSelectedValue(String value) {
		selectedValue = value;
		notifyDataSetChanged();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.r_sorting_tv_name)
		AppCheckedTextView tvName;
		@BindView(R.id.r_sorting_rl_sorting)
		RelativeLayout rlSorting;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);

			rlSorting.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = getAdapterPosition();
					if (position != RecyclerView.NO_POSITION) {
						String item = items.get(position);
						setSelectedValue(item);
						delegateManager.onItemClick(item, position);
					}
				}
			});

		}
	}
}
