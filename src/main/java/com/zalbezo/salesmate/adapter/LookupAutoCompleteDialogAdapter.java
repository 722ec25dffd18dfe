/*
 * Shows LookUpEntry results in a RecyclerView-based auto-complete dialog. Each row has a title, a
 * description and an image. A non-empty photo URL is loaded into the image. Without a photo, a
 * coloured initials avatar is drawn, unless the title is empty or reads "No Result Found", in
 * which case the image is hidden. Tapping a row forwards the entry and its position to
 * delegateManager, held by MultiItemTypeAdapter, when one is set.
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
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.LookUpEntry;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.avatar.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

public class LookupAutoCompleteDialogAdapter
        extends MultiItemTypeAdapter<LookUpEntry> {

    public LookupAutoCompleteDialogAdapter() {

    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        LookUpEntry item = getItem(position);
        DrawableUtils.setTextOrHide(holder.tvTitle, item.getTitle());
        DrawableUtils.setTextOrHide(holder.tvDesc, item.getDesc());

        String imageUrl = item.getPhoto();
        // The small round-image dimension sets both the resize target for remote photos and the
        // size of the initials avatar, so both look the same.
        int mavatarSize = (int) holder.ivImage.getContext().getResources().getDimension(R.dimen.round_image_small);
        // Visibility is reset on every bind because an earlier bind of this recycled holder may
        // have hidden the image.
        holder.ivImage.setVisibility(View.VISIBLE);
        // A non-empty URL is loaded remotely, with a placeholder drawable shown until the image
        // arrives.
        if (!imageUrl.equals("")) {
            ImageLoader.getInstance().load(holder.ivImage.getContext())
                    .load(imageUrl)
                    .resize(mavatarSize, mavatarSize)
                    .placeholder(R.drawable.drw_image_placeholder).into(holder.ivImage);
        } else {
            // These titles get no avatar, so the image is hidden instead.
            if (item.getTitle().equals("") || item.getTitle().equals("No Result Found")) {
                holder.ivImage.setVisibility(View.GONE);
            } else {
                // No photo: show the title's initials on a coloured avatar
                int bg = Palette.warmPalette.colorFor(item.getTitle());
                // Initials are taken from the trimmed title and upper-cased, then drawn at the
                // font_size_micro2 text size on the colour picked from the title.
                AvatarDrawable avatar = DrawableUtils.createLabel(StringUtils.getInitials(item.getTitle().trim())
                                .toUpperCase(), bg, mavatarSize
                        , holder.ivImage.getContext().getResources()
                                .getDimensionPixelSize(R.dimen.font_size_micro2));
                ImageLoader.getInstance().load(holder.ivImage.getContext())
                        .load(avatar)
                        .into(holder.ivImage);
            }
        }

        // A row whose title and description are both empty is hidden entirely. Otherwise it is
        // made visible again, since recycled rows may have been hidden.
        if (item.getTitle().equals("") && item.getDesc().equals("")) {
            holder.rlMain.setVisibility(View.GONE);
        } else
            holder.rlMain.setVisibility(View.VISIBLE);


    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType2(int position) {
        // Every entry shares this one layout, which is also its view type.
        return R.layout.r_auto_complete_dialog;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.r_auto_complete_dialog_tv_title)
        AppTextView tvTitle;
        @BindView(R.id.r_auto_complete_dialog_tv_desc)
        AppTextView tvDesc;
        @BindView(R.id.r_auto_complete_dialog_iv_image)
        RoundedImageView ivImage;
        @BindView(R.id.r_auto_complete_dialog_rr_layout)
        RelativeLayout rlMain;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored when no delegateManager is set.
                    if (delegateManager != null) {
                        int position = getAdapterPosition();
                        // NO_POSITION means the holder has no current adapter position, so there
                        // is no entry to report.
                        if (position == RecyclerView.NO_POSITION)
                            return;
                        // The click reads from items directly, while bindItem uses getItem. The
                        // list must hold at least one entry before the lookup by position.
                        if (items != null && items.size() > 0) {
                            LookUpEntry lookUpEntry = items.get(position);
                            delegateManager.onItemClick(lookUpEntry, position);
                        }
                    }

                }
            });
        }

    }
}
