/*
 * Lists contacts linked to a record as swipeable rows, each with an avatar, the contact name and
 * the designation. A tap on the row body reports the contact through the listener's onItemClick. A
 * tap on the remove view behind the swipe reports it through onRemove; the adapter itself removes
 * nothing. addItem skips contacts the list already contains, and getItems hands back the list the
 * rows are bound from.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.SwipeItemAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.AssociatedContact;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.graphics.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

import java.util.List;

public class AssociatedContactsAdapter
        extends SwipeItemAdapter<AssociatedContact> {

    /**
     * Receives both row taps and remove taps; while it is null, every tap is ignored.
     */
    private AssociatedContactActionListener listener;

    private Context context;

    public AssociatedContactsAdapter(Context context) {
        this.context = context;
    }

    /**
     * The type parameter is named AssociatedContact, so inside this interface that name means the
     * parameter rather than the model class.
     */
    public interface AssociatedContactActionListener<AssociatedContact> extends
            OnItemClickListener<AssociatedContact> {

        void onRemove(AssociatedContact associatedContact, int position);

    }

    public void setDataChangeListener(
            AssociatedContactActionListener<AssociatedContact> listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        AssociatedContact associatedContact = items.get(position);
        // Both the label text and its colour come from the initials of the trimmed name, not from
        // the full name as in AssignToAdapter.
        String name = StringUtils.getInitials(associatedContact.getContactName().trim());
        int color = Palette.AvatarColors.colorFor(name);
        AvatarDrawable avatarDrawable = DrawableUtils.createLabel(name
                , color, ((int) context.getResources().getDimension(R.dimen.round_image_small))
                , context.getResources().getDimensionPixelSize(R.dimen.font_size_small));

        String imagePath = associatedContact.getImagePath();
        // A non-empty path loads the photo with the initials avatar as placeholder; an empty path
        // shows the avatar alone.
        if (!imagePath.equals("")) {
            ImageLoader.getInstance().load(context)
                    .load(imagePath)
                    .placeholder(avatarDrawable)
                    .into(viewHolder.ivImage);
        } else {
            ImageLoader.getInstance().load(context).load(avatarDrawable).into(viewHolder.ivImage);
        }
        viewHolder.tvContactName.setText(associatedContact.getContactName());

        DrawableUtils.setTextOrHide(viewHolder.tvDesignation, associatedContact.getDesignation());
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public List<AssociatedContact> getItems() {
        return items;
    }

    @Override
    public void addItem(AssociatedContact item) {
        // contains relies on AssociatedContact.equals, so an item equal to one already listed is
        // dropped without notice.
        if (!items.contains(item)) {
            super.addItem(item);
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.v_associated_contact_swipe_layout;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.v_associated_contact;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.v_associated_contact_fl_delete)
        FrameLayout flRemove;
        @BindView(R.id.v_associated_contact_tv_contact_name)
        AppTextView tvContactName;
        @BindView(R.id.v_associated_contact_rl_container)
        RelativeLayout rlContainer;
        @BindView(R.id.v_associated_contact_iv_image)
        RoundedImageView ivImage;
        @BindView(R.id.v_associated_contact_tv_designation)
        AppTextView tvDesignation;
        @BindView(R.id.v_associated_contact_swipe_layout)
        SwipeLayout swipeLayout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The row tap and the remove tap both read the position at click time. Both return on
            // NO_POSITION, which a row gets once its item is gone or an update is pending.
            rlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        AssociatedContact contact = getItem(position);
                        listener.onItemClick(contact, position);
                    }
                }
            });

            // Taking the contact out of the list is left to whatever implements onRemove.
            flRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        AssociatedContact item = getItem(position);
                        listener.onRemove(item, position);
                    }
                }
            });

        }
    }


}
