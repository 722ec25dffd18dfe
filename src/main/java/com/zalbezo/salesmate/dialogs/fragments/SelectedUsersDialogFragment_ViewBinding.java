/*
 * ButterKnife-style binder: the constructor finds each view of the selected-users dialog by id in
 * the given root view and stores it in the fragment's fields, and unbind clears those fields
 * again.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;

public class SelectedUsersDialogFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; it is nulled on unbind so that a second unbind can be detected.
   */
  private SelectedUsersDialogFragment target;

  public SelectedUsersDialogFragment_ViewBinding(SelectedUsersDialogFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class, and it puts the quoted field name in the error.
    target.llDialogContainer = Utils.findRequiredViewAsType(source, R.id.df_ll_dialog_container, "field 'llDialogContainer'", LinearLayout.class);
    target.rvValues = Utils.findRequiredViewAsType(source, R.id.df_selected_users_rv_values, "field 'rvValues'", SmartRecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.df_selected_users_title, "field 'tvTitle'", AppTextView.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.df_selected_users_btn_done, "field 'btnDone'", AppButton.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.df_selected_users_btn_cancel, "field 'btnCancel'", AppTextView.class);
  }

  @Override
  public void unbind() {
    SelectedUsersDialogFragment target = this.target;
    // Unbinding twice is an error, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views.
    target.llDialogContainer = null;
    target.rvValues = null;
    target.tvTitle = null;
    target.btnDone = null;
    target.btnCancel = null;
  }
}
