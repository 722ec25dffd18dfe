/*
 * Connects the seven views of the text messages list screen to the fragment's fields with
 * ButterKnife lookups, and releases them in unbind. The fields are set in the constructor, so the
 * fragment can use them only after this object exists. unbind may run once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.zalbezo.salesmate.fragments.textMessages;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ModuleSearchView;
import com.zalbezo.salesmate.views.OverlaySelectionView;

public class TextMessagesFragment_ViewBinding implements Unbinder {
  private TextMessagesFragment target;

  public TextMessagesFragment_ViewBinding(TextMessagesFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing under source or the view has a
    // different class.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.f_text_messages_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.recyclerStateView = Utils.findRequiredViewAsType(source, R.id.f_text_messages_rv_empty, "field 'recyclerStateView'", RecyclerStateView.class);
    target.vOverlaySelection = Utils.findRequiredViewAsType(source, R.id.f_text_messages_ol_message_type, "field 'vOverlaySelection'", OverlaySelectionView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.f_text_messages_et_search, "field 'etSearch'", ModuleSearchView.class);
    target.llFooter = Utils.findRequiredViewAsType(source, R.id.f_text_messages_ll_footer, "field 'llFooter'", LinearLayout.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.f_text_messages_tv_all, "field 'tvAll'", AppTextView.class);
    target.tvUnread = Utils.findRequiredViewAsType(source, R.id.f_text_messages_tv_unread, "field 'tvUnread'", AppTextView.class);
  }

  @Override
  public void unbind() {
    TextMessagesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field set in the constructor leaves the fragment holding no view references
    // after unbind.
    target.rvData = null;
    target.recyclerStateView = null;
    target.vOverlaySelection = null;
    target.etSearch = null;
    target.llFooter = null;
    target.tvAll = null;
    target.tvUnread = null;
  }
}
