/*
 * Binds the two recycler views of NotesFragment from an inflated layout and clears them again. The
 * constructor looks up each required view by id and stores it in the fragment's fields. unbind
 * sets those fields back to null and can run only once.
 */
package com.zalbezo.salesmate.fragments.note;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class NotesFragment_ViewBinding implements Unbinder {
  private NotesFragment target;

  public NotesFragment_ViewBinding(NotesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is of another type. The quoted
    // field name is used in that failure message.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.f_notes_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.recyclerStateView = Utils.findRequiredViewAsType(source, R.id.f_notes_rv_state, "field 'recyclerStateView'", RecyclerStateView.class);
  }

  @Override
  public void unbind() {
    NotesFragment target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.recyclerStateView = null;
  }
}
