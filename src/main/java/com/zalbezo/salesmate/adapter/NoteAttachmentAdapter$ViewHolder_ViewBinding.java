/*
 * Connects the file-type icon, file name, file size and remove button of a note attachment row to
 * NoteAttachmentAdapter.ViewHolder, and nulls all four on unbind. A second unbind finds no target
 * and throws IllegalStateException.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class NoteAttachmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NoteAttachmentAdapter.ViewHolder target;

  public NoteAttachmentAdapter$ViewHolder_ViewBinding(NoteAttachmentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // ivIcon is looked up as a plain ImageView while ivRemove must be an AppCompatImageView. If an
    // id is missing or its view has another type, the lookup throws with the field name in the
    // message.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.r_note_attachment_iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.r_note_attachment_tv_file_name, "field 'tvFileName'", AppTextView.class);
    target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.r_note_attachment_tv_file_size, "field 'tvFileSize'", AppTextView.class);
    target.ivRemove = Utils.findRequiredViewAsType(source, R.id.r_note_attachment_iv_remove, "field 'ivRemove'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    NoteAttachmentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvFileName = null;
    target.tvFileSize = null;
    target.ivRemove = null;
  }
}
