/*
 * Binds Company items to auto-complete rows that show the name, an optional website line, and
 * either a loaded photo, an initials avatar or no image. The base adapter supplies the items list
 * and delegateManager. It calls getItemViewType2 for the row layout, createViewHolder to wrap the
 * inflated view, and bindItem to fill it. Tapping a row passes the company under it, with its
 * position, to delegateManager.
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
import com.zalbezo.salesmate.webservices.models.Company;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.graphics.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

public class CompanyAutoCompleteAdapter extends MultiItemTypeAdapter<Company> {

    @Override public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (((ViewHolder) holder));
        Company company = items.get(position);
        DrawableUtils.setTextOrHide(viewHolder.tvTitle, company.getName());
        // The website appears only for a company whose id is the string "-1". Every other company
        // gets an empty description, so a recycled row never keeps an earlier row's website.
        if (company.getId().equals("-1")){
            DrawableUtils.setTextOrHide(viewHolder.tvDesc, company.getWebsite());
        }else {
            DrawableUtils.setTextOrHide(viewHolder.tvDesc, "");
        }
        String photo = company.getPhoto();
        // getDimension returns pixels as a float and the cast truncates them. The same size is
        // used for the photo resize and for the avatar label.
        int imageSize = (int) ((ViewHolder) holder).ivImage.getContext().getResources().getDimension(R.dimen.round_image_small);



        // Visibility is reset before the branches because a recycled holder may still be GONE from
        // an earlier row that had no image.
        viewHolder.ivImage.setVisibility(View.VISIBLE);
        if (!photo.equals("")) {
            ImageLoader.getInstance().load(((ViewHolder) holder).ivImage.getContext())
                    .url(photo)
                    .resize(imageSize, imageSize)
                    .placeholder(R.drawable.drw_image_placeholder)
                    .into(((ViewHolder) holder).ivImage);
        } else if (!company.getName().equals("") && !company.getName().equals("No Result Found")) {
            // No photo: show the name's initials on a colored avatar
            int colorIndex = Palette.AvatarColors.getColor(company.getName());
            // The label text is the uppercased initials of the trimmed name. Its color index is
            // chosen from the untrimmed name alone.
            AvatarDrawable labelDrawable = DrawableUtils.createLabel(
                    StringUtils.getInitials(company.getName().trim()).toUpperCase(),
                    colorIndex, imageSize, ((ViewHolder) holder).ivImage.getContext().getResources().getDimensionPixelSize(R.dimen.font_size_micro2));
            ImageLoader.getInstance().load(((ViewHolder) holder).ivImage.getContext())
                    .drawable(labelDrawable)
                    .into(((ViewHolder) holder).ivImage);
        }else {
            // A row with an empty name, or the "No Result Found" row, shows no image at all.
            viewHolder.ivImage.setVisibility(View.GONE);
        }

    }

    @Override public int getItemViewType2(int position) {
        return R.layout.r_company_auto_complete;
    }

    @Override public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    public class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        @BindView(R.id.r_company_auto_complete_tv_title) AppTextView tvTitle;
        @BindView(R.id.r_company_auto_complete_tv_desc) AppTextView tvDesc;
        @BindView(R.id.r_company_auto_complete_iv_image) RoundedImageView ivImage;
        @BindView(R.id.r_company_auto_complete_rr_layout) RelativeLayout rlMain;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Taps are ignored until a delegateManager is set. NO_POSITION means the
                    // holder is being removed or its position is not yet known, so that tap is
                    // dropped instead of indexing the list with -1.
                    if (delegateManager != null) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        if (items != null && items.size() > 0) {
                            Company company = items.get(position);
                            delegateManager.onItemClick(company, position);
                        }
                    }
                }
            });

        }

    }
}
