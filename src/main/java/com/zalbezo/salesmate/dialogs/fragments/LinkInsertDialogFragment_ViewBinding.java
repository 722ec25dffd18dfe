/*
 * Binds the link-insert dialog's title text, text field, link field, OK button and cancel view
 * into the fragment's fields. unbind nulls all five. A missing id or mismatched type throws during
 * construction. A second unbind throws because the stored target is already null.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;

public class LinkInsertDialogFragment_ViewBinding implements Unbinder {
    private LinkInsertDialogFragment target;

    public LinkInsertDialogFragment_ViewBinding(LinkInsertDialogFragment target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.df_link_insert_tv_title, "field 'tvTitle'", AppTextView.class);
        // The text input is bound to the field named etTitle, and the fragment reads it as the
        // display text.
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.df_link_insert_et_text, "field 'etTitle'", AppEditText.class);
        target.etLink = Utils.findRequiredViewAsType(source, R.id.df_link_insert_et_link, "field 'etLink'", AppEditText.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.df_link_insert_btn_ok, "field 'btnOk'", AppButton.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.df_link_insert_btn_cancel, "field 'btnCancel'", AppTextView.class);
    }

    @Override
    public void unbind() {
        LinkInsertDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the stored target before nulling the fields makes any later unbind fail at the
        // check above.
        this.target = null;

        target.tvTitle = null;
        target.etTitle = null;
        target.etLink = null;
        target.btnOk = null;
        target.btnCancel = null;
    }
}
