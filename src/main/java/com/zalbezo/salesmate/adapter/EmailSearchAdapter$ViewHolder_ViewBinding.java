/*
 * Looks up the EmailSearchRowView of an EmailSearchAdapter.ViewHolder in its row when constructed
 * and clears it on unbind, which throws if called a second time.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.EmailSearchRowView;

public class EmailSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EmailSearchAdapter.ViewHolder target;

  public EmailSearchAdapter$ViewHolder_ViewBinding(EmailSearchAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no view with this id or that view is not an EmailSearchRowView.
    target.emailSearchRowView = Utils.findRequiredViewAsType(source, R.id.v_email_search, "field 'emailSearchRowView'", EmailSearchRowView.class);
  }

  @Override
  public void unbind() {
    EmailSearchAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailSearchRowView = null;
  }
}
