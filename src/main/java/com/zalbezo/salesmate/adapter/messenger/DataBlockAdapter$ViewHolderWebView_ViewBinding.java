/*
 * Finds the HTML text view of an HTML block holder by id in the row view and assigns it to the
 * holder. unbind nulls it and fails if called twice.
 */
package com.zalbezo.salesmate.adapter.messenger;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.garlevia.uicomponents.views.htmltextview.HtmlTextView;

public class DataBlockAdapter$ViewHolderWebView_ViewBinding implements Unbinder {
  private DataBlockAdapter.ViewHolderWebView target;

  public DataBlockAdapter$ViewHolderWebView_ViewBinding(DataBlockAdapter.ViewHolderWebView target,
      View source) {
    this.target = target;

    target.tvHtml = Utils.findRequiredViewAsType(source, R.id.r_html_data_block_tv_html, "field 'tvHtml'", HtmlTextView.class);
  }

  @Override
  public void unbind() {
    DataBlockAdapter.ViewHolderWebView target = this.target;
    // Because the target is nulled next, any later unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHtml = null;
  }
}
