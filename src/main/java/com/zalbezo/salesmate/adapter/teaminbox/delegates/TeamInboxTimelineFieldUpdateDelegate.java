/*
 * Renders tag, deal, close, reopen and assignment changes of a team inbox conversation as one line
 * of styled text ending in a relative time. convert reads the field-update record and creation
 * info from the timeline entry and picks a phrase by conversation type. It then escapes the value
 * or name and appends the date from DateTimeHelper. getCreatedByName turns user ids into display
 * names from AppPreferences. isForViewType accepts ten conversation types, which all share one
 * layout and view type.
 */
package com.zalbezo.salesmate.adapter.teaminbox.delegates;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.teaminbox.TeamInboxTimelineAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.ItemViewDelegate;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationFieldUpdate;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationTimeline;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationType;
import com.garlevia.uicomponents.drawable.HtmlBuilder;

public class TeamInboxTimelineFieldUpdateDelegate implements ItemViewDelegate<TeamInboxEmailConversationTimeline> {

    private Context context;
    private TeamInboxTimelineAdapter.TeamInboxTimelineListener listener;

    public TeamInboxTimelineFieldUpdateDelegate(Context context, TeamInboxTimelineAdapter.TeamInboxTimelineListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, final TeamInboxEmailConversationTimeline timeline, int pos) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Right swipe is switched off on every bind, so a field-update row never opens a right
        // swipe panel.
        viewHolder.swipeLayout.setRightSwipeEnabled(false);
        TeamInboxEmailConversationFieldUpdate teamInboxEmailConversationFieldUpdate = timeline.getTeamInboxEmailConversationFieldUpdate();
        teamInboxEmailConversationFieldUpdate.getFieldName();
        String newValue = teamInboxEmailConversationFieldUpdate.getNewValue();
        String oldValue = teamInboxEmailConversationFieldUpdate.getOldValue();

        String createdDate = timeline.getCreatedAt();
        String createdBy = timeline.getCreatedBy();

        // A null creator is replaced with "" before the name lookup for the closed and reopened
        // lines, so getCreatedByName receives an empty id rather than null.
        if (createdBy == null) {
            createdBy = "";
        }
        Spanned timelineText = null;
        // Computed once up front and appended after " - " in every case, so each line ends in the
        // same dash-and-date suffix.
        String relativeDate = DateTimeHelper.getInstance().formatRelativeDate(createdDate);
        // Each case opens a font tag, writes the fixed phrase, closes the tag, then appends the
        // escaped value or name. escapeHtml keeps markup in tag, deal or user names from being
        // rendered when the builder's HTML becomes a Spanned.
        switch (timeline.getTeamInboxEmailConversationType()) {
            case TAG_ADDED:
                timelineText = new HtmlBuilder().font().text("Tag Added ").closeTag().append(Html.escapeHtml(oldValue))
                        .append(" - " + relativeDate).toSpanned();
                break;

            case TAG_REMOVED:
                timelineText = new HtmlBuilder().font().text("Tag Removed ").closeTag().append(Html.escapeHtml(oldValue))
                        .append(" - " + relativeDate).toSpanned();
                break;

            // Associated deals are named from newValue, while disassociated ones are named from
            // oldValue, the value before the change.
            case TEAM_INBOX_CONVERSATION_DEAL_ASSOCIATED:
                timelineText = new HtmlBuilder().font().text("Deal Associated ").closeTag().append(Html.escapeHtml(newValue))
                        .append(" - " + relativeDate).toSpanned();
                break;

            case TEAM_INBOX_CONVERSATION_DEAL_DISASSOCIATED:
                timelineText = new HtmlBuilder().font().text("Deal Deassociated ").closeTag().append(Html.escapeHtml(oldValue))
                        .append(" - " + relativeDate).toSpanned();
                break;

            case TEAM_INBOX_CONVERSATION_CLOSED:
                // Close and reopen lines name who made the change; a creator matching the
                // signed-in user reads "You".
                String createdByNameClosed = getCreatedByName(createdBy);
                timelineText = new HtmlBuilder().font().text("Conversation closed by ").closeTag().append(Html.escapeHtml
                        (createdByNameClosed)).append(" - " + relativeDate).toSpanned();
                break;

            case TEAM_INBOX_CONVERSATION_REOPENED:
                String createdByNameReopened = getCreatedByName(createdBy);
                timelineText = new HtmlBuilder().font().text("Conversation reopened by ").closeTag().append(Html.escapeHtml
                        (createdByNameReopened)).append(" - " + relativeDate).toSpanned();
                break;

            case TEAM_INBOX_CONVERSATION_ASSIGNED:
                // Assignment names the new assignee, so newValue, not the creator, goes through
                // the user lookup. A null newValue becomes "" first, just as createdBy does above.
                if (newValue == null) newValue = "";
                String newValueName = getCreatedByName(newValue);
                timelineText = new HtmlBuilder().font().text("Conversation assigned to ").closeTag().append(Html.escapeHtml
                        (newValueName)).append(" - " + relativeDate).toSpanned();
                break;

            case TEAM_INBOX_CONVERSATION_UNASSIGNED:
                // Unassigning names nobody, so only the phrase and the date are appended.
                timelineText = new HtmlBuilder().font().text("Conversation unassigned ").closeTag().append(" - " + relativeDate)
                        .toSpanned();
                break;

            // These two lines carry no value or name, just a fixed phrase before the date.
            case TEAM_INBOX_CONVERSATION_REOPENED_BY_EMAIL:
                timelineText = new HtmlBuilder().font().text("Conversation reopened - New Message").closeTag()
                        .append(" - " + relativeDate).toSpanned();
                break;

            case TEAM_INBOX_CONVERSATION_COUNTED_AS_NEW:
                timelineText = new HtmlBuilder().font().text("Conversation counted as new").closeTag()
                        .append(" - " + relativeDate).toSpanned();
                break;
        }

        // timelineText stays null only for a type that none of the cases handles, and the title is
        // then hidden. Setting visibility in both branches also resets a recycled row.
        if (timelineText != null) {
            viewHolder.tvTitle.setText(timelineText);
            viewHolder.tvTitle.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getViewType() {
        // The TAG_ADDED ordinal serves as the single view type for all ten accepted types, which
        // share the field-update layout.
        return TeamInboxEmailConversationType.TAG_ADDED.ordinal();
    }

    @Override
    public boolean isForViewType(TeamInboxEmailConversationTimeline timeline) {
        // These ten are exactly the cases that convert formats, so every entry this delegate
        // accepts gets a line of text.
        switch (timeline.getTeamInboxEmailConversationType()) {
            case TAG_ADDED:
            case TAG_REMOVED:
            case TEAM_INBOX_CONVERSATION_DEAL_ASSOCIATED:
            case TEAM_INBOX_CONVERSATION_DEAL_DISASSOCIATED:
            case TEAM_INBOX_CONVERSATION_CLOSED:
            case TEAM_INBOX_CONVERSATION_REOPENED:
            case TEAM_INBOX_CONVERSATION_ASSIGNED:
            case TEAM_INBOX_CONVERSATION_UNASSIGNED:
            case TEAM_INBOX_CONVERSATION_REOPENED_BY_EMAIL:
            case TEAM_INBOX_CONVERSATION_COUNTED_AS_NEW:
                return true;
            default:
                return false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_team_inbox_field_update_timeline;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_team_inbox_field_update_timeline_swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.r_teaminbox_field_update_timeline_tv_title)
        AppTextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // Maps a user id to a display name: "You" for the signed-in user, else the active user's name or "".
    private String getCreatedByName(String createdBy) {
        String createdByName;
        // The comparison ignores case, so an id that differs from the stored user id only in
        // letter case still reads as "You".
        if (AppPreferences.getInstance().getUserId().equalsIgnoreCase(createdBy)) {
            createdByName = "You";
        } else {
            // An id with no matching active user yields "". A close line then reads "Conversation
            // closed by " followed directly by " - " and the date.
            ActiveUser activeUserById = AppPreferences.getInstance().getActiveUserById(createdBy);
            if (activeUserById != null) {
                createdByName = activeUserById.getName();
            } else {
                createdByName = "";
            }
        }
        return createdByName;
    }
}
