/*
 * Binds timeline entries for received, scheduled and sent emails into a swipeable email-thread
 * row, and turns the row's clicks into listener calls. isForViewType accepts those three
 * conversation types. getLayoutId and createViewHolder supply the row, whose views ViewHolder
 * binds through ButterKnife, and convert fills the row on each bind. Every callback that convert
 * installs hands the listener the item's position and email as they were at bind time.
 */
package com.zalbezo.salesmate.adapter.teaminbox.delegates;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.teaminbox.TeamInboxTimelineAdapter;
import com.zalbezo.salesmate.reyclerview.ItemViewDelegate;
import com.zalbezo.salesmate.views.TeamInboxEmailThreadRow;
import com.zalbezo.salesmate.webservices.models.Email;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmail;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationTimeline;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationType;

public class TeamInboxTimelineEmailDelegate implements ItemViewDelegate<TeamInboxEmailConversationTimeline> {

    private Context context;
    private TeamInboxTimelineAdapter.TeamInboxTimelineListener listener;

    public TeamInboxTimelineEmailDelegate(Context context, TeamInboxTimelineAdapter.TeamInboxTimelineListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, final TeamInboxEmailConversationTimeline timeline, final int pos) {
        // The cast assumes the holder came from createViewHolder; any other holder type throws
        // ClassCastException here.
        ViewHolder viewHolder = (ViewHolder) holder;
        final TeamInboxEmail teamInboxEmail = timeline.getTeamInboxEmail();
        viewHolder.emailThreadRow.setTeamInboxEmailThread(teamInboxEmail);
        // Both branches set the flag because a recycled row keeps whatever the previous item left.
        // An expanded email has right swipe off, and a collapsed one has it on.
        if (teamInboxEmail.isExpanded()) {
            viewHolder.swipeLayout.setRightSwipeEnabled(false);
        } else {
            viewHolder.swipeLayout.setRightSwipeEnabled(true);
        }
        // With no listener, no click handlers are installed at all, so the row, reply and delete
        // views do nothing when tapped.
        if (listener != null) {
            // Each row callback forwards to one listener method, using pos and teamInboxEmail
            // captured from this bind. If the list shifts without a rebind, pos can point at a
            // different item.
            viewHolder.emailThreadRow.setEmailThreadRowClickListener(new TeamInboxEmailThreadRow.EmailThreadRowListener() {
                @Override
                public void onAttachmentClick(FileAttachment attachment) {
                    // Attachment and view-count clicks pass the underlying Email rather than the
                    // TeamInboxEmail wrapper.
                    Email email = teamInboxEmail.getEmail();
                    listener.onEmailAttachmentClick(email, attachment);
                }

                @Override
                public void onHeaderClick() {
                    listener.onEmailEdit(pos, teamInboxEmail);
                }

                @Override
                public void onDetailHeaderClick() {
                    listener.onEmailItemClick(pos, teamInboxEmail);
                }

                @Override
                public void onViewCountClick() {
                    Email email = teamInboxEmail.getEmail();
                    listener.onEmailClick(pos, email);
                }

                @Override
                public void onReplyClick() {
                    listener.onEmailReply(pos, teamInboxEmail);
                }

                @Override
                public void onRescheduleClick() {
                    listener.onEmailArchive(pos, teamInboxEmail);
                }

                @Override
                public void onDeleteClick() {
                    listener.onEmailStar(pos, teamInboxEmail);
                }

                @Override
                public void onReplyAllClick() {
                    listener.onEmailClose(pos, teamInboxEmail);
                }

                @Override
                public void onForwardClick() {
                    listener.onEmailReopen(pos, teamInboxEmail);
                }

                @Override
                public void onResendClick() {
                    listener.onEmailDelete(pos, teamInboxEmail);
                }

                @Override
                public void onLinkClick(String url) {
                    listener.onUrlClick(url);
                }

                @Override
                public void onReadMoreClick() {
                    listener.onItemClick(pos);
                }

                @Override
                public void onContactClick(EmailAddressContact contact) {
                    listener.onContactClick(pos, contact);
                }
            });
            // The reply and delete frames get their own handlers. These are set on every bind,
            // like the row's, so a recycled row never keeps the previous item's email.
            viewHolder.flReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEmailForward(pos, teamInboxEmail);
                }
            });
            viewHolder.flDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEmailAssign(pos, teamInboxEmail);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getViewType() {
        // One id, the ordinal of the received type, stands for all three email types this delegate
        // accepts, since they share one layout.
        return TeamInboxEmailConversationType.TEAM_INBOX_CONVERSATION_EMAIL_RECEIVED.ordinal();
    }

    @Override
    public boolean isForViewType(TeamInboxEmailConversationTimeline timeline) {
        // Any other conversation type returns false, so this delegate declines it. A null type
        // would throw here, as switching on a null enum does.
        switch (timeline.getTeamInboxEmailConversationType()) {
            case TEAM_INBOX_CONVERSATION_EMAIL_RECEIVED:
            case TEAM_INBOX_CONVERSATION_EMAIL_SCHEDULED:
            case TEAM_INBOX_CONVERSATION_EMAIL_SENT:
                return true;
            default:
                return false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_team_inbox_email_timeline;
    }

    /**
     * Holds the row's views. The constructor's ButterKnife.bind fills the four annotated fields
     * through TeamInboxTimelineEmailDelegate$ViewHolder_ViewBinding, which fails if any id is
     * missing from the layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_team_inbox_email_timeline_swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.r_team_inbox_email_timeline_v_team_inbox_email_thread)
        TeamInboxEmailThreadRow emailThreadRow;
        @BindView(R.id.r_team_inbox_email_timeline_fl_reply)
        FrameLayout flReply;
        @BindView(R.id.r_team_inbox_email_timeline_fl_delete)
        FrameLayout flDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
