/*
 * Binds AddNoteFragment's editor, attachment list, attachment container, eight formatting and
 * action buttons and recording button into its fields, looking each one up by id in the given root
 * view. Each lookup uses ButterKnife's Utils, which throws when a required id is absent or has the
 * wrong type. Each of the eight buttons also gets a click listener that calls
 * target.onStyleTagClick, and the clicked view is kept in a private field. unbind later uses these
 * fields to detach the listeners. unbind clears everything and may run only once, because a second
 * call finds a null target and throws.
 */
package com.zalbezo.salesmate.fragments.note;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

import jp.wasabeef.richeditor.RichEditor;

/**
 * A non-null target means the bindings are live; unbind sets it to null and uses that to reject a
 * repeated call.
 */
public class AddNoteFragment_ViewBinding implements Unbinder {
  private AddNoteFragment target;

  /**
   * Each view field keeps a clickable button only so unbind can remove its listener; views without
   * listeners are not kept.
   */
  private View viewBtnBold;

  private View viewBtnItalic;

  private View viewBtnUnderline;

  private View viewBtnBullet;

  private View viewBtnNumberedBullet;

  private View viewBtnInsertLinks;

  private View viewBtnAttachment;

  private View viewBtnMention;

  /**
   * For every button the steps run in order: find, cast into the target field, remember the view,
   * attach the listener. A missing id fails here, before any later view is bound.
   */
  public AddNoteFragment_ViewBinding(final AddNoteFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text only names the field in the exception message raised when the lookup fails.
    target.etNote = Utils.findRequiredViewAsType(source, R.id.f_add_note_rte_editor, "field 'etNote'", RichEditor.class);
    target.rvFiles = Utils.findRequiredViewAsType(source, R.id.f_add_note_rv_file_list, "field 'rvFiles'", SmartRecyclerView.class);
    target.llAttachmentContainer = Utils.findRequiredViewAsType(source, R.id.f_add_note_ll_file_container, "field 'llAttachmentContainer'", LinearLayout.class);
    // The lookup and the cast are split so the same View object can be both the typed field and
    // the remembered listener source.
    view = Utils.findRequiredView(source, R.id.f_add_note_btn_bold, "field 'btnBold' and method 'onStyleTagClick'");
    target.btnBold = Utils.castView(view, R.id.f_add_note_btn_bold, "field 'btnBold'", ImageView.class);
    viewBtnBold = view;
    // All eight buttons call one handler, which must tell them apart by the clicked view's id; the
    // debouncing listener folds rapid repeat taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStyleTagClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_add_note_btn_italic, "field 'btnItalic' and method 'onStyleTagClick'");
    target.btnItalic = Utils.castView(view, R.id.f_add_note_btn_italic, "field 'btnItalic'", ImageView.class);
    viewBtnItalic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStyleTagClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_add_note_btn_underline, "field 'btnUnderline' and method 'onStyleTagClick'");
    target.btnUnderline = Utils.castView(view, R.id.f_add_note_btn_underline, "field 'btnUnderline'", ImageView.class);
    viewBtnUnderline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStyleTagClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_add_note_btn_bullet, "field 'btnBullet' and method 'onStyleTagClick'");
    target.btnBullet = Utils.castView(view, R.id.f_add_note_btn_bullet, "field 'btnBullet'", ImageView.class);
    viewBtnBullet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStyleTagClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_add_note_btn_numbered_bullet, "field 'btnNumberedBullet' and method 'onStyleTagClick'");
    target.btnNumberedBullet = Utils.castView(view, R.id.f_add_note_btn_numbered_bullet, "field 'btnNumberedBullet'", ImageView.class);
    viewBtnNumberedBullet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStyleTagClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_add_note_btn_insert_links, "field 'btnInsertLinks' and method 'onStyleTagClick'");
    target.btnInsertLinks = Utils.castView(view, R.id.f_add_note_btn_insert_links, "field 'btnInsertLinks'", ImageView.class);
    viewBtnInsertLinks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStyleTagClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_add_note_btn_attachment, "field 'btnAttachment' and method 'onStyleTagClick'");
    target.btnAttachment = Utils.castView(view, R.id.f_add_note_btn_attachment, "field 'btnAttachment'", ImageView.class);
    viewBtnAttachment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStyleTagClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_add_note_btn_mention, "field 'btnMention' and method 'onStyleTagClick'");
    target.btnMention = Utils.castView(view, R.id.f_add_note_btn_mention, "field 'btnMention'", ImageView.class);
    viewBtnMention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStyleTagClick(v);
      }
    });
    // The recording button is bound without a listener here, so it has no matching view field and
    // unbind only nulls the target field.
    target.fabRecording = Utils.findRequiredViewAsType(source, R.id.f_add_note_btn_recording, "field 'fabRecording'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    // The target field is read into a local and nulled before anything else, so a second call hits
    // the null check and throws.
    AddNoteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.fabRecording = null;

    // Clearing each listener drops the anonymous listener object, which holds a reference to the
    // fragment.
    viewBtnBold.setOnClickListener(null);
    viewBtnBold = null;
    viewBtnItalic.setOnClickListener(null);
    viewBtnItalic = null;
    viewBtnUnderline.setOnClickListener(null);
    viewBtnUnderline = null;
    viewBtnBullet.setOnClickListener(null);
    viewBtnBullet = null;
    viewBtnNumberedBullet.setOnClickListener(null);
    viewBtnNumberedBullet = null;
    viewBtnInsertLinks.setOnClickListener(null);
    viewBtnInsertLinks = null;
    viewBtnAttachment.setOnClickListener(null);
    viewBtnAttachment = null;
    viewBtnMention.setOnClickListener(null);
    viewBtnMention = null;
  }
}
