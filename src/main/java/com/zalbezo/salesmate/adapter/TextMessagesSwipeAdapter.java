/*
 * Binds TextMessage items to swipeable list rows and chooses each row's title, description, sent
 * or failed styling, attachment chips and avatar from the adapter's status string. Selection is
 * kept by row position in a SparseBooleanArray. A tap on the avatar, a long press, or any row tap
 * while something is selected toggles that position, reports the new count to
 * SelectionChangeListener and rebinds every row so selected rows show a check image. setStatus
 * must be called before any row is bound, because bindItem calls status.equalsIgnoreCase directly.
 * Delete, row and attachment taps go to MessageActionListener.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.SwipeItemAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.TextMessageAttachmentView;
import com.zalbezo.salesmate.webservices.models.AssociateContactActivity;
import com.zalbezo.salesmate.webservices.models.AssociatedCompanyActivity;
import com.zalbezo.salesmate.webservices.models.TextMessage;
import com.zalbezo.salesmate.webservices.models.TextMessageAttachment;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.avatar.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TextMessagesSwipeAdapter extends SwipeItemAdapter<TextMessage> {

    /**
     * Receives delete, row and attachment taps. Row and delete taps are ignored while it is null.
     */
    private MessageActionListener actionListener;
    private SelectionChangeListener selectionListener;
    private Context context;
    /**
     * Maps adapter position to selected. A position never put reads as false, so an empty array
     * means nothing is selected.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Compared case-insensitively with "sent", "inbox", "Failed" and "outbox" to pick the row
     * styling. It must be non-null before bindItem runs.
     */
    private String status;
    /**
     * While this is non-null, every row bound afterwards has swiping turned off.
     */
    private ActionMode actionMode;

    public TextMessagesSwipeAdapter(Context context) {
        this.context = context;
        selectedItems = new SparseBooleanArray();
    }

    public void setDataChangeListener(MessageActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setActionMode(ActionMode actionMode) {
        this.actionMode = actionMode;
    }

    public void setItemBindListener(SelectionChangeListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    /**
     * The row name comes from the linked contact first, then the linked company. Otherwise it is
     * the sender for received messages and the recipient for all others, falling back to the
     * contact number. For example, an unlinked message with result "received" and an empty from
     * value shows its contact number. Only a linked contact or company fills avatarName and
     * imagePath, so unlinked rows get the unknown-contact icon.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        TextMessage item = items.get(position);
        boolean isSelected = selectedItems.get(position, false);

        // Recycled holders keep their swipe setting, so it is set again on every bind.
        viewHolder.swipeLayout.setSwipeEnabled(actionMode == null);

        String name = "";
        String imagePath = "";
        // stays empty when the message has no linked contact or company
        String avatarName = "";

        AssociateContactActivity associateContactActivity = item.getAssociateContact();
        AssociatedCompanyActivity associatedCompanyActivity = item.getAssociatedCompany();
        String description = item.getMessage();

        if (associateContactActivity != null) {
            name = associateContactActivity.getName();
            imagePath = associateContactActivity.getImagePath();
            avatarName = name;
        } else if (associatedCompanyActivity != null) {
            name = associatedCompanyActivity.getName();
            imagePath = associatedCompanyActivity.getImagePath();
            avatarName = name;
        } else {
            // getResult is called without a null check, so every unlinked message must carry a
            // result.
            if (item.getResult().equalsIgnoreCase("received"))
                name = item.getFrom();
            else
                name = item.getTo();

            if (name == null || name.equals(""))
                name = item.getContactNumber();
        }

        // Outside the sent list, bold marks unread messages. Sent rows are always bold and get the
        // "Text Sent - " prefix.
        if (!status.equalsIgnoreCase("sent")) {
            if (item.isRead()) {
                viewHolder.tvTitle.setTypeface(Typeface.DEFAULT);
            } else {
                viewHolder.tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            }
            viewHolder.tvTitle.setText(name);
        } else {
            viewHolder.tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            viewHolder.tvTitle.setText("Text Sent - " + name);
        }

        // Inbox rows prefix the author, so createdByName "Admin" with message "Hi" shows "Admin:
        // Hi". createdByName must be non-null here.
        if (status.equalsIgnoreCase("inbox")) {
            String userName = item.getCreatedByName();
            if (!userName.equals(""))
                description = userName + ": " + description;
        }

        viewHolder.tvDesc.setText(description);
        viewHolder.tvDate.setText(DateTimeHelper.getInstance().formatRelativeDate(item.getCreatedAt()));

        if (item.hasAttachment()) {
            viewHolder.ivAttachment.setVisibility(View.VISIBLE);
            // This runs after the inbox prefix, so an attachment-only message shows just
            // "Attachment", with no author prefix.
            if (item.getMessage().isEmpty()) {
                viewHolder.tvDesc.setText("Attachment");
            }
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row's layout stays the
            // same whether or not a message has an attachment.
            viewHolder.ivAttachment.setVisibility(View.INVISIBLE);
        }

        // Exactly one of these two methods runs per bind. Each one sets the description's colour,
        // size and failure icons afresh, so a recycled row does not keep the previous item's look.
        if (status.equalsIgnoreCase("sent")) {
            bindSentState(viewHolder, item);
        } else {
            bindFailState(viewHolder, item);
        }

        bindAttachments(viewHolder, item);

        bindAvatar(viewHolder, isSelected, imagePath, avatarName);
    }

    /**
     * A recycled holder may still hold the previous item's chips, so they are removed before one
     * TextMessageAttachmentView is added per attachment. Every chip shares
     * attachmentClickListener. With a null or empty list, the container is hidden entirely.
     */
    private void bindAttachments(ViewHolder viewHolder, TextMessage item) {
        if (viewHolder.llAttachment.getChildCount() > 0)
            viewHolder.llAttachment.removeAllViews();

        List<TextMessageAttachment> attachments = item.getAttachments();

        if (attachments != null && attachments.size() > 0) {
            for (int i = 0; i < attachments.size(); i++) {
                TextMessageAttachment attachment = attachments.get(i);
                TextMessageAttachmentView attachmentView = new TextMessageAttachmentView(context);
                attachmentView.setAttachment(attachment);
                attachmentView.setAttachmentBackground(ContextCompat.getDrawable(context, R.drawable.drw_text_message_attachment_grey));
                attachmentView.setOnClickListener(attachmentClickListener);
                viewHolder.llAttachment.addView(attachmentView);
            }
            viewHolder.llAttachment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.llAttachment.setVisibility(View.GONE);
        }
    }

    /**
     * When the result is "Failed", the Failed list shows the full text with the error reason, the
     * author and an info icon. The outbox list shows the full text with no failure markers. Any
     * other list shows one light line with the failed icon. Messages that did not fail get one
     * light line and no failure views.
     */
    private void bindFailState(ViewHolder viewHolder, TextMessage item) {
        String res = item.getResult();
        if (res != null && !res.equals("") && res.equalsIgnoreCase("Failed")) {
            if (status != null && !status.equals("") && status.equalsIgnoreCase("Failed")) {
                viewHolder.llMessageFailContainer.setVisibility(View.VISIBLE);
                String error = item.getError();
                if (error != null && !error.equals("")) {
                    viewHolder.tvFailReason.setText(error);
                } else {
                    // Failed messages without an error text still show a reason line, reading
                    // "Unknown".
                    viewHolder.tvFailReason.setText("Unknown");
                }

                viewHolder.tvFailReason.setVisibility(View.VISIBLE);
                viewHolder.tvFailReason.setTextColor(ContextCompat.getColor(context, R.color.email_delete));
                viewHolder.ivInfoFailed.setVisibility(View.VISIBLE);
                viewHolder.tvMessageBy.setText("By " + item.getFullUserName());
                viewHolder.tvDesc.setMaxLines(Integer.MAX_VALUE);
                viewHolder.ivFailed.setVisibility(View.GONE);
                viewHolder.tvDesc.setTextColor(ContextCompat.getColor(context, R.color.app_text_color_dark));
                viewHolder.tvDesc.setTextSize(15);
            } else if (status != null && !status.equals("") && status.equalsIgnoreCase("outbox")) {
                viewHolder.llMessageFailContainer.setVisibility(View.GONE);
                viewHolder.tvDesc.setMaxLines(Integer.MAX_VALUE);
                viewHolder.ivFailed.setVisibility(View.GONE);
                viewHolder.tvDesc.setTextColor(ContextCompat.getColor(context, R.color.app_text_color_dark));
                viewHolder.tvDesc.setTextSize(15);
                viewHolder.ivInfoFailed.setVisibility(View.GONE);
            } else {
                viewHolder.llMessageFailContainer.setVisibility(View.GONE);
                viewHolder.tvDesc.setMaxLines(1);
                viewHolder.ivFailed.setVisibility(View.VISIBLE);
                viewHolder.tvDesc.setTextColor(ContextCompat.getColor(context, R.color.app_text_color_light));
                viewHolder.tvDesc.setTextSize(14);
                viewHolder.ivInfoFailed.setVisibility(View.GONE);
            }
        } else {
            viewHolder.llMessageFailContainer.setVisibility(View.GONE);
            viewHolder.tvDesc.setMaxLines(1);
            viewHolder.ivFailed.setVisibility(View.GONE);
            viewHolder.tvDesc.setTextColor(ContextCompat.getColor(context, R.color.app_text_color_light));
            viewHolder.tvDesc.setTextSize(14);
            viewHolder.ivInfoFailed.setVisibility(View.GONE);
        }
    }

    /**
     * Sent rows always show the author line and the full text. The reason line is reused to name
     * the sequence, so sequence "Welcome" shows "Sent via 'Welcome' sequence". Without a sequence
     * name, that line is hidden.
     */
    private void bindSentState(ViewHolder viewHolder, TextMessage item) {
        viewHolder.llMessageFailContainer.setVisibility(View.VISIBLE);
        viewHolder.tvMessageBy.setText("By " + item.getFullUserName());
        viewHolder.ivInfoFailed.setVisibility(View.GONE);
        viewHolder.tvDesc.setMaxLines(Integer.MAX_VALUE);

        String campaignName = item.getSequenceName();

        if (campaignName != null && !campaignName.equals("")) {
            viewHolder.tvFailReason.setText("Sent via '" + campaignName + "' sequence");
            viewHolder.tvFailReason.setTextColor(ContextCompat.getColor(context, R.color.app_place_holder_empty_msg));
            viewHolder.tvFailReason.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvFailReason.setVisibility(View.GONE);
        }

        viewHolder.tvDesc.setTextColor(ContextCompat.getColor(context, R.color.app_text_color_dark));
        viewHolder.tvDesc.setTextSize(15);
        viewHolder.ivFailed.setVisibility(View.GONE);
    }

    /**
     * Selected rows show a check image on a tinted background. Unselected rows load their avatar
     * and clear the background; clearing it is needed because a recycled holder may last have
     * shown a selected row.
     */
    public void bindAvatar(ViewHolder viewHolder, boolean isSelected, String imagePath, String name) {
        if (isSelected) {
            viewHolder.ivImage.setImageResource(R.drawable.ic_blue_round_selected);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.drw_light_blue_rounded_corner);
            viewHolder.rlContainer.setBackground(drawable);
        } else {
            loadAvatar(viewHolder, imagePath, name);
            viewHolder.rlContainer.setBackground(null);
        }
    }

    /**
     * Order of preference: a non-empty image path is loaded as is. Otherwise a non-empty name
     * becomes an initials label, coloured by those initials and sized from the small round-image
     * and font dimensions. With neither, the row shows the unknown-contact icon.
     */
    private void loadAvatar(ViewHolder viewHolder, String imagePath, String name) {
        if (imagePath == null || imagePath.equals("")) {
            if (name != null && !name.equals("")) {
                String initials = StringUtils.getInitials(name);
                AvatarDrawable label = DrawableUtils.createLabel(
                        initials,
                        Palette.AvatarColors.colorFor(initials),
                        (int) viewHolder.ivImage.getContext().getResources().getDimension(R.dimen.round_image_small),
                        viewHolder.ivImage.getContext().getResources().getDimensionPixelSize(R.dimen.font_size_small)
                );
                ImageLoader.getInstance().load(viewHolder.ivImage.getContext()).load(label).into(viewHolder.ivImage);
            } else {
                viewHolder.ivImage.setImageResource(R.drawable.ic_unknown_contact);
            }
        } else {
            ImageLoader.getInstance().load(viewHolder.ivImage.getContext()).load(imagePath).into(viewHolder.ivImage);
        }
    }

    /**
     * Only positions 0 to items.size()-1 are checked, so entries past the end of the list are not
     * counted.
     */
    private int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            if (selectedItems.get(i, false))
                count++;
        }
        return count;
    }

    /**
     * Ids are returned in list order, one for each selected position.
     */
    public List<String> getSelectedIds() {
        List<String> selectedItemsIdList = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            TextMessage item = items.get(i);
            if (selectedItems.get(i, false))
                selectedItemsIdList.add(item.getId());
        }

        return selectedItemsIdList;
    }

    /**
     * Returns one number for each selected position, in list order. Duplicates are kept when
     * several messages share a number.
     */
    public List<String> getSelectedContactNumbers() {
        List<String> contactList = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            TextMessage item = items.get(i);
            if (selectedItems.get(i, false))
                contactList.add(item.getContactNumber());
        }

        return contactList;
    }

    /**
     * Removing through the iterator avoids a ConcurrentModificationException while walking items.
     * A null list changes nothing and triggers no refresh.
     */
    public void removeMessages(List<String> messageIds) {
        if (messageIds != null) {
            Iterator<TextMessage> iterator = items.iterator();
            while (iterator.hasNext()) {
                TextMessage message = iterator.next();
                if (messageIds.contains(message.getId()))
                    iterator.remove();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Rebinding every row makes all avatars and backgrounds return to the unselected look.
     */
    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * The swipe layout id is the same for every position.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.r_text_messages_swipe_layout;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.r_text_messages;
    }

    /**
     * Listeners are attached once per holder and read getAdapterPosition at click time, because
     * the holder is reused for different positions.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_text_messages_iv_image)
        RoundedImageView ivImage;

        @BindView(R.id.r_text_messages_tv_title)
        AppTextView tvTitle;

        @BindView(R.id.r_text_messages_tv_desc)
        AppTextView tvDesc;

        @BindView(R.id.r_text_messages_tv_date)
        AppTextView tvDate;

        @BindView(R.id.r_text_messages_fl_delete)
        FrameLayout flDelete;

        @BindView(R.id.r_text_messages_rl_main)
        RelativeLayout rlContainer;

        @BindView(R.id.r_text_messages_swipe_layout)
        SwipeLayout swipeLayout;

        @BindView(R.id.r_text_messages_tv_fail_reason)
        AppTextView tvFailReason;

        @BindView(R.id.r_text_messages_tv_message_by)
        AppTextView tvMessageBy;

        @BindView(R.id.r_text_messages_ll_message_fail_container)
        LinearLayout llMessageFailContainer;

        @BindView(R.id.r_text_messages_iv_info_failed)
        AppCompatImageView ivInfoFailed;

        @BindView(R.id.r_text_messages_iv_failed)
        AppCompatImageView ivFailed;

        @BindView(R.id.r_text_messages_iv_attachment)
        AppCompatImageView ivAttachment;

        @BindView(R.id.r_text_messages_ll_attachment)
        LinearLayout llAttachment;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            flDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        int index = getAdapterPosition();

                        // NO_POSITION occurs while the row is being removed or a layout update is
                        // pending, so the click is dropped.
                        if (index == RecyclerView.NO_POSITION)
                            return;
                        TextMessage item = items.get(index);
                        actionListener.onDeleteClick(index, item);
                    }
                }
            });

            rlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        int index = getAdapterPosition();

                        if (index == RecyclerView.NO_POSITION)
                            return;
                        TextMessage item = items.get(index);

                        // Once anything is selected, row taps toggle selection instead of opening
                        // the message.
                        if (getSelectedCount() == 0) {
                            actionListener.onItemClick(item, index);
                        } else {
                            // Routes through the avatar's click listener, so the toggle logic
                            // exists in a single place.
                            ivImage.performClick();
                        }
                    }
                }
            });

            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = getAdapterPosition();

                    if (index == RecyclerView.NO_POSITION)
                        return;

                    // Without a selection listener, avatar taps do nothing.
                    if (selectionListener != null) {
                        boolean isSelected = selectedItems.get(index, false);
                        selectedItems.put(index, !isSelected);
                        selectionListener.onSelectionChanged(getSelectedCount());
                        // Closes an open swipe so the delete action does not stay revealed on a
                        // row that is being selected.
                        if (swipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
                            swipeLayout.close(true);
                        }
                        // Refreshes every row so each avatar and background matches the new
                        // selection.
                        notifyDataSetChanged();
                    }
                }
            });

            rlContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ivImage.performClick();
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }

    /**
     * The cast holds because bindAttachments attaches this listener only to
     * TextMessageAttachmentView chips. actionListener must be set before an attachment is tapped.
     */
    public View.OnClickListener attachmentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextMessageAttachmentView attachmentView = (TextMessageAttachmentView) v;
            TextMessageAttachment attachment = attachmentView.getAttachment();
            actionListener.onAttachmentClick(attachment);
        }
    };

    public interface SelectionChangeListener {
        /**
         * Receives the number of selected rows after each toggle.
         */
        void onSelectionChanged(int selectedCount);
    }

    /**
     * Adds delete and attachment callbacks to the row-click callback used in rlContainer's
     * listener.
     */
    public interface MessageActionListener extends OnItemClickListener<TextMessage> {
        void onDeleteClick(int position, TextMessage item);
        void onAttachmentClick(TextMessageAttachment attachment);
    }
}
