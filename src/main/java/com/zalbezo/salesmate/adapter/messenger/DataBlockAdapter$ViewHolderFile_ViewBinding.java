/*
 * Finds the file-name text and file icon of a file block holder by id in the row view and assigns
 * them to the holder. unbind nulls both fields and throws if the bindings were already cleared.
 */
package com.zalbezo.salesmate.adapter.messenger;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class DataBlockAdapter$ViewHolderFile_ViewBinding implements Unbinder {
  private DataBlockAdapter.ViewHolderFile target;

  public DataBlockAdapter$ViewHolderFile_ViewBinding(DataBlockAdapter.ViewHolderFile target,
      View source) {
    this.target = target;

    target.tv_fileName = Utils.findRequiredViewAsType(source, R.id.r_file_data_block_tv_file_name, "field 'tv_fileName'", AppTextView.class);
    target.ivFile = Utils.findRequiredViewAsType(source, R.id.r_file_data_block_iv_file, "field 'ivFile'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    DataBlockAdapter.ViewHolderFile target = this.target;
    // Nulling the target before its fields makes a second unbind hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_fileName = null;
    target.ivFile = null;
  }
}
