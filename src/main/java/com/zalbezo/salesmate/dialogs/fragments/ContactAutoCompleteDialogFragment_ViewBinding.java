/*
 * Binds the contact search dialog's list, search box and progress bar from an inflated layout into
 * the fragment's fields, and nulls them again on unbind. Each lookup fails with an exception
 * naming the field if its id is missing or the view has another class.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppEditText;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class ContactAutoCompleteDialogFragment_ViewBinding implements Unbinder {
    private ContactAutoCompleteDialogFragment target;

    public ContactAutoCompleteDialogFragment_ViewBinding(ContactAutoCompleteDialogFragment target, View source) {
        this.target = target;

        target.rvData = Utils.findRequiredViewAsType(source, R.id.df_contact_auto_complete_rv_data, "field 'rvData'", SmartRecyclerView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.df_contact_auto_complete_et_search, "field 'etSearch'", AppEditText.class);
        target.pbProgress = Utils.findRequiredViewAsType(source, R.id.df_contact_auto_complete_pb_progress, "field 'pbProgress'", SmoothProgressBar.class);
    }

    @Override
    public void unbind() {
        ContactAutoCompleteDialogFragment target = this.target;
        // A second unbind throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the fragment from holding views after unbind.
        target.rvData = null;
        target.etSearch = null;
        target.pbProgress = null;
    }
}
