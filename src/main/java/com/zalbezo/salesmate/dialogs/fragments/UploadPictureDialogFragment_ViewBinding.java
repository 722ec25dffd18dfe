/*
 * Binds the five option rows of the picture-upload dialog to the fields of the target fragment,
 * and clears them again. The constructor looks up each row by id in the given root view and
 * assigns it. unbind nulls the same fields so the fragment stops holding the views once they are
 * gone.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class UploadPictureDialogFragment_ViewBinding implements Unbinder {

  private UploadPictureDialogFragment target;

  public UploadPictureDialogFragment_ViewBinding(
      UploadPictureDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a LinearLayout; the
    // quoted field name appears in that error message.
    target.llCamera = Utils.findRequiredViewAsType(source, R.id.df_upload_picture_ll_camera,
        "field 'llCamera'", LinearLayout.class);
    target.llGallery = Utils.findRequiredViewAsType(source, R.id.df_upload_picture_ll_gallery,
        "field 'llGallery'", LinearLayout.class);
    target.llFileManager = Utils.findRequiredViewAsType(source,
        R.id.df_upload_picture_ll_file_explorer, "field 'llFileManager'", LinearLayout.class);
    target.llInsertLink = Utils.findRequiredViewAsType(source,
        R.id.df_upload_picture_ll_insert_link, "field 'llInsertLink'", LinearLayout.class);
    target.llMediaManager = Utils.findRequiredViewAsType(source,
        R.id.df_upload_picture_ll_media_manager, "field 'llMediaManager'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UploadPictureDialogFragment target = this.target;
    // A second unbind fails fast, because the first call already cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The binding drops its own reference before clearing the fragment's fields.
    this.target = null;

    target.llCamera = null;
    target.llGallery = null;
    target.llFileManager = null;
    target.llInsertLink = null;
    target.llMediaManager = null;
  }
}
