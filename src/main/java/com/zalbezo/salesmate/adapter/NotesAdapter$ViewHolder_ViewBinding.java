/*
 * Connects the single NoteRowView of a note row to NotesAdapter.ViewHolder and clears it on
 * unbind. The lookup throws if the layout has no r_note_view of that type, and a second unbind
 * throws IllegalStateException.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.NoteRowView;

public class NotesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NotesAdapter.ViewHolder target;

  public NotesAdapter$ViewHolder_ViewBinding(NotesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.noteRowView = Utils.findRequiredViewAsType(source, R.id.r_note_view, "field 'noteRowView'", NoteRowView.class);
  }

  @Override
  public void unbind() {
    NotesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noteRowView = null;
  }
}
