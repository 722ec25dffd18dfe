/*
 * Shows contact lookup results as cards with a name, an avatar, and call, email and message
 * buttons. bindItem fills each card from the item at its position. It loads a remote image when a
 * path is given and otherwise shows an initials label tinted from the name. It marks the buttons
 * active or inactive by their background only. The view holder sends taps on the card and on each
 * button to the listener set through setDataChangeListener, looking up the contact by the holder's
 * current adapter position at tap time.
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
import com.zalbezo.salesmate.webservices.models.ContactMultiLookUp;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.avatar.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

public class MultipleLookupContactsAdapter extends MultiItemTypeAdapter<ContactMultiLookUp> {

    /**
     * Receives card and button taps; while it is null, every tap is dropped.
     */
    private ContactActionListener listener;

    public void setDataChangeListener(ContactActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType2(int position) {
        // Every position returns the same layout id, so all rows are built as one kind of card.
        return R.layout.r_contact_card;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ContactMultiLookUp contact = items.get(position);
        String title = contact.getName();
        viewHolder.tvTitle.setText(title);
        String imagePath = contact.getImagePath();

        // The tint is chosen from the name, so the same name gets the same colour on each bind.
        // title.trim() below throws if getName returns null.
        int textColor = Palette.warmPalette.colorFor(title);
        // getDimension returns float pixels that the cast truncates (39.7 becomes 39), while the
        // font size comes from getDimensionPixelSize, which yields whole pixels itself.
        int imageSize = (int) viewHolder.itemView.getContext().getResources().getDimension(R.dimen.round_image_small2);
        int imageFontSize = viewHolder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.font_size_medium2);
        AvatarDrawable avatarDrawable = DrawableUtils.createLabel(com.zalbezo.salesmate.utils.StringUtils.getInitials(title.trim()).toUpperCase(), textColor, imageSize, imageFontSize);
        // Null and empty paths both take the label-only branch. A non-empty path is loaded with
        // the label as its placeholder.
        if (imagePath != null && !imagePath.equals("")) {
            ImageLoader.getInstance().load(viewHolder.itemView.getContext())
                    .url(imagePath).placeholder(avatarDrawable)
                    .into(viewHolder.imageView);
        } else {
            ImageLoader.getInstance().load(viewHolder.itemView.getContext())
                    .image(avatarDrawable)
                    .into(viewHolder.imageView);
        }

        // Call and message share one state
        boolean isCallEnabled = false;
        boolean isEmailEnabled = false;
        // A button counts as enabled only when the contact has at least one entry and a non-null
        // owner, so with no owner all three look disabled. size() is called directly, so a null
        // list throws.
        if (contact.getNumbers().size() > 0 && contact.getOwner() != null) {
            isCallEnabled = true;
        }
        if (contact.getEmails().size() > 0 && contact.getOwner() != null)
            isEmailEnabled = true;


        // Call and message share this one drawable, so they always look alike. The click handlers
        // in ViewHolder do not read this state.
        Drawable drawableCallMessage;
        if (isCallEnabled) {
            drawableCallMessage = ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.drw_light_blue_rounded);
        } else {
            drawableCallMessage = ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.drw_light_blue_transparent_rounded);
        }
        viewHolder.ibCall.setBackgroundDrawable(drawableCallMessage);
        viewHolder.ibMessage.setBackgroundDrawable(drawableCallMessage);

        Drawable drawableEmail;
        if (isEmailEnabled) {
            drawableEmail = ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.drw_light_blue_rounded);
        } else {
            drawableEmail = ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.drw_light_blue_transparent_rounded);
        }
        viewHolder.ibEmail.setBackgroundDrawable(drawableEmail);

    }

    /**
     * Not static, so its handlers can read the adapter's items and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_contact_card_tv_title)
        AppTextView tvTitle;
        @BindView(R.id.r_contact_card_iv_image)
        RoundedImageView imageView;
        @BindView(R.id.r_contact_card_ib_call)
        AppImageButton ibCall;
        @BindView(R.id.r_contact_card_ib_email)
        AppImageButton ibEmail;
        @BindView(R.id.r_contact_card_ib_message)
        AppImageButton ibMessage;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time rather than captured at bind, so after
                    // inserts or removals the tap reports the contact the card now shows.
                    // NO_POSITION drops the tap.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        int positon = getAdapterPosition();
                        ContactMultiLookUp contact = items.get(positon);
                        listener.onItemClick(contact, positon);
                    }
                }
            });

            // The button handlers repeat the same checks but pass only the contact, not its
            // position.
            ibCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        int positon = getAdapterPosition();
                        ContactMultiLookUp contact = items.get(positon);
                        listener.onCall(contact);
                    }
                }
            });

            ibMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        int positon = getAdapterPosition();
                        ContactMultiLookUp contact = items.get(positon);
                        listener.onMessage(contact);
                    }
                }
            });

            ibEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        int positon = getAdapterPosition();
                        ContactMultiLookUp contact = items.get(positon);
                        listener.onEmail(contact);
                    }
                }
            });
        }
    }


    /**
     * Adds one callback per card button to the item-click listener; each gets the contact at the
     * tapped card's current position.
     */
    public interface ContactActionListener extends OnItemClickListener<ContactMultiLookUp> {
        void onCall(ContactMultiLookUp contact);

        void onMessage(ContactMultiLookUp contact);

        void onEmail(ContactMultiLookUp contact);
    }
}
