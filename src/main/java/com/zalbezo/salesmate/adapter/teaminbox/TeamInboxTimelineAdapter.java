/*
 * Shows a team inbox conversation timeline in a RecyclerView, where each entry is an email, a note
 * or a field-change event. The adapter keeps the entries in the inherited items list. It hands
 * view type choice, view holder creation and binding to a delegate manager that holds three
 * delegates, one per kind of entry. Each delegate is given the same context and listener. The
 * swipe layout id is chosen per entry from its conversation type, and the type groups match the
 * three delegate kinds.
 */
package com.zalbezo.salesmate.adapter.teaminbox;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.teaminbox.delegates.TeamInboxTimelineEmailDelegate;
import com.zalbezo.salesmate.adapter.teaminbox.delegates.TeamInboxTimelineFieldUpdateDelegate;
import com.zalbezo.salesmate.adapter.teaminbox.delegates.TeamInboxTimelineNoteDelegate;
import com.zalbezo.salesmate.reyclerview.ItemViewDelegateManager;
import com.zalbezo.salesmate.reyclerview.adapter.SwipeItemAdapter;
import com.zalbezo.salesmate.webservices.models.Email;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmail;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationTimeline;
import com.zalbezo.salesmate.webservices.models.TeamInboxNote;

import java.util.List;

public class TeamInboxTimelineAdapter extends SwipeItemAdapter<TeamInboxEmailConversationTimeline> {
    /**
     * Created at field initialisation so the constructor can register delegates on it before any
     * view type, creation or binding call reaches it.
     */
    private ItemViewDelegateManager<TeamInboxEmailConversationTimeline> delegateManager = new ItemViewDelegateManager<>();

    /**
     * Adding a new kind of timeline entry needs its delegate registered here and its conversation
     * type handled in getSwipeLayoutResourceId.
     */
    public TeamInboxTimelineAdapter(Context context, TeamInboxTimelineListener listener) {
        delegateManager.addDelegate(new TeamInboxTimelineEmailDelegate(context, listener));
        delegateManager.addDelegate(new TeamInboxTimelineNoteDelegate(context, listener));
        delegateManager.addDelegate(new TeamInboxTimelineFieldUpdateDelegate(context, listener));
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the entry object rather than its position, so entries of
        // different kinds can be mixed in any order.
        TeamInboxEmailConversationTimeline item = items.get(position);
        return delegateManager.getItemViewType(item);
    }

    @Override
    public int getItemLayoutId(int position) {
        return delegateManager.getItemViewLayoutId(position);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        TeamInboxEmailConversationTimeline item = items.get(position);
        // The position is forwarded along with the item, and most listener callbacks take a
        // position as their first argument.
        delegateManager.convert(holder, item, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return delegateManager.createViewHolder(view, viewType);
    }

    /**
     * Callbacks for actions on timeline entries. Most take the adapter position plus the model the
     * action targets, while the email attachment and URL callbacks take no position.
     */
    public interface TeamInboxTimelineListener {
        void onNoteEdit(int position, TeamInboxNote teamInboxNote);

        void onNoteDelete(int position, TeamInboxNote teamInboxNote);

        void onNoteItemClick(int position, TeamInboxNote teamInboxNote);

        void onEmailItemClick(int position, TeamInboxEmail teamInboxEmail);

        void onEmailAttachmentClick(Email email, FileAttachment fileAttachment);

        void onEmailEdit(int position, TeamInboxEmail teamInboxEmail);

        void onEmailForward(int position, TeamInboxEmail teamInboxEmail);

        void onContactClick(int position, EmailAddressContact contact);

        void onEmailClick(int position, Email email);

        void onEmailReply(int position, TeamInboxEmail teamInboxEmail);

        void onEmailAssign(int position, TeamInboxEmail teamInboxEmail);

        void onEmailClose(int position, TeamInboxEmail teamInboxEmail);

        void onEmailDelete(int position, TeamInboxEmail teamInboxEmail);

        void onEmailArchive(int position, TeamInboxEmail teamInboxEmail);

        void onEmailReopen(int position, TeamInboxEmail teamInboxEmail);

        void onEmailStar(int position, TeamInboxEmail teamInboxEmail);

        /**
         * Unlike the other position-taking callbacks, position comes last here, and the note's
         * whole attachment list is passed.
         */
        void onNoteAttachmentClick(TeamInboxNote teamInboxNote, List<FileAttachment> fileAttachments, int position);

        void onItemClick(int position);

        void onUrlClick(String url);

    }

    /**
     * Null or empty lists are ignored, so addItems is only reached with at least one entry.
     */
    public void addTimelines(List<TeamInboxEmailConversationTimeline> teamInboxEmailConversationTimelineList) {
        if (teamInboxEmailConversationTimelineList != null && teamInboxEmailConversationTimelineList.size() > 0) {
            addItems(teamInboxEmailConversationTimelineList);
        }
    }

    /**
     * A null entry is dropped instead of being added to items.
     */
    public void addTimeline(TeamInboxEmailConversationTimeline teamInboxEmailConversationTimeline) {
        if (teamInboxEmailConversationTimeline != null) {
            addItem(teamInboxEmailConversationTimeline);
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        TeamInboxEmailConversationTimeline item = items.get(position);
        // Received, sent and scheduled emails share one swipe layout, and notes use another.
        // Status, assignment, deal and tag changes use the field-update layout; for example,
        // TAG_ADDED returns the field-update id.
        switch (item.getTeamInboxEmailConversationType()) {
            case TEAM_INBOX_CONVERSATION_EMAIL_RECEIVED:
            case TEAM_INBOX_CONVERSATION_EMAIL_SENT:
            case TEAM_INBOX_CONVERSATION_EMAIL_SCHEDULED:
                return R.id.r_team_inbox_email_timeline_swipe_layout;
            case TEAM_INBOX_CONVERSATION_NOTE_ADDED:
                return R.id.r_team_inbox_note_timeline_swipe_layout;
            case TEAM_INBOX_CONVERSATION_COUNTED_AS_NEW:
            case TEAM_INBOX_CONVERSATION_UNASSIGNED:
            case TEAM_INBOX_CONVERSATION_ASSIGNED:
            case TEAM_INBOX_CONVERSATION_CLOSED:
            case TEAM_INBOX_CONVERSATION_DEAL_ASSOCIATED:
            case TAG_REMOVED:
            case TAG_ADDED:
            case TEAM_INBOX_CONVERSATION_REOPENED_BY_EMAIL:
            case TEAM_INBOX_CONVERSATION_REOPENED:
            case TEAM_INBOX_CONVERSATION_DEAL_DISASSOCIATED:
                return R.id.r_team_inbox_field_update_timeline_swipe_layout;
        }
        // Any conversation type not listed above falls through to 0, which Android never assigns
        // as a resource id.
        return 0;
    }
}
