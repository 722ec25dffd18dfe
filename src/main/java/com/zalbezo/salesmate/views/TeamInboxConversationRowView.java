/*
 * Renders one team-inbox email conversation as a list row, covering the correspondent and avatar,
 * subject, snippet or latest note, assignee, date, message count, attachment and note icons, an
 * inbox color marker, and tags. bindConversation fills every part from one conversation. It sets
 * the correspondent name before drawing the avatar, because the initials are read back from that
 * text view. An XML attribute can make the row checkable, so the avatar slot switches between a
 * selection icon and the avatar through setChecked. The color marker is updated only after
 * setSelectedTeamInboxFolder has supplied a folder.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.AppResources;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.EmailMode;
import com.zalbezo.salesmate.webservices.models.TeamInbox;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversation;
import com.zalbezo.salesmate.webservices.models.TeamInboxFolder;
import com.zalbezo.salesmate.webservices.models.TeamInboxTag;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.avatar.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

import java.util.List;

public class TeamInboxConversationRowView extends RelativeLayout {
    private Context context;
    @BindView(R.id.v_team_inbox_conversation_tv_subject)
    AppTextView tvSubject;
    @BindView(R.id.v_team_inbox_conversation_iv_image)
    RoundedImageView ivImage;
    @BindView(R.id.v_team_inbox_conversation_tv_snippet)
    AppTextView tvSnippet;
    @BindView(R.id.v_team_inbox_conversation_tv_from)
    AppTextView tvFrom;
    @BindView(R.id.v_team_inbox_conversation_tv_assignee)
    AppTextView tvAssignee;
    @BindView(R.id.v_team_inbox_conversation_iv_assignee_arrow)
    AppCompatImageView ivAssigneeArrow;
    @BindView(R.id.v_team_inbox_conversation_iv_attachment)
    AppCompatImageView ivAttachment;
    @BindView(R.id.v_team_inbox_conversation_tv_received_date)
    AppTextView tvReceivedDate;
    @BindView(R.id.v_team_inbox_conversation_iv_team_inbox_note)
    AppCompatImageView ivNote;
    @BindView(R.id.v_team_inbox_conversation_tv_conversation_count)
    AppTextView tvConversationCount;
    @BindView(R.id.v_team_inbox_conversation_iv_team_inbox_color)
    TriangleShapeView tsvTeamInboxColor;
    @BindView(R.id.v_team_inbox_conversation_ll_tag_container)
    LinearLayout llTagContainer;
    @BindView(R.id.v_team_inbox_conversation_v_tag1)
    TeamInboxTagView vTag1;
    @BindView(R.id.v_team_inbox_conversation_v_tag2)
    TeamInboxTagView vTag2;
    @BindView(R.id.v_team_inbox_conversation_v_tag_count)
    TeamInboxTagView vTagCount;
    @BindView(R.id.v_team_inbox_conversation_container)
    RelativeLayout rlContainer;

    /**
     * Avatar URL of the contact last shown, null or empty when it has none. A received
     * conversation without a sender keeps the value from the previous bind.
     */
    private String imagePath = "";


    /**
     * Read once from the layout attribute in readAttributes. When true, bindConversation draws the
     * selection state instead of always drawing the avatar.
     */
    private boolean checkable;
    /**
     * Only checked for null: while it is null, updateTeamInboxColor leaves the color triangle
     * untouched.
     */
    private TeamInboxFolder selectedTeamInboxFolder;
    private List<TeamInbox> teamInboxes;

    public TeamInboxConversationRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initView();
    }

    private void readAttributes(AttributeSet attrs) {
        final TypedArray arrays = getContext().obtainStyledAttributes(attrs, AppResources.Styleable
                .TeamInboxConversationRowView);
        try {
            // Index 0 is the first attribute of the TeamInboxConversationRowView styleable, and a
            // layout that omits it gives false. Recycling in finally releases the TypedArray even
            // if reading throws.
            checkable =
                    arrays.getBoolean(0, false);
        } finally {
            arrays.recycle();
        }
    }

    private void initView() {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must be attached to this view before ButterKnife.bind, since binding finds
        // each child by id inside this view.
        inflater.inflate(R.layout.v_team_inbox_conversation, this, true);
        ButterKnife.bind(this);
    }

    // bind the data with custom row view
    public void setConversation(TeamInboxEmailConversation conversation) {
        // Passing false means the avatar is drawn whether or not the row is checkable.
        bindConversation(conversation, false);
    }

    /**
     * Most helpers set each view visible or gone on every call, so a reused row is fully
     * overwritten. A null contact, a null tag list or a null selected folder leaves those parts as
     * the previous bind left them.
     */
    public void bindConversation(TeamInboxEmailConversation conversation, boolean checked) {
        EmailMode emailMode = EmailMode.findEnumFromValue(conversation.getEmailMode());
        // Received mail shows its sender, and any other mode shows the first recipient. With no
        // recipients, the name and image path are cleared.
        switch (emailMode) {
            case RECEIVED:
                setFromContact(conversation.getFrom());
                break;
            default:
                if (conversation.getTo() != null && conversation.getTo().size() > 0) {
                    setFromContact(conversation.getTo().get(0));
                } else {
                    tvFrom.setText("");
                    imagePath = "";
                }
        }
        setAssignee(conversation.getAssignedUserName());
        setConversationCount(conversation.getEmailCount());
        updateAttachmentIcon(conversation);
        String relativeTimeSpanString =
                DateTimeHelper.getInstance().formatRelativeDate(conversation.getEmailDate());
        tvReceivedDate.setText(relativeTimeSpanString);
        // A null subject, or one of only whitespace such as "  ", shows the fixed text No subject.
        // Any other subject is shown untrimmed.
        if (conversation.getSubject() != null && !conversation.getSubject().trim().equals("")) {
            tvSubject.setText(conversation.getSubject());
        } else {
            tvSubject.setText("No subject");
        }
        // Unread conversations get a medium-weight sender and a bold subject. Read ones reset both
        // to the default normal face, which matters when a row is reused.
        if (conversation.isRead()) {
            tvFrom.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tvSubject.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        } else {
            tvFrom.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            tvSubject.setTypeface(Typeface.DEFAULT_BOLD);
        }
        updateSnippet(conversation);
        // This runs after the sender or recipient has been written into tvFrom, which supplies the
        // initials. For a checkable row, setChecked(false) still draws that same avatar.
        if (checkable) {
            setChecked(checked);
        } else {
            setNameInitials(imagePath);
        }
        updateTeamInboxColor(conversation);
        updateTags(conversation);
    }

    /**
     * The assignee text and its arrow icon are shown or hidden together, and null or empty names
     * both hide them.
     */
    private void setAssignee(String name) {
        if (name != null && !name.equals("")) {
            tvAssignee.setText(name);
            tvAssignee.setVisibility(VISIBLE);
            ivAssigneeArrow.setVisibility(VISIBLE);
        } else {
            tvAssignee.setVisibility(GONE);
            ivAssigneeArrow.setVisibility(GONE);
        }
    }

    private void updateTeamInboxColor(TeamInboxEmailConversation conversation) {
        if (selectedTeamInboxFolder != null) {
            String color = conversation.getTeamInboxColor();
            // The literal noColor, null and empty all mean no marker. Anything else goes to
            // Color.parseColor, so "#FF8800" shows an orange triangle, while "not-a-color" throws,
            // is caught, and hides the marker.
            if (color == null || color.equals("") || color.equals("noColor")) {
                tsvTeamInboxColor.setVisibility(GONE);
            } else {
                try {
                    int teamColor = Color.parseColor(color);
                    tsvTeamInboxColor.setColor(teamColor);
                    tsvTeamInboxColor.setVisibility(VISIBLE);
                } catch (Exception ex) {
                    tsvTeamInboxColor.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Shows at most two tag chips plus a count of the rest. One tag fills vTag1 and hides vTag2,
     * two fill both, and five fill both and show a count of 5 - 2 = 3. An empty list hides the
     * whole container, and a null list changes nothing.
     */
    private void updateTags(TeamInboxEmailConversation conversation) {
        List<TeamInboxTag> teamInboxTags = conversation.getTeamInboxTags();
        if (teamInboxTags != null) {
            if (teamInboxTags.size() == 0) {
                llTagContainer.setVisibility(GONE);
            } else {
                llTagContainer.setVisibility(VISIBLE);
                if (teamInboxTags.size() >= 2) {
                    vTag1.setTag(teamInboxTags.get(0));
                    vTag1.setVisibility(VISIBLE);

                    if (teamInboxTags.size() > 1) {
                        vTag2.setTag(teamInboxTags.get(1));
                        vTag2.setVisibility(VISIBLE);
                    } else {
                        vTag2.setVisibility(GONE);
                    }

                } else {
                    vTag1.setTag(teamInboxTags.get(0));
                    vTag1.setVisibility(VISIBLE);
                    vTag2.setVisibility(GONE);
                }

                // The count chip appears only from three tags upward, so it never shows zero.
                if (teamInboxTags.size() >= 3) {
                    int lessCount = teamInboxTags.size() - 2;
                    vTagCount.setTagCount(lessCount);
                    vTagCount.setVisibility(VISIBLE);
                } else {
                    vTagCount.setVisibility(GONE);
                }
            }
        }
    }


    /**
     * When the latest operation is a note being added, the text under the subject is the last note
     * and the note icon shows. In every other case, including no recorded operation, it is the
     * email snippet and the icon is hidden.
     */
    private void updateSnippet(TeamInboxEmailConversation conversation) {
        String snippet;
        if (conversation.getLatestOperation() != null) {
            switch (conversation.getLatestOperation()) {
                case TEAM_INBOX_CONVERSATION_NOTE_ADDED:
                    snippet = conversation.getLastNote();
                    ivNote.setVisibility(VISIBLE);
                    break;
                default:
                    snippet = conversation.getSnippet();
                    ivNote.setVisibility(GONE);
            }
        } else {
            snippet = conversation.getSnippet();
            ivNote.setVisibility(GONE);
        }
        // Emptiness is checked before trimming, so a snippet of only spaces keeps the view visible
        // with blank text, while null or empty hides it.
        if (snippet != null && !snippet.equals("")) {
            tvSnippet.setVisibility(VISIBLE);
            tvSnippet.setText(snippet.trim());
        } else {
            tvSnippet.setVisibility(GONE);
        }
    }

    /**
     * Works without a rebind: unchecking redraws the avatar from the imagePath and tvFrom text
     * left by the last bind.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            ivImage.setImageResource(R.drawable.ic_blue_round_selected);
        } else {
            setNameInitials(imagePath);
        }
    }

    /**
     * Builds a label drawable from the uppercased initials of the text in tvFrom, colored by the
     * warm palette's color for that text and sized to round_image_medium. With an avatar URL, that
     * drawable is the placeholder while the image loads at that size. Without a URL, the drawable
     * is shown directly. The parameter shadows the field of the same name.
     */
    private void setNameInitials(String imagePath) {
        Palette palette = Palette.warmPalette;
        String name = tvFrom.getText().toString().trim();
        final String stub = StringUtils.getInitials(name.trim());
        int color = palette.colorFor(name);
        final int dimen = (int) context.getResources().getDimension(R.dimen.round_image_medium);
        final AvatarDrawable niftyDrawable =
                DrawableUtils.createLabel(stub.toUpperCase(), color, dimen,
                        context.getResources().getDimensionPixelSize(R.dimen.font_size_large));

        if (imagePath != null && !imagePath.equals("")) {
            ImageLoader.getInstance()
                    .load(context)
                    .url(imagePath)
                    .placeholder(niftyDrawable)
                    .resize(dimen, dimen)
                    .into(ivImage);
        } else {
            ImageLoader.getInstance().load(context)
                    .drawable(niftyDrawable)
                    .into(ivImage);
        }
    }

    /**
     * A contact with a non-empty name shows the name. Otherwise the contact's address is shown.
     */
    private void setFromContact(EmailAddressContact fromContact) {
        if (fromContact != null) {
            if (fromContact.getName() != null && !fromContact.getName().equals("")) {
                tvFrom.setText(fromContact.getName());
            } else {
                tvFrom.setText(fromContact.getAddress());
            }
            // A null path clears the previous imagePath.
            imagePath = fromContact.getImagePath();
        }
    }

    public RoundedImageView getInitialsImageView() {
        return ivImage;
    }

    /**
     * Shown only for more than one message: a count of 3 displays "3", while 1 or 0 hides the
     * badge.
     */
    private void setConversationCount(int conversationCount) {
        if (conversationCount > 1) {
            tvConversationCount.setText(String.valueOf(conversationCount));
            tvConversationCount.setVisibility(VISIBLE);
        } else {
            tvConversationCount.setVisibility(GONE);
        }
    }

    private void updateAttachmentIcon(TeamInboxEmailConversation emailConversation) {
        if (emailConversation.isHasAttachment()) {
            ivAttachment.setVisibility(VISIBLE);
        } else {
            ivAttachment.setVisibility(GONE);
        }
    }

    public TeamInboxFolder getSelectedTeamInboxFolder() {
        return selectedTeamInboxFolder;
    }

    /**
     * A non-null folder enables the color marker from the next bind onward. Rows already bound are
     * not redrawn.
     */
    public void setSelectedTeamInboxFolder(TeamInboxFolder selectedTeamInboxFolder) {
        this.selectedTeamInboxFolder = selectedTeamInboxFolder;
    }

    public List<TeamInbox> getTeamInboxes() {
        return teamInboxes;
    }

    public void setTeamInboxes(List<TeamInbox> teamInboxes) {
        this.teamInboxes = teamInboxes;
    }
}
