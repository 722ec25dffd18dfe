/*
 * Row view for one messenger conversation. setConversationDetail fills in the name, the unread
 * state, the note and priority icons, the message summary, the relative time, an optional title
 * and an initials avatar from a ChatConversation. A row counts as read when the current user's id,
 * read from AppPreferences and parsed as an integer, appears in the conversation's read-by list.
 * showLoading and hideLoading swap the summary for animated dots, and setting details always ends
 * in the non-loading state.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eyalbira.loadingdots.LoadingDots;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.models.LastMessageMetaData;
import com.zalbezo.salesmate.webservices.models.messenger.ChatConversation;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.avatar.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

import java.util.List;

public class MessengerItemView extends RelativeLayout {

    @BindView(R.id.v_messenger_iv_image)
    RoundedImageView ivImage;
    @BindView(R.id.v_messenger_conversation_tv_Name)
    AppTextView tvName;
    @BindView(R.id.v_messenger_conversation_iv_attachment)
    AppCompatImageView v_messenger_conversation_iv_attachment;
    @BindView(R.id.v_messenger_conversation_tv_received_date)
    AppTextView tvReceivedDate;
    @BindView(R.id.v_messenger_conversation_tv_message_summery)
    AppTextView tvMessageSummery;
    @BindView(R.id.v_messenger_conversation_dot_animation)
    LoadingDots loadingDots;
    @BindView(R.id.v_messenger_conversation_iv_has_read)
    AppCompatImageView ivHasRead;
    @BindView(R.id.v_messenger_conversation_tv_title)
    AppTextView tvTitle;

    /**
     * Cached from getContext() in init and used for resources and image loading in
     * setNameInitials.
     */
    private Context context;

    public MessengerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    private void init() {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_messenger_item, this, true);
        ButterKnife.bind(this);
    }

    public void setConversationDetail(ChatConversation chatConversation) {
        tvName.setText(chatConversation.getName());
        List<Integer> userIdsConversationReadBy = chatConversation.getUserIdsConversationReadBy();
        // A null read-by list counts as unread. Integer.parseInt throws NumberFormatException
        // unless the stored user id is a decimal integer, so that id must be numeric here.
        if (userIdsConversationReadBy != null && userIdsConversationReadBy.contains(Integer.parseInt(AppPreferences.getInstance().getUserId()))) {
            tvName.setTypeface(Typeface.DEFAULT);
            ivHasRead.setVisibility(GONE);
        } else {
            tvName.setTypeface(Typeface.DEFAULT_BOLD);
            ivHasRead.setVisibility(VISIBLE);
        }
        // Each of the four cases sets both compound drawables, so icons left by an earlier call
        // are always replaced. Note plus priority shows the note icon on the left and the priority
        // icon on the right; note alone shows only the left icon; priority alone shows only the
        // right; neither clears both. getLastMessageMetaData must be non-null.
        if (chatConversation.getLastMessageMetaData().getMessageType() == LastMessageMetaData.ChatMessageType.NOTE &&
                chatConversation.isPrioritized()) {
            tvName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_note_with_conversation, 0,
                    R.drawable.ic_priority, 0);
        } else if (chatConversation.getLastMessageMetaData().getMessageType() == LastMessageMetaData.ChatMessageType.NOTE) {
            tvName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_note_with_conversation, 0,
                    0, 0);
        } else if (chatConversation.isPrioritized()) {
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_priority, 0);
        } else {
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    0, 0);
        }
        // Undoes any earlier showLoading so that the summary set next is visible.
        hideLoading();
        tvMessageSummery.setText(chatConversation.getLastMessageMetaData().getMessageSummary());
        String timeBasedOnPrecedence = DateTimeHelper.getInstance().formatRelativeDate(chatConversation.getLastModifiedDate());
        tvReceivedDate.setText(timeBasedOnPrecedence);

        // A null or whitespace-only title hides the title view; otherwise the untrimmed title is
        // shown.
        if (chatConversation.getTitle() != null && chatConversation.getTitle().trim().length() > 0) {
            tvTitle.setText(chatConversation.getTitle());
            tvTitle.setVisibility(VISIBLE);
        } else {
            tvTitle.setVisibility(GONE);
        }
        // Called last because it reads the name back from tvName. An empty URL means the initials
        // drawable is loaded directly instead of serving as a placeholder.
        setNameInitials("");
    }

    public void showLoading() {
        loadingDots.setVisibility(VISIBLE);
        tvMessageSummery.setVisibility(GONE);
    }

    public void hideLoading() {
        loadingDots.setVisibility(GONE);
        tvMessageSummery.setVisibility(VISIBLE);
    }

    /**
     * Builds a label drawable from the uppercased initials of the displayed name, coloured by the
     * warm palette for that name and sized by the medium round-image dimension. With a non-empty
     * URL, that drawable is the placeholder while the image loads into ivImage at size by size.
     */
    private void setNameInitials(String profileImageUrl) {
        Palette palette = Palette.warmPalette;
        String name = tvName.getText().toString().trim();

        int color = palette.colorFor(name);
        // getDimension returns pixels as a float, and the cast truncates, so 48.75 becomes 48.
        int size = (int) context.getResources().getDimension(R.dimen.round_image_medium);
        AvatarDrawable avatarDrawable = DrawableUtils.createLabel(StringUtils.getInitials(name.trim()).toUpperCase(), color, size, context.getResources().getDimensionPixelSize(R.dimen.font_size_large));
        if (profileImageUrl != null && !profileImageUrl.equals("")) {
            ImageLoader.getInstance().load(context).url(profileImageUrl).placeholder(avatarDrawable).resize(size, size).into(ivImage);
        } else {
            ImageLoader.getInstance().load(context).drawable(avatarDrawable).into(ivImage);
        }
    }

}
