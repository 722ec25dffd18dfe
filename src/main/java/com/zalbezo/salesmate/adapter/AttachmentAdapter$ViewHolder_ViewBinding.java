/*
 * Looks up the five views of one attachment row in the source view by their ids, checks each
 * against its expected type and stores it in the holder's fields, failing if a view is missing.
 * unbind sets all five fields back to null. The constructor must run before the holder touches any
 * field, and unbind may run only once, because a second call finds the target already cleared and
 * throws.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class AttachmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AttachmentAdapter.ViewHolder target;

  public AttachmentAdapter$ViewHolder_ViewBinding(AttachmentAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.r_attachment_iv_icon, "field 'ivIcon'", AppCompatImageView.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.r_attachment_rl_container, "field 'rlContainer'", RelativeLayout.class);
    target.tvFilename = Utils.findRequiredViewAsType(source, R.id.r_attachment_tv_filename, "field 'tvFilename'", AppTextView.class);
    target.ivDownload = Utils.findRequiredViewAsType(source, R.id.r_attachment_iv_download, "field 'ivDownload'", ImageView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.r_attachment_tv_file_size, "field 'tvSize'", AppTextView.class);
  }

  @Override
  public void unbind() {
    AttachmentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields is what lets the null check above catch a repeated
    // unbind.
    this.target = null;

    target.ivIcon = null;
    target.rlContainer = null;
    target.tvFilename = null;
    target.ivDownload = null;
    target.tvSize = null;
  }
}
