/*
 * Connects the email row view and the delete frame of a related email holder to its layout, and
 * clears both on unbind. Each id is looked up in the row's root view and fails with an exception
 * naming the field when the view is missing or of another type. A second unbind throws because the
 * target is already cleared.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.EmailRowView;

public class RelatedEmailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RelatedEmailsAdapter.ViewHolder target;

  public RelatedEmailsAdapter$ViewHolder_ViewBinding(RelatedEmailsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.emailRowView = Utils.findRequiredViewAsType(source, R.id.v_email_row_view, "field 'emailRowView'", EmailRowView.class);
    target.flDelete = Utils.findRequiredViewAsType(source, R.id.r_related_email_fl_delete, "field 'flDelete'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    RelatedEmailsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailRowView = null;
    target.flDelete = null;
  }
}
