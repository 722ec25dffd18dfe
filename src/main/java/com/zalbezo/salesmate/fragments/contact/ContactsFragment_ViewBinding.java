/*
 * Binds six views of the contacts list screen: the recycler view, the swipe-refresh layout, the
 * search view, the empty-state view, the filter view and the floating action button. They are
 * assigned to the fragment's fields when constructed and set to null on unbind. Each lookup is
 * required and typed, so a missing id or wrong view class fails when binding rather than later.
 */
package com.zalbezo.salesmate.fragments.contact;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.FilterView;
import com.zalbezo.salesmate.views.ModuleSearchView;

public class ContactsFragment_ViewBinding implements Unbinder {
    private ContactsFragment target;

    public ContactsFragment_ViewBinding(ContactsFragment target, View source) {
        this.target = target;

        // The field names passed here are used only to describe a failed lookup.
        target.rvContacts = Utils.findRequiredViewAsType(source, R.id.f_contacts_rv_contacts, "field 'rvContacts'", SmartRecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.f_contacts_srl_contacts, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.f_contacts_et_search, "field 'etSearch'", ModuleSearchView.class);
        target.recyclerStateView = Utils.findRequiredViewAsType(source, R.id.f_contacts_rv_empty, "field 'recyclerStateView'", RecyclerStateView.class);
        target.vFilter = Utils.findRequiredViewAsType(source, R.id.f_contacts_v_filter, "field 'vFilter'", FilterView.class);
        target.btnFloatingAction = Utils.findRequiredViewAsType(source, R.id.f_contacts_btn_floating_action, "field 'btnFloatingAction'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        // The target reference is cleared first, so a repeated unbind throws
        // IllegalStateException.
        ContactsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvContacts = null;
        target.refreshLayout = null;
        target.etSearch = null;
        target.recyclerStateView = null;
        target.vFilter = null;
        target.btnFloatingAction = null;
    }
}
