/*
 * Shows a conversation's messages in a RecyclerView as three row kinds: system separators, rows
 * from the app's side (operators, notes, bots) and rows from the contact. Items are kept newest
 * first by created date: insertMessage replaces a message by id or adds it, then re-sorts and
 * redraws the whole list, while updateMessage swaps one row in place without sorting.
 * getItemViewType picks the kind, getItemViewType2 maps it to a layout, createViewHolder builds
 * the holder and bindItem fills it. Each message row owns a DataBlockAdapter for its content
 * blocks, and row clicks, block taps, links and delete-menu choices go to one ChatMessageListener.
 */
package com.zalbezo.salesmate.adapter.messenger;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.PermissionType;
import com.zalbezo.salesmate.webservices.models.messenger.ChatConversation;
import com.zalbezo.salesmate.webservices.models.messenger.ChatMessage;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlock;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockTextRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageType;
import com.zalbezo.salesmate.webservices.models.messenger.ReferencedTeam;
import com.zalbezo.salesmate.webservices.models.messenger.ReferencedUser;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.avatar.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

public class ChatDetailAdapter extends MultiItemTypeAdapter<ChatMessage> {

    /**
     * Used for resource sizes, image loading, popup menus and each row's DataBlockAdapter.
     */
    private final Context context;
    /**
     * View type codes shared by getItemViewType, createViewHolder and getItemViewType2; they must
     * stay distinct.
     */
    private final int viewTypeSelf = 1;
    private final int viewTypeOpponent = 2;
    private final int viewTypeSeparator = 3;

    /**
     * Its name feeds the contact avatar, and it is dereferenced without a null check, so
     * setConversation must run before any contact row is bound.
     */
    private ChatConversation conversation = null;
    /**
     * May stay null; every call into it is guarded.
     */
    private ChatMessageListener listener = null;

    public ChatDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rows already on screen are not redrawn; the new name shows when contact rows are next bound.
     */
    public void setConversation(ChatConversation conversation) {
        this.conversation = conversation;
    }


    /**
     * Replaces a message in place by id and redraws only that row. A message with no match is
     * dropped, not added. The list is not re-sorted, so a changed created date will not move the
     * row. Stored items with a null id are skipped, as in indexOfMessage.
     */
    public void updateMessage(ChatMessage message) {
        if (!items.isEmpty()) {
            int position = -1;
            for (int i = 0; i < items.size(); i++) {
                ChatMessage msg = items.get(i);
                // An incoming message with a null id never matches, since equals(null) is false,
                // so nothing changes.
                if (msg.getId() != null && msg.getId().equals(message.getId())) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                items.set(position, message);
                notifyItemChanged(position);
            }
        }
    }

    public void setDataChangeListener(ChatMessageListener listener) {
        this.listener = listener;
    }

    /**
     * Each message goes through insertMessage, so n messages cause n sorts and n full redraws.
     * Passing index 0 does not decide the final order, because every insert is followed by a sort
     * by created date.
     */
    public void addMessages(List<ChatMessage> messages) {
        if (!messages.isEmpty()) {
            for (int i = 0; i < messages.size(); i++) {
                insertMessage(messages.get(i), 0);
            }
        }
    }

    /**
     * position is only where the new item lands before sorting, so it must lie between 0 and the
     * list size or List.add throws. A message with a null id never matches an existing one and is
     * always added, even if an equal message is already in the list.
     */
    public void insertMessage(ChatMessage message, int position) {
        int existingPosition = indexOfMessage(message);
         /* Check for existing message. If not there. Insert message, sort the items and notify. */
        if (existingPosition == -1) {
            this.items.add(position, message);
            sortMessages();
            notifyDataSetChanged();
        } else { /* If a message exists with same id. Then Replace it. */
            this.items.set(existingPosition, message);
            sortMessages();
            notifyDataSetChanged();
        }
    }

    /**
     * Compares the second date to the first, which reverses natural order and puts the newest
     * message at index 0. Example: created dates 10:00 and 10:05 end up as 10:05 then 10:00.
     * Collections.sort is stable, so messages with equal dates keep their relative order.
     */
    private void sortMessages() {
        Collections.sort(this.items, new Comparator<ChatMessage>() {
            @Override
            public int compare(ChatMessage o1, ChatMessage o2) {
                DateTime firstDate = DateTimeHelper.getInstance().parseApiDateTime(o1.getCreated_date());
                DateTime secondDate = DateTimeHelper.getInstance().parseApiDateTime(o2.getCreated_date());
                return secondDate.compareTo(firstDate);
            }
        });
    }

    /**
     * Linear scan returning the first index whose non-null id equals the message id, or -1;
     * package-private so other classes in the package can use it.
     */
    int indexOfMessage(ChatMessage message) {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            String id = items.get(i).getId();
            if (id != null && id.equals(message.getId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Passes straight to the parent; this override adds no sorting or id check of its own, unlike
     * insertMessage.
     */
    @Override
    public void addItems(List<ChatMessage> items, boolean fromBottom) {
        super.addItems(items, fromBottom);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Keeps the holder out of the recycle pool, so the long-click listener and nested block
        // adapter set here stay with this row. The cost is a new holder for each row.
        holder.setIsRecyclable(false);
        final ChatMessage currentMessage = items.get(position);

        // Computed for every row kind: separators append it to their text, and message rows show
        // it as their date unless the message is deleted.
        final String createdDate = DateTimeHelper.getInstance().timeAgoShort(currentMessage.getCreated_date());

        // Separator text is a template from the message summary; each placeholder is filled only
        // when its data is present, and any placeholder left unfilled stays in the text.
        if (getItemViewType(position) == viewTypeSeparator) {
            ViewHolderSeparator mHolder = ((ViewHolderSeparator) holder);
            String currentUserId = AppPreferences.getInstance().getUserId();
            String userId = currentMessage.getUser_id();
            String message = currentMessage.getMessage_summary();

            // A null summary becomes empty so the replace calls below cannot fail.
            message = message == null ? "" : message;
            MessageType type = MessageType.findEnumFromValue(currentMessage.getMessage_type());
            // For EMAIL_ASK the summary is dropped for a fixed sentence.
            message = type == MessageType.EMAIL_ASK ? "Operator asked for Email" : message;

            // {{user_id}} becomes "You" when the acting user is the logged-in user, otherwise that
            // user's name, or an empty string when the user is not in the active-user list.
            // Example: "{{user_id}} closed the chat" written by the current user reads "You closed
            // the chat".
            if (userId != null && !userId.equals("")) {
                ActiveUser activeUser = AppPreferences.getInstance().getActiveUserById(userId);
                String activeUserName = "";
                if (activeUser != null) {
                    activeUserName = activeUser.getId().equals(currentUserId) ? "You" : activeUser.getName();
                }
                message = message.replace("{{user_id}}", activeUserName);
            }

            List<ReferencedUser> referencedUsers = currentMessage.getReferencedUsers();
            List<ReferencedTeam> referencedTeams = currentMessage.getReferencedTeams();

            // Only the first referenced team is used, and only when its id is non-empty.
            if (referencedTeams != null && referencedTeams.size() > 0) {
                ReferencedTeam activeReferencedTeam = referencedTeams.get(0);
                if (activeReferencedTeam.getId() != null && activeReferencedTeam.getId().length() > 0) {

                    message = message.replace("{{referenced_teams}}", activeReferencedTeam.getName());
                }
            }

            // Only the first referenced user is used, and its id must be non-null. When it is the
            // logged-in user the name is "yourself" if that user also acted and "you" otherwise;
            // when it is the actor it is "themselves". Example: operator A reassigns to logged-in
            // user B, giving "you".
            if (referencedUsers != null && referencedUsers.size() > 0) {
                ReferencedUser referencedUser = referencedUsers.get(0);
                String referencedUserName = referencedUser.getName();
                if (referencedUser.getId().equals(currentUserId)) {
                    if (userId != null && userId.equals(currentUserId)) {
                        referencedUserName = "yourself";
                    } else {
                        referencedUserName = "you";
                    }
                } else if (referencedUser.getId().equals(userId)) {
                    referencedUserName = "themselves";
                }
                message = message.replace("{{referenced_users}}", referencedUserName);
                // The same name fills both the referenced-user and previous-assignee placeholders.
                message = message.replace("{{previous_assignee}}", referencedUserName);
            }

            // The check looks for the bare word, but the replacement targets the braced
            // placeholder, filled with a relative day label for the snooze time.
            if (message.contains("snoozed_until_time")) {
                String snoozedUntilTime = currentMessage.getSnoozedUntilTime();

                DateTime dateTime = DateTimeHelper.getInstance().parseApiDateTime(snoozedUntilTime);
                String day = DateTimeHelper.getInstance().relativeDayLabelOf(dateTime);
                message = message.replace("{{snoozed_until_time}}", day);
            }
            // Final text is the filled template, a space, then the short time-ago of creation.
            mHolder.tvMessage.setText(message + " " + createdDate);
        } else if (getItemViewType(position) == viewTypeSelf) {
            final ViewHolderSelf mHolder = ((ViewHolderSelf) holder);
            // bindItem can run again on the same holder, for example after notifyItemChanged, so
            // old blocks are cleared before new ones are added.
            mHolder.dataBlockAdapter.clear();
            mHolder.dataBlockAdapter.setChatMessage(currentMessage);

            MessageType messageType = MessageType.findEnumFromValue(currentMessage.getMessage_type());
            // A typing row shows its blocks on the sent background, uses the operator's avatar or
            // a "Bot" initials tile when the user is unknown, and shows no date. A known operator
            // must have a non-null image path.
            if (messageType == MessageType.TYPING) {
                mHolder.dataBlockAdapter.addItems(currentMessage.getBlockData());
                mHolder.llSelfParentContainer.setBackgroundResource(R.drawable.drw_text_message_sent);

                ActiveUser operator = null;
                operator = AppPreferences.getInstance().getActiveUserById(currentMessage.getUser_id());
                String imagePath = "";
                if (operator != null && operator.getImagePath().length() > 0) {
                    imagePath = operator.getImagePath();
                }
                if (operator != null) {
                    loadAvatar(imagePath, operator.getName(), mHolder.rvUserImage);
                } else {
                    loadAvatar(imagePath, "Bot", mHolder.rvUserImage);
                }
                mHolder.tvMessageDate.setText("");
            } else {
                // Notes get the note background; every other type uses the sent background.
                if (MessageType.findEnumFromValue(currentMessage.getMessage_type()) == MessageType.NOTE) {
                    mHolder.llSelfParentContainer.setBackgroundResource(R.drawable.drw_text_message_note);
                } else {
                    mHolder.llSelfParentContainer.setBackgroundResource(R.drawable.drw_text_message_sent);
                }

                // Messages with blocks show them as they are; the delete menu on long press is
                // attached only when the user holds MESSENGER_DELETE_REPLY. The listener uses the
                // position from this bind.
                if (currentMessage.getBlockData() != null && !currentMessage.getBlockData().isEmpty()) {
                    mHolder.dataBlockAdapter.addItems(currentMessage.getBlockData());
                    if (AppPreferences.getInstance().hasPermission(PermissionType.MESSENGER_DELETE_REPLY)) {
                        mHolder.itemView.setHapticFeedbackEnabled(false);
                        mHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (position != -1) {
                                    showPopupMenu(items.get(position), mHolder.rvUserImage);
                                }
                                return true;
                            }
                        });
                    }
                } else {
                    // Messages without blocks are shown as one text block built from the summary,
                    // ordered first and not a draft, and any earlier long-press listener is
                    // removed.
                    MessageBlockTextRes data = new MessageBlockTextRes();
                    data.setText(currentMessage.getMessage_summary());
                    data.setOrderedNo(0);
                    data.setDraft(false);
                    mHolder.dataBlockAdapter.addItem(data);
                    mHolder.itemView.setOnLongClickListener(null);
                }

                ActiveUser operator = null;
                operator = AppPreferences.getInstance().getActiveUserById(currentMessage.getUser_id());
                String imagePath = "";
                if (operator != null && operator.getImagePath().length() > 0) {
                    imagePath = operator.getImagePath();
                }
                // Bot messages always get the "Bot" initials tile with no image, even when the
                // user id matches an operator; an unknown operator gets an empty name.
                if (currentMessage.isIs_bot()) {
                    loadAvatar("", "Bot", mHolder.rvUserImage);
                } else {
                    loadAvatar(imagePath, operator != null ? operator.getName() : "", mHolder.rvUserImage);
                }

                // A deleted message shows " Deleted " plus the short time since deletion in place
                // of the created time.
                String deletedDate = currentMessage.getDeleted_date();
                if (deletedDate != null && !deletedDate.equals("")) {

                    String date = DateTimeHelper.getInstance().timeAgoShort(deletedDate);

                    deletedDate = " Deleted " + date;
                } else {
                    deletedDate = createdDate;
                }
                mHolder.tvMessageDate.setText(deletedDate);
            }
        } else {
            // Contact rows follow the same steps as self rows, except that the background is never
            // changed and the avatar always comes from the conversation name with no image.
            final ViewHolderOpponent mHolder = ((ViewHolderOpponent) holder);
            mHolder.dataBlockAdapter.setChatMessage(currentMessage);
            mHolder.dataBlockAdapter.clear();
            MessageType messageType = MessageType.findEnumFromValue(currentMessage.getMessage_type());
            // A typing row shows its blocks and the conversation avatar, with no date.
            if (messageType == MessageType.TYPING) {
                mHolder.dataBlockAdapter.addItems(currentMessage.getBlockData());
                loadAvatar("", conversation.getName(), mHolder.rvUserImage);
                mHolder.tvMessageDate.setText("");
            } else {
                // Blocks are shown as they are, and long press opens the delete menu only with
                // MESSENGER_DELETE_REPLY.
                if (currentMessage.getBlockData() != null && !currentMessage.getBlockData().isEmpty()) {
                    mHolder.dataBlockAdapter.addItems(currentMessage.getBlockData());
                    if (AppPreferences.getInstance().hasPermission(PermissionType.MESSENGER_DELETE_REPLY)) {
                        mHolder.itemView.setHapticFeedbackEnabled(false);
                        mHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (position != -1) {
                                    showPopupMenu(items.get(position), mHolder.rvUserImage);
                                }
                                return true;
                            }
                        });
                    }
                } else {

                    // Without blocks the summary becomes one text block at order 0 and long press
                    // is removed, which also drops the listener the holder constructor may have
                    // set.
                    String menuOption = currentMessage.getMessage_summary();
                    MessageBlockTextRes data = new MessageBlockTextRes();
                    data.setText(menuOption);
                    data.setOrderedNo(0);
                    data.setDraft(false);
                    mHolder.dataBlockAdapter.addItem(data);

                    mHolder.itemView.setOnLongClickListener(null);

                }
                // Initials come from the conversation name, so conversation must already be set.
                loadAvatar("", conversation.getName(), mHolder.rvUserImage);


                // A deletion time, when present, replaces the created time, with the same "
                // Deleted " prefix as self rows.
                String deletedDate = currentMessage.getDeleted_date();
                if (deletedDate != null && !deletedDate.equals("")) {
                    String date = DateTimeHelper.getInstance().timeAgoShort(deletedDate);

                    deletedDate = " Deleted " + date;
                } else {
                    deletedDate = createdDate;
                }
                mHolder.tvMessageDate.setText(deletedDate);

            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Internal messages that are not notes become separators. Otherwise a user id, a note type
        // or the bot flag makes a self row, and the rest (no user id, not a note, not a bot) are
        // contact rows. Example: an internal NOTE with a user id is a self row and gets the note
        // background.
        ChatMessage model = this.items.get(position);
        MessageType messageType = MessageType.findEnumFromValue(model.getMessage_type());
        if (model.isIs_internal_message() && messageType != MessageType.NOTE) {
            return viewTypeSeparator;
        } else if (model.getUser_id() != null || messageType == MessageType.NOTE || model.isIs_bot()) {
            return viewTypeSelf;
        } else {
            return viewTypeOpponent;
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        // Any code other than separator or self falls through to a contact holder.
        if (viewType == viewTypeSeparator) {
            return new ViewHolderSeparator(view);
        } else if (viewType == viewTypeSelf) {
            return new ViewHolderSelf(view);
        } else {
            return new ViewHolderOpponent(view);
        }
    }

    /* Maps a view type to its row layout. */
    @Override
    public int getItemViewType2(int viewType) {
        // Any code that is not separator or self gets the contact layout, matching
        // createViewHolder.
        if (viewType == viewTypeSeparator) {
            return R.layout.r_chat_item_separator;
        } else if (viewType == viewTypeSelf) {
            return R.layout.r_chat_item_self;
        } else {
            return R.layout.r_chat_item_opponent;
        }
    }

    /**
     * Builds an initials tile coloured by the WARM palette from the trimmed name, sized by
     * round_image_medium. With an image path the URL is loaded at that size with the tile as
     * placeholder; with an empty or null path the tile alone is shown. name must be non-null
     * because it is trimmed.
     */
    private void loadAvatar(String imagePath, String name, RoundedImageView imageView) {
        Palette palette = Palette.WARM;
        name = name.trim();
        int tileColor = palette.colorFor(name);
        int size = (int) context.getResources().getDimension(R.dimen.round_image_medium);
        AvatarDrawable avatarDrawable = DrawableUtils.createLabel(StringUtils.getInitials(name.trim()).toUpperCase(), tileColor, size,
                context.getResources().getDimensionPixelSize(R.dimen.font_size_large));

        if (imagePath != null && !imagePath.equals("")) {
            ImageLoader.getInstance().load(context)
                    .url(imagePath)
                    .placeholder(avatarDrawable)
                    .size(size, size)
                    .into(imageView);
        } else {
            ImageLoader.getInstance().load(context)
                    .image(avatarDrawable)
                    .into(imageView);
        }
    }

    /**
     * Self-row holder; its DataBlockAdapter lives as long as the holder and is refilled on each
     * bind.
     */
    class ViewHolderSelf extends RecyclerView.ViewHolder {
        @BindView(R.id.f_chat_item_self_rv_data_block)
        SmartRecyclerView rvDataBlock;
        @BindView(R.id.f_chat_item_self_content_with_background)
        LinearLayout llSelfParentContainer;
        @BindView(R.id.f_chat_item_self_tv_message_date)
        AppTextView tvMessageDate;
        @BindView(R.id.r_chat_item_self_rv_user_image)
        RoundedImageView rvUserImage;
        DataBlockAdapter dataBlockAdapter;

        public ViewHolderSelf(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows list shifts; NO_POSITION,
                    // for example while the row is being removed, is ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && listener != null) {
                        listener.onMessageClick(items.get(position));
                    }
                }
            });

            dataBlockAdapter = new DataBlockAdapter(context);
            // The position is read before the holder has been bound; bindItem sets the message on
            // every bind in any case.
            final int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                dataBlockAdapter.setChatMessage(items.get(position));
            }
            dataBlockAdapter.setDataChangeListener(new DataBlockAdapter.OnMessageActionListener() {

                @Override
                public void onBlockSelected(MessageBlock iBlock) {
                    int position = getAdapterPosition();
                    // Block taps are forwarded only for messages whose isLocal is false, again
                    // reading the position at tap time.
                    if (position != RecyclerView.NO_POSITION && listener != null && !items.get(position).isLocal()) {
                        listener.onBlockClick(iBlock);
                    }
                }

                @Override
                public void onMessageSelected(ChatMessage message) {
                    // Opens the delete menu anchored at the avatar; this path does no permission
                    // check.
                    showPopupMenu(message, rvUserImage);
                }

                @Override
                public void onLinkClicked(String url) {
                    if (listener != null) {
                        listener.onTextClick(url);
                    }
                }

            });

            // Blocks of one message are stacked vertically in the nested list.
            rvDataBlock.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
            rvDataBlock.setAdapter(dataBlockAdapter);

        }
    }

    /**
     * Contact-row holder; unlike the self holder it also attaches the delete long press here, and
     * bindItem may replace or remove it.
     */
    class ViewHolderOpponent extends RecyclerView.ViewHolder {
        @BindView(R.id.f_chat_item_opponent_rv_data_block)
        SmartRecyclerView rvDataBlock;
        @BindView(R.id.f_chat_item_opponent_tv_message_date)
        AppTextView tvMessageDate;
        @BindView(R.id.r_chat_item_opponent_rv_user_image)
        RoundedImageView rvUserImage;
        DataBlockAdapter dataBlockAdapter;

        public ViewHolderOpponent(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && listener != null) {
                        listener.onMessageClick(items.get(position));
                    }
                }
            });
            // The permission is checked once when the holder is built, so later permission changes
            // apply only through bindItem.
            if (AppPreferences.getInstance().hasPermission(PermissionType.MESSENGER_DELETE_REPLY)) {
                itemView.setHapticFeedbackEnabled(false);
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The position is read at press time, so the menu targets the message
                        // currently in that row.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            showPopupMenu(items.get(position), rvUserImage);
                        }
                        return true;
                    }
                });
            }

            dataBlockAdapter = new DataBlockAdapter(context);
            getAdapterPosition();
            dataBlockAdapter.setDataChangeListener(new DataBlockAdapter.OnMessageActionListener() {

                @Override
                public void onBlockSelected(MessageBlock iBlock) {
                    // Block taps reach the listener only for messages whose isLocal is false.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && listener != null && !items.get(position).isLocal()) {
                        listener.onBlockClick(iBlock);
                    }
                }

                @Override
                public void onMessageSelected(ChatMessage message) {
                    showPopupMenu(message, rvUserImage);
                }

                @Override
                public void onLinkClicked(String url) {
                    if (listener != null) {
                        listener.onTextClick(url);
                    }
                }

            });

            rvDataBlock.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
            rvDataBlock.setAdapter(dataBlockAdapter);

        }
    }

    /**
     * Builds a popup from the conversation menu, anchored at the given view. Only the delete item
     * acts, passing the message captured when the menu was opened. Returning false reports the
     * click as not consumed.
     */
    private void showPopupMenu(final ChatMessage message, View view) {
        PopupMenu popup = new PopupMenu(context, view);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.f_messenger_conversation_popup_menu_delete:
                        if (listener != null) {
                            listener.onMessageDelete(message);
                        }
                        break;
                }
                return false;
            }
        });
        popup.inflate(R.menu.f_messenger_conversation_popup_menu);
        popup.show();
    }

    /**
     * Separator holder with only a text view; it has no click or long-press handling.
     */
    class ViewHolderSeparator extends RecyclerView.ViewHolder {
        @BindView(R.id.f_chat_item_separator_tv_message)
        AppTextView tvMessage;

        public ViewHolderSeparator(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Receives row taps, block taps from non-local messages, link URLs tapped inside blocks, and
     * delete choices from the popup menu.
     */
    public interface ChatMessageListener {
        void onMessageClick(ChatMessage message);

        void onBlockClick(MessageBlock iBlock);

        void onTextClick(String url);

        void onMessageDelete(ChatMessage message);
    }


}
