/*
 * Binds the dialog's pager, tab layout and toolbar fields from a view tree and clears them again:
 * the constructor looks each one up by id under source, and unbind sets them and the target to
 * null.
 */
package com.zalbezo.salesmate.dialogs.fragments.favoriteViewFilter;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zalbezo.salesmate.R;
import com.garlevia.uicomponents.views.NonSwipeablePager;

public class ListFilterBottomSheetDialogFragment_ViewBinding implements Unbinder {
    private ListFilterBottomSheetDialogFragment target;

    public ListFilterBottomSheetDialogFragment_ViewBinding(ListFilterBottomSheetDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, and it
        // uses the quoted field name in the message.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.df_list_filter_bottom_sheet_viewpager, "field 'viewPager'", NonSwipeablePager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.df_list_filter_bottom_sheet_tablayout, "field 'tabLayout'", TabLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_list_filter_bottom_sheet_toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        ListFilterBottomSheetDialogFragment target = this.target;
        // Because the first unbind clears target, a second unbind fails here instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tabLayout = null;
        target.toolbar = null;
    }
}
