/*
 * Binds the email list screen's views to an EmailsFragment and later releases them, following
 * ButterKnife's Unbinder pattern. The constructor finds eight views in the inflated layout and
 * writes each one into a field of the target fragment. unbind clears the same fields and drops the
 * target reference. The constructor needs a view tree that contains every id it asks for, and
 * unbind works only once per binding.
 */
package com.zalbezo.salesmate.fragments.email;

import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.FilterView;

public class EmailsFragment_ViewBinding implements Unbinder {
    private EmailsFragment target;

    public EmailsFragment_ViewBinding(EmailsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is of a different type.
        // The quoted field name is used in that error message.
        target.rvData = Utils.findRequiredViewAsType(source, R.id.f_mailbox_rv_data, "field 'rvData'", SmartRecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.f_mailbox_srl_mailbox, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerStateView = Utils.findRequiredViewAsType(source, R.id.f_mailbox_rv_empty, "field 'recyclerStateView'", RecyclerStateView.class);
        target.btnFloatingActionBar = Utils.findRequiredViewAsType(source, R.id.f_mailbox_btn_floating_action, "field 'btnFloatingActionBar'", FloatingActionButton.class);
        target.llHeader = Utils.findRequiredViewAsType(source, R.id.f_emails_ll_header, "field 'llHeader'", LinearLayout.class);
        target.tvAll = Utils.findRequiredViewAsType(source, R.id.f_emails_tv_all, "field 'tvAll'", AppTextView.class);
        target.tvUnread = Utils.findRequiredViewAsType(source, R.id.f_emails_tv_unread, "field 'tvUnread'", AppTextView.class);
        target.vFilter = Utils.findRequiredViewAsType(source, R.id.f_emails_v_filter, "field 'vFilter'", FilterView.class);
    }

    @Override
    public void unbind() {
        EmailsFragment target = this.target;
        // The null check makes a second unbind fail loudly. this.target is cleared before the
        // fields, so any later call hits that check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields stops the fragment from holding the old view tree after its view
        // is gone.
        target.rvData = null;
        target.swipeRefreshLayout = null;
        target.recyclerStateView = null;
        target.btnFloatingActionBar = null;
        target.llHeader = null;
        target.tvAll = null;
        target.tvUnread = null;
        target.vFilter = null;
    }
}
