/*
 * Connects the fragment's seven view fields to views found by id in the inflated layout, then
 * clears them again on unbind. The constructor assigns each field through Butter Knife's
 * required-view lookup, which fails with the quoted field name when an id is missing or of the
 * wrong type. unbind sets the same fields to null and refuses a second call.
 */
package com.zalbezo.salesmate.fragments.note;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;

public class NotePreviewFragment_ViewBinding implements Unbinder {
  private NotePreviewFragment target;

  /**
   * source must be the root of the fragment's layout, or the required lookups fail.
   */
  public NotePreviewFragment_ViewBinding(NotePreviewFragment target, View source) {
    this.target = target;

    target.rvAttachment = Utils.findRequiredViewAsType(source, R.id.f_note_preview_rv_file_list, "field 'rvAttachment'", SmartRecyclerView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.f_note_preview_webview, "field 'webView'", WebView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.f_note_preview_tv_title, "field 'tvTitle'", AppTextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.f_note_preview_iv_image, "field 'ivImage'", RoundedImageView.class);
    target.tvDeal = Utils.findRequiredViewAsType(source, R.id.f_note_preview_tv_deal, "field 'tvDeal'", AppTextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.f_note_preview_tv_date_time, "field 'tvDateTime'", AppTextView.class);
    // vWhiteLoader is a plain View, so only its presence is checked, with no type cast.
    target.vWhiteLoader = Utils.findRequiredView(source, R.id.f_note_preview_v_white_loader, "field 'vWhiteLoader'");
  }

  @Override
  public void unbind() {
    NotePreviewFragment target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAttachment = null;
    target.webView = null;
    target.tvTitle = null;
    target.ivImage = null;
    target.tvDeal = null;
    target.tvDateTime = null;
    target.vWhiteLoader = null;
  }
}
