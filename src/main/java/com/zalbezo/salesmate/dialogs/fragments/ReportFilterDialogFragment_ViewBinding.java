/*
 * Connects the filter dialog's view fields to the views in its inflated layout, and clears them
 * again later. The constructor looks up each required id and casts the view to the field's type.
 * unbind nulls every field and the stored target, so a second unbind throws IllegalStateException.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class ReportFilterDialogFragment_ViewBinding implements Unbinder {
    private ReportFilterDialogFragment target;

    public ReportFilterDialogFragment_ViewBinding(ReportFilterDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is absent or the
        // view is of another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_report_filter_toolbar, "field 'toolbar'", Toolbar.class);
        target.tvModule = Utils.findRequiredViewAsType(source, R.id.df_report_filter_tv_module, "field 'tvModule'", AppTextView.class);
        target.tvUsers = Utils.findRequiredViewAsType(source, R.id.df_report_filter_tv_users, "field 'tvUsers'", AppTextView.class);
        target.llModule = Utils.findRequiredViewAsType(source, R.id.df_report_filter_ll_module, "field 'llModule'", LinearLayout.class);
        target.llUsers = Utils.findRequiredViewAsType(source, R.id.df_report_filter_ll_users, "field 'llUsers'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ReportFilterDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tvModule = null;
        target.tvUsers = null;
        target.llModule = null;
        target.llUsers = null;
    }
}
