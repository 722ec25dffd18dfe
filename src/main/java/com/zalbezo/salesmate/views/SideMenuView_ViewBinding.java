/*
 * Links a SideMenuView's content container and search field to views found under source by id, and
 * clears both on unbind; unbinding twice throws because target is nulled first.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class SideMenuView_ViewBinding implements Unbinder {
    private SideMenuView target;

    public SideMenuView_ViewBinding(SideMenuView target, View source) {
        this.target = target;

        target.llContent = Utils.findRequiredViewAsType(source, R.id.v_sidemenu_content, "field 'llContent'", LinearLayout.class);
        // The search field is bound as an AppTextView, so the view under this id must be of that
        // type.
        target.searchView = Utils.findRequiredViewAsType(source, R.id.v_sidemenu_search, "field 'searchView'", AppTextView.class);
    }

    @Override
    public void unbind() {
        SideMenuView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llContent = null;
        target.searchView = null;
    }
}
