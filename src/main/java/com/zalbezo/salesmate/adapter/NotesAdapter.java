/*
 * Lists notes, each drawn by a NoteRowView, and forwards three kinds of taps to one
 * NoteActionListener: taps on the row, on its attachments text and on links inside the note's
 * HTML. The row and attachment handlers are set once per holder and look up the note at tap time.
 * The link handler is set again on each bind.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.views.NoteRowView;
import com.zalbezo.salesmate.webservices.models.Note;
import com.garlevia.uicomponents.views.htmltextview.HtmlTextView;

public class NotesAdapter extends MultiItemTypeAdapter<Note> {


    private Context context;
    private NotesAdapter.NoteActionListener<Note> listener;

    public NotesAdapter(Context context) {
        this.context = context;
    }

    /**
     * One listener receives row taps, attachment taps and link taps. All of them are ignored while
     * it is null.
     */
    public void setDataChangeListener(NoteActionListener<Note> listener) {
        this.listener = listener;
    }


    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_note;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Note note = items.get(position);
        viewHolder.noteRowView.setNote(note);
        // The link handler holds no note; it reads the listener field only when a link is tapped,
        // so a listener set after binding still receives link taps.
        viewHolder.noteRowView.getTvNote().setOnLinkClickListner(new HtmlTextView.OnLinkClickListener() {
            @Override
            public void onLinkClicked(String url) {
                if (listener != null) {
                    listener.onLinkClick(url);
                }
            }
        });

    }


    /**
     * Not static, so its handlers can read the adapter's listener and getItem.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_note_view)
        NoteRowView noteRowView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            noteRowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is taken from the current data at click time, so the
                        // holder reports whichever note it now shows.
                        int postion = getAdapterPosition();
                        if (postion == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Notes are read through the base class's getItem with the current
                        // position, which is also passed to the listener.
                        Note note = getItem(postion);
                        listener.onItemClick(note, postion);
                    }
                }
            });

            // The attachments text has its own handler, separate from the row's, so a tap there
            // calls onAttachmentsClick instead of onItemClick.
            noteRowView.getTvAttachments().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int postion = getAdapterPosition();
                        if (postion == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Note note = getItem(postion);
                        listener.onAttachmentsClick(note, postion);
                    }
                }
            });
        }
    }

    /**
     * Adds attachment and link callbacks to the item-click listener. onLinkClick gets only the URL
     * string, with no note or position.
     */
    public interface NoteActionListener<T> extends OnItemClickListener<T> {
        void onAttachmentsClick(Note note, int position);

        void onLinkClick(String url);
    }
}
