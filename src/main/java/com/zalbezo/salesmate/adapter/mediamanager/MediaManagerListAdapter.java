/*
 * Shows MediaManager records as selectable list rows with a title, a formatted creation date, a
 * thumbnail, a check mark and a selection overlay. bindItem draws each row from the Selectable
 * wrapper at its position. A tap flips that wrapper's flag, redraws the row and then notifies the
 * listener. getSelectedItems reads the same items list to return the chosen records in list order.
 * ViewHolder is an inner class so its click handlers can reach items, listener and
 * notifyItemChanged on the adapter.
 */
package com.zalbezo.salesmate.adapter.mediamanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.listeners.Selectable;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.MediaManager;
import com.garlevia.image.ImageLoader;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class MediaManagerListAdapter extends MultiItemTypeAdapter<Selectable<MediaManager>> {

    /**
     * Stays null until setDataChangeListener runs; while it is null, taps still toggle selection
     * but nothing is notified.
     */
    private ItemLongClickListener listener;

    public MediaManagerListAdapter() {
    }

    @Override public void bindItem(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        boolean isSelected = items.get(position).isSelected();
        MediaManager mediaManager = items.get(position).getValue();
        String title = mediaManager.getName();
        holder.tvTitle.setText(title);

        String date = mediaManager.getCreatedAt();
        // The stored createdAt string is passed through DateTimeHelper before display rather than
        // shown as it is.
        String formattedDate = DateTimeHelper.getInstance().formatDateString(date);
        holder.tvDate.setText(formattedDate);

        String imageUrl = mediaManager.getThumbnailPath();
        ImageLoader.getInstance()
                .load(holder.ivImage.getContext())
                .load(imageUrl)
                .into(holder.ivImage);

        // The check mark and the overlay are reset on every bind, in both branches, because a
        // recycled row keeps the previous item's state. A selected row gets overlay alpha 0.25; an
        // unselected one gets 0, which makes the overlay invisible.
        holder.actvItem.setChecked(isSelected);
        if (isSelected) {
            holder.ivImageOverlay.setAlpha(0.25f);
        } else {
            holder.ivImageOverlay.setAlpha(0.0f);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    public void setDataChangeListener(ItemLongClickListener listener) {
        this.listener = listener;
    }

    /**
     * Filters to the selected wrappers, maps each to its MediaManager value and gathers them into
     * one list in adapter order. If nothing is selected, toList still emits an empty list, so
     * first() returns it instead of failing.
     */
    public List<MediaManager> getSelectedItems() {
        return Observable.from(items)
                .filter(new Func1<Selectable<MediaManager>, Boolean>() {
                    @Override
                    public Boolean call(Selectable<MediaManager> mediaManagerSelectable) {
                        return mediaManagerSelectable.isSelected();
                    }
                })
                .map(new Func1<Selectable<MediaManager>, MediaManager>() {
                    @Override
                    public MediaManager call(Selectable<MediaManager> mediaManagerSelectable) {
                        return mediaManagerSelectable.getValue();
                    }
                })
                .toList()
                .toBlocking()
                .first();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_media_manager_list_actv_item)
        AppCheckedTextView actvItem;
        @BindView(R.id.r_media_manager_list_tv_title)
        AppTextView tvTitle;
        @BindView(R.id.r_media_manager_list_tv_date)
        AppTextView tvDate;
        @BindView(R.id.r_media_manager_list_iv_image)
        RoundedImageView ivImage;
        @BindView(R.id.r_media_manager_list_iv_image_overlay)
        RoundedImageView ivImageOverlay;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // A holder without a current adapter position, for example one being removed,
                    // has no item to toggle, so the tap is ignored.
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Selectable<MediaManager> dataViewModel = items.get(pos);
                    // toggle
                    dataViewModel.setSelected(!dataViewModel.isSelected());
                    // Notifying this position makes RecyclerView rebind it, so the check mark and
                    // overlay follow the new flag. The listener runs after the toggle and receives
                    // the updated item.
                    notifyItemChanged(pos);
                    if (listener != null) {
                        listener.onItemClick(dataViewModel, pos);
                    }
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override public boolean onLongClick(View view) {
                    if (listener != null) {
                        int pos = getAdapterPosition();
                        Selectable<MediaManager> item = items.get(pos);
                        listener.onItemLongClick(item);
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    public interface ItemLongClickListener extends OnItemClickListener<Selectable<MediaManager>> {

        void onItemLongClick(Selectable<MediaManager> item);
    }

    @Override
    public int getItemViewType2(int position) {
        // The same layout id is returned for every position, so the list has a single row type.
        return R.layout.r_media_manager_list;
    }
}
