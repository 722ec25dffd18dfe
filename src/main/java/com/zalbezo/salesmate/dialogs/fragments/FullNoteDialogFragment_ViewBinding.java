/*
 * Binds the full-note dialog's two views, the HTML note text and the close button, into the
 * fragment's fields when constructed, and sets both fields back to null in unbind. A second unbind
 * on the same binding throws instead of clearing again.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.garlevia.uicomponents.views.htmltextview.HtmlTextView;

public class FullNoteDialogFragment_ViewBinding implements Unbinder {
    private FullNoteDialogFragment target;

    public FullNoteDialogFragment_ViewBinding(FullNoteDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing from source or the
        // view has another type. So the layout must contain both ids with these view classes.
        target.tvNote = Utils.findRequiredViewAsType(source, R.id.df_full_note_tv_text, "field 'tvNote'", HtmlTextView.class);
        target.btnClose = Utils.findRequiredViewAsType(source, R.id.df_full_note_btn_close, "field 'btnClose'", AppButton.class);
    }

    @Override
    public void unbind() {
        FullNoteDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNote = null;
        target.btnClose = null;
    }
}
