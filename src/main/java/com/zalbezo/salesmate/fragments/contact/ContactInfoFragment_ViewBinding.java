/*
 * Binds dfForm to the ReadOnlyDynamicForm found in the source view and clears it on unbind; a
 * second unbind throws IllegalStateException because target is nulled on the first.
 */
package com.zalbezo.salesmate.fragments.contact;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dynaform.ReadOnlyDynamicForm;

public class ContactInfoFragment_ViewBinding implements Unbinder {
    private ContactInfoFragment target;

    public ContactInfoFragment_ViewBinding(ContactInfoFragment target, View source) {
        this.target = target;

        target.dfForm = Utils.findRequiredViewAsType(source, R.id.f_contact_info_df_form, "field 'dfForm'", ReadOnlyDynamicForm.class);
    }

    @Override
    public void unbind() {
        ContactInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dfForm = null;
    }
}
