/*
 * Shows active users as a checkable list, each row with the user's name and an avatar image that
 * falls back to a coloured initials badge. Selection lives in the TitledSelectable items the
 * superclass holds. setSelectedItems marks matches by title, a row click flips one item,
 * getSelectedItems reads the selected ones back, and clearSelection resets them all and redraws. A
 * click updates the checked view and the model together, then passes the item to the superclass's
 * delegateManager when one is set.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.Selectable;
import com.zalbezo.salesmate.reyclerview.listeners.TitledSelectable;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.graphics.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ActiveUserMultiselectAdapter extends MultiItemTypeAdapter<TitledSelectable<ActiveUser>> {

    /**
     * This only turns flags on. Items already selected stay selected, entries with no title match
     * in the adapter are skipped, and nothing here redraws rows, so the checks show on the next
     * bind.
     */
    public void setSelectedItems(List<TitledSelectable<ActiveUser>> items) {
        int index;
        for (int i = 0; i < items.size(); i++) {
            index = findIndex(items.get(i));
            if (index != -1)
                this.items.get(index).setSelected(true);
        }
    }

    /**
     * A linear scan that returns the first adapter position whose title equals the given item's
     * title, or -1 when there is none; with duplicate titles only the first is matched.
     */
    private int findIndex(TitledSelectable<ActiveUser> item) {
        for (int i = 0; i < items.size(); i++) {
            TitledSelectable<ActiveUser> active = items.get(i);
            if (item.getTitle().equals(active.getTitle())) {
                return i;
            }
        }
        return -1;
    }

    public void addItems(List<TitledSelectable<ActiveUser>> items) {
        // The raw Collection cast picks the inherited Collection overload instead of this List
        // one, which would otherwise call itself.
        addItems((Collection) items);
    }

    @Override
    public int getItemViewType2(int position) {
        // Every row uses the same layout, whose resource id doubles as the view type.
        return R.layout.r_multiselect_user;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ActiveUserViewHolder vH = (ActiveUserViewHolder) holder;
        // Reads the item at the holder's layout position rather than the position argument.
        Selectable<ActiveUser> item = this.items.get(holder.getLayoutPosition());

        ActiveUser activeUser = item.getValue();
        String name = activeUser.getName();
        boolean isSelected = item.isSelected();

        vH.titleView.setText(name);
        vH.titleView.setChecked(isSelected);

        String imageUrl = activeUser.getImagePath();
        // The colour is derived from the name, so a given name gets the same badge colour on every
        // bind.
        int color = Palette.warmPalette.colorFor(name);
        // getDimension returns a float and the cast truncates it, while the font size below comes
        // from getDimensionPixelSize.
        int imageSize = (int) vH.avatar.getContext().getResources().getDimension(R.dimen.round_image_small);
        AvatarDrawable drawable = DrawableUtils.createLabel(StringUtils.getInitials(name.trim()).toUpperCase(), color, imageSize,
                vH.avatar.getContext().getResources().getDimensionPixelSize(R.dimen.font_size_medium));

        // The initials badge is the placeholder shown while the image URL loads.
        ImageLoader.getInstance().
                load(vH.avatar.getContext())
                .url(imageUrl)
                .placeholder(drawable)
                .into(vH.avatar);

    }

    /**
     * Returns a new list in adapter order, which is empty when nothing is selected.
     */
    public List<TitledSelectable<ActiveUser>> getSelectedItems() {
        List<TitledSelectable<ActiveUser>> selectedItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            TitledSelectable<ActiveUser> item = items.get(i);
            if (items.get(i).isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ActiveUserViewHolder(view);
    }

    public void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(false);
        }
        // Refreshes every row so its check mark rebinds to the cleared state.
        notifyDataSetChanged();
    }

    class ActiveUserViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        AppCheckedTextView titleView;
        RoundedImageView avatar;

        public ActiveUserViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.r_multiselect_ll_container);
            titleView = (AppCheckedTextView) view.findViewById(R.id.r_multiselect_picker_tv_title);
            avatar = (RoundedImageView) view.findViewById(R.id.r_multiselect_picker_iv_user);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Update the model
                    int position = getAdapterPosition();
                    // NO_POSITION means the holder's item is no longer in the adapter's data, for
                    // example after a removal, so the click is dropped.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    TitledSelectable<ActiveUser> titledSelectable = getItem(position);
                    // The view and the model are both flipped from the old state, so they stay in
                    // step without a rebind.
                    titleView.setChecked(!titledSelectable.isSelected());
                    titledSelectable.setSelected(!titledSelectable.isSelected());
                    if (items.get(position).isSelected()) {
                        timber.log.Timber.w(items.get(position).getTitle() + "Checked");
                    }
                    // Notify listener
                    if (delegateManager != null) {
                        delegateManager.onItemClick(titledSelectable, position);
                    }

                }
            });
        }
    }
}
