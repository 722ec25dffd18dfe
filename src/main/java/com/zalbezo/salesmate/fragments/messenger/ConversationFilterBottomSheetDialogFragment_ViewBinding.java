/*
 * Connects ConversationFilterBottomSheetDialogFragment to its layout through ButterKnife. The
 * constructor finds the pager, the tab layout and the toolbar by id and assigns them to the
 * fragment's fields. unbind sets all three fields back to null. onActivityCreated in the fragment
 * uses all three, so binding has to happen before it runs.
 */
package com.zalbezo.salesmate.fragments.messenger;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zalbezo.salesmate.R;
import com.garlevia.uicomponents.views.NonSwipeablePager;

public class ConversationFilterBottomSheetDialogFragment_ViewBinding implements Unbinder {
  private ConversationFilterBottomSheetDialogFragment target;

  public ConversationFilterBottomSheetDialogFragment_ViewBinding(
      ConversationFilterBottomSheetDialogFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so a mismatch fails at
    // bind time rather than later in onActivityCreated.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.df_conversation_filter_bottom_sheet_viewpager, "field 'viewPager'", NonSwipeablePager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.df_conversation_filter_bottom_sheet_tablayout, "field 'tabLayout'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_conversation_filter_bottom_sheet_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ConversationFilterBottomSheetDialogFragment target = this.target;
    // Only one unbind is allowed: the first call clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the fragment stops referring to views of the destroyed layout.
    target.viewPager = null;
    target.tabLayout = null;
    target.toolbar = null;
  }
}
