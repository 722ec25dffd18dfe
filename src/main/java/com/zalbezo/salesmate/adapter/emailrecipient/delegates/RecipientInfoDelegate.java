/*
 * Renders each EmailAddressContact in the email recipient list as a row with an avatar, name,
 * address and an optional add-contact icon. convert fills the row from the contact on every bind.
 * The ViewHolder installs its two click listeners once and finds the contact at tap time from the
 * holder's current adapter position. The holder is an inner class so those listeners can reach the
 * delegate's listener and getItem.
 */
package com.zalbezo.salesmate.adapter.emailrecipient.delegates;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.emailrecipient.EmailRecipientAdapter;
import com.zalbezo.salesmate.reyclerview.AdapterItemProvider;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.avatar.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

public class RecipientInfoDelegate extends AdapterItemProvider<Object> {

    private Context context;
    private EmailRecipientAdapter.RecipientListener listener;

    public RecipientInfoDelegate(EmailRecipientAdapter adapter, Context context, EmailRecipientAdapter.RecipientListener listener) {
        super(adapter);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_email_recipient;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public boolean isForViewType(Object o) {
        if (o instanceof EmailAddressContact) return true;
        return false;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, Object item, int position) {
        ViewHolder vHolder = (ViewHolder) holder;
        EmailAddressContact emailAddressContact = (EmailAddressContact) item;

        String title = emailAddressContact.getName();
        String addressName = emailAddressContact.getAddress();

        // A non-empty image path is loaded straight into the avatar; a null or empty path falls
        // through to a drawn label.
        String imagePath = emailAddressContact.getImagePath();
        if (imagePath != null && !imagePath.equals("")) {
            ImageLoader.getInstance().load(context).path(imagePath).into(vHolder.ivImage);
        } else {
            // Without an image, draw the initials of the name (or the address) as the avatar
            if (!title.equals("")) {
                addressName = title;
            }
            // The chosen text also picks the avatar colour from the warm palette. For example,
            // with an empty name the address supplies both the colour and the initials.
            int colorFor = Palette.warmPalette.colorFor(addressName);
            // The label is sized from the round_image_medium dimension. Its text, the upper-cased
            // initials of the trimmed text, uses font_size_medium2 in pixels.
            int size = (int) context.getResources().getDimension(R.dimen.round_image_medium);
            AvatarDrawable avatarDrawable = DrawableUtils.createLabel(
                    StringUtils.getInitials(addressName.trim()).toUpperCase(),
                    colorFor,
                    size,
                    context.getResources().getDimensionPixelSize(R.dimen.font_size_medium2));
            ImageLoader.getInstance().load(context).fromDrawable(avatarDrawable).into(vHolder.ivImage);
        }

        DrawableUtils.setTextOrHide(vHolder.tvTitle, title);
        // The colour is reset to the one captured when the holder was created, because a reused
        // holder may still carry the dark USER colour set below.
        vHolder.tvTitle.setTextColor(vHolder.defaultTitleColors);
        vHolder.tvDesc.setText(emailAddressContact.getAddress());

        String id = emailAddressContact.getId();

        // The add-contact icon appears only for a contact whose type is not USER and whose id is
        // null or empty. A USER gets the dark title colour and no icon; any other contact with an
        // id keeps the default colour and no icon.
        if (emailAddressContact.getContactType() != EmailAddressContact.ContactType.USER && (id == null || id.equals(""))) {
            vHolder.ivAddContact.setVisibility(View.VISIBLE);
        } else {
            if (emailAddressContact.getContactType() == EmailAddressContact.ContactType.USER) {
                vHolder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.app_text_color_dark));
            }
            vHolder.ivAddContact.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        return new ViewHolder(v);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_email_recipient_contact_iv_image)
        RoundedImageView ivImage;
        @BindView(R.id.r_email_recipient_contact_tv_title)
        AppTextView tvTitle;
        @BindView(R.id.r_email_recipient_contact_tv_desc)
        AppTextView tvDesc;
        @BindView(R.id.r_email_recipient_add_contact_iv_image)
        AppCompatImageView ivAddContact;
        @BindView(R.id.r_email_recipient_contact_rl_main)
        RelativeLayout rlMain;
        /**
         * Title colours are read right after binding, before any convert changes them, so convert
         * can restore them.
         */
        ColorStateList defaultTitleColors;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            defaultTitleColors = tvTitle.getTextColors();

            // The listener is set once here rather than in convert. The contact is looked up at
            // tap time, so the reported position follows inserts and removals.
            ivAddContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int pos = getAdapterPosition();
                        // NO_POSITION means the holder is no longer tied to an item, for example
                        // during removal, so the tap is dropped.
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        EmailAddressContact emailAddressContact = (EmailAddressContact) getItem(pos);
                        listener.onAddContactClick(emailAddressContact, pos);
                    }
                }
            });

            // A tap anywhere else on the row goes to onItemClick, using the same position lookup.
            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        EmailAddressContact emailAddressContact = (EmailAddressContact) getItem(pos);
                        listener.onItemClick(emailAddressContact, pos);
                    }
                }
            });
        }
    }
}
