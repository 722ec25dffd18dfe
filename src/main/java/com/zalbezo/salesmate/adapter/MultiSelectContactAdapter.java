/*
 * Shows contacts as list rows, each with a name and a round avatar. The base adapter asks for the
 * row layout, builds a holder for each inflated row, and calls bindItem for each position.
 * bindItem writes the contact's name and loads its photo, using an initials label as the
 * placeholder.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.Contact;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.graphics.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

public class MultiSelectContactAdapter extends MultiItemTypeAdapter<Contact> {

    @Override
    public int getItemViewType2(int viewType) {
        return R.layout.r_multi_select_contact;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int layoutPosition) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Contact contact = items.get(layoutPosition);

        // The contact's name feeds both the title and the avatar label; it must be non-null
        // because trim is called on it below.
        String phoneOrEmail = contact.getName();
        String photo = contact.getPhoto();


        viewHolder.tvTitle.setText(phoneOrEmail);

        // Set Image
        int color = Palette.WARM_PALETTE.colorFor(phoneOrEmail);
        int padding = (int) viewHolder.ivImage.getContext().getResources().getDimension(R.dimen.round_image_small);
        String s = phoneOrEmail.trim();
        // The label drawable combines the name's initials in upper case, the palette color,
        // padding from the small round-image dimension and the medium font size in pixels. It is
        // shown as the placeholder while the photo loads.
        AvatarDrawable avatarDrawable = DrawableUtils.createLabel(StringUtils.getInitials(s).toUpperCase(), color,
                padding, viewHolder.ivImage.getContext().getResources().getDimensionPixelSize(R.dimen.font_size_medium));
        ImageLoader.getInstance().load(viewHolder.ivImage.getContext())
                .load(photo)
                .placeholder(avatarDrawable).into(viewHolder.ivImage);

    }

    //ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_multi_select_contact_tv_title)
        AppTextView tvTitle;

        @BindView(R.id.r_multi_select_contact_iv_image)
        RoundedImageView ivImage;

        /**
         * Binds the annotated fields to views inside the row during construction, so bindItem can
         * use them later.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
