/*
 * Binds the three views of the template preview dialog onto the fragment's fields by id, and
 * clears them again on unbind.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class CannedResponsesTemplatePreviewDialogFragment_ViewBinding implements Unbinder {
  private CannedResponsesTemplatePreviewDialogFragment target;

  @UiThread
  public CannedResponsesTemplatePreviewDialogFragment_ViewBinding(
      CannedResponsesTemplatePreviewDialogFragment target, View source) {
    // Keeps the fragment so unbind can null its view fields later.
    this.target = target;

    // Each lookup fails if the id is not found under source or the view found is of another type.
    target.wvTemplateText = Utils.findRequiredViewAsType(source, R.id.df_canned_responses_template_preview_wv_preview, "field 'wvTemplateText'", WebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_canned_responses_template_preview_toolbar, "field 'toolbar'", Toolbar.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_canned_responses_template_preview_rv_data, "field 'rvData'", SmartRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CannedResponsesTemplatePreviewDialogFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding on to the views after unbinding.
    target.wvTemplateText = null;
    target.toolbar = null;
    target.rvData = null;
  }
}
