/*
 * Renders note-added and note-deleted timeline entries in a RecyclerView row and forwards taps to
 * a TimelineActionListener. The adapter calls isForViewType to pick entries, builds the row with
 * getLayoutId and createViewHolder, and then calls convert on each bind. convert picks the title
 * from the activity type, the note type and any associated contact, shows an attachment count,
 * renders the note as HTML and sets a relative time label. The signed-in user id is read once in
 * the constructor, so titles say "You" for the user's own entries.
 */
package com.zalbezo.salesmate.adapter.timeline.delegates;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.timeline.TimelineAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.ItemViewDelegate;
import com.zalbezo.salesmate.reyclerview.listeners.Selectable;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.NoteAddedActivity;
import com.zalbezo.salesmate.webservices.models.TimeLineActivity;
import com.zalbezo.salesmate.webservices.models.TimeLineActivityType;
import com.garlevia.uicomponents.views.htmltextview.HtmlTextView;
import com.garlevia.uicomponents.views.htmltextview.HtmlTextViewHandler;

import java.util.List;

public class TimelineNoteDelegate implements ItemViewDelegate<Selectable<TimeLineActivity>> {

    String accentColor = "#061538";
    private Context context;
    private TimelineAdapter.TimelineActionListener listener;
    /**
     * Starts empty and is replaced in the constructor with the stored user id. It is compared
     * case-insensitively against each activity's user id.
     */
    private String userId = "";

    public TimelineNoteDelegate(Context context, TimelineAdapter.TimelineActionListener listener) {
        this.context = context;
        this.listener = listener;
        userId = AppPreferences.getInstance().getUserId();
    }

    /**
     * Returns "You" when the activity's user id matches the stored one ignoring case, and the
     * activity's full user name otherwise, so the title reads "Note added by You" rather than the
     * user's own name.
     */
    private String getActorName(TimeLineActivity activity) {
        if (activity.getUserId().equalsIgnoreCase(userId)) {
            return "You";
        } else {
            return activity.getFullUserName();
        }
    }

    @Override
    public void convert(final RecyclerView.ViewHolder holder, final Selectable<TimeLineActivity> item, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        TimeLineActivity activity = item.getValue();
        NoteAddedActivity noteAddedActivity = activity.getNoteAddedActivity();
        String note = noteAddedActivity.getNote();
        String name = getActorName(activity);
        // Only NOTE_ADDED enters this branch. The other type accepted by isForViewType,
        // NOTE_DELETED, gets a "Deleted" title. A reply is checked before the contact, so a reply
        // with a contact still reads "Replied by" and the name.
        if (activity.getTimeLineActivityType() == TimeLineActivityType.NOTE_ADDED) {

            //Check for reply type
            if (noteAddedActivity.getNoteType() == NoteAddedActivity.NoteType.Reply) {
                String title = "Replied by " + name;
                viewHolder.tvTitle.setText(title);
            } else
                //Check note associated with contact or not
                if (noteAddedActivity.getAssociateContactActivity() != null) {
                    // With actor name X and contact name Y, the title reads "Note added by X with
                    // Y".
                    String title = "Note added by " + name + " with " + noteAddedActivity.getAssociateContactActivity().getName();
                    viewHolder.tvTitle.setText(title);
                } else {
                    String title = "Note added by " + name;
                    viewHolder.tvTitle.setText(title);
                }

        } else {
            if (noteAddedActivity.getNoteType() == NoteAddedActivity.NoteType.Reply) {
                String title = "Deleted reply by " + name;
                viewHolder.tvTitle.setText(title);

            } else {
                String title = "Deleted note by " + name;
                viewHolder.tvTitle.setText(title);
            }
        }

        final List attachments = noteAddedActivity.getFileAttachmentList();
        if (attachments.size() > 0) {
            viewHolder.tvAttachments.setVisibility(View.VISIBLE);
            int count = attachments.size();
            // The count selects the plural form of r_timeline_attachments and is also its format
            // argument, so three attachments show that plural text with 3.
            viewHolder.tvAttachments.setText(context.getResources().getQuantityString(
                    R.plurals.r_timeline_attachments, count, count));
            // Captures this bind's activity, list and position. Both branches replace or clear the
            // listener on every bind, so a recycled row never reports an earlier item.
            viewHolder.tvAttachments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onAttachmentsClicked(activity, attachments, position);
                    }
                }
            });
        } else {
            // Recycled views may still show a previous item's attachments
            viewHolder.tvAttachments.setVisibility(View.GONE);
            viewHolder.tvAttachments.setOnClickListener(null);
        }

        viewHolder.tvNote.setHtml(note, new HtmlTextViewHandler(viewHolder.tvNote));
        String dateTime = DateTimeHelper.getInstance().formatRelativeLabel(activity.getCreatedAt());
        viewHolder.tvDateTime.setText(dateTime);

        // Links tapped inside the rendered note reach the listener as URL strings.
        viewHolder.tvNote.setOnLinkClickListner(new HtmlTextView.OnLinkClickListener() {
            @Override
            public void onLinkClicked(String url) {
                listener.onTextClicked(url);
            }
        });

        // A tap anywhere on the text container reports this activity and its adapter position
        // through onActivityPositionDeleted.
        viewHolder.llTextContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onActivityPositionDeleted(activity, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(final View itemView, int position) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getViewType() {
        // Note-added and note-deleted entries share this single view type, the NOTE_ADDED ordinal,
        // because isForViewType accepts both.
        return TimeLineActivityType.NOTE_ADDED.ordinal();
    }

    @Override
    public boolean isForViewType(Selectable<TimeLineActivity> item) {
        TimeLineActivity activity = item.getValue();
        return activity.getTimeLineActivityType() == TimeLineActivityType.NOTE_ADDED
                || activity.getTimeLineActivityType() == TimeLineActivityType.NOTE_DELETED;
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_timeline_note_added;
    }

    /**
     * Holds the row's views. ButterKnife.bind in the constructor fills them through the matching
     * binding class, which fails if the layout lacks any of the ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_timeline_note_added_iv_image)
        AppCompatImageView ivImage;

        @BindView(R.id.r_timeline_note_added_tv_title)
        AppTextView tvTitle;

        @BindView(R.id.r_timeline_note_added_tv_note_text)
        HtmlTextView tvNote;

        @BindView(R.id.r_timeline_note_added_tv_attachments)
        AppTextView tvAttachments;

        @BindView(R.id.r_timeline_note_added_tv_time)
        AppTextView tvDateTime;

        @BindView(R.id.r_timeline_note_added_ll_container)
        LinearLayout llTextContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
