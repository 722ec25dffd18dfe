/*
 * Binds RAssociateContactView's add button and contact list to the views with matching ids in its
 * layout, failing with the field name in the message if either is absent or of the wrong class.
 * unbind clears both fields and throws if the bindings were already cleared.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppButton;

public class RAssociateContactView_ViewBinding implements Unbinder {
  private RAssociateContactView target;

  public RAssociateContactView_ViewBinding(RAssociateContactView target, View source) {
    this.target = target;

    target.btnAddContact = Utils.findRequiredViewAsType(source, R.id.v_rasssociated_contact_btn_add, "field 'btnAddContact'", AppButton.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.v_rassociate_contact_rv_data, "field 'rvData'", SmartRecyclerView.class);
  }

  @Override
  public void unbind() {
    RAssociateContactView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind hit the check above.
    this.target = null;

    target.btnAddContact = null;
    target.rvData = null;
  }
}
