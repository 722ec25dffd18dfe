/*
 * Binds the data list and the state view of NotificationFragment from an inflated layout, and
 * clears them again. The constructor looks up each required view by id and assigns it to the
 * fragment's field. unbind sets both fields back to null and may be called only once.
 */
package com.zalbezo.salesmate.fragments.notifications;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class NotificationFragment_ViewBinding implements Unbinder {
  private NotificationFragment target;

  public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
    this.target = target;

    target.rvData = Utils.findRequiredViewAsType(source, R.id.f_notifications_rv_data, "field 'rvData'", SmartRecyclerView.class);
    // The state view is looked up under the f_notifications_rv_empty id, and the lookup fails if
    // that view is missing or is not a RecyclerStateView.
    target.recyclerStateView = Utils.findRequiredViewAsType(source, R.id.f_notifications_rv_empty, "field 'recyclerStateView'", RecyclerStateView.class);
  }

  @Override
  public void unbind() {
    NotificationFragment target = this.target;
    // A second call throws, since the first call sets target to null before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.recyclerStateView = null;
  }
}
