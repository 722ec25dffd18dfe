/*
 * Connects the talk-option dialog's view fields to the views in its layout, and disconnects them
 * again. The constructor looks up each field's view by id in the given root view, requires it to
 * exist and casts it to the field's type. unbind nulls the stored target and every bound field,
 * and it can run only once per binding.
 */
package com.zalbezo.salesmate.dialogs.fragments.callTransfer;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;

public class CallTransferNumberTalkOptionDialogFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound dialog until unbind runs; null means the bindings are already cleared.
     */
    private CallTransferNumberTalkOptionDialogFragment target;

    @UiThread
    public CallTransferNumberTalkOptionDialogFragment_ViewBinding(CallTransferNumberTalkOptionDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name is used in that error message.
        target.ccpFlag = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_number_talk_option_ccp_flag, "field 'ccpFlag'", CountryCodePicker.class);
        target.tvAlias = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_number_talk_option_tv_alias, "field 'tvAlias'", AppTextView.class);
        target.edtNumber = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_number_talk_option_edt_number, "field 'edtNumber'", AppEditText.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_number_talk_option_iv_close, "field 'ivClose'", AppCompatImageView.class);
        target.llTransferNow = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_number_talk_option_ll_transfer_now, "field 'llTransferNow'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CallTransferNumberTalkOptionDialogFragment target = this.target;
        // A second unbind call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields means the dialog no longer holds views from a layout that has gone
        // away.
        target.ccpFlag = null;
        target.tvAlias = null;
        target.edtNumber = null;
        target.ivClose = null;
        target.llTransferNow = null;
    }
}
