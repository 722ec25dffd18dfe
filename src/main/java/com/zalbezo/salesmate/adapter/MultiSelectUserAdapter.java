/*
 * Lists active users as checkable rows with name, email and avatar, keeping each row's checked
 * state on its selectable wrapper. bindItem copies the wrapper's flag to the check view and loads
 * the user's image, with an initials label as the placeholder. setCheckedItems presets selections
 * by title and getCheckedItems collects them. A row click flips one item's flag and its check
 * view, then passes the item to the base adapter's delegate.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.TitledSelectable;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.graphics.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectUserAdapter extends MultiItemTypeAdapter<TitledSelectable<ActiveUser>> {

    /**
     * Selection only grows here: matching items are set to selected, none are cleared, and entries
     * whose title is not present are skipped. Example: items A, B, C with A already selected and
     * input B, D leaves A and B selected.
     */
    public void setCheckedItems(List<TitledSelectable<ActiveUser>> checkedItems) {
        for (int i = 0; i < checkedItems.size(); i++) {
            int index = indexOfItem(checkedItems.get(i));
            if (index == -1) continue;
            items.get(index).setSelected(true);
        }
    }

    /**
     * Returns the index of the first item whose title equals the given one, or -1; the given
     * item's title must be non-null.
     */
    private int indexOfItem(TitledSelectable<ActiveUser> item) {
        for (int i = 0; i < items.size(); i++) {
            TitledSelectable<ActiveUser> p = items.get(i);
            if (item.getTitle().equals(p.getTitle())) {
                return i;
            }
        }
        return -1;
    }

    public void setItems(List<TitledSelectable<ActiveUser>> datum) {
        addItems(datum);
    }

    @Override
    public int getItemViewType2(int viewType) {
        return R.layout.r_multiselect_active_user;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int layoutPosition) {
        ViewHolder vh = (ViewHolder) holder;
        TitledSelectable<ActiveUser> item = items.get(holder.getLayoutPosition());
        ActiveUser activeUser = item.getValue();
        String name = activeUser.getName();
        boolean isChecked = item.isSelected();
        vh.tvTitle.setText(name);
        vh.tvDesc.setText(activeUser.getEmail());
        vh.cbCheck.setChecked(isChecked);

        String imagePath = activeUser.getImagePath();
        // Set Image
        int color = Palette.WARM_PALETTE.colorFor(name);
        // Padding uses the round_image_small2 dimension, truncated to whole pixels by the int
        // cast. The label text size uses the medium font size in pixels.
        int padding = (int) vh.ivImage.getContext().getResources().getDimension(R.dimen.round_image_small2);
        // The name must be non-null because it is trimmed for the initials; the same name also
        // drives the palette color.
        AvatarDrawable avatarDrawable = DrawableUtils.createLabel(StringUtils.getInitials(name.trim()).toUpperCase(), color,
                padding, vh.ivImage.getContext().getResources().getDimensionPixelSize(R.dimen.font_size_medium));
        ImageLoader.getInstance().load(vh.ivImage.getContext())
                .load(imagePath)
                .placeholder(avatarDrawable).into(vh.ivImage);
    }

    /**
     * Builds a fresh list of the selected items in adapter order; it is empty when none is
     * selected.
     */
    public List<TitledSelectable<ActiveUser>> getCheckedItems() {
        List<TitledSelectable<ActiveUser>> checked = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            TitledSelectable<ActiveUser> item = items.get(i);
            if (!items.get(i).isSelected()) continue;
            checked.add(item);
        }
        return checked;
    }

    //ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_multiselect_active_user_tv_title)
        AppTextView tvTitle;
        @BindView(R.id.r_multiselect_active_user_tv_desc)
        AppTextView tvDesc;
        @BindView(R.id.r_multiselect_active_user_iv_user)
        RoundedImageView ivImage;
        @BindView(R.id.r_multiselect_active_user_cb_check)
        AppCheckedTextView cbCheck;
        @BindView(R.id.r_multiselect_active_user_ll_container)
        RelativeLayout rlContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks on a row that is being removed or not yet laid out give NO_POSITION
                    // and are ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    TitledSelectable<ActiveUser> item = getItem(position);
                    // The check view takes the negated old flag before the flag itself is negated,
                    // so view and model agree: an unselected item becomes checked and selected.
                    cbCheck.setChecked(!item.isSelected());
                    item.setSelected(!item.isSelected());

                    if (items.get(position).isSelected()) {
                        Timber.d(items.get(position).getTitle() + "Checked");
                    }
                    // The delegate is optional; it receives the item after its flag has changed.
                    if (delegateManager != null) {
                        delegateManager.onItemClick(item, position);
                    }
                }
            });
        }
    }
}
