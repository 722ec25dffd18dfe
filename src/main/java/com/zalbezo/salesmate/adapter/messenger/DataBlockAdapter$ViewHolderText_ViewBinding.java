/*
 * Finds the HTML text view of a text block holder by id in the row view and assigns it to the
 * holder. unbind nulls it and fails if called twice.
 */
package com.zalbezo.salesmate.adapter.messenger;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.garlevia.uicomponents.views.htmltextview.HtmlTextView;

public class DataBlockAdapter$ViewHolderText_ViewBinding implements Unbinder {
  private DataBlockAdapter.ViewHolderText target;

  public DataBlockAdapter$ViewHolderText_ViewBinding(DataBlockAdapter.ViewHolderText target,
      View source) {
    this.target = target;

    target.tv_message = Utils.findRequiredViewAsType(source, R.id.r_text_data_block_tv_message, "field 'tv_message'", HtmlTextView.class);
  }

  @Override
  public void unbind() {
    DataBlockAdapter.ViewHolderText target = this.target;
    // Because the target is nulled next, any later unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_message = null;
  }
}
