/*
 * Shows a checklist of phone contacts in which each row's checked state lives on its PhoneContact
 * item, not in the view. bindItem copies that flag into the check mark and draws an upper-case
 * initials avatar. A row tap flips the flag and redraws only that row, selectAll and deselectAll
 * set every flag at once, and getCheckedContacts collects the items whose flag is set.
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
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.PhoneContact;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.graphics.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows phone contacts in the view
 */
public class PhoneContactAdapter extends MultiItemTypeAdapter<PhoneContact> {

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        PhoneContact phoneContact = items.get(position);
        // The flag is read from the model, so a row shows the right state after it is recycled
        // during scrolling.
        boolean isChecked = items.get(position).isChecked();
        viewHolder.chkChecked.setChecked(isChecked);
        viewHolder.tvName.setText(phoneContact.getName());
        DrawableUtils.setTextOrHide(viewHolder.tvPhone, phoneContact.getPhoneNo());
        int labelColor = Palette.AvatarColors.colorFor(phoneContact.getName());
        int avatarSize = (int) viewHolder.ivImage.getContext().getResources().getDimension(R.dimen.round_image_medium);
        // Every avatar here is an initials label, and no remote image is loaded. Its size and font
        // come from the medium dimensions, which are read through the image view's context because
        // this adapter keeps no context field.
        AvatarDrawable avatarDrawable = DrawableUtils.createLabel(StringUtils.getInitials(phoneContact.
                getName().trim()).toUpperCase(), labelColor,
                avatarSize, viewHolder.ivImage.getContext().getResources().getDimensionPixelSize(R.dimen.font_size_medium2));
        ImageLoader.getInstance().load(viewHolder.ivImage.getContext())
                .load(avatarDrawable).into(viewHolder.ivImage);
    }


    /**
     * Marks every item and then redraws the whole list. With an empty list it only triggers the
     * redraw.
     */
    public void selectAll() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every item's flag, the mirror of selectAll.
     */
    public void deselectAll() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a new list in adapter order that holds the adapter's own PhoneContact instances, so
     * a change to a returned contact also changes its row.
     */
    public List<PhoneContact> getCheckedContacts() {
        List<PhoneContact> checkedContacts = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isChecked()) {
                checkedContacts.add(items.get(i));
            }
        }
        return checkedContacts;
    }


    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    @Override
    public int getItemViewType2(int viewType) {
        return R.layout.r_phone_contact;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_phone_contact_tv_name)
        AppTextView tvName;
        @BindView(R.id.r_phone_contact_tv_phone)
        AppTextView tvPhone;
        @BindView(R.id.r_phone_contact_chk_checked)
        AppCheckedTextView chkChecked;
        @BindView(R.id.r_phone_contact_iv_image)
        RoundedImageView ivImage;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The whole row takes the tap, not only the check mark.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    items.get(position).setChecked(!items.get(position).isChecked());
                    // Only this row is rebound, because no other item's flag changed.
                    notifyItemChanged(position);
                }
            });

        }
    }


}
