/*
 * Binds the normal thread row into its holder: the delete and reply containers, the thread row
 * view and the swipe layout, each found by id in the inflated row with the given type. The
 * holder's constructor attaches click listeners to these fields right after binding, so all four
 * must be present before it runs. unbind nulls them and the target, and a second call throws.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.EmailThreadRow;

public class EmailDetailThreadSwipeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EmailDetailThreadSwipeAdapter.ViewHolder target;

  public EmailDetailThreadSwipeAdapter$ViewHolder_ViewBinding(
      EmailDetailThreadSwipeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.flDelete = Utils.findRequiredViewAsType(source, R.id.r_email_detail_thread_list_fl_delete, "field 'flDelete'", FrameLayout.class);
    target.flReply = Utils.findRequiredViewAsType(source, R.id.r_email_detail_thread_list_fl_reply, "field 'flReply'", FrameLayout.class);
    target.emailThreadRow = Utils.findRequiredViewAsType(source, R.id.r_email_detail_thread_list_v_email_thread, "field 'emailThreadRow'", EmailThreadRow.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.r_email_detail_thread_list_swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
  }

  @Override
  public void unbind() {
    EmailDetailThreadSwipeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flDelete = null;
    target.flReply = null;
    target.emailThreadRow = null;
    target.swipeLayout = null;
  }
}
