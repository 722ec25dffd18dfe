/*
 * Binds UploadFilesDialogFragment's cancel view, done button and file list layout to views in its
 * layout by id, and sets them to null in unbind. Any missing or wrongly typed view makes the
 * constructor throw.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;

public class UploadFilesDialogFragment_ViewBinding implements Unbinder {
  private UploadFilesDialogFragment target;

  public UploadFilesDialogFragment_ViewBinding(UploadFilesDialogFragment target, View source) {
    this.target = target;

    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.df_upload_files_btn_cancel, "field 'tvCancel'", AppTextView.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.df_upload_files_btn_done, "field 'tvDone'", AppButton.class);
    target.llFiles = Utils.findRequiredViewAsType(source, R.id.df_upload_files_ll_files, "field 'llFiles'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UploadFilesDialogFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvDone = null;
    target.llFiles = null;
  }
}
