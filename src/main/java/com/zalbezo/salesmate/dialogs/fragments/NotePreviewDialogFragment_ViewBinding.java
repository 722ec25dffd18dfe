/*
 * Binds the preview dialog's attachment grid, WebView, attachment container and toolbar for
 * ButterKnife. Each view is looked up in the inflated layout and stored in the fragment's field,
 * and unbind sets them back to null so the fragment stops holding the views.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class NotePreviewDialogFragment_ViewBinding implements Unbinder {
  private NotePreviewDialogFragment target;

  public NotePreviewDialogFragment_ViewBinding(NotePreviewDialogFragment target, View source) {
    this.target = target;

    // Each lookup throws, with the field name in the message, if the layout lacks the id or the
    // view has another type.
    target.rvAttachment = Utils.findRequiredViewAsType(source, R.id.df_note_preview_rv_file_list, "field 'rvAttachment'", SmartRecyclerView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.df_note_preview_webview, "field 'webView'", WebView.class);
    target.llAttachmentContainer = Utils.findRequiredViewAsType(source, R.id.df_note_preview_ll_attachment_container, "field 'llAttachmentContainer'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_note_preview_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    NotePreviewDialogFragment target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAttachment = null;
    target.webView = null;
    target.llAttachmentContainer = null;
    target.toolbar = null;
  }
}
