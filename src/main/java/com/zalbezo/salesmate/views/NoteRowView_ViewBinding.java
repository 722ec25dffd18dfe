/*
 * Assigns NoteRowView's six bound views from the source view by id, with type checks, and releases
 * them on unbind.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.garlevia.uicomponents.views.htmltextview.HtmlTextView;

public class NoteRowView_ViewBinding implements Unbinder {
    private NoteRowView target;

    public NoteRowView_ViewBinding(NoteRowView target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException, quoting the field name, if its id is
        // absent from the inflated layout or belongs to another view class. Every one of these six
        // ids must therefore exist in the layout with the expected type.
        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.v_note_row_container, "field 'rlContainer'", RelativeLayout.class);
        target.ivNoteAddedImage = Utils.findRequiredViewAsType(source, R.id.v_note_added_iv_image, "field 'ivNoteAddedImage'", AppCompatImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.v_note_added_tv_title, "field 'tvTitle'", AppTextView.class);
        target.tvNote = Utils.findRequiredViewAsType(source, R.id.v_note_added_tv_note_text, "field 'tvNote'", HtmlTextView.class);
        target.tvAttachments = Utils.findRequiredViewAsType(source, R.id.v_note_added_tv_attachments, "field 'tvAttachments'", AppTextView.class);
        target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.v_note_added_tv_time, "field 'tvDateTime'", AppTextView.class);
    }

    @Override
    public void unbind() {
        NoteRowView target = this.target;
        // A null target marks a binding that is already unbound, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments setNote would fail, because tvTitle, tvNote and the other fields
        // are null.
        target.rlContainer = null;
        target.ivNoteAddedImage = null;
        target.tvTitle = null;
        target.tvNote = null;
        target.tvAttachments = null;
        target.tvDateTime = null;
    }
}
