/*
 * Links the add-deal dialog's form and toolbar fields to views found by id in the given root view,
 * and sets them back to null on unbind. findRequiredViewAsType throws for a missing view or one of
 * another type, naming the field.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dynaform.DynamicForm;

public class AddDealFormDialogFragment_ViewBinding implements Unbinder {
    private AddDealFormDialogFragment target;

    public AddDealFormDialogFragment_ViewBinding(AddDealFormDialogFragment target, View source) {
        this.target = target;

        target.dfForm = Utils.findRequiredViewAsType(source, R.id.df_add_deal_form_df_form, "field 'dfForm'", DynamicForm.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_add_deal_form, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        AddDealFormDialogFragment target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dfForm = null;
        target.toolbar = null;
    }
}
