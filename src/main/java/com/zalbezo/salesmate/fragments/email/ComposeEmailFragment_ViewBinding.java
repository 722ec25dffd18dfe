/*
 * Connects the compose-email fragment's fields to views in its layout and sends view events to it.
 * The To, CC and BCC recipient fields and the rich editor pass focus changes to
 * target.onFocusChange. Eight formatting and attachment buttons pass clicks to
 * target.onStyleTagClick through a debouncing listener, so each of those shared handlers must tell
 * views apart by the View it receives. Every view that gets a listener is also kept in a private
 * field so unbind can detach it. unbind nulls the fragment's fields, then clears those listeners.
 */
package com.zalbezo.salesmate.fragments.email;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.EmailAutoCompleteView;

import jp.wasabeef.richeditor.RichEditor;

public class ComposeEmailFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; a null value marks the bindings as already
   * cleared.
   */
  private ComposeEmailFragment target;

  /**
   * Listener-bearing views are kept only so unbind can remove their listeners.
   */
  private View viewAutoCompleteTo;

  private View viewAutoCompleteCc;

  private View viewAutoCompleteBcc;

  private View viewRtEditor;

  private View viewBtnBold;

  private View viewBtnItalic;

  private View viewBtnUnderline;

  private View viewBtnBullet;

  private View viewBtnNumberedBullet;

  private View viewBtnInsertLinks;

  private View viewBtnAttachment;

  private View viewBtnMediaManager;

  /**
   * target is final because the anonymous listeners below capture it. Every lookup is required, so
   * a layout missing any of these ids fails here rather than leaving a null field.
   */
  public ComposeEmailFragment_ViewBinding(final ComposeEmailFragment target, View source) {
    this.target = target;

    // A scratch variable reused for each view that needs both a field and a listener.
    View view;
    // Finding the raw View first and casting it afterwards keeps it at hand for the listener; the
    // message names both the field and the handler method for errors.
    view = Utils.findRequiredView(source, R.id.f_compose_email_v_auto_complete_to, "field 'autoCompleteTo' and method 'onFocusChange'");
    target.autoCompleteTo = Utils.castView(view, R.id.f_compose_email_v_auto_complete_to, "field 'autoCompleteTo'", EmailAutoCompleteView.class);
    viewAutoCompleteTo = view;
    // Forwards the view and its new focus state unchanged; the fragment's single handler serves
    // all four focusable views.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    // A field-only view: it has no listener, so no tracking field is kept for it.
    target.tvCcBcc = Utils.findRequiredViewAsType(source, R.id.f_compose_email_tv_cc_bcc, "field 'tvCcBcc'", AppTextView.class);
    view = Utils.findRequiredView(source, R.id.f_compose_email_v_auto_complete_cc, "field 'autoCompleteCC' and method 'onFocusChange'");
    target.autoCompleteCC = Utils.castView(view, R.id.f_compose_email_v_auto_complete_cc, "field 'autoCompleteCC'", EmailAutoCompleteView.class);
    viewAutoCompleteCc = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_compose_email_v_auto_complete_bcc, "field 'autoCompleteBCC' and method 'onFocusChange'");
    target.autoCompleteBCC = Utils.castView(view, R.id.f_compose_email_v_auto_complete_bcc, "field 'autoCompleteBCC'", EmailAutoCompleteView.class);
    viewAutoCompleteBcc = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    target.tvScheduledLabel = Utils.findRequiredViewAsType(source, R.id.f_compose_email_tv_scheduled_label, "field 'tvScheduledLabel'", AppTextView.class);
    target.spFrom = Utils.findRequiredViewAsType(source, R.id.f_compose_email_sp_from, "field 'spFrom'", AppCompatSpinner.class);
    target.etSubject = Utils.findRequiredViewAsType(source, R.id.f_compose_email_et_subject, "field 'etSubject'", AppEditText.class);
    target.rlCC = Utils.findRequiredViewAsType(source, R.id.f_compose_email_rl_cc, "field 'rlCC'", RelativeLayout.class);
    target.rlBCC = Utils.findRequiredViewAsType(source, R.id.f_compose_email_rl_bcc, "field 'rlBCC'", RelativeLayout.class);
    target.llFormatBar = Utils.findRequiredViewAsType(source, R.id.f_compose_email_hs_format_bar, "field 'llFormatBar'", HorizontalScrollView.class);
    // The rich editor shares the recipients' focus handler, so onFocusChange sees it as one more
    // View to tell apart.
    view = Utils.findRequiredView(source, R.id.f_compose_email_rte_editor, "field 'rtEditor' and method 'onFocusChange'");
    target.rtEditor = Utils.castView(view, R.id.f_compose_email_rte_editor, "field 'rtEditor'", RichEditor.class);
    viewRtEditor = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    target.rvAttachment = Utils.findRequiredViewAsType(source, R.id.f_compose_email_rv_attachments, "field 'rvAttachment'", SmartRecyclerView.class);
    target.ivTemplate = Utils.findRequiredViewAsType(source, R.id.f_compose_email_iv_template, "field 'ivTemplate'", AppCompatImageView.class);
    // The dividers are stored as plain View, so no cast step is needed.
    target.dividerTo = Utils.findRequiredView(source, R.id.f_compose_email_v_divider_to, "field 'dividerTo'");
    target.dividerCc = Utils.findRequiredView(source, R.id.f_compose_email_v_divider_cc, "field 'dividerCc'");
    target.dividerBcc = Utils.findRequiredView(source, R.id.f_compose_email_v_divider_bcc, "field 'dividerBcc'");
    view = Utils.findRequiredView(source, R.id.f_compose_email_btn_bold, "field 'btnBold' and method 'onStyleTagClick'");
    target.btnBold = Utils.castView(view, R.id.f_compose_email_btn_bold, "field 'btnBold'", AppCompatImageView.class);
    viewBtnBold = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a fast double tap on a format button runs onStyleTagClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStyleTagClick(v);
      }
    });
    // Italic, underline, bullet, numbered bullet, links, attachment and media buttons repeat the
    // bold pattern with the same shared click handler.
    view = Utils.findRequiredView(source, R.id.f_compose_email_btn_italic, "field 'btnItalic' and method 'onStyleTagClick'");
    target.btnItalic = Utils.castView(view, R.id.f_compose_email_btn_italic, "field 'btnItalic'", AppCompatImageView.class);
    viewBtnItalic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStyleTagClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_compose_email_btn_underline, "field 'btnUnderline' and method 'onStyleTagClick'");
    target.btnUnderline = Utils.castView(view, R.id.f_compose_email_btn_underline, "field 'btnUnderline'", AppCompatImageView.class);
    viewBtnUnderline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStyleTagClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_compose_email_btn_bullet, "field 'btnBullet' and method 'onStyleTagClick'");
    target.btnBullet = Utils.castView(view, R.id.f_compose_email_btn_bullet, "field 'btnBullet'", AppCompatImageView.class);
    viewBtnBullet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStyleTagClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_compose_email_btn_numbered_bullet, "field 'btnNumberedBullet' and method 'onStyleTagClick'");
    target.btnNumberedBullet = Utils.castView(view, R.id.f_compose_email_btn_numbered_bullet, "field 'btnNumberedBullet'", AppCompatImageView.class);
    viewBtnNumberedBullet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStyleTagClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_compose_email_btn_insert_links, "field 'btnInsertLinks' and method 'onStyleTagClick'");
    target.btnInsertLinks = Utils.castView(view, R.id.f_compose_email_btn_insert_links, "field 'btnInsertLinks'", AppCompatImageView.class);
    viewBtnInsertLinks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStyleTagClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_compose_email_btn_attachment, "field 'btnAttachment' and method 'onStyleTagClick'");
    target.btnAttachment = Utils.castView(view, R.id.f_compose_email_btn_attachment, "field 'btnAttachment'", AppCompatImageView.class);
    viewBtnAttachment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStyleTagClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_compose_email_btn_media_manager, "field 'btnMediaManger' and method 'onStyleTagClick'");
    target.btnMediaManger = Utils.castView(view, R.id.f_compose_email_btn_media_manager, "field 'btnMediaManger'", AppCompatImageView.class);
    viewBtnMediaManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStyleTagClick(v);
      }
    });
  }

  /**
   * Can run only once per binding; the fragment must not touch its view fields after this.
   */
  @Override
  public void unbind() {
    ComposeEmailFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled so the fragment no longer holds the views.
    target.autoCompleteTo = null;
    target.tvCcBcc = null;
    target.autoCompleteCC = null;
    target.autoCompleteBCC = null;
    target.tvScheduledLabel = null;
    target.spFrom = null;
    target.etSubject = null;
    target.rlCC = null;
    target.rlBCC = null;
    target.llFormatBar = null;
    target.rtEditor = null;
    target.rvAttachment = null;
    target.ivTemplate = null;
    target.dividerTo = null;
    target.dividerCc = null;
    target.dividerBcc = null;
    target.btnBold = null;
    target.btnItalic = null;
    target.btnUnderline = null;
    target.btnBullet = null;
    target.btnNumberedBullet = null;
    target.btnInsertLinks = null;
    target.btnAttachment = null;
    target.btnMediaManger = null;

    // The listeners are cleared through the kept views because each anonymous listener holds a
    // reference to the fragment.
    viewAutoCompleteTo.setOnFocusChangeListener(null);
    viewAutoCompleteTo = null;
    viewAutoCompleteCc.setOnFocusChangeListener(null);
    viewAutoCompleteCc = null;
    viewAutoCompleteBcc.setOnFocusChangeListener(null);
    viewAutoCompleteBcc = null;
    viewRtEditor.setOnFocusChangeListener(null);
    viewRtEditor = null;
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
    viewBtnMediaManager.setOnClickListener(null);
    viewBtnMediaManager = null;
  }
}
