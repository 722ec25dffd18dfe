/*
 * Binds the fragment's dfForm to the view with id f_deal_info_df_form when it is constructed,
 * failing if that view is missing or of another type, and clears it on unbind.
 */
package com.zalbezo.salesmate.fragments.deal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dynaform.ReadOnlyDynamicForm;

public class DealInfoFragment_ViewBinding implements Unbinder {
    private DealInfoFragment target;

    public DealInfoFragment_ViewBinding(DealInfoFragment target, View source) {
        this.target = target;

        target.dfForm = Utils.findRequiredViewAsType(source, R.id.f_deal_info_df_form, "field 'dfForm'", ReadOnlyDynamicForm.class);
    }

    @Override
    public void unbind() {
        DealInfoFragment target = this.target;
        // The target is cleared first, so a second unbind reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dfForm = null;
    }
}
