/*
 * Binds the views of a RelatedParticipants layout to its fields and clears them again. The
 * constructor looks up four required views in the source view by id and expected type and stores
 * them on the target. unbind sets the same four fields back to null.
 */
package com.zalbezo.salesmate.fragments.task;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;

public class RelatedParticipants_ViewBinding implements Unbinder {
  private RelatedParticipants target;

  public RelatedParticipants_ViewBinding(RelatedParticipants target, View source) {
    this.target = target;

    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.f_related_loop_in_contacts_tv_name, "field 'tvUserName'", AppTextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.f_related_loop_in_contacts_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.f_related_loop_in_contacts_state_view, "field 'emptyView'", RecyclerStateView.class);
    target.llFormContainer = Utils.findRequiredViewAsType(source, R.id.f_related_loop_in_contacts_ll_form_container, "field 'llFormContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RelatedParticipants target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once; the local copy lets the fields be nulled after this.target is dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.rvData = null;
    target.emptyView = null;
    target.llFormContainer = null;
  }
}
