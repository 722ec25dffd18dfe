/*
 * Connects the note editor's layout to an EditNoteFragment: each view is stored in a field of that
 * fragment, and clicks on seven formatting buttons go to one handler. The constructor finds every
 * view by id in the source view, casts it to the field's type and assigns it to the target. For
 * the clickable buttons it also keeps the view privately so the listener can be removed later.
 * unbind then clears the bound fields and the listeners, and may run only once per instance.
 */
package com.zalbezo.salesmate.fragments.note;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

import jp.wasabeef.richeditor.RichEditor;

public class EditNoteFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind; a null value marks that the bindings are
     * already gone.
     */
    private EditNoteFragment target;

    /**
     * Each of these keeps one clicked button so unbind can detach its listener; they are all set
     * in the constructor and cleared in unbind.
     */
    private View viewBold;
    private View viewItalic;
    private View viewUnderline;
    private View viewBullet;
    private View viewNumberedBullet;
    private View viewInsertLinks;
    private View viewMention;

    public EditNoteFragment_ViewBinding(final EditNoteFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the id is absent from source or the view is of another
        // class; the quoted text names the field in that error.
        target.etNote = Utils.findRequiredViewAsType(source, R.id.f_edit_note_rte_editor, "field 'etNote'", RichEditor.class);
        target.rvFiles = Utils.findRequiredViewAsType(source, R.id.f_edit_note_rv_file_list, "field 'rvFiles'", SmartRecyclerView.class);
        target.llAttachmentContainer = Utils.findRequiredViewAsType(source, R.id.f_edit_note_ll_file_container, "field 'llAttachmentContainer'", LinearLayout.class);
        // The button is looked up once as a plain View so that the same instance is cast into
        // btnBold, kept in viewBold and given the listener.
        view = Utils.findRequiredView(source, R.id.f_edit_note_btn_bold, "field 'btnBold' and method 'onStyleTagClick'");
        target.btnBold = Utils.castView(view, R.id.f_edit_note_btn_bold, "field 'btnBold'", ImageView.class);
        viewBold = view;
        // DebouncingOnClickListener drops further clicks until its re-enable runs on the main
        // thread, so a quick double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All seven buttons share onStyleTagClick, which gets the clicked view and has to
                // tell the buttons apart itself, for example by id.
                target.onStyleTagClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.f_edit_note_btn_italic, "field 'btnItalic' and method 'onStyleTagClick'");
        target.btnItalic = Utils.castView(view, R.id.f_edit_note_btn_italic, "field 'btnItalic'", ImageView.class);
        viewItalic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onStyleTagClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.f_edit_note_btn_underline, "field 'btnUnderline' and method 'onStyleTagClick'");
        target.btnUnderline = Utils.castView(view, R.id.f_edit_note_btn_underline, "field 'btnUnderline'", ImageView.class);
        viewUnderline = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onStyleTagClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.f_edit_note_btn_bullet, "field 'btnBullet' and method 'onStyleTagClick'");
        target.btnBullet = Utils.castView(view, R.id.f_edit_note_btn_bullet, "field 'btnBullet'", ImageView.class);
        viewBullet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onStyleTagClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.f_edit_note_btn_numbered_bullet, "field 'btnNumberedBullet' and method 'onStyleTagClick'");
        target.btnNumberedBullet = Utils.castView(view, R.id.f_edit_note_btn_numbered_bullet, "field 'btnNumberedBullet'", ImageView.class);
        viewNumberedBullet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onStyleTagClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.f_edit_note_btn_insert_links, "field 'btnInsertLinks' and method 'onStyleTagClick'");
        target.btnInsertLinks = Utils.castView(view, R.id.f_edit_note_btn_insert_links, "field 'btnInsertLinks'", ImageView.class);
        viewInsertLinks = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onStyleTagClick(clicked);
            }
        });
        // The attachment button gets only a field: no listener is set here, and unbind has no
        // listener to remove for it.
        target.btnAttachment = Utils.findRequiredViewAsType(source, R.id.f_edit_note_btn_attachment, "field 'btnAttachment'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.f_edit_note_btn_mention, "field 'btnMention' and method 'onStyleTagClick'");
        target.btnMention = Utils.castView(view, R.id.f_edit_note_btn_mention, "field 'btnMention'", ImageView.class);
        viewMention = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onStyleTagClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the fields be cleared after this.target has already been set to
        // null.
        EditNoteFragment target = this.target;
        // A second unbind stops here, before it would call setOnClickListener on view fields that
        // are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields lets the fragment drop its references to views of a layout that is
        // being torn down.
        target.etNote = null;
        target.rvFiles = null;
        target.llAttachmentContainer = null;
        target.btnBold = null;
        target.btnItalic = null;
        target.btnUnderline = null;
        target.btnBullet = null;
        target.btnNumberedBullet = null;
        target.btnInsertLinks = null;
        target.btnAttachment = null;
        target.btnMention = null;

        // The anonymous listeners capture target, so detaching them stops the views from keeping
        // the fragment reachable.
        viewBold.setOnClickListener(null);
        viewBold = null;
        viewItalic.setOnClickListener(null);
        viewItalic = null;
        viewUnderline.setOnClickListener(null);
        viewUnderline = null;
        viewBullet.setOnClickListener(null);
        viewBullet = null;
        viewNumberedBullet.setOnClickListener(null);
        viewNumberedBullet = null;
        viewInsertLinks.setOnClickListener(null);
        viewInsertLinks = null;
        viewMention.setOnClickListener(null);
        viewMention = null;
    }
}
