/*
 * Shows a checkable list of participant contacts, each row with the contact's name and an avatar
 * drawn over a placeholder of colored initials. Tapping a row flips the item's selected flag and
 * the row's check mark together, then passes the item and its position to delegateManager when one
 * is set. getSelectedContacts later collects the items whose flag is on. Selection lives on the
 * TitledSelectable items in the inherited items list, so it is kept when rows are rebound.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.Selectable;
import com.zalbezo.salesmate.reyclerview.listeners.TitledSelectable;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.webservices.models.ParticipantContact;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.avatar.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

import java.util.ArrayList;
import java.util.List;

public class SelectParticipantsAdapter extends
		MultiItemTypeAdapter<TitledSelectable<ParticipantContact>> {


	@Override
	public int getItemViewType2(int positionInDataSet) {
		return R.layout.r_select_participants_to_enroll_sequence;
	}


	@Override
	public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
		return new ViewHolder(view);
	}


	@Override
	public void bindItem(RecyclerView.ViewHolder holder, int position) {
		ViewHolder vh = (ViewHolder) holder;
		// Reads by layout position rather than by the position argument; the value is cast to
		// ParticipantContact because Selectable is used here without a type parameter.
		Selectable selectable = items.get(holder.getLayoutPosition());
		ParticipantContact contact = (ParticipantContact) selectable.getValue();
		String contactName = contact.getContactName();
		boolean isSelected = selectable.isSelected();

		vh.tvTitle.setText(contactName);
		vh.tvTitle.setChecked(isSelected);

		String imgUrl = contact.getImagePath();
		// The placeholder's color is picked from the contact name, and its label is the
		// upper-cased initials of the trimmed name at the small round-image size.
		int colorId = Palette.AvatarColors.colorFor(contactName);
		int size = (int) vh.ivImage.getContext().getResources()
				.getDimension(R.dimen.round_image_small2);
		int textSize = vh.ivImage
				.getContext()
				.getResources()
				.getDimensionPixelSize(R.dimen.font_size_medium);
		String abb = StringUtils.getInitials(contactName.trim()).toUpperCase();
		AvatarDrawable d = DrawableUtils.createLabel(abb, colorId, size, textSize);
		// The initials drawable is passed as placeholder, so it is what the avatar shows while the
		// image at imgUrl loads.
		ImageLoader.getInstance().load(vh.ivImage.getContext()).source(imgUrl).placeholder(d).into(vh.ivImage);

	}

	/**
	 * Walks items in order and returns a new list of the same item objects whose isSelected is
	 * true; empty when nothing is selected.
	 */
	public List<TitledSelectable<ParticipantContact>> getSelectedContacts() {
		List<TitledSelectable<ParticipantContact>> contactList = new ArrayList<>();

		for (int i = 0; i < items.size(); i++) {
			TitledSelectable<ParticipantContact> titledSelectable = items.get(i);
			if (items.get(i).isSelected()) {

				contactList.add(titledSelectable);
			}
		}
		return contactList;
	}


	class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.r_select_participant_to_enroll_sequence_tv_contact_title)
		AppCheckedTextView tvTitle;
		@BindView(R.id.r_select_participant_to_enroll_sequence_iv_contact)
		RoundedImageView ivImage;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// NO_POSITION means the holder is not tied to an adapter position at the
					// moment, so the tap is ignored.
					int pos = getAdapterPosition();
					if (pos == RecyclerView.NO_POSITION) {
						return;
					}
					TitledSelectable<ParticipantContact> titledSelectable = getItem(pos);
					// The view's check mark is set directly so the row updates without a rebind;
					// both lines read the flag before it flips, so an unselected item becomes
					// checked and its flag becomes true.
					tvTitle.setChecked(!titledSelectable.isSelected());
					titledSelectable.setSelected(!titledSelectable.isSelected());
					// Logs only when the toggle left the item selected.
					if (items.get(pos).isSelected()) {
						timber.log.Timber.d(items.get(pos).getTitle() + "Checked");
					}
					// The listener is optional; the toggle above happens even when none is set.
					if (delegateManager != null) {
						delegateManager.onItemClick(titledSelectable, pos);

					}

				}
			});
		}


	}

}
