/*
 * Connects AddEmailFolderDialogFragment to its inflated layout. The constructor looks up the name
 * field and the OK and Cancel buttons by id and assigns them to the fragment's fields. unbind sets
 * those fields back to null. ButterKnife's findRequiredViewAsType throws if an id is missing or
 * the view has another type, so the layout must contain all three views.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppEditText;

public class AddEmailFolderDialogFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only until unbind. Nulling this field is what makes a second unbind fail.
   */
  private AddEmailFolderDialogFragment target;

  public AddEmailFolderDialogFragment_ViewBinding(AddEmailFolderDialogFragment target,
      View source) {
    this.target = target;

    target.etFolderName = Utils.findRequiredViewAsType(source, R.id.df_add_email_folder_et_foldername, "field 'etFolderName'", AppEditText.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.df_add_email_folder_btn_ok, "field 'btnOk'", AppButton.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.df_add_email_folder_btn_cancel, "field 'btnCancel'", AppButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied locally and this field is cleared before the views are released, so a
    // repeated unbind hits the IllegalStateException instead of clearing twice.
    AddEmailFolderDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFolderName = null;
    target.btnOk = null;
    target.btnCancel = null;
  }
}
