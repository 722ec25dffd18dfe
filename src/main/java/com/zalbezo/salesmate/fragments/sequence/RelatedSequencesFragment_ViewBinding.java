/*
 * Finds the three views of RelatedSequencesFragment in the inflated layout and assigns them to its
 * fields, then clears those fields again on unbind.
 */
package com.zalbezo.salesmate.fragments.sequence;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class RelatedSequencesFragment_ViewBinding implements Unbinder {
  private RelatedSequencesFragment target;

  public RelatedSequencesFragment_ViewBinding(RelatedSequencesFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type, and the error names the
    // field.
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.f_related_sequence_ll_container, "field 'llContainer'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.df_related_sequences_scrollview, "field 'scrollView'", ScrollView.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.df_related_sequences_ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RelatedSequencesFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;
    target.scrollView = null;
    target.llEmptyView = null;
  }
}
