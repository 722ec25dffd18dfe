/*
 * Renders a team inbox timeline entry of the note-added kind inside a recycler list. isForViewType
 * accepts only that kind of entry, createViewHolder builds a holder that binds the row's views,
 * and convert fills the holder on each bind. convert sets the title, HTML body, attachment count
 * and relative time, and enables right swipe only for the note's creator. It also forwards clicks
 * on the row, its edit and delete areas and the attachment label to the shared listener, together
 * with the bound position and the note.
 */
package com.zalbezo.salesmate.adapter.teaminbox.delegates;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationTimeline;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationType;
import com.zalbezo.salesmate.webservices.models.TeamInboxNote;
import com.garlevia.uicomponents.views.htmltextview.HtmlTextView;
import com.garlevia.uicomponents.views.htmltextview.HtmlTextViewHandler;

import java.util.List;

@SuppressWarnings("All")
public class TeamInboxTimelineNoteDelegate implements ItemViewDelegate<TeamInboxEmailConversationTimeline> {

    String highlightColor = "#061538";
    private Context context;
    private TeamInboxTimelineAdapter.TeamInboxTimelineListener listener;
    /**
     * The signed-in user id, read once when the delegate is built. getAuthorName compares against
     * this cached value, while convert reads the preference again for the swipe check.
     */
    private String currentUserId;
    public TeamInboxTimelineNoteDelegate(Context context
            , TeamInboxTimelineAdapter.TeamInboxTimelineListener listener) {
        this.context = context;
        this.listener = listener;
        currentUserId = AppPreferences.getInstance().getUserId();
    }


    @Override
    public int getViewType() {
        // The view type is the ordinal of the note-added conversation type, the same single case
        // that isForViewType accepts.
        return TeamInboxEmailConversationType.TEAM_INBOX_CONVERSATION_NOTE_ADDED.ordinal();
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_team_inbox_note_timeline;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_team_inbox_note_timeline_rl_note)
        RelativeLayout rlNote;
        @BindView(R.id.r_team_inbox_note_timeline_tv_title)
        AppTextView tvTitle;
        @BindView(R.id.r_team_inbox_note_timeline_tv_note_text)
        HtmlTextView tvNote;
        @BindView(R.id.r_team_inbox_note_timeline_tv_attachments)
        AppTextView tvAttachments;
        @BindView(R.id.r_team_inbox_note_timeline_tv_time)
        AppTextView tvDateTime;
        @BindView(R.id.r_team_inbox_note_timeline_ll_container)
        LinearLayout llTextContainer;
        @BindView(R.id.r_team_inbox_note_timeline_swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.r_team_inbox_email_timeline_fl_note_edit)
        FrameLayout flEditNote;
        @BindView(R.id.r_team_inbox_email_timeline_fl_note_delete)
        FrameLayout flDeleteNote;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, TeamInboxEmailConversationTimeline item, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TeamInboxNote teamInboxNote = item.getTeamInboxNote();
      String userId = AppPreferences.getInstance().getUserId();
       // Only the note's creator can swipe to reach the edit and delete actions
       if(item.getCreatedBy().equals(userId)){
           viewHolder.swipeLayout.setRightSwipeEnabled(true);
       }else {
           // Swipe is disabled explicitly, so that a holder recycled from one of the user's own
           // notes does not keep its swipe.
           viewHolder.swipeLayout.setRightSwipeEnabled(false);
       }

        String text = teamInboxNote.getNote();

      // If the author is neither the current user nor a known active user, getAuthorName returns
      // an empty string and the title ends as "Note added by ".
      String title = "Note added by " + getAuthorName(teamInboxNote);
        viewHolder.tvTitle.setText(title);

       final List attachments = teamInboxNote.getFileAttachmentList();
        if(attachments != null && attachments.size()>0){
            viewHolder.tvAttachments.setVisibility(View.VISIBLE);
            int size = attachments.size();
            // The count is passed twice: once to pick the plural form and once as the format
            // argument. For 3 attachments, the plural entry for 3 is chosen and 3 is inserted into
            // it.
            @SuppressLint("StringFormatMatches") String attachmentsText = context.getResources().getQuantityString(R.plurals.r_timeline_attachments,size,size );

            viewHolder.tvAttachments.setText(attachmentsText);
            // The click handler is set only when attachments exist. With none, the label is hidden
            // instead, so any handler left by an earlier bind cannot be reached.
            viewHolder.tvAttachments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onNoteAttachmentClick(teamInboxNote,attachments,position);
                    }
                }
            });

        } else {
            viewHolder.tvAttachments.setVisibility(View.GONE);
        }

        viewHolder.tvNote.setHtml(text,new HtmlTextViewHandler(viewHolder.tvNote));

        // The relative label is computed at bind time, so it changes only when the row is bound
        // again.
        String dateTime = DateTimeHelper.getInstance().formatRelativeDate(teamInboxNote.getCreatedAt());
        viewHolder.tvDateTime.setText(dateTime);

        // With no listener, none of the three click handlers is set. Each handler captures the
        // position passed to this bind and reports that value even if items later move without a
        // rebind.
        if (listener !=null){
            viewHolder.flEditNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onNoteItemClick(position,teamInboxNote);
                }
            });

            viewHolder.flDeleteNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onNoteEdit(position, teamInboxNote);
                }
            });

            viewHolder.rlNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onNoteDelete(position,teamInboxNote);
                }
            });
        }



    }

    /**
     * Returns "You" when the note's user id matches the cached current user id, ignoring case.
     * Otherwise it returns the matching active user's name, or an empty string when no such user
     * is found. The note's user id must not be null, because equalsIgnoreCase is called on it.
     */
    private String getAuthorName(TeamInboxNote teamInbox){
        String userId = teamInbox.getUserId();
        if(teamInbox.getUserId().equalsIgnoreCase(currentUserId)){
            return "You";
        }
        ActiveUser user = AppPreferences.getInstance().getActiveUserById(userId);
        return user !=null ? user.getName() : "";
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int position) {
        // The position argument is not used; each call makes a fresh holder bound to the given
        // view.
        return new ViewHolder(view);
    }

    @Override
    public boolean isForViewType(TeamInboxEmailConversationTimeline item) {
        // Only the note-added type is claimed; every other conversation type falls through to
        // false.
        switch (item.getTeamInboxEmailConversationType()){
            case TEAM_INBOX_CONVERSATION_NOTE_ADDED:
                return true;
            default:
                return false;
        }
    }
}
