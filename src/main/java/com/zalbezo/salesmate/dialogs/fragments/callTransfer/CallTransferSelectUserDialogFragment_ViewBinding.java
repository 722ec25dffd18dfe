/*
 * Connects the select-user dialog's nine view fields to the views in its layout, and disconnects
 * them again. The constructor looks up each view by id in the given root view, requires it to
 * exist, casts it to the field's type and stores it on the dialog. Those fields must be set before
 * the dialog's onActivityCreated uses them. unbind nulls the stored target and all nine fields,
 * and a second call throws.
 */
package com.zalbezo.salesmate.dialogs.fragments.callTransfer;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.views.AppTextView;

public class CallTransferSelectUserDialogFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound dialog until unbind; null marks the bindings as cleared.
     */
    private CallTransferSelectUserDialogFragment target;

    @UiThread
    public CallTransferSelectUserDialogFragment_ViewBinding(CallTransferSelectUserDialogFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the layout or the view has another class.
        // The quoted field name appears in that error.
        target.llToolbarTitle = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_select_user_ll_toolbar_title, "field 'llToolbarTitle'", LinearLayout.class);
        target.llSelectionType = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_select_user_ll_selection_type, "field 'llSelectionType'", LinearLayout.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_select_user_iv_close, "field 'ivClose'", AppCompatImageView.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_select_user_tv_toolbar_title, "field 'tvToolbarTitle'", AppTextView.class);
        target.ctvUsers = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_select_user_ctv_selection_type_users, "field 'ctvUsers'", AppCheckedTextView.class);
        target.ctvNumber = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_select_user_ctv_selection_type_number, "field 'ctvNumber'", AppCheckedTextView.class);
        // Both lists are bound as SmartRecyclerView, which the dialog's setupRecyclerView needs
        // for setRecyclerViewType.
        target.rvUser = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_select_user_rv_user, "field 'rvUser'", SmartRecyclerView.class);
        target.rvNumber = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_select_user_rv_number, "field 'rvNumber'", SmartRecyclerView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_select_user_tv_desc, "field 'tvDesc'", AppTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CallTransferSelectUserDialogFragment target = this.target;
        // The target is read into a local first, so the check and the clearing act on the same
        // reference. Once it is null, any further call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the dialog keeps no references to the views from its old layout.
        target.llToolbarTitle = null;
        target.llSelectionType = null;
        target.ivClose = null;
        target.tvToolbarTitle = null;
        target.ctvUsers = null;
        target.ctvNumber = null;
        target.rvUser = null;
        target.rvNumber = null;
        target.tvDesc = null;
    }
}
