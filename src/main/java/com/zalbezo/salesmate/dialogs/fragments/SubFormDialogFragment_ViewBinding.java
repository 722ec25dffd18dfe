/*
 * Connects the four view fields of the subform dialog to views found by id under a root view, and
 * clears them again. The constructor must run before those fields are used. The Utils lookup is
 * required, so a missing id or the wrong view type fails at bind time.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;

public class SubFormDialogFragment_ViewBinding implements Unbinder {
    private SubFormDialogFragment target;

    public SubFormDialogFragment_ViewBinding(SubFormDialogFragment target, View source) {
        this.target = target;

        target.dynamicForm = Utils.findRequiredViewAsType(source, R.id.df_subform_dfForm, "field 'dynamicForm'", DynamicForm.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.df_subform_btn_save, "field 'btnSave'", AppButton.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.df_subform_btn_cancel, "field 'btnCancel'", AppTextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.df_subform_title, "field 'tvTitle'", AppTextView.class);
    }

    @Override
    public void unbind() {
        SubFormDialogFragment target = this.target;
        // Unbind works only once; a second call throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dynamicForm = null;
        target.btnSave = null;
        target.btnCancel = null;
        target.tvTitle = null;
    }
}
