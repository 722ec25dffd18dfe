/*
 * Links a FileUploadView to its five inflated child views: the constructor finds each id under
 * source, casts it and stores it in its field, and unbind nulls the fields once. The context field
 * is not bound here; initView sets it.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.cynorio.roundedhorizontalprogress.RoundedHorizontalProgressBar;

public class FileUploadView_ViewBinding implements Unbinder {
  private FileUploadView target;

  public FileUploadView_ViewBinding(FileUploadView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing under source or has a different view class.
    target.ivFileType = Utils.findRequiredViewAsType(source, R.id.v_file_upload_iv_file_type, "field 'ivFileType'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.v_file_upload_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.v_file_upload_tv_info, "field 'tvInfo'", AppTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.v_file_upload_progress_bar, "field 'progressBar'", RoundedHorizontalProgressBar.class);
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.v_file_upload_iv_cancel, "field 'ivCancel'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    FileUploadView target = this.target;
    // A second unbind throws, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFileType = null;
    target.tvTitle = null;
    target.tvInfo = null;
    target.progressBar = null;
    target.ivCancel = null;
  }
}
