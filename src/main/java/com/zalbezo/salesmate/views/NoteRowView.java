/*
 * Timeline row for one note. setNote shows who added the note, the note body as HTML, an
 * attachment count when there is at least one attachment, and a relative creation time. The author
 * appears as "You" when the creator id matches the current user id, ignoring case, and as the
 * creator's name otherwise.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.webservices.models.Note;
import com.garlevia.uicomponents.views.htmltextview.HtmlTextView;
import com.garlevia.uicomponents.views.htmltextview.HtmlTextViewHandler;

public class NoteRowView extends RelativeLayout {

    @BindView(R.id.v_note_row_container)
    RelativeLayout rlContainer;

    @BindView(R.id.v_note_added_iv_image)
    AppCompatImageView ivNoteAddedImage;

    @BindView(R.id.v_note_added_tv_title)
    AppTextView tvTitle;

    @BindView(R.id.v_note_added_tv_note_text)
    HtmlTextView tvNote;

    @BindView(R.id.v_note_added_tv_attachments)
    AppTextView tvAttachments;

    @BindView(R.id.v_note_added_tv_time)
    AppTextView tvDateTime;

    /**
     * Cached in init for string and plural resources.
     */
    private Context context;

    public NoteRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_note_row, this, true);
        ButterKnife.bind(this);

    }

    public void setNote(Note note) {
        String userName = resolveAuthor(note);

        // The author name is HTML-escaped before it goes into the formatted resource string, which
        // is then parsed as HTML. A name containing < or & therefore shows literally instead of
        // becoming markup.
        tvTitle.setText(Html.fromHtml(context.getString(R.string.r_timeline_note_added, Html.escapeHtml(userName))));
        tvNote.setHtml(note.getNote(), new HtmlTextViewHandler(tvNote));

        // set attachment count
        int FileAttachmentCount = note.getFileAttachmentList().size();
        // Requires a non-null attachment list. With 3 files, the plural form for quantity 3 is
        // chosen and 3 is also its format argument; with 0 files the attachments view is hidden.
        if (FileAttachmentCount > 0) {
            String pluralsStringByArgument = context.getResources().getQuantityString(R.plurals.r_note_tv_attachment_count, FileAttachmentCount, FileAttachmentCount);
            tvAttachments.setVisibility(VISIBLE);
            tvAttachments.setText(pluralsStringByArgument);
        } else {
            tvAttachments.setVisibility(GONE);
        }

        String timeBasedOnPrecedence = DateTimeHelper.getInstance().formatRelativeLabel(note.getCreatedAt());
        tvDateTime.setText(timeBasedOnPrecedence);
    }

    private String resolveAuthor(Note note) {
        String userId = AppPreferences.getInstance().getUserId();
        // equalsIgnoreCase returns false for a null stored user id, so the creator's name is used.
        // getCreatedBy().getId() must be non-null.
        if (note.getCreatedBy().getId().equalsIgnoreCase(userId)) {
            return "You";
        } else {
            return note.getCreatedBy().getName();
        }


    }

    /**
     * These getters expose the inner views so callers can adjust them after setNote.
     */
    public AppTextView getTvAttachments() {
        return tvAttachments;
    }

    public HtmlTextView getTvNote() {
        return tvNote;
    }
}
