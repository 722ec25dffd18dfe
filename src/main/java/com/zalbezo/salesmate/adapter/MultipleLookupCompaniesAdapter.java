/*
 * Shows companies as cards with a name, an avatar, and call and email buttons, and forwards card,
 * call and email clicks to one optional listener. bindItem sets the title and loads either the
 * company image or an initials label. It also gives each button an opaque or transparent
 * background, depending on whether the company has numbers or emails and an owner. The listener is
 * set through setDataChangeListener and read at click time, so it can be set or replaced after
 * rows exist.
 */
package com.zalbezo.salesmate.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppImageButton;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.CompanyMultiLookUp;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.graphics.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

public class MultipleLookupCompaniesAdapter extends MultiItemTypeAdapter<CompanyMultiLookUp> {

    /**
     * May be null; each click handler checks it and does nothing when it is unset.
     */
    private OnCompanyActionListener listener;

    public void setDataChangeListener(OnCompanyActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        CompanyMultiLookUp item = items.get(position);
        String name = item.getName();


        viewHolder.tvTitle.setText(name);

        String imagePath = item.getImagePath();

        // Set Image
        int color = Palette.WARM_PALETTE.colorFor(name);
        int padding = (int) viewHolder.itemView.getContext().getResources().getDimension(R.dimen.round_image_small2);
        String s = name.trim();
        // The label text is the trimmed name's initials in upper case; the name must be non-null
        // for trim.
        AvatarDrawable avatarDrawable = DrawableUtils.createLabel(StringUtils.getInitials(s).toUpperCase(), color,
                padding, viewHolder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.font_size_medium2));

        // With no image path, null or empty, the label drawable itself is loaded into the image
        // view. Otherwise the remote image is loaded with the label shown as the placeholder.
        if (imagePath == null || imagePath.equals("")) {
            ImageLoader.getInstance().load(viewHolder.itemView.getContext())
                    .load(avatarDrawable).into(viewHolder.imageView);
        } else {
            ImageLoader.getInstance().load(viewHolder.itemView.getContext())
                    .load(imagePath).placeholder(avatarDrawable).into(viewHolder.imageView);
        }

        // A button counts as enabled only when the matching list is non-empty and the company has
        // an owner; for example, two numbers but no owner leaves call disabled. Both lists must be
        // non-null because size is called on them.
        boolean callEnabled = item.getNumbers().size() > 0 && item.getOwner() != null;
        boolean emailEnabled = item.getEmails().size() > 0 && item.getOwner() != null;
        // Enabled buttons get the solid rounded background and disabled ones the transparent
        // variant. The click listeners below fire regardless of these flags.
        Drawable callDrawable = callEnabled ?
                ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.drw_light_blue_rounded) :
                ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.drw_light_blue_transparent_rounded);
        viewHolder.ibCall.setBackgroundDrawable(callDrawable);
        Drawable emailDrawable = emailEnabled ?
                ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.drw_light_blue_rounded) :
                ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.drw_light_blue_transparent_rounded);
        viewHolder.ibEmail.setBackgroundDrawable(emailDrawable);
    }

    @Override
    public int getItemViewType2(int viewType) {
        return R.layout.r_company_card;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    //View Holder
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_company_card_iv_image)
        RoundedImageView imageView;
        @BindView(R.id.r_company_card_tv_title)
        AppTextView tvTitle;
        @BindView(R.id.r_company_card_ib_call)
        AppImageButton ibCall;
        @BindView(R.id.r_company_card_ib_email)
        AppImageButton ibEmail;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Card clicks hand the item and its adapter position to onItemClick from the inherited
            // listener interface.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is read at click time rather than captured at bind, so it
                        // follows moves; NO_POSITION means the row is going away, and the click is
                        // dropped.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        CompanyMultiLookUp view1 = items.get(position);
                        listener.onItemClick(view1, position);
                    }
                }
            });

            ibCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        CompanyMultiLookUp view1 = items.get(position);
                        listener.onCallClick(view1);
                    }
                }
            });

            ibEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        CompanyMultiLookUp view1 = items.get(position);
                        listener.onEmailClick(view1);
                    }
                }
            });
        }
    }

    /**
     * Adds call and email callbacks to the base item-click callback; each receives the company of
     * the clicked card.
     */
    public interface OnCompanyActionListener extends OnItemClickListener<CompanyMultiLookUp> {
        void onCallClick(CompanyMultiLookUp multipleLookup);

        void onEmailClick(CompanyMultiLookUp multipleLookup);
    }
}
