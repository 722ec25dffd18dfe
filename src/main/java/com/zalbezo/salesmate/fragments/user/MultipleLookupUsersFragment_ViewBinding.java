/*
 * Binds the fragment's rvData field to the recycler view with the matching id under the given
 * root, and clears it again on unbind.
 */
package com.zalbezo.salesmate.fragments.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class MultipleLookupUsersFragment_ViewBinding implements Unbinder {
  private MultipleLookupUsersFragment target;

  public MultipleLookupUsersFragment_ViewBinding(MultipleLookupUsersFragment target, View source) {
    this.target = target;

    target.rvData = Utils.findRequiredViewAsType(source, R.id.f_multiple_lookup_users_rv_data, "field 'rvData'", SmartRecyclerView.class);
  }

  @Override
  public void unbind() {
    MultipleLookupUsersFragment target = this.target;
    // A second unbind finds target already null and throws, so bindings are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
  }
}
