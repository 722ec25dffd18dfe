/*
 * Finds the image view of an image block holder by id in the row view and assigns it to the
 * holder. unbind nulls it and fails if called twice.
 */
package com.zalbezo.salesmate.adapter.messenger;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class DataBlockAdapter$ViewHolderImage_ViewBinding implements Unbinder {
  private DataBlockAdapter.ViewHolderImage target;

  public DataBlockAdapter$ViewHolderImage_ViewBinding(DataBlockAdapter.ViewHolderImage target,
      View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_image_data_block_iv_image, "field 'ivImage'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    DataBlockAdapter.ViewHolderImage target = this.target;
    // Because the target is nulled next, any later unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
  }
}
