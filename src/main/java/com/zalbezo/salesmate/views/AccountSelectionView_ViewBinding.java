/*
 * Binds and unbinds the two views of AccountSelectionView. The constructor looks up the list and
 * back button by id, failing if either is absent or of the wrong type, and unbind nulls them.
 * unbind works once; a second call throws IllegalStateException.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class AccountSelectionView_ViewBinding implements Unbinder {
  private AccountSelectionView target;

  public AccountSelectionView_ViewBinding(AccountSelectionView target, View source) {
    this.target = target;

    target.rvData = Utils.findRequiredViewAsType(source, R.id.v_account_selection_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.btnBackToLogin = Utils.findRequiredViewAsType(source, R.id.v_account_selection_back_to_login, "field 'btnBackToLogin'", AppTextView.class);
  }

  @Override
  public void unbind() {
    AccountSelectionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.btnBackToLogin = null;
  }
}
