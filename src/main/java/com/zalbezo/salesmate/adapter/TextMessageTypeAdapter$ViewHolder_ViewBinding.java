/*
 * Looks up the container and the checkable title of a message type row and stores both in the
 * given view holder. unbind nulls the two fields and throws if the bindings were already cleared.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class TextMessageTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TextMessageTypeAdapter.ViewHolder target;

  public TextMessageTypeAdapter$ViewHolder_ViewBinding(TextMessageTypeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Both lookups throw if the row layout lacks the id. The quoted text names the field in that
    // error message.
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.r_text_message_type_ll_container, "field 'llContainer'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_text_message_type_tv_title, "field 'tvTitle'", AppCheckedTextView.class);
  }

  @Override
  public void unbind() {
    TextMessageTypeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both fields are cleared so the holder keeps no references to the row's views.
    target.llContainer = null;
    target.tvTitle = null;
  }
}
