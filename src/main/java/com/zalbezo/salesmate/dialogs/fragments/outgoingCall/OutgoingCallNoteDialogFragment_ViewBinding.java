/*
 * Finds the note field and the OK and Cancel controls of the call note dialog by id and assigns
 * them to the fragment; unbind clears them and works only once.
 */
package com.zalbezo.salesmate.dialogs.fragments.outgoingCall;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;

/**
 * Binds the views of OutgoingCallNoteDialogFragment by id. Each lookup throws if the id is
 * missing or the view has another type.
 */
public class OutgoingCallNoteDialogFragment_ViewBinding implements Unbinder {
    private OutgoingCallNoteDialogFragment target;

    public OutgoingCallNoteDialogFragment_ViewBinding( OutgoingCallNoteDialogFragment target, View source ) {
        this.target = target;

        target.etNotes = Utils.findRequiredViewAsType(source, R.id.df_outgoing_call_notes_et_notes, "field 'etNotes'", AppEditText.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.df_outgoing_call_notes_btn_ok, "field 'btnOk'", AppButton.class);
        // Cancel is bound as an AppTextView, not a button, so the view in the layout must be of
        // that type.
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.df_outgoing_call_notes_btn_cancel, "field 'btnCancel'", AppTextView.class);
    }

    @Override
    public void unbind() {
        OutgoingCallNoteDialogFragment target = this.target;
        if ( target == null ) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so a repeat unbind throws instead of
        // clearing an already released fragment.
        this.target = null;

        target.etNotes = null;
        target.btnOk = null;
        target.btnCancel = null;
    }
}
