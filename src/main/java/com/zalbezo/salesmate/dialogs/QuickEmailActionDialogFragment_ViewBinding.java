/*
 * Links the email action dialog's two row fields to views found by id in the given root view, and
 * sets them back to null on unbind. findRequiredViewAsType throws if a view is missing or has
 * another type, naming the field in its message.
 */
package com.zalbezo.salesmate.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class QuickEmailActionDialogFragment_ViewBinding implements Unbinder {
    private QuickEmailActionDialogFragment target;

    public QuickEmailActionDialogFragment_ViewBinding(QuickEmailActionDialogFragment target, View source) {
        this.target = target;

        target.tvSendEmail = Utils.findRequiredViewAsType(source, R.id.df_quick_email_action_tv_make_call, "field 'tvSendEmail'", AppTextView.class);
        target.tvCopy = Utils.findRequiredViewAsType(source, R.id.df_quick_email_action_tv_copy, "field 'tvCopy'", AppTextView.class);
    }

    @Override
    public void unbind() {
        QuickEmailActionDialogFragment target = this.target;
        // A second unbind call throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSendEmail = null;
        target.tvCopy = null;
    }
}
