/*
 * Shows pinned contacts as swipeable rows with an avatar, the name, a designation and company
 * line, and a type tag, and keeps a multi-selection keyed by adapter position. Clicks start in
 * ViewHolder. Tapping the avatar, long-pressing the row, or tapping the row while anything is
 * selected toggles that position in selectedItems, reports the new count to the listener and
 * rebinds every row. A plain row tap with nothing selected goes to onItemClick, and the delete
 * panel goes to onDeleteRequested. bindItem reads selectedItems and actionMode to draw the
 * selected look and to lock swiping.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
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
import com.zalbezo.salesmate.views.TypeTagView;
import com.zalbezo.salesmate.webservices.models.Contact;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.drawable.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.AvatarColors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class ContactPinnedAdapter extends SwipeItemAdapter<Contact> {

    /**
     * Receives item clicks, selection counts and delete requests. While it is null, every click
     * handler in ViewHolder returns without effect, selection toggling included.
     */
    private ContactActionListener<Contact> listener;
    private Context context;
    /**
     * Selection flags keyed by adapter position; a missing key reads as false. Shown code only
     * sets flags to true or false and never removes entries.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Only its nullness matters: while it is non-null, bindItem disables swiping on every row.
     */
    private ActionMode actionMode;

    public ContactPinnedAdapter(Context context) {
        this.context = context;
        selectedItems = new SparseBooleanArray();
    }

    /**
     * Counts the positions from 0 to items.size()-1 whose flag is true, so flags stored beyond the
     * current list size are ignored. Example: flags {0:true, 3:true} with 3 items give a count of
     * 1.
     */
    private int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            if (selectedItems.get(i, false)) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * Walks the same position range as getSelectedCount and collects the ids of flagged contacts
     * in list order.
     */
    public List<String> getSelectedIds() {
        List<String> contactIds = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Contact contact = items.get(i);
            if (selectedItems.get(i, false)) {
                contactIds.add(contact.getId());
            }
        }
        return contactIds;
    }

    /**
     * Writes false for each current position rather than emptying the array, then rebinds all rows
     * so selected backgrounds and icons disappear. It does not call onSelectionChanged.
     */
    public void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            selectedItems.put(i, false);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes every contact whose id appears in contactIds, using the iterator so removal during
     * the walk doesn't throw ConcurrentModificationException. contactIds.contains is a linear scan
     * for each item, and selectedItems is left as it is.
     */
    public void removeContacts(List<String> contactIds) {
        Iterator<Contact> iterator = items.iterator();
        while (iterator.hasNext()) {
            Contact contact = iterator.next();
            if (contactIds.contains(contact.getId())) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    public void setActionMode(ActionMode actionMode) {
        this.actionMode = actionMode;
    }

    public void setDataChangeListener(
            ContactActionListener<Contact> dataChangeListener) {
        this.listener = dataChangeListener;
    }

    /**
     * Joins the two strings with ", " when both are non-empty, otherwise returns whichever one is
     * non-empty, or "". Example: ("A","B") gives "A, B" and ("A","") gives "A". Neither argument
     * may be null, since equals is called on both.
     */
    private String joinNonEmpty(String str1, String str2) {
        StringBuilder builder = new StringBuilder();
        if (!str1.equals("") && !str2.equals("")) {
            builder.append(str1)
                    .append(", ").append(str2);
        } else {
            if (!str1.equals("")) {
                builder.append(str1);
            }
            if (!str2.equals("")) {
                builder.append(str2);
            }
        }
        return builder.toString();
    }

    /**
     * Rebuilds the entire row from the contact and the adapter state, because holders are recycled
     * and keep whatever the previous position set.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder baseHolder, int position) {
        ContactPinnedAdapter.ViewHolder holder = (ViewHolder) baseHolder;
        final Contact contact = items.get(position);

        // Clears the image left by a recycled row before the new photo or placeholder loads, so
        // the previous contact's avatar isn't shown in the meantime.
        holder.ivImage.setImageResource(android.R.color.transparent);
        DrawableUtils.setTextOrHide(holder.tvTitle, contact.getName().trim());
        String detail = joinNonEmpty(contact.getDesignation(), contact.getCompany());
        DrawableUtils.setTextOrHide(holder.tvDesc, detail);
        // A type with a null or empty icon shows the tag "No Type" in the color for "". A contact
        // with no type hides the tag.
        IconisedValue type = contact.getType();
        if (type != null) {
            String name = type.getName();
            String icon = type.getIcon();
            String color;
            if (icon != null && !icon.equals("")) {
                color = IconisedValue.getColor(context, icon);
                holder.vType.setTagAndColor(name, color);
            } else {
                color = IconisedValue.getColor(context, "");
                holder.vType.setTagAndColor("No Type", color);
            }
            holder.vType.setVisibility(View.VISIBLE);
        } else {
            holder.vType.setVisibility(View.GONE);
        }

        // The placeholder shows the upper-cased initials of the trimmed name on a color derived
        // from the name, sized to the small round-image dimension with the medium font size.
        int color = AvatarColors.getColorForName(contact.getName());
        int dimension = (int) context.getResources().getDimension(R.dimen.round_image_small2);
        AvatarDrawable placeholder = DrawableUtils.createLabel(StringUtils.
                getInitials(contact.getName().trim()).toUpperCase(), color, dimension, context.getResources().getDimensionPixelSize(R.dimen.font_size_medium));
        // Selected rows show the selected icon on a light blue background instead of the photo.
        // Unselected rows load the photo URL with the initials placeholder, or only the
        // placeholder when the photo is "", and reset the background. getPhoto must not return
        // null.
        if (selectedItems.get(position, false)) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable
                    .drw_light_blue_rounded_corner);
            holder.ivImage.setImageResource(R.drawable.ic_blue_round_selected);
            holder.rlContainer.setBackground(drawable);
        } else {
            String imageUrl = contact.getPhoto();
            if (!imageUrl.equals("")) {
                ImageLoader.getInstance()
                        .load(context)
                        .url(imageUrl)
                        .placeholder(placeholder)
                        .resize(dimension, dimension)
                        .into(holder.ivImage);
            } else {
                ImageLoader.getInstance()
                        .load(context)
                        .drawable(placeholder)
                        .into(holder.ivImage);
            }
            holder.rlContainer.setBackground(null);
        }
        // Swiping to reveal the delete panel is allowed only while no action mode is set.
        holder.swipeLayout.setSwipeEnabled(actionMode == null);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.r_contact_swipe_layout;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.r_contact;
    }

    public interface ContactActionListener<T> extends OnItemClickListener<T> {
        void onSelectionChanged(int count);

        void onDeleteRequested(Contact item, int position);
    }

    /**
     * An inner class, so its click handlers can reach the adapter's listener, selectedItems,
     * getItem and notifyDataSetChanged.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_contact_iv_image)
        public RoundedImageView ivImage;
        @BindView(R.id.r_contact_tv_title)
        AppTextView tvTitle;
        @BindView(R.id.r_contact_tv_desc)
        AppTextView tvDesc;
        @BindView(R.id.r_contact_v_type)
        TypeTagView vType;
        @BindView(R.id.r_contact_fl_delete)
        FrameLayout flDelete;
        @BindView(R.id.r_contact_swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.r_contact_rl_main)
        RelativeLayout rlContainer;
        @BindView(R.id.r_contact_tv_delete)
        AppTextView tvDelete;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Places the delete icon above the delete label.
            tvDelete.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_delete, 0, 0);
            flDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at click time rather than bind time, so it reflects
                        // where the row is now. NO_POSITION stops the handler.
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        Contact item = getItem(pos);
                        Timber.d("Layout Position :" + pos);
                        listener.onDeleteRequested(item, pos);
                    }
                }
            });
            rlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int pos = getAdapterPosition();

                        // A row being removed or not yet laid out can return NO_POSITION.
                        if (pos == RecyclerView.NO_POSITION) return;

                        Contact item = getItem(pos);
                        // While any item is selected, tapping a row toggles its selection, the
                        // same as tapping the avatar, instead of opening the item.
                        if (getSelectedCount() == 0) {
                            listener.onItemClick(item, pos);
                        } else {
                            ivImage.performClick(); // Click check when action mode start
                        }

                    }
                }
            });
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();

                    if (pos == RecyclerView.NO_POSITION) return;

                    if (listener != null) {
                        // Stores the inverse of the current flag, with a missing key counting as
                        // false, so repeated taps alternate between selected and unselected.
                        selectedItems.put(pos, !selectedItems.get(pos, false));
                        listener.onSelectionChanged(getSelectedCount());
                        // Closes an open swipe panel with animation so a row that was just toggled
                        // doesn't keep its delete panel showing.
                        if (swipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
                            swipeLayout.close(true);
                        }
                        // Rebinds every row rather than only this one, so all rows pick up the new
                        // selection and the current actionMode.
                        notifyDataSetChanged();
                    }
                }
            });
            rlContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Routes the long press to the same toggle as the avatar tap. Returning true
                    // consumes the long press, so no click follows it.
                    ivImage.performClick();
                    return true;
                }
            });
        }
    }
}
