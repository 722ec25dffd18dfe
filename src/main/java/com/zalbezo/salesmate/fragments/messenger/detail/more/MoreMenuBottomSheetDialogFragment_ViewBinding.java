/*
 * Connects the dialog fragment's pager, tab layout and toolbar fields to views found by id under a
 * given root, and clears those fields again on unbind.
 */
package com.zalbezo.salesmate.fragments.messenger.detail.more;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zalbezo.salesmate.R;
import com.garlevia.uicomponents.views.NonSwipeablePager;

public class MoreMenuBottomSheetDialogFragment_ViewBinding implements Unbinder {
  private MoreMenuBottomSheetDialogFragment target;

  /**
   * findRequiredViewAsType throws if a view is missing or of the wrong type, so the root must
   * contain all three ids.
   */
  public MoreMenuBottomSheetDialogFragment_ViewBinding(MoreMenuBottomSheetDialogFragment target,
      View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.df_more_menu_bottom_sheet_viewpager, "field 'viewPager'", NonSwipeablePager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.df_more_menu_bottom_sheet_tablayout, "field 'tabLayout'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_more_menu_bottom_sheet_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MoreMenuBottomSheetDialogFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.toolbar = null;
  }
}
