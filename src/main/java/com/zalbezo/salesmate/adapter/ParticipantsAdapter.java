/*
 * Lists participant contacts as rows with a name, an optional designation, an avatar and a remove
 * icon. bindItem fills a row from the contact at its position and builds an initials label. That
 * label is the placeholder while the contact's image loads, or the avatar itself when the contact
 * has no image path. Tapping the remove icon deletes that row's contact through the base adapter's
 * removeItem, and addItem ignores a contact already in the list. The showRemoveButton flag, set in
 * the constructor, decides whether the icon is shown.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.ParticipantContact;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.graphics.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

import java.util.List;

/**
 * Adapter class to create the list of loop in contact .
 */
public class ParticipantsAdapter extends MultiItemTypeAdapter<ParticipantContact> {

    /**
     * Supplies resources for sizing the avatar label and is passed to the image loader.
     */
    private Context context;
    private boolean showRemoveButton = true;

    /**
     * Shows the remove icon by default.
     */
    public ParticipantsAdapter(Context context) {
        this.context = context;
        this.showRemoveButton = true;
    }

    /**
     * Passing false gives a read-only list with the remove icon hidden on every row.
     */
    public ParticipantsAdapter(Context context, boolean showRemoveButton) {
        this.context = context;
        this.showRemoveButton = showRemoveButton;
    }

    @Override
    public List<ParticipantContact> getItems() {
        return items;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ParticipantContact contact = items.get(position);

        // The icon is made visible first so that a recycled row hidden earlier is reset. The
        // showRemoveButton check at the end hides it again when needed.
        viewHolder.ivRemove.setVisibility(View.VISIBLE);
        viewHolder.tvContactName.setText(contact.getContactName());
        DrawableUtils.setTextOrHide(viewHolder.tvDesignation, contact.getDesignation());

        // Initials come from the trimmed contact name. The same string also picks the label colour
        // through Palette.AvatarColors.colorFor.
        String firstName = StringUtils.getInitials(contact.getContactName().trim());
        AvatarDrawable placeHolder = DrawableUtils.createLabel(firstName,
                Palette.AvatarColors.colorFor(firstName),
                (int) (context.getResources().getDimension(R.dimen.round_image_small)),
                context.getResources().getDimensionPixelSize(R.dimen.font_size_small));
        String url = contact.getImagePath();
        // With an empty path nothing is fetched and the initials label is drawn directly.
        // Otherwise the label shows until the image at the path loads.
        if (!url.equals("")) {
            ImageLoader.getInstance().load(context)
                    .load(url).placeholder(placeHolder).into(viewHolder.ivImage);
        } else {
            ImageLoader.getInstance().load(context).load(placeHolder).into(viewHolder.ivImage);
        }
        if (!showRemoveButton) {
            viewHolder.ivRemove.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    /**
     * Duplicates are found with List.contains, which relies on ParticipantContact.equals. A
     * contact already present is ignored without any notice.
     */
    @Override
    public void addItem(ParticipantContact item) {
        if (!items.contains(item))
            super.addItem(item);
    }

    @Override
    public int getItemViewType2(int viewType) {
        return R.layout.r_loop_in_contact;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_loop_in_contact_tv_contact_name)
        AppTextView tvContactName;

        @BindView(R.id.r_loop_in_contact_tv_designation)
        AppTextView tvDesignation;

        @BindView(R.id.r_loop_in_contact_iv_remove)
        ImageView ivRemove;

        @BindView(R.id.r_loop_in_contact_iv_image)
        RoundedImageView ivImage;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);

            ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // A holder with no valid adapter position reports NO_POSITION. The tap is
                    // ignored so removeItem is never called with that index.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    removeItem(position);
                }
            });
        }
    }
}
