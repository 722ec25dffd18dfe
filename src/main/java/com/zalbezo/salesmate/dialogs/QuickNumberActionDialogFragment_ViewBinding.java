/*
 * Links the number action dialog's three row fields to views found by id in the given root view,
 * and sets them back to null on unbind. findRequiredViewAsType throws when a view is missing or
 * has another type, with the field name in its message.
 */
package com.zalbezo.salesmate.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class QuickNumberActionDialogFragment_ViewBinding implements Unbinder {
    private QuickNumberActionDialogFragment target;

    public QuickNumberActionDialogFragment_ViewBinding(QuickNumberActionDialogFragment target, View source) {
        this.target = target;

        target.tvMakeCall = Utils.findRequiredViewAsType(source, R.id.df_quick_number_action_tv_make_call, "field 'tvMakeCall'", AppTextView.class);
        target.tvTextMessage = Utils.findRequiredViewAsType(source, R.id.df_quick_number_action_tv_text_message, "field 'tvTextMessage'", AppTextView.class);
        target.tvCopy = Utils.findRequiredViewAsType(source, R.id.df_quick_number_action_tv_copy, "field 'tvCopy'", AppTextView.class);
    }

    @Override
    public void unbind() {
        QuickNumberActionDialogFragment target = this.target;
        // Unbinding twice throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMakeCall = null;
        target.tvTextMessage = null;
        target.tvCopy = null;
    }
}
