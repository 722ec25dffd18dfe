package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.EmailThreadRowView;

/**
 * Binds emailRowView. Construction throws if r_email_thread is absent or is not an
 * EmailThreadRowView.
 */
public class EmailThreadsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EmailThreadsAdapter.ViewHolder target;

  public EmailThreadsAdapter$ViewHolder_ViewBinding(EmailThreadsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.emailRowView = Utils.findRequiredViewAsType(source, R.id.r_email_thread, "field 'emailRowView'", EmailThreadRowView.class);
  }

  @Override
  public void unbind() {
    EmailThreadsAdapter.ViewHolder target = this.target;
    // A second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailRowView = null;
  }
}
