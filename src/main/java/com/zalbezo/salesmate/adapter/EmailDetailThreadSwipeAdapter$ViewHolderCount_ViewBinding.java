/*
 * Binds the collapsed-thread count row into its holder: the count text, the clickable container
 * and the swipe layout. Each is looked up by id in the inflated row and must exist with the given
 * type. unbind nulls the three fields and the stored target, so calling it twice throws.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class EmailDetailThreadSwipeAdapter$ViewHolderCount_ViewBinding implements Unbinder {
  private EmailDetailThreadSwipeAdapter.ViewHolderCount target;

  public EmailDetailThreadSwipeAdapter$ViewHolderCount_ViewBinding(
      EmailDetailThreadSwipeAdapter.ViewHolderCount target, View source) {
    this.target = target;

    target.tvCount = Utils.findRequiredViewAsType(source, R.id.r_email_detail_thread_list_v_email_thread_tv_count, "field 'tvCount'", AppTextView.class);
    target.rlCountContainer = Utils.findRequiredViewAsType(source, R.id.r_email_detail_thread_list_count_rl_container, "field 'rlCountContainer'", RelativeLayout.class);
    // This is the same swipe layout id the normal row uses, and getSwipeLayoutResourceId returns it for
    // every position, so both layouts must contain it.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.r_email_detail_thread_list_swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
  }

  @Override
  public void unbind() {
    EmailDetailThreadSwipeAdapter.ViewHolderCount target = this.target;
    // The target is null only after an earlier unbind, and this check turns that second call into
    // an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCount = null;
    target.rlCountContainer = null;
    target.swipeLayout = null;
  }
}
