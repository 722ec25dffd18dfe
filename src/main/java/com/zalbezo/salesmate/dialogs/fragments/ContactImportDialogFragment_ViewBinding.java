/*
 * Connects the dialog's view fields to views in its inflated layout and clears them again. The
 * constructor looks up each field's view by id with findRequiredViewAsType, which fails when a
 * view is missing or has another type. unbind nulls every field and the stored target, and a
 * second unbind throws.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import androidx.appcompat.widget.AppCompatSpinner;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;

public class ContactImportDialogFragment_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; null marks bindings that have already been cleared.
   */
  private ContactImportDialogFragment target;

  public ContactImportDialogFragment_ViewBinding(ContactImportDialogFragment target, View source) {
    this.target = target;

    // The quoted field name is used in the error message if this view is missing or has the wrong
    // type.
    target.rgWhatToDo = Utils.findRequiredViewAsType(source, R.id.df_contact_import_rg_what_to_do, "field 'rgWhatToDo'", RadioGroup.class);
    target.spOwner = Utils.findRequiredViewAsType(source, R.id.df_contact_import_sp_owner, "field 'spOwner'", AppCompatSpinner.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.df_contact_import_btn_cancel, "field 'btnCancel'", AppTextView.class);
    target.btnImport = Utils.findRequiredViewAsType(source, R.id.df_contact_import_btn_import, "field 'btnImport'", AppButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.df_contact_import_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.df_contact_import_tv_header, "field 'tvHeader'", AppTextView.class);
    target.tvContactOwner = Utils.findRequiredViewAsType(source, R.id.df_contact_import_tv_contact_owner_title, "field 'tvContactOwner'", AppTextView.class);
    target.rbIgnoreNewEntry = Utils.findRequiredViewAsType(source, R.id.df_contact_import_rd_ignore_new_entry, "field 'rbIgnoreNewEntry'", RadioButton.class);
  }

  @Override
  public void unbind() {
    ContactImportDialogFragment target = this.target;
    // Guards against a second unbind, since the target reference is gone after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding stops holding the fragment even though its views
    // are released only afterwards.
    this.target = null;

    target.rgWhatToDo = null;
    target.spOwner = null;
    target.btnCancel = null;
    target.btnImport = null;
    target.tvTitle = null;
    target.tvHeader = null;
    target.tvContactOwner = null;
    target.rbIgnoreNewEntry = null;
  }
}
