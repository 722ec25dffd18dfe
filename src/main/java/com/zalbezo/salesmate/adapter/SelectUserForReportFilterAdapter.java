/*
 * Lists active users as a single-choice filter: each row shows the user's name in title case, a
 * check mark on the row whose id matches selectedUserId, and an avatar. Tapping a row's container
 * records that user's id and redraws the whole list, so the old mark clears and the new one
 * appears. The id passed to the constructor is the initial choice, and the owner reads the current
 * choice back through getSelectedUserId.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.views.ThrottledClickListener;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.avatar.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

public class SelectUserForReportFilterAdapter extends
		MultiItemTypeAdapter<ActiveUser> {

	private Context context;
	/**
	 * Compared with each row's user id in bindItem; the constructor replaces this initial value.
	 */
	private String selectedUserId = "";

	public SelectUserForReportFilterAdapter(Context context, String selectedUserId) {
		this.context = context;
		this.selectedUserId = selectedUserId;
	}

	public String getSelectedUserId() {
		return selectedUserId;
	}

	@Override
	public int getItemViewType2(int positionInDataSet) {
		return R.layout.r_select_user_for_report_filter;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
		return new ViewHolder(view);
	}

	@Override
	public void bindItem(RecyclerView.ViewHolder holder, int position) {
		ViewHolder vh = (ViewHolder) holder;
		ActiveUser activeUser = items.get(position);
		String userName = StringUtils.toTitleCase(activeUser.getName());
		vh.tvTitle.setText(userName);
		String userId = activeUser.getId();
		// Exactly the rows whose id equals selectedUserId are checked; for example with "u1"
		// selected, only the row for id "u1" shows the mark.
		vh.tvTitle.setChecked(selectedUserId.equals(userId));

		String imgUrl = activeUser.getImagePath();
		int colorId = Palette.AvatarColors.colorFor(userName);
		int size = (int) vh.ivImage.getContext().getResources()
				.getDimension(R.dimen.round_image_small2);
		int textSize = vh.ivImage
				.getContext()
				.getResources()
				.getDimensionPixelSize(R.dimen.font_size_medium);
		String abb = StringUtils.getInitials(userName.trim()).toUpperCase();
		AvatarDrawable d = DrawableUtils.createLabel(abb, colorId, size, textSize);
		// A user with an empty id gets the fixed placeholder icon instead of the initials avatar
		// or a loaded image; any other user gets the image at imgUrl with the initials drawable
		// shown while it loads.
		if (userId.equals("")) {
			vh.ivImage.setImageResource(R.drawable.ic_user_placeholder);
		} else {
			ImageLoader.getInstance().load(vh.ivImage.getContext()).source(imgUrl).placeholder(d).into(vh.ivImage);
		}

	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.r_select_user_for_report_filter_tv_title)
		AppCheckedTextView tvTitle;
		@BindView(R.id.r_select_user_for_report_filter_iv_user)
		RoundedImageView ivImage;
		@BindView(R.id.r_select_user_for_report_filter_ll_container)
		LinearLayout llContainer;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);


			llContainer.setOnClickListener(new ThrottledClickListener() {
				@Override
				public void onThrottledClick(View view) {
					int position = getAdapterPosition();
					if (position != RecyclerView.NO_POSITION){
						ActiveUser activeUser = items.get(position);
						// Only the id is stored; notifyDataSetChanged rebinds every row so each
						// check mark reflects the new choice. No delegate is told, so the owner
						// has to read getSelectedUserId.
						selectedUserId = activeUser.getId();
						notifyDataSetChanged();
					}
				}
			});

		}
	}
}
